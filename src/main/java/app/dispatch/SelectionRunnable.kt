/*
 * A task that finishes a pending selection action on the owner's view, with the path chosen by
 * mode. Mode 0 asks the current page's script for the selected word and routes the reply through a
 * JsHighlightCallback to a SelectionTask. Every other mode posts the owner's handle rect edges and
 * index through postPageUpdate. Both paths then clear the view's pendingAction.
 */
package app.dispatch

import app.reader.PageController
import app.reader.PageTaskRunnable
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import task.Task

class SelectionRunnable(
    @JvmField
    val owner: SelectionHandler,
    @JvmField
    val index: Int,
    val mode: Int,
) : Task() {
    override fun run() {
        when (mode) {
            0 -> {
                // Ask the page script for the selected word.
                val ctx = owner.view.bookActions!!
                // This runnable is wrapped as the callback that the SelectionTask reports to.
                val callback = PageTaskRunnable(6, this)
                val activity = ctx.activity
                val task = SelectionTask(5, activity, callback)
                // If there is no current session, the script call is skipped, but
                // the pending action is still cleared below.
                val session = (activity.bookCtrl.epubEngine.w0 as PageController).getCurrentPage()
                if (session != null) {
                    val bridge = session.bridge
                    session.webBridge.evaluate(
                            "Eywa.selection.getSelectedWord",
                            JsHighlightCallback(bridge, task, 3),
                            1,
                    )
                }
                owner.view.pendingAction = null
            }
            else -> {
                // It passes the start rect's right edge and the end rect's left edge, the inner
                // sides of the two handles, together with their tops and bottoms.
                owner.view.bookActions!!.postPageUpdate(
                        0,
                        owner.startRect.right,
                        owner.startRect.top,
                        owner.startRect.bottom,
                        owner.endRect.left,
                        owner.endRect.top,
                        owner.endRect.bottom,
                        index,
                        null,
                )
                owner.view.pendingAction = null
            }
        }
    }
}
