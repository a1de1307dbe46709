package kr.co.belrolor.epubreader.readonbook.bookrender

import app.reader.PageController
import app.reader.render.JsHighlightCallback

/**
 * Deleting a highlight when the page gave no id for the selection (BookActionTask 1): after a short
 * wait off the main thread, the page shown removes the highlights that overlap the selection and
 * their ids go to BookActionTask 9, which takes them out of the annotation manager. [page] is the
 * page index the deletion started on.
 */
class BootstrapDelayedTask(
    val activity: ReadONBookRenderActivity,
    val page: Int,
    val kind: Int
) : Runnable {
    override fun run() {
        try {
            Thread.sleep(300)
        } catch (e: InterruptedException) {
            return
        }
        activity.mainHandler.post {
            if (activity.isFinishing) return@post
            val session = (activity.bookCtrl.epubEngine.w0 as PageController).getCurrentPage() ?: return@post
            session.webBridge.evaluate("Eywa.selection.deleteOverlapMemoHighlight",
                JsHighlightCallback(session.bridge, BookActionTask(activity, 9), 2))
        }
    }
}
