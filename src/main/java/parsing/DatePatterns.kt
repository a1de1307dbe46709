package parsing

import java.util.regex.Pattern

/**
 * Token patterns of the cookie expiry date parser in org.joda.convert.a_2.g (the ones OkHttp's
 * Cookie uses internally; they are private there). The month index is read from the position of the
 * matched name in monthPattern, so its names sit in four-character slots.
 */
object DatePatterns {
    @JvmField
    val yearPattern: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")

    @JvmField
    val monthPattern: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")

    @JvmField
    val dayOfMonthPattern: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")

    @JvmField
    val timePattern: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
}
