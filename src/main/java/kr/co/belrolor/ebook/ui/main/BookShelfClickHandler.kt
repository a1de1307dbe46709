/*
 * Dispatches a shelf item click by kind, casting the fragment to the type that kind expects; a
 * mismatched fragment throws ClassCastException.
 */
package kr.co.belrolor.ebook.ui.main

import app.book.query.BookInfoBundle
import app.bookshelf.BookShelfActions
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.ebook.ui.viewer.BookOpener

class BookShelfClickHandler(
    private val fragment: XBaseFragment<*>,
    private val kind: Int
) : BookShelfActions {
    override fun onItemClick(
        bookInfoBundle: BookInfoBundle,
        progress: Int,
        clickType: BookShelfViewModel.ClickType,
        hasThumbnail: Boolean
    ): Unit =
        when (kind) {
            // Kind 0 opens the book from the reading list only for an OPEN click; other click
            // types do nothing and yield Unit.
            0 -> {
                if (clickType as BookShelfViewModel.ClickType == BookShelfViewModel.ClickType.OPEN) {
                    fragment as BookshelfCurReadingBookListFragment
                    BookOpener.openBook(fragment.requireActivity(), bookInfoBundle as BookInfoBundle)
                }
                Unit
            }

            else -> {
                // Any other kind forwards all four arguments unchanged to
                // SetBookshelfFragment.onItemClick.
                fragment as SetBookshelfFragment
                fragment.onItemClick(
                    bookInfoBundle as BookInfoBundle,
                    progress as Int,
                    clickType as BookShelfViewModel.ClickType,
                    hasThumbnail as Boolean
                )
            }
        }
}
