/*
 * Runnable that handles a last-read position, with behaviour chosen by mode. Mode 0 makes a mode-1
 * copy through the secondary constructor and either parks it in activity.pendingTask while
 * isPaused is set or posts it to mainHandler2. Mode 1 shows an OK/Cancel dialog whose buttons get
 * a RenderDialogClickListener and a BookOpenClickListener in mode 2. Any other mode writes the
 * position into the sync record and starts TTS directly.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.epubreader.R
import kr.co.belrolor.ebook.ui.main.RenderDialogClickListener
import kr.co.belrolor.lib.ui.Alert

class LastPageSyncRunnable(
    val mode: Int,
    val pageParam: String,
    val firstPart: String,
    val secondPart: String,
    val activity: ReadONBookRenderActivity
) : Runnable {

    constructor(
        pageParam: String,
        firstPart: String,
        secondPart: String,
        activity: ReadONBookRenderActivity
    ) : this(1, pageParam, firstPart, secondPart, activity)


    override fun run() {

        if (mode != 0) {
            if (mode == 1) {
                // Parsed outside the try, so a non-numeric pageParam throws out of run instead of
                // being swallowed.
                val page = pageParam.toInt()
                // Example: firstPart "12" and secondPart "40" give "12:40", which is handed to
                // both dialog listeners.
                val position = "$firstPart:$secondPart"
                try {
                    val alertDialog = activity.okCancelDialog
                    // Any dialog still showing is dismissed and dropped first, so
                    // activity.okCancelDialog holds only the new dialog.
                    if (alertDialog != null && alertDialog.isShowing) {
                        alertDialog.dismiss()
                        activity.okCancelDialog = null
                    }
                    val context = activity.context
                    activity.okCancelDialog = Alert.OKCancel(
                        context,
                        activity.getString(R.string.synchronize_lastpage_tts_from_server_title),
                        RenderDialogClickListener(page, position, firstPart, secondPart, activity),
                        BookOpenClickListener(activity, page, position, 2)
                    )
                } catch (e: Exception) {
                }
            } else {
                // Arguments map as pageParam to startPath, firstPart to startOffset and secondPart
                // to resumeKey.
                readInLine(activity, pageParam, firstPart, secondPart)
            }
        } else {
            // Defer the dialog while the activity flag is set, otherwise post it
            val runnable = LastPageSyncRunnable(pageParam, firstPart, secondPart, activity)
            if (activity.isPaused) {
                activity.pendingTask = runnable
            } else {
                activity.mainHandler2.post(runnable)
            }
        }
    }


    /**
     * Stores the start position on the book record and starts TTS.
     * 
     * @param page
     * 페이지
     * 
     * @param xpath
     * 위치값
     * 
     * @param offset
     * 위치값
     */
    private fun readInLine(
        activity: ReadONBookRenderActivity,
        page: String,
        xpath: String,
        offset: String
    ) {
        val ePub3bookMark = activity.bookInfo.syncRecordState
        // The sync type and all three fields are set before clickTTS(null), so TTS starts with the
        // stored position in place.
        ePub3bookMark.syncType = "1"
        activity.bookInfo.syncRecordState.startPath = page
        activity.bookInfo.syncRecordState.startOffset = xpath
        activity.resumeKey = offset
        activity.clickTTS(null)
    }
}
