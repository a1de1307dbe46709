/*
 * Handles fragment results that carry calendar history lists and refreshes either the month
 * calendar or the week view, depending on mode. Mode 0 treats the fragment as
 * CalendarMonthFragment: it reads "book_data", or falls back to "book_this_month_data" and marks
 * pendingUpdate. When the first entry's date is in the selected year and month, it posts a
 * MonthAdapterUpdater to the UI thread. Any other mode treats the fragment as
 * CalendarWeekFragment, may set noData, and reloads the week when noData is set and selectedMillis
 * passes CalendarDates.isSelectable.
 */
package kr.co.belrolor.ebook.ui.calendar

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import comparators.CalendarComparator
import java.text.DateFormat
import java.text.SimpleDateFormat
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import org.joda.time.DateTime
import dateutil.CalendarDates

class BookDataResultListener(
    val fragment: XBaseFragment<*>,
    val mode: Int
) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (mode) {
            0 -> {
                val calendarFragment = fragment as CalendarMonthFragment
                // book_data가 없으면 이번 달 데이터를 쓰고 갱신 대기 상태로 둠
                val dataList = try {
                    // A missing key makes bundle.get return null, and the cast to a non-null list
                    // then throws, so control goes to the catch branch.
                    bundle.get("book_data") as ArrayList<EbookCalendarHistoryList>
                } catch (e: Exception) {
                    val thisMonthList = bundle.get("book_this_month_data") as ArrayList<EbookCalendarHistoryList>
                    calendarFragment.pendingUpdate = true
                    thisMonthList
                }
                // pendingUpdate may also be left true by earlier calls; the isNotEmpty check
                // guards the dataList[0] access below.
                if (calendarFragment.pendingUpdate && dataList.isNotEmpty()) {
                    val d = dataList[0].date!!
                    val sdf: DateFormat = SimpleDateFormat("yyyyMMdd")
                    // The date is rendered with toString and parsed as yyyyMMdd digits into local
                    // midnight of that day; digits in any other form make parse throw out of the
                    // listener.
                    val responseDate = DateTime(sdf.parse(d.toString()).time)
                    val selectedDate = calendarFragment.getSelectedDate()
                    // Only year and month are compared, so any day of the selected month passes.
                    if (responseDate.year == selectedDate.year && responseDate.monthOfYear == selectedDate.monthOfYear) {
                        if (dataList.isNotEmpty()) {
                            // 선택된 날짜 기준의 맵을 UI 스레드에서 어댑터에 반영
                            val eventsMap = calendarFragment.reportViewModel.getDailySummaries(calendarFragment.getSelectedDate())
                            calendarFragment.requireActivity().runOnUiThread(MonthAdapterUpdater(calendarFragment, eventsMap))
                        }
                    }
                }
            }
            else -> {
                val weekFragment = fragment as CalendarWeekFragment
                try {
                    val dataList = bundle.get("book_data") as ArrayList<EbookCalendarHistoryList>
                    // Sorts the bundle's list in place, so index 0 is the first element under
                    // CalendarComparator.time.
                    dataList.sortWith(CalendarComparator.time)
                    val from = dataList[0].date!!
                    val loadedDate = CalendarDates.toDateTime(from)
                    val calendar = weekFragment.currentDateTime
                    // noData is only ever set to true by this listener.
                    if (CalendarDates.isSamePeriod(loadedDate, calendar)) {
                        weekFragment.noData = true
                    }
                } catch (e: Exception) {
                    // An empty "book_data" also ends up here, because dataList[0] throws; if this
                    // fallback key is missing too, the cast throws out of the listener.
                    val dataList = bundle.get("book_this_month_data") as ArrayList<EbookCalendarHistoryList>
                    weekFragment.noData = true
                }
                // Both the matching-period case and the fallback case lead to the same reload
                // check.
                if (weekFragment.noData) {
                    if (CalendarDates.isSelectable(weekFragment.selectedMillis, false)) {
                        weekFragment.loadWeekData()
                    }
                }
            }
        }

    }
}
