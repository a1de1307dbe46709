/*
 * Reacts to scroll callbacks from three kinds of list, and mode decides how target is cast: 0 for
 * a PageController's page list, 1 for a FontSelectionPanel, and any other value for a
 * DropDownPopup. In mode 0, onScroll records the first visible page and the visible count on the
 * controller. It also cancels the touch gesture when a neighbouring page is not paginated or its
 * view is not shown, and reports the centred page to selectionState. onScrollStateChanged later
 * reads lastScrollPage when the list comes to rest at its bottom. Mode 1 refreshes the panel's
 * adapter once scrolling stops, and other modes resize the popup as soon as the user starts
 * dragging.
 */
package app.reader

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import app.background.AppConstants
import app.popup.DropDownPopup
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontSelectionPanel

class ReaderScrollListener(val mode: Int, val target: Any) : AbsListView.OnScrollListener {
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        when (mode) {
            0 -> {
                val controller = target as PageController
                // canScrollList with a positive direction asks whether the list can still move
                // down, and scroll state 0 is idle, so this branch only runs once scrolling has
                // stopped at the bottom.
                if (!controller.pageList.canScrollList(2) && scrollState == 0) {
                    controller.settings.getPageCount()
                    AppConstants.BASE_CODE
                    // Two idle stops at the bottom are needed: the first one sets isReady, and
                    // only a later stop, still ready, on the final page with a positive page count
                    // closes the selection popup and clears isReady again.
                    if (!controller.isReady || controller.lastScrollPage != controller.settings.getPageCount() - 1 || controller.settings.getPageCountAt(controller.lastScrollPage) <= 0) {
                        controller.isReady = true
                    } else {
                        controller.isReady = false
                        controller.pageNavigator?.let { it.controller.selectionPopup.close(true) }
                    }
                }
            }
            1 -> {
                AppConstants.BASE_CODE
                if (scrollState == 0) {
                    (target as FontSelectionPanel).listViewAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // State 1 is a touch-driven scroll; input method mode 2 is the popup mode that
                // needs no soft keyboard, and that mode and a popup without content view are left
                // alone.
                if (scrollState == 1) {
                    val delayedPopup = target as DropDownPopup
                    if (delayedPopup.popupWindow.inputMethodMode != 2 && delayedPopup.popupWindow.contentView != null) {
                        // The posted callback is removed before the runnable is called directly,
                        // so the resize does not also run later.
                        delayedPopup.handler.removeCallbacks(delayedPopup.resizeRunnable)
                        delayedPopup.resizeRunnable.run()
                    }
                }
            }
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        when (mode) {
            0 -> {
                val controller = target as PageController
                // These two fields are what onScrollStateChanged reads when the list settles.
                controller.lastScrollPage = firstVisibleItem
                controller.visiblePageCount = visibleItemCount
                if (visibleItemCount > 0) {
                    val nextIndex = firstVisibleItem + 1
                    if (visibleItemCount > 1) {
                        val main = controller.settings.getPage(nextIndex)
                        main?.let { it.pageCount }
                        AppConstants.BASE_CODE
                    }
                    // Action 3 cancels the touch gesture in progress on the list
                    if (visibleItemCount > 1) {
                        // Scrolling into a next page that has no page data or zero pages yet is
                        // stopped.
                        val main = controller.settings.getPage(nextIndex)
                        if (main == null || main.pageCount <= 0) {
                            AppConstants.BASE_CODE
                            controller.pageList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0f, 0f, 0))
                        }
                    }
                    // Chapter views are looked up by tags of the form chapter_N, so a child
                    // without such a tag reads as null here and cancels the gesture below.
                    val curView = controller.pageList.findViewWithTag<View>("chapter_$firstVisibleItem")
                    val nextView = controller.pageList.findViewWithTag<View>("chapter_$nextIndex")
                    // Visibility 0 is View.VISIBLE; a current page view that is missing or hidden,
                    // or a next view that exists but is hidden, ends the gesture.
                    if (curView == null || curView.visibility != 0) {
                        AppConstants.BASE_CODE
                        controller.pageList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0f, 0f, 0))
                    } else if (visibleItemCount > 1 && nextView != null && nextView.visibility != 0) {
                        AppConstants.BASE_CODE
                        controller.pageList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 3, 0f, 0f, 0))
                    }
                    val listHeight = controller.container.height
                    // Once the second child's top has passed above half the container height, the
                    // next chapter counts as current, at page 1.
                    if (visibleItemCount > 1 && view.getChildAt(1).top < listHeight / 2) {
                        AppConstants.BASE_CODE
                        controller.selectionState.onPageChanged(nextIndex, 1, false)
                    } else {
                        AppConstants.BASE_CODE
                        val curCalc = ((-view.getChildAt(0).top) + (listHeight / 2)) / listHeight
                        // Otherwise the page within the first chapter is the whole number of
                        // container heights scrolled past its top, rounded at the half: with
                        // height 1000 and top -1600, (1600 + 500) / 1000 = 2, so page 3 is
                        // reported.
                        val nextCalc = ((-view.getChildAt(0).top) + (listHeight / 2)) / listHeight
                        controller.selectionState.onPageChanged(firstVisibleItem, 1 + nextCalc, false)
                    }
                } else {
                    // With no visible children only the first visible index is kept.
                    controller.currentPageIndex = firstVisibleItem
                }
            }
            1 -> {
                AppConstants.BASE_CODE
            }
            else -> {}
        }
    }

    private fun handleEmptyScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
    }
}
