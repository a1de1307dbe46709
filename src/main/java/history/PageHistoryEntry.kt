package history

import entry.HistoryEntry
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType

/** A page of the whole book; -1 is an empty slot. */
class PageHistoryEntry(val pageIndex: Int) : HistoryEntry(HistoryType.PAGE) {
    override fun isNone() = pageIndex < 0

    override fun isSame(other: HistoryEntry?) = other is PageHistoryEntry && other.pageIndex == pageIndex
}
