package app.page

import app.page.list.SortableItem

/** A comic's pages split by position parity, the two halves of its two-page spreads. */
class PageSplit {
    val evenPages = ArrayList<SortableItem?>()
    val oddPages = ArrayList<SortableItem?>()
}
