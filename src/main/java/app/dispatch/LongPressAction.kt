package app.dispatch

import android.view.MotionEvent
import app.gesture.GestureHelper

/**
 * An up that came with no down seen, kept for later: when run it goes to the renderer at the
 * point it was lifted (the event itself is reused by the framework, so the point is kept apart).
 */
class LongPressAction(
    private val dispatcher: TouchDispatcher,
    private val event: MotionEvent,
    private val x: Float,
    private val y: Float,
) : Runnable {
    override fun run() {
        val viewer = (dispatcher.target as GestureHelper).viewer
        val up = MotionEvent.obtain(event)
        up.setLocation(x, y)
        viewer.renderController.onTouchEvent(up, true)
        up.recycle()
    }
}
