/*
 * Passes each pinch step to the owner's applyZoomTransform with the scale factor, the focal point
 * and how far the focus moved since the last step, so a pinch can pan while it zooms.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.view.ScaleGestureDetector

class ScaleGestureHandler(private val touchHandler: ComicTouchHandler) : ScaleGestureDetector.OnScaleGestureListener {
    // variables for focal point
    var lastFocusX = 0f
    var lastFocusY = 0f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        // NaN or infinite factors are skipped, and returning false lets the detector keep
        // accumulating.
        if (scaleFactor.isNaN() || scaleFactor.isInfinite()) return false
        if (scaleFactor >= 0) {
            touchHandler.owner.applyZoomTransform(
                scaleFactor,
                detector.focusX,
                detector.focusY,
                detector.focusX - lastFocusX,
                detector.focusY - lastFocusY
            )
            lastFocusX = detector.focusX
            lastFocusY = detector.focusY
        }

        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // Seeding the focus here makes the first step's pan delta start from this pinch, not from
        // the last one.
        lastFocusX = detector.focusX
        lastFocusY = detector.focusY
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }
}
