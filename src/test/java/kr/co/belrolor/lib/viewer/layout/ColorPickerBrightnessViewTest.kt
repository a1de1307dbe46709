/*
 * Lays a brightness bar out at 200 by 40 pixels and gives it red with a listener that collects
 * every colour it reports. It then sends one touch down and up at x 50 and checks that exactly one
 * colour came back.
 */
package kr.co.belrolor.lib.viewer.layout

import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The brightness bar of the colour pickers, laid out here alone. */
@RunWith(RobolectricTestRunner::class)
class ColorPickerBrightnessViewTest {
    @Test
    fun aFingerPutDownAndLiftedReportsTheColourUnderIt() {
        val bar = ColorPickerBrightnessView(RuntimeEnvironment.getApplication(), null)
        bar.layout(0, 0, 200, 40)
        val picked = ArrayList<Int>()
        bar.setColor(Color.RED, ColorPickListener { picked.add(it) })
        val t = SystemClock.uptimeMillis()
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 20f, 0))
        // The up event keeps the down's start time t and comes 50 ms later at the same point.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50f, 20f, 0))
        // A quarter along: halfway from black to red.
        assertEquals(listOf(Color.rgb(127, 0, 0)), picked)
    }
}
