/*
 * Copies download-service progress into the dialog's bar and switches the title to the
 * registration text once progress reaches exactly 100.
 */
package kr.co.belrolor.ebook

import kr.co.belrolor.ebook.ui2.R

fun downServiceProgress(progress: Int, dialog: DownloadProgressDialog) {
    if (progress == 100) {
        dialog.binding.titleText.text = dialog.context.getString(R.string.download_regist)
    }
    dialog.binding.downloadProgress.progress = progress
}
