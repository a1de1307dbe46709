package kr.co.belrolor.epubreader.readonbook.bookrender

import app.reader.PageController
import app.reader.render.JsHighlightCallback
import task.Task

/**
 * Receives the selected text from the page script (mResult) for the selection popup's actions:
 * kind 5 shares it, kind 6 opens the memo editor on it, kind 8 asks the page for the selection's
 * range and reports the typo with it (TextSelectionLogTask). Kind 7 gets where the page shown
 * starts ("xpath:offset") and reads aloud from there (the TTS button).
 */
class ReadOnBookBridgeCallback(val activity: ReadONBookRenderActivity, val kind: Int) : Task() {
    override fun run() {
        val text = result
        when (kind) {
            5 -> activity.showShareOptions(text, null)
            6 -> {
                activity.lastSelection = text
                activity.showMemoDialog(0, 0, null)
            }
            7 -> {
                activity.pauseBook()
                activity.isTtsStarted = true
                activity.pageState.startIndex = 0
                activity.pageState.count = 0
                ReadONBookRenderActivity.startTts(activity, if (text.isNullOrEmpty()) activity.ttsStartPosition else text)
            }
            8 -> {
                val page = (activity.bookCtrl.epubEngine.w0 as PageController).getCurrentPage() ?: return
                page.webBridge.evaluate(
                    "Eywa.selection.getSelectedRange",
                    JsHighlightCallback(page.bridge, TextSelectionLogTask(activity, text ?: ""), 3)
                )
            }
        }
    }
}
