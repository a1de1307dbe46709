package app.gesture

import android.view.MotionEvent
import app.dispatch.ViewerController

/**
 * The reader's touch state over its [viewer]: the gesture listener and the touch dispatcher share
 * it. [state] is set on each down: 4 single mode, 5 popup showing, 7 free, 8 selection scheduled.
 */
class GestureHelper(@JvmField val viewer: ViewerController) {
    @JvmField
    var state = 7

    /** The point lies on the page, below the top inset the system bars take. */
    fun isInContentArea(event: MotionEvent): Boolean {
        val view = viewer.contentView
        return event.x >= 0 && event.x < view.width && event.y >= viewer.topInset && event.y < view.height
    }

    /** A fling that starts on the page (not on the screen's edge strips) refreshes an e-ink screen. */
    fun isInRefreshZone(x: Int): Boolean {
        val width = viewer.contentView.width
        return x > width / 10 && x < width - width / 10
    }

    companion object {
        /** Moves go on to the renderer only with one finger and with no popup or selection pending. */
        @JvmStatic
        fun shouldDispatch(helper: GestureHelper, event: MotionEvent): Boolean =
            event.pointerCount < 2 && helper.state != 5 && helper.state != 8

        /** A tap that hit no link is taken by the popup or the pending selection when there is one. */
        @JvmStatic
        fun handleLink(helper: GestureHelper, x: Int): Boolean = helper.state == 5 || helper.state == 8
    }
}
