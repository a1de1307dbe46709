/*
 * Starts downloading one book from the progress dialog. It picks a single purchase record for the
 * dialog's item and, for Max purchases, checks that the stored login has not expired. It then
 * shows the title, rewires cancel and queues the purchase on the main thread. Each failure path
 * dismisses the dialog, and some also clear and resync the download manager.
 */
package kr.co.belrolor.ebook

import app.account.SnsLoginStore
import app.book.query.BookDbSync
import app.provider.SingletonProvider
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.ALToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun setOneDownload(dialog: DownloadProgressDialog) {

    var purchases = BookDbSync.bookInfoDatabase.recordDao().getPurchaseItemList(dialog.itemId).toMutableList()
    if (purchases.isEmpty()) {
        withContext(Dispatchers.Main) {
            ALToast.shortMSG(dialog.context, "구매목록에 해당 도서가 없습니다.")
            dialog.dismiss()
        }
        return
    } else if (purchases.size > 1) {
        withContext(Dispatchers.IO) {
            val item = BookDbSync.bookInfoDatabase.recordDao().getPurchaseItemIdByOrderRule(dialog.itemId)
            purchases.clear()
            if (item != null) {
                purchases.add(0, item)
            }
        }
    }
    dialog.apply {
        purchaseRecord = purchases[0]
        if (purchaseRecord == null) {
            DownloadManager.clearAll()
            DownloadManager.sync()
            dismiss()
            return
        }
    }

    var loginOk = true
    if (dialog.purchaseRecord!!.isMax) {
        val snsLogin = SnsLoginStore.loadSnsLogin()
        if (snsLogin != null) {
            val info = snsLogin.loginResult

            // max 만료상태
            if (info?.maxUserStatus == 2.toString() || SnsLoginStore.isExpired(info?.maxExpireDate)) {
                loginOk = MaxUtil.checkAndUpdate(dialog.context, { SingletonProvider(15)() }, { SingletonProvider(17)() })
                if (!loginOk) {
                    withContext(Dispatchers.Main) {
                        ALToast.shortMSG(dialog.context, "만료되었습니다.")
                    }
                    DownloadManager.clearAll()
                    DownloadManager.sync()
                    dialog.dismiss()
                    return
                }
            }
        }
    }
    // The UI updates and queueing run on Main in a new scope, so setOneDownload returns without
    // waiting for them.
    CoroutineScope(Dispatchers.Main).launch {
        dialog.binding.messageText.text = dialog.purchaseRecord!!.title
        dialog.binding.cancelButton.setOnClickListener(DialogDismissListener(dialog, 1))
        DownloadManager.downloadQueue.addPurchases(null, dialog.purchaseRecord)
    }
}
