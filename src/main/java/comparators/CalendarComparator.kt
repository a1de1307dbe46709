package comparators

import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList

/**
 * The reading calendar's orderings, chosen by kind: 19 reading entries by book then day (so the
 * entries of one book lie together), 20 highlights by their date, 21 orders by order date, 22
 * reading entries by day.
 */
class CalendarComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        19 -> compareValuesBy(a as EbookCalendarHistoryList, b as EbookCalendarHistoryList, { it.itemId }, { it.date })
        20 -> compareValues((a as EbookCalendarHistoryList.Highlight).regDate, (b as EbookCalendarHistoryList.Highlight).regDate)
        21 -> compareValues((a as EbookOrderList).orderDate, (b as EbookOrderList).orderDate)
        else -> compareValues((a as EbookCalendarHistoryList).date, (b as EbookCalendarHistoryList).date)
    }

    companion object {
        @JvmField val depth = CalendarComparator(19)
        @JvmField val id = CalendarComparator(20)
        @JvmField val version = CalendarComparator(20)
        @JvmField val time = CalendarComparator(22)
    }
}
