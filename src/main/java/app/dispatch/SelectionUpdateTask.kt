/*
 * Applies the page's reply, read from result, to the owner's selection state. An empty reply
 * clears the selection, an "@image@" reply opens the image viewer, and audio or video replies are
 * ignored. A reply that arrives while selecting requests the selected word. Any other reply turns
 * selection mode on and stops TTS. Only the empty and text cases go on to parse the rect string,
 * draw highlight rects on the current page and fill startRect and endRect through the view's
 * shared parser.
 */
package app.dispatch

import android.text.TextUtils
import androidx.media3.session.legacy.c_2
import app.reader.PageController
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import task.Task
import com.bumptech.glide.f_2

class SelectionUpdateTask(
    val owner: SelectionHandler,
    val selecting: Boolean,
) : Task() {
    /** The selection string the page reported. */
    private val text: String?
        get() = result

    override fun run() {
        var content = text

        // Both handle rects are zeroed and touch mode becomes 2. selectionCallback is also
        // cleared, so the final callback run does nothing on this path.
        if (content == null || content.isEmpty()) {
            // Empty selection.
            owner.view.hasSelection = false
            owner.startRect.set(0, 0, 0, 0)
            owner.endRect.set(0, 0, 0, 0)
            owner.view.touchState.mode = 2
            if (owner.view.selectionCallback != null) {
                owner.view.selectionCallback = null
            }
        } else if (content.contains("@image@")) {
            // Tap on image. Show image viewer.
            val ctx = owner.view.actions
            // The viewer opens only when TTS is inactive and this is not a selection request;
            // either way this path returns.
            if (ctx != null && !ctx.isTtsActive() && !selecting) {
                owner.view.vibrate2()
                if (!TextUtils.isEmpty(content) && content.contains("@image@")) {
                    // Format: "<imageFileName>@image@<xpath>"
                    val parts = content.split("@image@").dropLastWhile { it.isEmpty() }
                    if (parts.isNotEmpty()) {
                        val path = owner.view.pageInfoStore.pages
                                .getOrNull(owner.view.pageState.currentIndex())
                        val basePath = if (path == null) null else c_2.o(path)
                        val xpath = if (parts.size > 1) parts[1] else null
                        owner.view.actions!!.viewImageOrVideo(
                                basePath!!,
                                parts[0],
                                xpath!!,
                        )
                    }
                }
                owner.view.selectionCallback?.run()
                // A set pendingFlag is cleared here, and the task returns in both cases.
                if (owner.view.pendingFlag) {
                    owner.view.pendingFlag = false
                    return
                }
            }
            return
        } else if (content.contains("@audio") || content.contains("@video")) {
            // Audio/video: nothing to do here.
            return
        } else if (selecting) {
            // Long-press on text. Request the selected word.
            owner.view.selectionShown = false
            owner.view.annotationRequested = true
            val activity = owner.view.actions!!.activity
            // Unlike mode 0 of SelectionRunnable, this SelectionTask gets no callback.
            val task = SelectionTask(5, activity, null)
            val session = (activity.bookCtrl.pager.w0 as PageController).getCurrentPage()
            if (session != null) {
                val bridge = session.bridge
                session.webBridge.evaluate(
                        "Eywa.selection.getSelectedWord",
                        JsHighlightCallback(bridge, task, 3),
                        1,
                )
            }
            return
        } else {
            // Text selected. Toggle selection mode.
            owner.view.hasSelection = true
            owner.view.selectionShown = true
            owner.view.touchState.mode = 1
            val ctx = owner.view.actions
            if (ctx != null && ctx.isTtsActive()) {
                owner.view.hostActivity.stopTts()
                owner.view.actions!!.toggleBottomBar(false, false)
            }
        }

        // Strip the "@lastselect@" marker and remember whether it was present.
        val lastSelect =
                if (content != null && content.contains("@lastselect@")) {
                    content.replace("@lastselect@", "")
                } else {
                    null
                }
        if (lastSelect != null) {
            owner.active = true
            content = lastSelect
        } else {
            owner.active = false
        }
        owner.view.text = content
        // The literal string "null" counts as no selection.
        if (content != null && !content.equals("null") && content.length > 0) {
            owner.view.hasSelection = false
            // hasSelection is set only when the first comma group has exactly four dot-separated
            // parts, the same count parseRect requires.
            if (content.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                            .split(".").dropLastWhile { it.isEmpty() }.toTypedArray().size == 4
            ) {
                owner.view.hasSelection = true
            }
            val list = f_2.n(content)
            val session = (owner.view.pager.w0 as PageController).getCurrentPage()
            if (session != null) {
                session.renderer.drawState.setRects(list)
            }
            owner.view.pager.M()
            // parseRect runs before parseEndRect because the end rect reads the start rect's
            // clipping state and lastRect.
            owner.view.rectParser.parseRect(content)?.let { r -> owner.startRect.set(r) }
            owner.view.rectParser.parseEndRect(content)?.let { r -> owner.endRect.set(r) }
            owner.view.touchState.mode = 1
        }
        val hasSelection = owner.view.hasSelection
        owner.view.selectionCallback?.run()
    }
}
