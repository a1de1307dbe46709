package pager

/** Follows a pager: its scroll state, the page selected and the scroll position. */
interface PageChangeCallback {
    fun onStateChanged(state: Int)
    fun onSelected(position: Int)
    fun onScrolled(position: Int, offset: Float)
}
