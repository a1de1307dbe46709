/*
 * Casts the host fragment to MainFragment and calls checkReload with the book's bookshelfId; a
 * host of any other type fails with ClassCastException.
 */
package kr.co.belrolor.ebook

import androidx.fragment.app.Fragment
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.main.MainFragment

fun fragmentReloadCheck(fragmentHost: Fragment, bookInfo: BookInfoBundle){
    (fragmentHost as MainFragment).checkReload(bookInfo.bookInfoRecord.bookshelfId)
}
