package app.viewer.gesture

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Scroller

/**
 * A vertical fling for a scrolling list or picker: MultiGestureListener kind 0 starts [flinger]
 * and sends message 0. Each message 0 hands the step since the last one to [onScroll] and comes
 * again until the fling ends; message 1 then reports the end to [onFinished].
 */
class FlingScroller(context: Context, private val onScroll: (Int) -> Unit, private val onFinished: () -> Unit) {
    /** The scroller's y at the last step. */
    @JvmField
    var scrollerState = 0

    @JvmField
    val flinger = Scroller(context)

    @JvmField
    val handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 0) {
            flinger.computeScrollOffset()
            val y = flinger.currY
            // The fling runs on the negated velocity, so the step is turned back to the finger's way.
            val step = scrollerState - y
            scrollerState = y
            if (step != 0) onScroll(step)
            message.target.sendEmptyMessage(if (flinger.isFinished) 1 else 0)
        } else {
            onFinished()
        }
        true
    }
}
