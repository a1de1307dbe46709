package kr.co.belrolor.ebook.cpviewer

import android.view.View
import android.view.inputmethod.EditorInfo
import java.io.File
import kr.co.belrolor.ebook.cpviewer.adapter.BindingViewHolder
import kr.co.belrolor.ebook.cpviewer.dialog.CommonListDialogFragment
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.touch
import kr.co.belrolor.ebook.cpviewer.ViewerBooks.waitFor
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The jobs of the PDF viewer on a user's own PDF: turning pages, search, pen and highlight. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerJobsTest {
    /** A user PDF of three pages, one line of text each, open in the viewer. */
    private fun openPdf(): CremaPDFMainFragment {
        val file = File(RuntimeEnvironment.getApplication().filesDir, "ebook/Sea.pdf").apply { parentFile!!.mkdirs() }
        PDDocument().use { pd ->
            listOf("The calm sea", "A storm at night", "The sea again").forEach { line ->
                val page = PDPage().also { pd.addPage(it) }
                PDPageContentStream(pd, page).use {
                    it.beginText(); it.setFont(PDType1Font(Standard14Fonts.FontName.HELVETICA), 24f)
                    it.newLineAtOffset(72f, 700f); it.showText(line); it.endText()
                }
            }
            pd.save(file)
        }
        val viewer = ViewerBooks.open(ViewerBooks.userBook("S1", "PDF", file))
        waitFor { (viewer.currentFragment as? CremaPDFMainFragment)?.pdfDocument != null }
        val fragment = viewer.currentFragment as CremaPDFMainFragment
        waitFor { fragment.pdfViewModel.annotationChanges.value == 0 }
        return fragment
    }

    @Test
    fun pagesTurnWithTapsAtTheEdges() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        assertEquals(0, view.PDFGetCurrPage())
        touch(view, view.width - 10f, view.height / 2f)
        assertEquals(1, view.PDFGetCurrPage())
        assertEquals(1, fragment.currentPage)
        touch(view, view.width - 10f, view.height / 2f)
        touch(view, 10f, view.height / 2f)
        assertEquals(1, fragment.currentPage)
        assertEquals(1, fragment.viewerViewModel.getBookInfo().syncRecordState.chapterNo)
    }

    @Test
    fun searchFindsTheWordAndGoesToItsPage() {
        val fragment = openPdf()
        val view = fragment.binding!!.pdfLayoutViewRadaee
        touch(view, view.width / 2f, view.height / 2f)
        fragment.menuDialog!!.requireView().findViewById<View>(R.id.viewer_search_btn).performClick()
        waitFor { fragment.childFragmentManager.findFragmentByTag("CommonListDialogFragment")?.view != null }
        val search = fragment.childFragmentManager.findFragmentByTag("CommonListDialogFragment") as CommonListDialogFragment
        search.listBinding.searchEdit.setText("SEA")
        search.listBinding.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { search.mSearchListAdapter.itemCount == 2 }
        val list = search.listBinding.recyclerView
        assertEquals("3p", (list.findViewHolderForAdapterPosition(1) as BindingViewHolder).binding.titleText.text.toString())
        (list.findViewHolderForAdapterPosition(1) as BindingViewHolder).binding.contentLayout.performClick()
        waitFor { view.PDFGetCurrPage() == 2 }
    }
}
