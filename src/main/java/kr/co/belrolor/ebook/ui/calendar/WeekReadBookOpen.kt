/*
 * Acts on a tap on a weekly reading entry: when a local book record exists it is opened through
 * the hosting fragment's activity, otherwise the purchase confirmation is shown for the entry's
 * item.
 */
package kr.co.belrolor.ebook.ui.calendar

import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.purchase.PurchaseUtil
import kr.co.belrolor.ebook.ui.viewer.BookOpener

class WeekReadBookOpen(
    val bookInfoItem: BookInfoBundle?,
    val weekFragment: CalendarWeekFragment,
    val historyList: EbookCalendarHistoryList
) {
    fun onClick() {
        bookInfoItem?.let { bookInfoItem ->
            BookOpener.openBook(weekFragment.mActivity, bookInfoItem)
        } ?: kotlin.run { // 구매해야 열람 가능
            // Skipped when the fragment is no longer attached to an activity.
            weekFragment.activity?.let {
                PurchaseUtil.showPurchaseConfirm(
                    it,
                    historyList.itemId.toString(),
                    false
                )
            }
        }
    }
}
