package kr.co.belrolor.ebook.data.remote.model.calendar

import java.io.Serializable

/**
 * One book read on one day (date as yyyyMMdd): reading time, highlights made, how far and whether the
 * book was finished.
 */
data class EbookCalendarHistoryList(
    var itemId: String? = null,
    var date: Int? = null,
    var title: String? = null,
    var coverUrl: String? = null,
    var readingSecond: Int? = null,
    var highlightCount: Int? = null,
    var isCompleteReading: Boolean? = null,
    /** How far the book was read, 0..100 (the calendar popup shows it beside the book). */
    var lastReadPercent: Int? = null,
    var ebookCalendarHighlightHistoryList: ArrayList<Highlight> = ArrayList()
) : Serializable {

    data class Highlight(
        var selectedText: String? = null,
        var regDate: String? = null
    ) : Serializable

    /** Copy with its own highlight list, so merging into it leaves the source untouched. */
    fun deepCopy(): EbookCalendarHistoryList =
        copy(ebookCalendarHighlightHistoryList = ArrayList(ebookCalendarHighlightHistoryList.map { it.copy() }))
}
