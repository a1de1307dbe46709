/*
 * Single-tap handler that checks whether a confirmed tap lands on the displayed image. It asks
 * ImageMatrixHelper to prepare its matrix, maps the drawable's intrinsic bounds through the
 * display matrix into view coordinates, and tests the tap point against that rectangle. Double
 * taps are reported as consumed.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent

internal class ComicTapListener(private val imageHelper: ImageMatrixHelper) :
    GestureDetector.OnDoubleTapListener {
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        var success = false
        imageHelper.prepareMatrix()
        val displayMatrix = imageHelper.displayMatrix()
        val imageView = imageHelper.imageView
        var display: RectF? = null
        val drawable = imageView.drawable
        if (drawable != null) {
            display = imageHelper.displayRect
            display.set(
                0f,
                0f,
                drawable.intrinsicWidth.toFloat(),
                drawable.intrinsicHeight.toFloat()
            )
            displayMatrix.mapRect(display)
        }

        val x = e.x
        val y = e.y

        // With no drawable, display stays null and the tap returns false.
        if (display != null && display.contains(x, y)) {
            // For a tap at x 150 in a rect with left 100 and width 200, xResult is 0.25.
            val xResult = (x - display.left) / display.width()
            val yResult = (y - display.top) / display.height()

            success = true
        }

        return success
    }

    override fun onDoubleTap(ev: MotionEvent): Boolean {
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        return false
    }
}
