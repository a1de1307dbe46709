/*
 * Finishes a download: passes the purchase uid to the dialog callback when book info is found for
 * it; otherwise it shows an error toast. The dialog is dismissed in both cases.
 */
package kr.co.belrolor.ebook

import app.book.query.findBookInfo
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.ALToast

fun downServiceResult(dialog: DownloadProgressDialog, uid: String) {
    val uuid = dialog.purchaseRecord?.uid

    val info = uuid?.let {
        findBookInfo(it)
    }

    if (uuid == null || info == null) {
        // The error text comes from the pending entry that matches the service's uid, with a fixed
        // message as the fallback.
        val msg = DownloadManager.getPendingList().find { it.purchaseInfo.uid == uid }
        ALToast.shortMSG(dialog.context, msg?.errorMsg ?: "다운로드에 실패했습니다")
    } else {
        uuid.let { dialog.callback?.onString(it) }
    }
    dialog.dismiss()
}
