package app.book.query

/**
 * The open book's search state in the reader: searching is "1" while a search hit is shown, on
 * the book page searchedPageIndex, at selectedSpineIdRef:selectedIndexOffset. Read-aloud started
 * from the media key begins at the hit when it is on the page shown.
 */
class ViewerSession {
    @JvmField var searching: String = "0"
    @JvmField var searchedPageIndex: Int = -1
    @JvmField var selectedSpineIdRef: String? = null
    @JvmField var selectedIndexOffset: Int = 0
}
