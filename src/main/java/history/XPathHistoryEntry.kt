package history

import entry.HistoryEntry
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType

/**
 * A place given by a chapter and a string: the XPath of a node in it (CHAPTERXPATH, e.g. a search
 * hit) or the chapter's href (CHAPTERID, a jump from the table of contents). Chapter -1 is a
 * blanked slot.
 */
class XPathHistoryEntry @JvmOverloads constructor(
    val chapterId: Int,
    val xPath: String?,
    type: HistoryType = HistoryType.CHAPTERXPATH
) : HistoryEntry(type) {
    override fun isNone() = chapterId < 0

    override fun isSame(other: HistoryEntry?) = other is XPathHistoryEntry &&
        other.historyType == historyType && other.chapterId == chapterId && other.xPath == xPath
}
