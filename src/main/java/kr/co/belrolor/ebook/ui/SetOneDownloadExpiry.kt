/*
 * Starts the download of the first record. For a Max record whose saved login has status 2 or an
 * expired date, it runs the Max refresh first.
 */
package kr.co.belrolor.ebook.ui

import app.provider.SingletonProvider
import kr.co.belrolor.ebook.MaxUtil
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.account.SnsLoginStore

internal suspend fun DownAndOpenFileDialog.setOneDownloadExpiry(records: MutableList<PurchaseRecord>)
{
    if (records[0].isMax)
    {
        val snsLogin = SnsLoginStore.loadSnsLogin()
        if (snsLogin != null)
        {
            if (snsLogin.loginResult?.maxUserStatus == 2.toString() || SnsLoginStore.isExpired(snsLogin.loginResult?.maxExpireDate))
            {
                // The Max login refresh, as the download progress dialog runs it (MaxUtil.checkAndUpdate).
                val confirmed = MaxUtil.checkAndUpdate(context, { SingletonProvider(15)() }, { SingletonProvider(19)() })
                // The download still starts only when the refresh confirms.
                if (confirmed)
                {
                    val item = records[0]
                    // startDown runs in its own Main coroutine and is not awaited, so this
                    // function returns before the download is queued.
                    CoroutineScope(Dispatchers.Main).launch { startDown(item) }
                    return
                }

                // Otherwise the toast shows on Main, the queue is cleared and synced, and the
                // dialog closes without starting a download.
                withContext(Dispatchers.Main) { setOneDownloadToast() }
                DownloadManager.clearAll()
                DownloadManager.sync()
                dismiss()
                return
            }
        }
    }

    val item = records[0]
    CoroutineScope(Dispatchers.Main).launch { startDown(item) }
}
