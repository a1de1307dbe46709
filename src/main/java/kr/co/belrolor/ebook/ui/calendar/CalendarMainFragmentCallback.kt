/*
 * Holds three callbacks for the calendar main fragment, chosen by action. Action 0 takes a
 * selected month in millis, updates the title and launches LoadMonthHistoryRoutine in the reading
 * view model's scope for that month and its two neighbours. Action 1 takes a reference day and
 * recomputes the month length and title. For days not after now, it also refreshes the report and
 * requests history for the previous, current and next month, showing a loading dialog when the
 * condition below holds. Any other action takes one history entry and opens its detail when it
 * falls in the selected month; otherwise it shows a no-data alert.
 */
package kr.co.belrolor.ebook.ui.calendar

import androidx.lifecycle.viewModelScope
import dateutil.CalendarDates
import java.text.SimpleDateFormat
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.lib.ui.Alert
import org.joda.time.DateTime

class CalendarMainFragmentCallback(
    val fragment: CalendarMainFragment,
    val action: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (action) {
            0 -> {
                val millis = p1 as Long
                fragment.selectedMonthMillis = millis

                fragment.updateTitle(millis)
                // All three dates are month starts, so any millis in mid-May gives May 1, April 1
                // and June 1.
                val dateTime = CalendarDates.monthStart(DateTime(millis))
                val prevDate = CalendarDates.monthStart(DateTime(millis)).plusMonths(-1)
                val nextDate = CalendarDates.monthStart(DateTime(millis)).plusMonths(1)

                val viewModel = fragment.getReadingViewModel()
                val dbHelper = fragment.getDbHelper()
                val userInfo = dbHelper.al_selectUserInfo_forAladin()
                // Without a stored user, nothing is loaded. selectedIndex is the user number with
                // every "A" removed.
                userInfo?.let {
                    fragment.selectedIndex = it.userNo.replace("A", "").toInt()
                    viewModel.viewModelScope.launch(
                        block = LoadMonthHistoryRoutine(
                            viewModel,
                            fragment,
                            dateTime,
                            prevDate,
                            nextDate
                        )
                    )
                }
            }
            1 -> {
                val millis = p1 as Long

                fragment.todayMillis = millis
                // This is the length of the reference day's month, for example 29 for February in
                // a leap year.
                fragment.daysInMonth = DateTime(fragment.todayMillis).dayOfMonth().maximumValue
                fragment.updateTitle(fragment.todayMillis)
                // A reference day later than now only updates the title and month length; no
                // report or history is requested.
                if (fragment.todayMillis <= DateTime().millis) {
                    val thisMonth = CalendarDates.monthStart(DateTime(millis))
                    val prevMonth = CalendarDates.monthStart(DateTime(millis)).plusMonths(-1)
                    val nextMonth = CalendarDates.monthStart(DateTime(millis)).plusMonths(1)

                    fragment.updateMonthReport()

                    val viewModel = fragment.getReadingViewModel()
                    val userInfo = fragment.getDbHelper().al_selectUserInfo_forAladin()
                    userInfo?.let { info ->
                        fragment.selectedIndex = info.userNo.replace("A", "").toInt()

                        val prevRequested = viewModel.requestHistoryIfNeeded(fragment.selectedIndex, prevMonth, false)
                        // The third argument is true only when this month contains the current
                        // date, and false for both neighbours.
                        val thisRequested = viewModel.requestHistoryIfNeeded(fragment.selectedIndex, thisMonth, CalendarDates.isSameMonth(thisMonth, DateTime()))
                        val nextRequested = viewModel.requestHistoryIfNeeded(fragment.selectedIndex, nextMonth, false)

                        // && binds tighter than ||. So the dialog shows when prev was requested
                        // and nextMonth is not the current month, or when this month was
                        // requested, or when next was requested and nextMonth is not the current
                        // month.
                        if (prevRequested && !CalendarDates.monthKey(nextMonth).equals(CalendarDates.monthKey(DateTime())) || thisRequested || (nextRequested && !CalendarDates.monthKey(nextMonth).equals(CalendarDates.monthKey(DateTime())))) {
                            fragment.showLoadingDialog("", true)
                        }
                    }


                }
            }
            else -> {
                // A null entry skips the detail and falls through to the no-data alert.
                val item = p1 as EbookCalendarHistoryList?

                fragment.dismissLoadingDialog()
                if (item != null) {
                    val sdf = SimpleDateFormat("yyyyMMdd")
                    // The entry date's string form is parsed as yyyyMMdd in the default zone. A
                    // null date throws.
                    val date = sdf.parse(item.date!!.toString()).time
                    val dateTime = DateTime(date)
                    val selectedTime = DateTime(fragment.getSelectedTime())
                    // Only year and month are compared, so any day within the selected month opens
                    // the detail.
                    if (dateTime.year == selectedTime.year && dateTime.monthOfYear == selectedTime.monthOfYear) {
                        fragment.showBookDetail(item)
                        // The early return skips the no-data alert below.
                        return Unit
                    }
                }

                if (fragment.loadingDialog != null && !fragment.loadingDialog!!.isShowing) {
                    fragment.loadingDialog = Alert.OK(
                        fragment.context,
                        String.format(fragment.requireContext().getString(R.string.toast_msg_no_data_found))
                    )
                }
            }
        }
        return Unit
    }
}
