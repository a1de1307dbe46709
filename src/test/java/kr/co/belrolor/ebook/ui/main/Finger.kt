package kr.co.belrolor.ebook.ui.main

import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * A finger pressing a control as a person does: a tap at the control's centre, sent to the window
 * (activity, dialog or popup) that holds it, so what gets it is what lies on top there. A control that
 * is hidden, 0x0 or off its window is a fault and fails here.
 */
object Finger {
    @JvmStatic
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = view.rootView
        val xy = IntArray(2).also { view.getLocationInWindow(it) }
        val x = xy[0] + view.width / 2f
        val y = xy[1] + view.height / 2f
        assertTrue("${name(view)} is not shown", view.isShown)
        assertTrue("${name(view)} is ${view.width}x${view.height} at ${xy[0]},${xy[1]}",
            view.width > 0 && view.height > 0 && x in 0f..root.width.toFloat() && y in 0f..root.height.toFloat())
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger swipes [view]'s scroll view until it shows, then taps it. */
    @JvmStatic
    fun scrollAndTap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        tap(view)
    }

    private fun name(view: View): String = try {
        view.resources.getResourceEntryName(view.id)
    } catch (e: RuntimeException) {
        view.javaClass.simpleName
    }
}
