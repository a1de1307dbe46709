/*
 * Dialog button handler that sets the fragment's current page, moves the PDF view and the fragment
 * there, then queues a delayed follow-up task.
 */
package kr.co.belrolor.ebook.cpviewer

import android.content.DialogInterface
import app.reader.ReaderTask

class PageJumpClickListener(
    val fragment: CremaPDFMainFragment,
    val page: Int,
    val extra: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.currentPage = page
        val lastPage = page
        fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(fragment.currentPage)
        fragment.gotoPage(fragment.currentPage, extra, false)
        // The task runs 500 ms later on the main handler, carrying the captured page and extra.
        fragment.mainHandler.postDelayed(
            ReaderTask(fragment, lastPage, extra, 2),
            500L
        )
    }
}
