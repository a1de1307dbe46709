package app.bookshelf

import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel

/**
 * What a shelf row's click turns into: the book, its position, OPEN or MORE, and whether the row
 * was locked or selectable when it was tapped.
 */
fun interface BookShelfActions {
    fun onItemClick(item: BookInfoBundle, position: Int, type: BookShelfViewModel.ClickType, selected: Boolean)
}
