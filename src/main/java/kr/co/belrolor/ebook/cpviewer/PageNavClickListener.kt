/*
 * Dialog button handler that jumps the PDF view and the fragment to a fixed page, passing true to
 * gotoPage only when mode is 0.
 */
package kr.co.belrolor.ebook.cpviewer

import android.content.DialogInterface

class PageNavClickListener(
    val fragment: CremaPDFMainFragment,
    val page: Int,
    val mode: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.currentPage = page
        fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(fragment.currentPage)
        fragment.gotoPage(fragment.currentPage, 0, mode == 0)
    }
}
