/*
 * Runs a two-step date range selection, using one listener class in two modes. Mode 0 receives the
 * start date and records in the shared changed flag whether it differs from calendar. It then
 * builds a second picker preset to initialDate, which must be a Date here, and gives it a mode-1
 * listener that takes the start calendar as its initialDate. Mode 1 receives the end date. If
 * either step changed anything, it writes both dates to the subtitle and to syncRecord, then saves
 * them under a WaitDialog.
 */
package kr.co.belrolor.ebook.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.book.query.BookInfoBundle
import app.book.query.BookSyncRecord
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.R
import kr.co.belrolor.lib.ui.WaitDialog
import app.background.CommonUtils

class DateRangePickerListener(private val calendar: Calendar, private val changed: Ref.BooleanRef,
                              private val initialDate: Any, private val fragment: BookinfoFragment,
                              private val syncRecord: BookSyncRecord,private val bookInfo: BookInfoBundle,
                              private val mode: Int): DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        when (mode) {
            0 -> {
                // Only a differing pick sets changed and moves the start calendar; calendar.set
                // leaves the time-of-day fields as they were.
                if(calendar[Calendar.YEAR] != year || calendar[Calendar.MONTH] != month || calendar[Calendar.DAY_OF_MONTH] != dayOfMonth) {changed.element = true; calendar.set(year, month, dayOfMonth)}
                Calendar.getInstance().run {
                    this.time = initialDate as Date?
                    val dialog = DatePickerDialog(fragment.requireContext(), DateRangePickerListener(this,changed,calendar, fragment, syncRecord, bookInfo, 1), get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH))
                    // The second picker is not shown here; after 300 ms it is handed to
                    // DialogDismissRunnable.
                    fragment.mHandler.postDelayed(DialogDismissRunnable(dialog, 2), 300)
                }
            }
            else -> {
                if(calendar[Calendar.YEAR] != year || calendar[Calendar.MONTH] != month || calendar[Calendar.DAY_OF_MONTH] != dayOfMonth) changed.element = true
                // changed is shared with step one, so if only the start date moved, this branch
                // still runs even when the end date is left untouched.
                if(changed.element) {
                    calendar.set(year, month, dayOfMonth)
                    // Here initialDate is the start Calendar passed in by mode 0, so this cast
                    // holds only for listeners built by that step.
                    val firstDate = (initialDate as Calendar).time
                    val lastDate = calendar.time
                    val pattern = "yyyy년 MM월 dd일"
                    // If formatting fails the text becomes empty, leaving just the separator in
                    // the subtitle.
                    val fromDt = try {
                        SimpleDateFormat(pattern, Locale.KOREA).format(firstDate)
                    } catch (ignore: Exception){ "" }
                    val toDt = try {
                        SimpleDateFormat(pattern, Locale.KOREA).format(lastDate)
                    } catch (ignore: Exception){ "" }
                    with(fragment.binding.secondSettingItem) {
                        setSubText("$fromDt ~ $toDt ")
                    }
                    // Both dates are stored through CommonUtils.toDateString of their epoch
                    // milliseconds, before BookinfoRecordUpdateRunnable runs under the wait
                    // dialog.
                    syncRecord.firstReadDate = CommonUtils.toDateString(firstDate.time)
                    syncRecord.completeReadingDate = CommonUtils.toDateString(lastDate.time)
                    WaitDialog(fragment.mActivity).wait(R.string.bookinfo_progress2, BookinfoRecordUpdateRunnable(fragment, true, bookInfo))
                }
            }
        }
    }

}
