package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.DialogInterface

/**
 * Dialog click listener that opens the given chapter position; [mode] selects what is prepared before.
 */
class BookOpenClickListener(
    val activity: ReadONBookRenderActivity,
    val page: Int,
    val bookPath: String?,
    val mode: Int
) : DialogInterface.OnClickListener {


    /**
     * Dlg Pressed Action
     * 
     * @param dialogInterface
     * the dialog
     * 
     * @param which
     * the button that was clicked
     */
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Mode 0 restarts TTS at the new chapter, modes 1 and 2 first reset the record's sync type
        // to "0", and any other mode only jumps.
        if (mode != 0) {
            if (mode != 1 && mode != 2) {
                activity.bookCtrl.goToChapter(bookPath, page, true)
            } else {
                activity.bookInfo.syncRecordState.syncType = "0"
                activity.bookCtrl.goToChapter(bookPath, page, true)
            }
        } else {
            // Playback is stopped and a TTS start is queued as the pending action before the jump,
            // so the jump itself is not read from the old state.
            activity.ttsState.b = 2
            activity.bookCtrl.stopPlayback()
            activity.pendingAction = TtsStartRunnable(bookPath, activity, 1)
            activity.bookCtrl.restoring = false
            activity.bookCtrl.goToChapter(bookPath, page, true)
        }
    }
}
