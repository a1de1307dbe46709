package kr.co.belrolor.ebook.cpviewer

import androidx.recyclerview.widget.RecyclerView
import x1.t_2

class CremaScrollListener(val kind: Int, val target: Any) :
    RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        // Only kind 1 reacts here, driving the t_2 scroller from the list's current offsets.
        when (kind) {
            1 -> {
                // Recomputes scrollbar visibility and thumb geometry from the current offsets
                val offsetX = recyclerView.computeHorizontalScrollOffset()
                val offsetY = recyclerView.computeVerticalScrollOffset()
                val scroller = target as t_2
                val verticalRange = scroller.s.computeVerticalScrollRange()
                val height = scroller.r
                val minRange = scroller.a
                // A bar is needed only when content overflows the view and the view is at least
                // minRange long.
                scroller.t = verticalRange - height > 0 && height >= minRange
                val horizontalRange = scroller.s.computeHorizontalScrollRange()
                val width = scroller.q
                val needHorizontal = horizontalRange - width > 0 && width >= minRange
                scroller.u = needHorizontal
                val needVertical = scroller.t
                if (!needVertical && !needHorizontal) {
                    if (scroller.v != 0) {
                        scroller.l(0)
                    }
                } else {
                    if (needVertical) {
                        val heightF = height.toFloat()
                        // Thumb centre = (height/2 + offsetY) * height / range, e.g. height 1000,
                        // offset 500, range 4000 gives 250.
                        scroller.l = ((heightF / 2.0f + offsetY) * heightF / verticalRange).toInt()
                        // Thumb length follows the visible fraction, capped at the view size, e.g.
                        // 1000*1000/4000 = 250.
                        scroller.k = Math.min(height, height * height / verticalRange)
                    }
                    if (scroller.u) {
                        val widthF = width.toFloat()
                        scroller.o = ((widthF / 2.0f + offsetX) * widthF / horizontalRange).toInt()
                        scroller.n = Math.min(width, width * width / horizontalRange)
                    }
                    val state = scroller.v
                    // States 0 and 1 move to 1; any other state is left unchanged.
                    if (state == 0 || state == 1) {
                        scroller.l(1)
                    }
                }
            }
            else -> {}
        }
    }

    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        // At the bottom, the first idle stop only arms the flag and a second stop reports the last
        // page, so one overscroll does not trigger it.
        if (kind == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val viewer = target as CremaCPUBMainFragment
            viewer.refreshPage()
            val binding = viewer.comicBinding!!
            if (!binding.listView.canScrollVertically(1)) {
                if (viewer.lastPageArmed) {
                    viewer.lastPageArmed = false
                    viewer.cpViewModel.onLastPageReached()
                } else {
                    viewer.lastPageArmed = true
                }
            }
        }
    }
}
