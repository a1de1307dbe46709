/*
 * Processes one monthly calendar response into view-model state. History entries are cached for
 * the month's first day and merged so that adjacent entries of the same book become one. The
 * merged list is stored under a week key and posted to calendarData, and a representative entry is
 * posted as the daily reading. Orders are sorted, grouped by order date and merged into
 * cachedSummaries, and the unsorted order list then goes to monthReadingData. Null or non-success
 * responses post null to loading and return before the order section, so monthReadingData stays
 * unchanged.
 */
package kr.co.belrolor.ebook.ui.calendar

import comparators.CalendarComparator
import dateutil.CalendarDates
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kr.co.belrolor.ebook.data.remote.model.calendar.CalendarEbook
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList
import kr.co.belrolor.ebook.tts.SortKeySelector
import org.joda.time.DateTime

internal class CalendarDataCollector(
    private val scope: CoroutineScope,
    private val viewModel: EbookCalendarDataViewModel
) {

    suspend fun emit(calendar: CalendarEbook?) {
        if (calendar == null) {
            viewModel.loading.postValue(null)
            return
        }

        if (calendar.resultMessage != "success") {
            viewModel.loading.postValue(null)
            return
        }

        val repItemId = calendar.repItemId
        val result = ArrayList<EbookCalendarHistoryList>()

        val monthStr = String.format("%02d", calendar.month)
        // firstDate is the first day of the response month, built from the year, the zero-padded
        // month and "01"; for example, month 3 gives a digit string ending in "0301".
        val firstDate = CalendarDates.toDateTime((calendar.year.toString() + monthStr + "01").toInt())

        // An empty or missing history posts an empty list to loading, which differs from the null
        // posted on failure.
        if (calendar.ebookCalendarHistoryList == null || calendar.ebookCalendarHistoryList.isEmpty()) {
            EbookCalendarDataViewModel.cacheHistoryForDay(viewModel, firstDate, ArrayList(), false)
            viewModel.loading.postValue(ArrayList())
        } else {
            val listForDay = ArrayList(calendar.ebookCalendarHistoryList)
            val today = DateTime()
            var todayUpdate = false

            // todayUpdate becomes true only when the first entry is dated today and a cached list
            // already exists for that date that differs from the new list.
            if (CalendarDates.isSameDate(today, CalendarDates.toDateTime(listForDay[0].date!!))) {
                if (viewModel.getHistoryByDate(CalendarDates.toDateTime(listForDay[0].date!!)) != null) {
                    if (viewModel.getHistoryByDate(CalendarDates.toDateTime(listForDay[0].date!!))!! != listForDay) {
                        todayUpdate = true
                    }
                }
            }

            var summed = ArrayList<EbookCalendarHistoryList>()
            if (!listForDay.isEmpty()) {
                val sortedList = ArrayList(listForDay)
                sortedList.sortWith(CalendarComparator(19))
                // Merge consecutive entries of the same book into one entry
                var current: EbookCalendarHistoryList? = null
                // Merging compares each item only with the previous group. So itemIds A, A, B give
                // two entries, the first with both A reading seconds and highlight counts summed,
                // while A, B, A give three. Null counts are treated as zero.
                for (item in sortedList) {
                    if (current != null && current.itemId == item.itemId) {
                        current.readingSecond = (current.readingSecond ?: 0) + (item.readingSecond ?: 0)
                        current.highlightCount = (current.highlightCount ?: 0) + (item.highlightCount ?: 0)
                        if (!item.ebookCalendarHighlightHistoryList.isNullOrEmpty()) {
                            current.ebookCalendarHighlightHistoryList.addAll(item.ebookCalendarHighlightHistoryList)
                        }
                    } else {
                        if (current != null) {
                            // A finished group's highlight list is sorted only when it holds more
                            // than one element.
                            if (current.ebookCalendarHighlightHistoryList.size > 1) {
                                current.ebookCalendarHighlightHistoryList.sortWith(CalendarComparator(20))
                            }
                            summed.add(current)
                        }
                        // Later items add their values into the object returned by deepCopy, not
                        // into item itself.
                        current = item.deepCopy()
                    }
                }
                if (current != null) {
                    summed.add(current)
                }

                val week = ArrayList(summed)
                // The key comes from monthStart of the first merged entry's date. A list already
                // stored under that key is kept rather than replaced, yet calendarData still
                // receives the new list.
                val weekStart = CalendarDates.monthStart(CalendarDates.toDateTime(week[0].date!!))
                if (!viewModel.historyByWeek.containsKey(CalendarDates.historyKey(weekStart))) {
                    viewModel.historyByWeek[CalendarDates.historyKey(weekStart)] = week
                }
                viewModel.calendarData.postValue(week)
            }

            result.clear()
            result.addAll(summed)

            // Unlike historyByWeek, the day cache and loading receive the unmerged listForDay.
            EbookCalendarDataViewModel.cacheHistoryForDay(viewModel, firstDate, listForDay, todayUpdate)
            viewModel.loading.postValue(ArrayList(listForDay))

            val selectedDateTime = EbookCalendarHistoryList()
            val selected: EbookCalendarHistoryList
            // Without repItemId, the merged entry that sorts first by the two SortKeySelector keys
            // is chosen. With repItemId, the first merged entry of that itemId is chosen,
            // otherwise an empty entry.
            if (repItemId == null || result.isEmpty()) {
                if (!result.isEmpty()) {
                    result.sortWith(compareBy(SortKeySelector(2), SortKeySelector(3)))
                    selected = result[0]
                } else {
                    selected = selectedDateTime
                }
            } else {
                selected = result.firstOrNull { h -> h.itemId == repItemId } ?: selectedDateTime
            }

            // Selection and posting happen only when the chosen entry has an itemId.
            if (selected.itemId != null) {
                val sdf = SimpleDateFormat("yyyyMMdd")
                val dateTime = DateTime(sdf.parse(selected.date!!.toString()).time)
                viewModel.setSelectedHistory(dateTime, selected)
                viewModel.dailyReadingData.postValue(selected)
            }
        }

        if (calendar.ebookOrderList == null || calendar.ebookOrderList.isEmpty()) {
            viewModel.monthReadingData.postValue(ArrayList())
        } else {
            val orders = ArrayList(calendar.ebookOrderList)
            // orders keeps the server order for monthReadingData; only the clone is sorted and
            // grouped.
            val sortedOrders = orders.clone() as ArrayList<EbookOrderList>
            if (sortedOrders.size > 1) {
                sortedOrders.sortWith(CalendarComparator(21))
                // Group orders of the same date and cache each group by its key
                var start = sortedOrders[0]
                var group = ArrayList<EbookOrderList>()
                group.add(start)
                // cacheGroup reads start and group at call time, so it must run before they are
                // reassigned. When the key already exists, the cached list and the group are
                // unioned through a HashSet, which drops duplicates by equals and hashCode and
                // does not keep order.
                fun cacheGroup() {
                    if (!viewModel.cachedSummaries.containsKey(CalendarDates.orderKey(CalendarDates.parseOrderDate(start.orderDate)))) {
                        viewModel.cachedSummaries[CalendarDates.orderKey(CalendarDates.parseOrderDate(start.orderDate))] = ArrayList(group)
                    } else {
                        val set = HashSet<EbookOrderList>()
                        set.addAll(group)
                        set.addAll(viewModel.cachedSummaries[CalendarDates.orderKey(CalendarDates.parseOrderDate(start.orderDate))]!!)
                        viewModel.cachedSummaries[CalendarDates.orderKey(CalendarDates.parseOrderDate(start.orderDate))] = ArrayList<EbookOrderList>(set)
                    }
                }
                for (i in 1 until sortedOrders.size) {
                    // A group grows while each order's date matches the group's first order; for
                    // example, dates d1, d1, d2 produce groups of two and one.
                    if (CalendarDates.isSameOrderDate(CalendarDates.parseOrderDate(start.orderDate), CalendarDates.parseOrderDate(sortedOrders[i].orderDate))) {
                        group.add(sortedOrders[i])
                        continue
                    }
                    cacheGroup()
                    start = sortedOrders[i]
                    group = ArrayList()
                    group.add(start)
                }
                // The final group is merged with any cached list for its key in the same way.
                cacheGroup()
            } else {
                // A single order is cached only if its key is absent; unlike the grouped path, it
                // is never merged into an existing list.
                val single = ArrayList<EbookOrderList>()
                single.add(sortedOrders[0])
                if (!viewModel.cachedSummaries.containsKey(CalendarDates.orderKey(CalendarDates.parseOrderDate(single[0].orderDate)))) {
                    viewModel.cachedSummaries[CalendarDates.orderKey(CalendarDates.parseOrderDate(single[0].orderDate))] = single
                }
            }
            viewModel.monthReadingData.postValue(orders)
        }
    }
}
