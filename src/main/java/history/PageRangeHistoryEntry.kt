package history

import entry.HistoryEntry
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType

/** A page inside a chapter: the chapter index and the page index within it. */
class PageRangeHistoryEntry(val firstPage: Int, val secondPage: Int) : HistoryEntry(HistoryType.CHAPTERPAGEINDEX) {
    override fun isNone() = firstPage < 0

    override fun isSame(other: HistoryEntry?) =
        other is PageRangeHistoryEntry && other.firstPage == firstPage && other.secondPage == secondPage
}
