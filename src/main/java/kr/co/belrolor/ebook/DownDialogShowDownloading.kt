/*
 * Moves the dialog from its loading state to the downloading state: the title changes, the message
 * and progress bar appear, and the loading indicator is hidden.
 */
package kr.co.belrolor.ebook

import android.view.View
import kr.co.belrolor.ebook.ui2.R

fun showDownloading(dialog: DownloadProgressDialog) {
    dialog.binding.titleText.text = dialog.context.getString(R.string.download_ing)
    dialog.binding.messageText.visibility = View.VISIBLE
    dialog.binding.downloadProgress.visibility = View.VISIBLE
    dialog.binding.loadingProgress.visibility = View.GONE
}
