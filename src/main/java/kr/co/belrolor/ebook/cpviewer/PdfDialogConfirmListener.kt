/*
 * Handles the positive button of confirmation dialogs, with the constructor's action code choosing
 * the outcome. Codes 0 to 3 clear the reading-now record, mark the viewer view model finished and
 * close the activity, in that order. Code 4 empties the post-it drawing surface and removes its
 * stored drawing. Any other code updates tape state for the open PDF through PdfViewModel.
 */
package kr.co.belrolor.ebook.cpviewer

import android.content.DialogInterface
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.pdf.Document
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel
import kr.co.belrolor.ebook.cpviewer.postit.DrawingView

class PdfDialogConfirmListener(
    val fragment: CremaPDFMainFragment,
    val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (action) {
            0, 1, 2, 3 -> {
                android.support.v4.media.EbookUtils.clearReadingNowBookInfo()
                fragment.viewerViewModel.setDidFinish()
                fragment.viewerActivity.finish()
            }
            4 -> {
                val inkView = fragment.inkView
                inkView?.let {
                    val drawingView: DrawingView = it.binding.drawingView
                    // Strokes, the in-progress path and the canvas are all cleared before
                    // invalidate, so the redraw shows an empty surface.
                    drawingView.strokes.clear()
                    drawingView.currentPath = null
                    drawingView.currentCanvas = null
                    drawingView.invalidate()
                    val controller = it.listener
                    val drawings = controller.items as ArrayList<BookDrawing>
                    val empty = drawings.isEmpty()
                    val ownerFragment = controller.fragment
                    if (!empty) {
                        // Only the first entry of the controller's list is deleted from the
                        // database, and an empty annotationId skips the delete. Draw mode is
                        // hidden in either case.
                        val annotationId: String = drawings[0].annotationId
                        if (annotationId.length != 0) {
                            ownerFragment.viewerActivity.getDBHelper().deleteBookDrawing(drawings[0].annotationId)
                        }
                    }
                    ownerFragment.hideDrawMode()
                }
            }
            else -> {
                val viewModel = fragment.pdfViewModel
                val ebookId = fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId
                // Throws if no PDF document is loaded.
                val pdfDocument: Document = fragment.pdfDocument!!
                PdfViewModel.updateTapeHiddenDelete(viewModel, ebookId, pdfDocument, false, true)
            }
        }
    }
}
