/*
 * A function object that takes one untyped argument, updates a calendar screen according to mode,
 * and returns Unit. Mode 0 checks that the argument matches the month fragment's current
 * timestamp, then pushes daily summaries into its adapter and clears pendingUpdate. Mode 1 binds a
 * history list to the popup's RecyclerView and writes a total count and reading-time summary.
 * Other modes align a timestamp to its week and store it in selectedMillis. They then label the
 * summary and show either the horizontal order list or the chart container.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter2
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookOrderList
import app.databinding.ListContainerBinding
import kr.co.belrolor.ebook.ui.adapter.OrderHistoryAdapter
import org.joda.time.DateTime
import dateutil.CalendarDates

class CalendarUiUpdater(
    val mode: Int,
    val fragment: Fragment
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any {
        when (mode) {
            0 -> {
                val currentMillis = (fragment as CalendarMonthFragment).dateHolder.timestamp

                // The cast smart-casts p for the check below; a non-null value that is not a Long
                // throws ClassCastException.
                p as Long?
                if (p != null && currentMillis == p) {
                    val dataList = fragment.reportViewModel.getHistoryByDate(fragment.getSelectedDate())
                    if (dataList != null && dataList.isNotEmpty()) {
                        if (fragment.pendingUpdate) {
                            // If the date is not selectable, pendingUpdate stays true, so a later
                            // call with a matching timestamp can still apply the update.
                            if(CalendarDates.isSelectable(fragment.dateHolder.timestamp,true)) {
                                val eventsMap = fragment.reportViewModel.getDailySummaries(fragment.getSelectedDate())
                                fragment.calendarMonthAdapter.updateEvents(eventsMap, fragment.getSelectedDate())
                                fragment.pendingUpdate = false
                            }
                        }
                    }
                }
            }
            1 -> {

                val dataList = p as ArrayList<EbookCalendarHistoryList>
                (fragment as CalendarPopupFragment).historyItems = dataList
                // The adapter gets the same list instance that the fragment now holds in
                // historyItems.
                val historyAdapter = MultiViewAdapter2(fragment.historyItems, HistoryItemClickHandler(1, fragment), 0)
                val recyclerView = (fragment.binding as ListContainerBinding).recyclerView
                recyclerView.adapter = historyAdapter
                recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context))

                (fragment.binding as ListContainerBinding).contentLayout.setOnClickListener(DismissClickListener(fragment, 1))
                val totalBooks: String = fragment.historyItems.size.toString()
                var totalReadTime = 0
                // Sums whole seconds as an Int, for example 120 and 300 give 420; a null
                // readingSecond throws a NullPointerException.
                for (item in fragment.historyItems) {
                    totalReadTime += item.readingSecond!!
                }
                // The summary says, in Korean, that totalBooks books were read for formattedTime.
                val formattedTime: String = CalendarDates.formatReadingTime(totalReadTime)
                (fragment.binding as ListContainerBinding).emptyText.text = "${totalBooks}권의 책을 ${formattedTime} 동안 읽었습니다."
            }
            else -> {
                fragment as CalendarWeekFragment
                p as Long
                // selectedMillis is set to the aligned week before isSelectable and loadWeekData
                // read it below.
                val weekTime = DateTime(p).let { CalendarDates.alignToWeek(it) }.also { fragment.selectedMillis = it.millis }
                fragment.binding.summary.run {
                    // Joda treats the Korean characters as literal text and M as the month number,
                    // so month 3 renders this tail as 3월 주.
                    val pattern = CalendarDates.weekLabel(weekTime) + "M월 " + "주"
                    text = weekTime.toString(pattern) + "에 산 책"
                }

                // For an unselectable week the list area is hidden and the chart container is
                // shown instead.
                if (CalendarDates.isSelectable(fragment.selectedMillis, false)) {
                    fragment.loadWeekData()
                    val viewModel = fragment.calendarViewModel
                    val date = fragment.currentDateTime
                    val events = ArrayList<EbookOrderList>()
                    // Orders are looked up under the dateKey of currentDateTime; addAll copies the
                    // cached entries into a new list for the adapter.
                    val eventsByDate = viewModel.cachedSummaries
                    if (eventsByDate.containsKey(CalendarDates.dateKey(date))) {
                        events.addAll(eventsByDate[CalendarDates.dateKey(date)]!!)
                    }
                    if (events.isNotEmpty()) {
                        val eventAdapter = OrderHistoryAdapter(events, WeekItemClickHandler(fragment))
                        val recyclerView = fragment.binding.secondList
                        recyclerView.adapter = eventAdapter

                        // 가로 방향 목록
                        val manager = LinearLayoutManager(recyclerView.context)
                        manager.orientation = LinearLayoutManager.HORIZONTAL
                        recyclerView.layoutManager = manager
                        recyclerView.visibility = View.VISIBLE
                        fragment.binding.summary.visibility = View.VISIBLE

                    } else {
                        // With no orders for that key, both the label and the list are hidden.
                        fragment.binding.summary.visibility = View.GONE
                        fragment.binding.secondList.visibility = View.GONE
                    }
                } else {
                    fragment.binding.scrollView.visibility = View.GONE
                    fragment.binding.chartContainer.visibility = View.VISIBLE
                }
            }
        }
        // Unit is returned in every mode so the class fits the (Any?) -> Any? function type.
        return kotlin.Unit
    }
}
