/*
 * Receives a list of calendar history entries and closes the loading dialog. The list goes to the
 * calendar through the update_calendar fragment result, under book_this_month_data when its month
 * is the current month and under book_data otherwise. In month mode it then refreshes the month
 * report if that month is the selected one, or writes the day-over-day comparison into the
 * statistics panel if not. The month key is then recorded in shownDates. A null or empty list
 * shows a no-data alert instead.
 */
package kr.co.belrolor.ebook.ui.calendar

import androidx.core.os.bundleOf
import app.databinding.MainTabsBinding
import dateutil.CalendarDates
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList
import kr.co.belrolor.lib.ui.Alert
import org.joda.time.DateTime

class CalendarMainBookListCallback(
    val fragment: CalendarMainFragment,
    val viewModel: EbookCalendarDataViewModel
) : (Any?) -> Any? {
    override fun invoke(data: Any?): Any? {
        // Unchecked cast: a non-null value that is not an ArrayList throws ClassCastException.
        val bookList = data as ArrayList<EbookCalendarHistoryList>?
        fragment.dismissLoadingDialog()
        if (!bookList.isNullOrEmpty()) {
            // The whole list is treated as one month, taken from the first entry's date. A null
            // date throws here.
            val date = bookList!![0].date
            val bookDate = CalendarDates.monthStart(CalendarDates.parseDate(date!!))

            if (!CalendarDates.isSameMonth(DateTime(), bookDate)) {


                val args = bundleOf("book_data" to bookList)
                fragment.requireActivity().supportFragmentManager.setFragmentResult("update_calendar", args)
            } else {
                val args = bundleOf("book_this_month_data" to bookList)
                fragment.requireActivity().supportFragmentManager.setFragmentResult("update_calendar", args)
            }

            // 월간 캘린더 읽은 시간 업데이트
            if (fragment.isMonthMode) {
                val selectedTime = DateTime(fragment.getSelectedTime())
                val isSameMonth = CalendarDates.isSameMonth(selectedTime, bookDate)

                if (bookList.isNotEmpty()) {
                    if (isSameMonth) {
                        // runOnUiThread makes the report refresh run on the main thread, whichever
                        // thread invokes this callback.
                        fragment.requireActivity().runOnUiThread {
                            fragment.updateMonthReport()
                        }
                    } else {
                        // For a different month, the panel's first value shows the reading view
                        // model's comparison text for the selected day.
                        val historyDataForDate =
                            fragment.getReadingViewModel()
                                .compareWithPreviousDay(DateTime(fragment.getSelectedTime()))
                        (fragment.binding as MainTabsBinding).statisticsPanel.valueOne.text = historyDataForDate
                    }
                }
            }


            // 조회된 달 저장
            viewModel.shownDates.add(CalendarDates.monthKey(bookDate))
        } else {
            // The alert replaces loadingDialog only when a dialog exists and is not showing. With
            // a null loadingDialog, no alert appears.
            if (fragment.loadingDialog != null && !fragment.loadingDialog!!.isShowing) {
                fragment.loadingDialog = Alert.OK(
                    fragment.context,
                    String.format(fragment.requireContext().getString(R.string.toast_msg_no_data_found))
                )
            }
        }
        // Unit is returned because the function type demands an Any? result.
        return Unit
    }
}
