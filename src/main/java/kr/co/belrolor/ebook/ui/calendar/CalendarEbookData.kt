/*
 * Immutable entry for one book on one calendar day, with cover, read count and read time.
 */
package kr.co.belrolor.ebook.ui.calendar

import org.joda.time.DateTime

data class CalendarEbookData(
    val title: String,
    val dateTime: DateTime,
    val date: Int,
    val coverUrl:String?,
    val readCnt: Int,
    val totalReadTime: Long,
)
