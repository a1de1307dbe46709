/*
 * Looks up the order's local book record by its item id, then passes it, possibly null, to
 * OrderItemOpen on the main dispatcher.
 */
package kr.co.belrolor.ebook.ui.calendar

import app.book.query.BookDbSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList

class OrderItemClick(
    val orderList: EbookOrderList,
    val weekFragment: CalendarWeekFragment
) {
    fun onClick() {
        // The lookup runs on the calling thread before the launch; only the open step is posted to
        // Main.
        val bookInfoItem = BookDbSync.bookInfoDatabase.recordDao().getBookInfoItemId("${orderList.itemId}")
        CoroutineScope(Dispatchers.Main).launch {
            OrderItemOpen(bookInfoItem, weekFragment, orderList).onClick()
        }
    }
}
