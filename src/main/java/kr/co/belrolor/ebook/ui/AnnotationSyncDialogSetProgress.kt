/*
 * Shows the sync percentage as text and swaps the spinner for the determinate bar, truncating the
 * Double.
 */
package kr.co.belrolor.ebook.ui

import android.view.View

internal fun AnnotationSyncDialog.setProgress(progress: Double) {
    binding.messageText.setText("${progress.toInt()}% 동기화 중")
    binding.loadingProgress.visibility = View.GONE
    binding.downloadProgress.visibility = View.VISIBLE
    binding.downloadProgress.progress = progress.toInt()
}
