/*
 * Runs one deferred page action for the render activity, chosen by mode. Mode 0 sends event 3 with
 * the page and position to the memo controller. Any other mode records history and moves the book
 * to that page and position.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import history.PageRangeHistoryEntry

class BookRenderTask(
    val page: Int,
    val position: Int,
    val mode: Int,
    val activity: ReadONBookRenderActivity,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // memoController is optional, so with no controller mode 0 does nothing at all.
                activity.memoController?.notifyEvent(
                    3,
                    activity.ttsState.b(),
                    page,
                    -1,
                    -1,
                    position,
                    -1,
                    -1,
                    -1,
                    true
                )
            }

            else -> {
                val pageHistory = activity.gestureHelper
                val bookCtrl = activity.bookCtrl
                // This must be read before goToPageIndex, otherwise the pushed entry would be the
                // target page, not the one being left.
                val currentPage = bookCtrl.getCurrentPageIndex()
                // remember the page being left before jumping
                if (pageHistory.isEnabled) {
                    pageHistory.push(currentPage)
                }
                // The target is added even when pushing is disabled, so the jump destination is
                // always recorded.
                pageHistory.add(PageRangeHistoryEntry(page, position))
                bookCtrl.goToPageIndex(page, position)
                bookCtrl.clearPageState()
            }
        }
    }
}
