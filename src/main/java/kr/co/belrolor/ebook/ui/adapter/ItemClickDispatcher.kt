/*
 * Forwards each shelf-item click, with its position, click type and selection flag, unchanged to
 * the supplied BookShelfActions.onItemClick.
 */
package kr.co.belrolor.ebook.ui.adapter

import app.bookshelf.BookShelfActions
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel

class ItemClickDispatcher(
    val actions: BookShelfActions
) {

    fun dispatchClick(
        item: BookInfoBundle,
        selectedPosition: Int,
        type: BookShelfViewModel.ClickType,
        selected: Boolean
    ) {
        actions.onItemClick(item, selectedPosition, type, selected)
    }
}
