package page

import app.gesture.GestureHelper
import app.viewer.gesture.MultiGestureListener

/**
 * A long press on the reader's page, run a moment after the touch: unless the finger has already
 * been lifted, a text selection starts at the point ([kind] 1).
 */
class DelayedPointTask(
    private val listener: MultiGestureListener,
    private val x: Int,
    private val y: Int,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind != 1) return
        val viewer = (listener.target as GestureHelper).viewer
        if (!viewer.touching) return
        viewer.longPressHandled = true
        viewer.vibrate2()
        viewer.state.startSelection(x, y, false)
    }
}
