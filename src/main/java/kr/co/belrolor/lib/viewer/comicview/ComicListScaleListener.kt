package kr.co.belrolor.lib.viewer.comicview

import android.view.ScaleGestureDetector

/**
 * Pinch zoom of the comic page list: the list scales around the fingers between its minimum and
 * maximum scale, and panning waits while the pinch runs.
 */
class ComicListScaleListener(private val listView: ComicListView) : ScaleGestureDetector.OnScaleGestureListener {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        listView.scaling = true
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val old = listView.mScaleFactor
        val scale = (old * detector.scaleFactor).coerceIn(listView.mMinScaleFactor, listView.mMaxScaleFactor)
        listView.mScaleFactor = scale
        listView.mMaxTranX = listView.mViewWidth * (listView.mDefaultScaleFactor - scale)
        listView.mMaxTranY = listView.mViewHeight * (listView.mDefaultScaleFactor - scale)
        // The point under the fingers stays where it is.
        listView.mTranX = detector.focusX - (detector.focusX - listView.mTranX) * scale / old
        listView.mTranY = detector.focusY - (detector.focusY - listView.mTranY) * scale / old
        listView.invalidate()
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        listView.scaling = false
    }
}
