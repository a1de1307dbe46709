/*
 * Ends the progress dialog after a download-service failure; error codes -105 and -106 also reset
 * the sync cursor and finish the calling activity.
 */
package kr.co.belrolor.ebook

import kr.co.belrolor.ebook.manager.EbookManager

fun downServiceFailed(error: Long, dialog: DownloadProgressDialog) {
    when (error.toInt()) {
        -105,
        -106 -> {
            //동기화 커서 변경
            EbookManager.setSyncCursor(10, dialog.itemId)

            dialog.callActivity.finish()
        }
    }

    dialog.dismiss()
}
