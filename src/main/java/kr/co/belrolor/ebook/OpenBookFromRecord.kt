/*
 * Opens a stored book record through BookOpener.openBook with the given activity.
 */
package kr.co.belrolor.ebook

import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.viewer.BookOpener.openBook

fun openBookFromRecord(activity: MainActivity, bookInfo: BookInfoBundle) {
    openBook(activity, bookInfo)
}
