/*
 * Routes one (Any?) -> Unit callback to a fragment action picked by kind. Kinds 0 to 2 act on a
 * CremaPDFMainFragment and any other kind acts on a CremaCPUBMainFragment, so a fragment of the
 * other type fails at the cast.
 */
package kr.co.belrolor.ebook.cpviewer

import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel

import kr.co.belrolor.ebook.ui.module.BaseFragment

// Callbacks shared by the PDF and CPUB viewer fragments, selected by kind.
class FragmentActionHandler(
    private val fragment: BaseFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                fragment as CremaPDFMainFragment
                val binding = fragment.binding!!
                // Posting defers the runnable to the Radaee view's queue; binding!! throws if the
                // view is already gone.
                binding.pdfLayoutViewRadaee.post(PdfMainRunnable(fragment, 2))
            }
            1 -> {
                fragment as CremaPDFMainFragment
                fragment.viewerActivity.openBook(fragment.viewerViewModel.getBookInfo().bookInfoRecord.itemId)
            }
            2 -> {
                fragment as CremaPDFMainFragment
                // arg must be a Boolean and pdfDocument must be loaded, or the cast or !! throws.
                PdfViewModel.updateTapeHiddenDelete(
                    fragment.pdfViewModel,
                    fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                    fragment.pdfDocument!!,
                    arg as Boolean,
                )
            }
            else -> {
                fragment as CremaCPUBMainFragment
                fragment.viewerActivity.openBook(fragment.viewerViewModel.getBookInfo().bookInfoRecord.itemId)
            }
        }
    }
}
