package kr.co.belrolor.ebook.tts

import kr.co.belrolor.ebook.data.remote.model.calendar.EbookCalendarHistoryList

/**
 * Sort keys of the month's books when the server names no book of the month: 2 the longest read
 * first, 3 then the earliest day.
 */
class SortKeySelector(private val key: Int) : (EbookCalendarHistoryList) -> Comparable<*>? {
    override fun invoke(item: EbookCalendarHistoryList): Comparable<*>? = when (key) {
        2 -> -(item.readingSecond ?: 0)
        else -> item.date
    }
}
