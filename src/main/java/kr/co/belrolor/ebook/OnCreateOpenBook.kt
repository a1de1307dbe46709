/*
 * Hands the activity and book straight to BookOpener.openBook and returns its result.
 */
package kr.co.belrolor.ebook

import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.ui.viewer.BookOpener

fun onCreateOpenBook(activity: MainActivity, bookInfo: BookInfoBundle) =
    BookOpener.openBook(activity, bookInfo)
