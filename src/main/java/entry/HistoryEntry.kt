package entry

import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType

/**
 * One slot of the reader's page history (PageHistoryCircle). The subclass tells where the slot
 * leads; an entry for which isNone() is true leads nowhere (an empty or blanked slot).
 */
abstract class HistoryEntry(val historyType: HistoryType) {
    abstract fun isNone(): Boolean

    /** True when other leads to the same place, so the history does not record it twice. */
    abstract fun isSame(other: HistoryEntry?): Boolean
}
