/*
 * Keeps the comic fragment's page state in step with the ViewPager. Each selection moves
 * comicPager, records the current index, posts it on the event bus, refreshes the menu and updates
 * page info. Idle states at the final page drive the same two-step lastPageArmed check used for
 * scrolling lists.
 */
package kr.co.belrolor.ebook.cpviewer

import androidx.viewpager.widget.ViewPager

class PageChangeListener(val fragment: CremaCPUBMainFragment) :
    ViewPager.OnPageChangeListener {

    /**
     * The previously selected position; comparing it with the new one picks the move direction.
     */
    var lastPage = 0
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (fragment.currentPageIndex == fragment.comicPager!!.pageCount - 1 && state == 0) {
            if (fragment.lastPageArmed) {
                fragment.lastPageArmed = false
                fragment.cpViewModel.onLastPageReached()
            } else {
                fragment.lastPageArmed = true
            }
        } else if (state == 0) {
            fragment.lastPageArmed = false
        }
    }

    override fun onPageSelected(position: Int) {
        with(fragment) {
            // The first selection only marks the pager ready, so it moves nothing. Later
            // selections step comicPager one page toward the new position.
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
            fragment.menuDialogFragment?.refreshIfShowing()
            updatePageInfo()
        }
    }
}
