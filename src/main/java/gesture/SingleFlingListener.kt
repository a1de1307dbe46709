package gesture

import android.view.GestureDetector
import android.view.MotionEvent
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPagerAdapter
import kr.co.belrolor.lib.viewer.comicview.ComicImageView
import kr.co.belrolor.lib.viewer.comicview.ViewMode

/**
 * A horizontal fling on a comic page turns the page: at most 250 px of vertical travel, more than
 * 150 px across and faster than 1200 px/s. Right-to-left books turn the other way.
 */
class SingleFlingListener(
    val kind: Int,
    val view: ComicImageView,
    val pageAdapter: ComicPagerAdapter,
) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (e1 == null || Math.abs(e1.y - e2.y) > 250 || Math.abs(velocityX) <= 1200) return false
        val nav = pageAdapter.listener ?: return false
        val leftToRight = pageAdapter.controller.orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT
        if (e1.x - e2.x > 150) {
            if (leftToRight) nav.moveNextPage(-1) else nav.movePrevPage(-1)
        } else if (e2.x - e1.x > 150) {
            if (leftToRight) nav.movePrevPage(-1) else nav.moveNextPage(-1)
        } else {
            return false
        }
        return true
    }
}
