package kr.co.belrolor.epubreader.readonbook.bookrender

import task.Task

/**
 * Receives the selected text (result) of a memo or highlight for clickShare: it goes to the share
 * options; memo is true when the selection is a memo (menu type 1).
 */
class ReaderShareCallback(val memo: Boolean, val activity: ReadONBookRenderActivity) : Task() {
    override fun run() {
        activity.showShareOptions(result, null)
    }
}
