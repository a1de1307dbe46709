/*
 * A queued page jump for the PDF view. Its priority equals the target page index, and running it
 * marks the overlay visible before calling PDFGotoPage.
 */
package kr.co.belrolor.ebook.cpviewer

import kr.co.belrolor.ebook.manager.ExecutableTask

/**
 * PDF 실제 페이지 이동 작업.
 */
class PageGotoTask(
    val fragment: CremaPDFMainFragment,
    val pageIndex: Int
) : ExecutableTask {
    override fun getPriority(): Int = pageIndex

    override fun execute() {
        val fragment = this.fragment
        fragment.isOverlayVisible = true
        val binding = fragment.binding!!
        binding.pdfLayoutViewRadaee.PDFGotoPage(pageIndex)
    }
}
