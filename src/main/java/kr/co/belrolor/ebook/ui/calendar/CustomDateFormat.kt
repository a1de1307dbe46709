package kr.co.belrolor.ebook.ui.calendar

import android.content.Context
import dateutil.CalendarDates
import org.joda.time.DateTime

/** Date texts of the calendar's week page. */
object CustomDateFormat {

    /** The range and the week-of-month title of the week page. */
    class WeekDate(val weekTitleText: String, val weekOfMonth: String)

    /** Texts of the week (Monday to Sunday) that holds [date]. */
    class CalendarDateFormat(private val context: Context, date: DateTime) {

        private val weekStart = CalendarDates.startOfWeek(date)
        private var special = false

        /** The current week is titled "이번 주" instead of its month and number. */
        fun setSpecialDateText(): CalendarDateFormat {
            special = true
            return this
        }

        fun getWeekDate(): WeekDate {
            val range = weekStart.toString("yyyy.MM.dd") + " - " + weekStart.plusDays(6).toString("MM.dd")
            val title = if (special && CalendarDates.isSameWeek(weekStart, DateTime())) "이번 주"
            else weekStart.toString("M월 ") + CalendarDates.weekOfMonth(weekStart) + "주"
            return WeekDate(range, title)
        }
    }
}
