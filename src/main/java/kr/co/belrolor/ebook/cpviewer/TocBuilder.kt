/*
 * Flattens a PDF outline tree into a list of depth-tagged entries, each parent before its
 * children, then maps pages back to entry titles. loadOutline clears and refills the list,
 * recursing through appendOutline, and titleAtPage reads it.
 */
package kr.co.belrolor.ebook.cpviewer

import com.radaee.pdf.Document

class TocBuilder {
    val entries = ArrayList<OutlineItem>()

    val spineTocList: List<OutlineItem>
        get() = entries

    /**
     * Recurses once per child chain, so the outline's nesting depth sets the recursion depth.
     */
    fun appendOutline(depth: Int, outline: Document.Outline) {
        var node: Document.Outline? = outline
        while (node != null) {
            val current = node
            logI { current.GetTitle() }
            entries.add(OutlineItem(depth, current.GetTitle(), current.GetDest()))
            val child = current.GetChild()
            if (child != null) {
                appendOutline(depth + 1, child)
            }
            node = current.GetNext()
        }
    }

    /**
     * Returns the title of an entry on the page, else of the entry whose span holds it: for pages
     * 2 and 5, page 3 gives page 2's title, page 9 gives the last earlier title, and an empty list
     * returns at once.
     */
    fun titleAtPage(currentPage: Int): String {
        if (entries.isEmpty()) return ""
        var before: OutlineItem = entries.first()
        var matched = ""
        for (row in entries) {
            val dest = row.page
            val title = row.title
            if (dest == currentPage) return title
            if (before.page < currentPage && currentPage < dest) return before.title
            if (dest < currentPage) matched = title
            before = row
        }
        return matched
    }

    fun loadOutline(document: Document?) {
        var outline = document?.GetOutlines()
        entries.clear()
        while (outline != null) {
            val current = outline
            logI { current.GetTitle() }
            logI { current.GetDest() }
            entries.add(OutlineItem(0, current.GetTitle(), current.GetDest()))
            val child = current.GetChild()
            if (child != null) {
                appendOutline(1, child)
            }
            outline = current.GetNext()
        }
    }
}
