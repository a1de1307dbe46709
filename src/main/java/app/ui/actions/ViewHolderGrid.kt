package app.ui.actions

import kr.co.belrolor.ebook.ui.adapter.ProductListAdapter

/** The number of items a store list's adapter shows, for its next-page scroll listener. */
class ViewHolderGrid(private val adapter: ProductListAdapter, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = adapter.itemCount
}
