package kr.co.belrolor.ebook.cpviewer

import androidx.viewpager.widget.g_2

class PageChangeListener(val fragment: CremaCPUBMainFragment) :
    g_2 {

    var lastPage = 0
    override fun a(
        positionOffset: Float,
        position: Int,
    ) {
    }

    override fun b(state: Int) {
        // Idle on the final page arms the flag first; the next idle there reports the last page,
        // matching the scroll listener.
        if (fragment.currentPageIndex == fragment.comicPager!!.pageCount - 1 && state == 0) {
            if (fragment.lastPageArmed) {
                fragment.lastPageArmed = false
                fragment.cpViewModel.onLastPageReached()
            } else {
                fragment.lastPageArmed = true
            }
        }
    }

    override fun c(position: Int) {
        with(fragment) {
            // The first selection only marks the pager ready. Later ones reset scale unless split
            // is enabled, then step comicPager toward the new position.
            if (pagerState.ready) {
                if (!pagerState.isSplitEnabled()) {
                    with(pagerAdapter) {
                        scale = 1.0f
                    }
                }
                if (lastPage > position) {
                    comicPager?.movePrevious()
                } else if (lastPage < position) {
                    comicPager?.moveNext()
                }
            }
            pagerState.ready = true
            lastPage = position
            fragment.currentPageIndex = fragment.comicPager!!.currentPage
            fragment.eventBus.post(FragmentTask(fragment, fragment.currentPageIndex))
            fragment.menuDialogFragment?.refresh()
            updatePageInfo()
        }
    }
}
