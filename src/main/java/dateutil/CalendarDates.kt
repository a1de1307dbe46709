package dateutil

import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants

/**
 * Date helpers of the reading calendar. Days are keyed "yyyyMMdd" (the server's date form), weeks
 * run Monday to Sunday, and the server sends reading dates as yyyyMMdd numbers and order dates as
 * "yyyy-MM-dd..." text.
 */
object CalendarDates {

    private const val DAY = "yyyyMMdd"

    private fun format(pattern: String, date: DateTime): String =
        SimpleDateFormat(pattern, Locale.KOREA).format(date.toDate())

    /** A yyyyMMdd number as the start of that day. */
    @JvmStatic
    fun toDateTime(date: Int): DateTime =
        DateTime(SimpleDateFormat(DAY, Locale.KOREA).parse(date.toString())!!.time)

    @JvmStatic
    fun parseDate(date: Int): DateTime = toDateTime(date)

    /** An order date ("yyyy-MM-dd", "yyyy-MM-ddTHH:mm:ss", "yyyyMMdd"...) as the start of its day. */
    @JvmStatic
    fun parseOrderDate(date: String?): DateTime {
        val digits = date.orEmpty().filter { it.isDigit() }
        return if (digits.length >= 8) toDateTime(digits.substring(0, 8).toInt()) else DateTime(0L)
    }

    @JvmStatic
    fun dateKey(date: DateTime): String = format(DAY, date)

    @JvmStatic
    fun orderKey(date: DateTime): String = dateKey(date)

    /** The key of the month's first day, under which a month of history is kept. */
    @JvmStatic
    fun monthKey(date: DateTime): String = dateKey(monthStart(date))

    @JvmStatic
    fun toDateKey(date: DateTime): String = monthKey(date)

    @JvmStatic
    fun historyKey(date: DateTime): String = monthKey(date)

    /** The key of the week's Monday, under which a week of history is kept. */
    @JvmStatic
    fun toMonthKey(date: DateTime): String = dateKey(startOfWeek(date))

    /** Year, month and week of the month, e.g. "2023032" for the second week of March 2023. */
    @JvmStatic
    fun weekKey(date: DateTime): String = format("yyyyMM", date) + weekOfMonth(date)

    @JvmStatic
    fun monthStart(date: DateTime): DateTime = date.withDayOfMonth(1).withTimeAtStartOfDay()

    /** Monday of the week, at the start of the day. */
    @JvmStatic
    fun startOfWeek(date: DateTime): DateTime =
        date.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay()

    @JvmStatic
    fun weekStart(date: DateTime): DateTime = startOfWeek(date)

    @JvmStatic
    fun alignToWeek(date: DateTime): DateTime = startOfWeek(date)

    /** 1 for the week holding the month's first day, counting Monday-started weeks. */
    @JvmStatic
    fun weekOfMonth(date: DateTime): Int {
        val offset = monthStart(date).dayOfWeek - DateTimeConstants.MONDAY
        return (date.dayOfMonth + offset - 1) / 7 + 1
    }

    @JvmStatic
    fun weekOfYear(date: DateTime): Int = date.weekOfWeekyear

    /** The title pattern's year and month part of a week, e.g. "2023년 3월 ". */
    @JvmStatic
    fun weekLabel(date: DateTime): String = format("yyyy년 ", date)

    @JvmStatic
    fun isSameDate(a: DateTime, b: DateTime): Boolean = dateKey(a) == dateKey(b)

    @JvmStatic
    fun isSameDay(a: DateTime, b: DateTime): Boolean = isSameDate(a, b)

    @JvmStatic
    fun isSameOrderDate(a: DateTime, b: DateTime): Boolean = isSameDate(a, b)

    @JvmStatic
    fun isSameMonth(a: DateTime, b: DateTime): Boolean =
        a.year == b.year && a.monthOfYear == b.monthOfYear

    @JvmStatic
    fun isSameWeek(a: DateTime, b: DateTime): Boolean = isSameDate(startOfWeek(a), startOfWeek(b))

    @JvmStatic
    fun isSamePeriod(a: DateTime, b: DateTime): Boolean = isSameWeek(a, b)

    /** The day of a after the day of b. */
    @JvmStatic
    fun isAfter(a: DateTime, b: DateTime): Boolean = dateKey(a) > dateKey(b)

    /** The month (monthly) or week holding millis is the current one. */
    @JvmStatic
    fun isToday(millis: Long, monthly: Boolean): Boolean =
        if (monthly) isSameMonth(DateTime(millis), DateTime()) else isSameWeek(DateTime(millis), DateTime())

    /** The month (monthly) or week holding millis has begun: its records can be asked for. */
    @JvmStatic
    fun isSelectable(millis: Long, monthly: Boolean): Boolean {
        val start = if (monthly) monthStart(DateTime(millis)) else startOfWeek(DateTime(millis))
        return !start.isAfterNow
    }

    @JvmStatic
    fun shouldShowReport(millis: Long, monthly: Boolean): Boolean = isSelectable(millis, monthly)

    /** Seconds as "1시간 5분 30초"; hours and minutes only when there are some. */
    @JvmStatic
    fun formatDuration(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val parts = ArrayList<String>()
        if (hours > 0) parts.add("${hours}시간")
        if (minutes > 0) parts.add("${minutes}분")
        parts.add("${seconds % 60}초")
        return parts.joinToString(" ")
    }

    @JvmStatic
    fun formatReadingTime(seconds: Int): String = formatDuration(seconds)
}

/** The key of the month holding date (its first day, yyyyMMdd). */
fun getDateLabel(date: DateTime): String = CalendarDates.monthKey(date)

/** The key of the week holding date (its Monday, yyyyMMdd). */
fun getMonthLabel(date: DateTime): String = CalendarDates.toMonthKey(date)
