/*
 * Picks the one purchase record to download. With no records the dialog closes with a message,
 * several records are narrowed to one, and the remaining record goes on to the expiry check.
 */
package kr.co.belrolor.ebook.ui

import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DownAndOpenFileDialog.setOneDownloadCollect(records: MutableList<PurchaseRecord>)
{
    when
    {
        records.isEmpty() ->
        {
            ALToast.shortMSG(context, "구매목록에 해당 도서가 없습니다.")
            if (activity is MainActivity)
                (activity as MainActivity).downAndOpenFileDialog = null
            dismiss()
            return
        }

        // With more than one record, the list is rebuilt in place on IO and holds one record or
        // none.
        records.size > 1 ->
        {
            withContext(Dispatchers.IO) { withSetOneDownloadRecord(records) }
        }
        
        else ->
        {
            /// 한개인 경우 유지
        }
    }
    
    val purchaseItem = records.firstOrNull()

    // This branch runs only when that rebuild left the list empty; the download queue is cleared
    // and synced before the dialog closes.
    if (purchaseItem == null)
    {
        DownloadManager.clearAll()
        DownloadManager.sync()

        dismiss()
        return
    }

    withContext(Dispatchers.IO) { setOneDownloadExpiry(records) }

}
