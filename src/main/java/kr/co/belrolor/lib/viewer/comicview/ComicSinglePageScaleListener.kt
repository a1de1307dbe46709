/*
 * Turns pinch steps into zoomAt calls on a ComicSinglePageView with the step's scale factor and
 * focal point, and sets gestureState to ZOOM during the pinch and NONE after.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.view.ScaleGestureDetector

class ComicSinglePageScaleListener(private val pageView: ComicSinglePageView) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val scaleFactor = detector.scaleFactor
        val focusX = detector.focusX
        val focusY = detector.focusY
        pageView.zoomAt(scaleFactor, focusX, focusY)
        // Returning true marks the step handled, so the next scaleFactor is relative to this step.
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        pageView.gestureState = ComicSinglePageView.State.ZOOM
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        super.onScaleEnd(detector)
        pageView.gestureState = ComicSinglePageView.State.NONE
    }
}
