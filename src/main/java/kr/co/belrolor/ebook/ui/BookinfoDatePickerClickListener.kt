/*
 * Opens a date picker on the start date so the user can choose the start of a reading date range.
 * The choice is handled by DateRangePickerListener, which receives the same calendar, a shared
 * flag, the end date, both records and 0 as its last argument.
 */
package kr.co.belrolor.ebook.ui

import android.app.DatePickerDialog
import android.view.View
import app.book.query.BookInfoBundle
import app.book.query.BookSyncRecord
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

class BookinfoDatePickerClickListener(
    private var startDate: Date,
    private val fragment: BookinfoFragment,
    private val endDate: Date,
    private var syncRecord: BookSyncRecord,
    private var bookInfo: BookInfoBundle
): View.OnClickListener {
    override fun onClick(view: View?) {
        // Shared mutable flag handed to the listener; it starts as false.
        val changed = Ref.BooleanRef();

        /**
         * 시작일
         */
        Calendar.getInstance().also {
            it.time = startDate;

            // Calendar.MONTH is zero-based, as DatePickerDialog expects, and Calendar.DATE is the
            // day of month, so the values pass through unconverted.
            DatePickerDialog(
                fragment.requireContext(),
                DateRangePickerListener(
                    it,
                    changed,
                    endDate,
                    fragment,
                    syncRecord,
                    bookInfo,
                    0
                ),
                it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DATE)
            ).apply {
                setMessage("시작일");
            }.show();
        }
    }
}
