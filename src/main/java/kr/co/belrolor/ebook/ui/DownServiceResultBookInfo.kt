/*
 * Looks up the book info stored for this dialog's itemId.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync.bookInfoDatabase

internal suspend fun DownAndOpenFileDialog.downServiceResultBookInfo() = bookInfoDatabase.recordDao().getBookInfoItemId(itemId)
