/*
 * When a comic list (kind 0) stops scrolling, refreshes the page and uses the fragment's
 * lastPageArmed flag to track reaching the bottom.
 */
package kr.co.belrolor.ebook.cpviewer

import androidx.recyclerview.widget.RecyclerView

class CremaScrollListener(val kind: Int, val target: Any) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(
        recyclerView: RecyclerView,
        newState: Int,
    ) {
        if (kind == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
            val viewer = target as CremaCPUBMainFragment
            viewer.refreshPage()
            val binding = viewer.comicBinding!!
            // The last page is reported only after two idle stops in a row at the bottom: the
            // first arms the flag, and the second clears it and reports. Stopping anywhere else
            // disarms it.
            if (!binding.listView.canScrollVertically(1)) {
                if (viewer.lastPageArmed) {
                    viewer.lastPageArmed = false
                    viewer.cpViewModel.onLastPageReached()
                } else {
                    viewer.lastPageArmed = true
                }
            } else {
                viewer.lastPageArmed = false
            }
        }
    }
}
