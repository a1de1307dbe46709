/*
 * Handles the end of a download: on success it reads the stored book info on the IO dispatcher and
 * opens it, or shows an error, and then it closes the dialog.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.ALToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownAndOpenFileDialog.downServiceResult(isAuthSuccess: Boolean, _itemId: String, pCode: Long)
{
    if (isAuthSuccess)
    {
        val bookInfo = withContext(Dispatchers.IO) { downServiceResultBookInfo() }

        if (bookInfo == null)
        {
            // The error text comes from the pending download whose purchase uid matches the item,
            // with a fixed message when there is none.
            ALToast.shortMSG(context, DownloadManager.getPendingList().firstOrNull { it.purchaseInfo.uid == _itemId }?.errorMsg ?: "다운로드에 실패했습니다")
        }
        else
        {
            BookOpener.openBook(
                activity = activity,
                bookInfo = bookInfo,
                viewType = subject,
            )
        }
    }
    else
    {
        // A failed auth with a negative pCode sends a MainActivity to its home destination.
        if (pCode < 0)
        {
            (activity as? MainActivity)?.navController?.navigate(R.id.navigation_home)
        }
    }

    // The dialog is not dismissed while the activity is finishing, and the activity's dialog
    // reference is cleared only on this path.
    if (!activity.isFinishing)
    {
        if (activity is MainActivity)
            (activity as MainActivity).downAndOpenFileDialog = null
        dismiss()
    }
}
