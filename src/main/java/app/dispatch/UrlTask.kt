package app.dispatch

import android.view.MotionEvent
import app.gesture.GestureHelper
import app.viewer.gesture.MultiGestureListener
import task.Task

/**
 * What a single tap on the reader's page ends in, once the page script has answered for the
 * point: [result] "1" (no link, nothing under the tap) or "4" (single mode) turns the page by the
 * tap's third of the screen or toggles the menu in the middle; "7" (a popup or pending selection
 * took the tap) closes it; "5" (the tap hit the selection the popup shows) keeps it; "2" and "3"
 * (a memo or highlight the script answered for) and a link already followed end here.
 * [offset] is the page position of the tap in scroll mode, -1 elsewhere.
 */
class UrlTask(
    @JvmField val listener: MultiGestureListener,
    @JvmField val offset: Float,
    @JvmField val event: MotionEvent,
) : Task() {
    override fun run() {
        val helper = listener.target as GestureHelper
        val viewer = helper.viewer
        when (result) {
            "1", "4" -> {
                val width = viewer.contentView.width
                when {
                    event.x < width / 3 -> viewer.movePage(-1)
                    event.x > width - width / 3 -> viewer.movePage(1)
                    else -> viewer.bookActions?.toggleMenuDialog(true)
                }
            }
            "7" -> if (helper.state == 5) viewer.bookActions?.hidePopup(true) else viewer.resetSelection()
            "5", "2", "3" -> {}
            // With the popup showing, a tap that hit nothing closes it.
            null -> if (helper.state == 5) viewer.bookActions?.hidePopup(true)
        }
    }
}
