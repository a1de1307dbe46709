/*
 * Posted to the main handler once a second by ReaderBackgroundTask's mode-0 loop, it writes the
 * remaining timer time into the fragment's labels.
 */
package kr.co.belrolor.ebook.cpviewer

import app.background.AppConstants

/**
 * Shows the remaining sleep-timer time in the bound labels and in the sidebar ("h:mm:ss").
 */
class TimeDisplayUpdater(
    task: ReaderBackgroundTask,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val fragment: CremaPDFMainFragment
) : Runnable {

    override fun run() {
        val `code`: Int
        `code` = AppConstants.BASE_CODE
        // All three labels must be bound before any of them is written. The TTS container's timer
        // text is always written, so 1, 2, 5 shows as "1:02:05".
        if (fragment.titleText != null && fragment.subtitleText != null && fragment.zoomText != null) {
            fragment.titleText?.text = String.format("%d", hours)
            fragment.subtitleText?.text = String.format("%02d", minutes)
            fragment.zoomText?.text = String.format("%02d", seconds)
        }
        fragment.binding!!.pdfviewerTtsContainer.timerText.text =
            String.format("%d:%02d:%02d", hours, minutes, seconds)
    }
}
