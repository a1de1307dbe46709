/*
 * Closes the dialog, clears MainActivity's reference to it, and then opens the given book in the
 * viewer for this dialog's subject.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookInfoBundle as BookInfo
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.ui.viewer.BookOpener

internal fun DownAndOpenFileDialog.setStartOpen(metaData: BookInfo)
{
    dismiss()
    if (activity is MainActivity)
        (activity as MainActivity).downAndOpenFileDialog = null
    BookOpener.openBook(
        activity = activity,
        bookInfo = metaData,
        viewType = subject
    )
}
