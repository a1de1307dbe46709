/*
 * Turns a tap on one item of the PDF highlight popup into an action on the fragment's PDF view.
 * The action code is fixed when the listener is built. Almost every branch reaches the view
 * through fragment.binding!!, so a tap while the binding is null throws. Most branches end with
 * popup.popupClear() to dismiss the menu. The colour branches resolve a colour resource to an int
 * and pass it to changeColorHighlight. The delete branch also drops the matching annotation from
 * the fragment's highlightMap and from the database before it removes the highlight from the view.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.View
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.data.NotificationChannels

/**
 * Click listener for the highlight popup menu of the PDF viewer.
 *
 * action = 0  → create a highlight with the current color
 * action = 1  → change highlight color (R.color.annotation_color_3_b)
 * action = 2  → change highlight color (R.color.annotation_color_4_p)
 * action = 3  → change highlight color (R.color.annotation_color_5_v)
 * action = 4  → remove annotation
 * action = 5  → open the current highlight text and memo in showShareSheet
 * action = 6  → delete highlight (DB + PdfHighlightManager)
 * action = 7  → showDrawMode
 * action = 8  → prepareSetNote with popup coords
 * action = 9  → change highlight color (R.color.annotation_color_1_y)
 * other       → change highlight color (R.color.annotation_color_2_g)
 */
class AnnotationPopupClickListener(
    val fragment: CremaPDFMainFragment,
    val popup: PdfEventHandler,
    val action: Int
) : View.OnClickListener {

    /**
     * The tapped view is ignored, so the result depends only on action. Any code outside 0 to 9,
     * such as 10 or -1, falls through to the green branch.
     */
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // create a highlight with the current color
                fragment.binding!!.pdfLayoutViewRadaee.createHighLightCur(NotificationChannels.getPdfHighlightColor())
                popup.popupClear()
            }
            1 -> {
                // changeAnnotationColorBlue
                fragment.binding!!.pdfLayoutViewRadaee.changeColorHighlight(
                    fragment.resources.getColor(AppResources.color.annotation_color_3_b)
                )
                popup.popupClear()
            }
            2 -> {
                // changeAnnotationColorPurple
                fragment.binding!!.pdfLayoutViewRadaee.changeColorHighlight(
                    fragment.resources.getColor(AppResources.color.annotation_color_4_p)
                )
                popup.popupClear()
            }
            3 -> {
                // changeAnnotationColorViolet
                fragment.binding!!.pdfLayoutViewRadaee.changeColorHighlight(
                    fragment.resources.getColor(AppResources.color.annotation_color_5_v)
                )
                popup.popupClear()
            }
            4 -> {
                // removeAnnotation
                popup.popupClear()
                fragment.binding!!.pdfLayoutViewRadaee.PDFRemoveAnnot()
            }
            5 -> {
                // showShareSheet() with the current highlight text and memo
                val currentHighlight = fragment.binding!!.pdfLayoutViewRadaee.highlightManager?.currentHighlight
                // With no highlight manager or no selected highlight, nothing is shared, but the
                // popup is still cleared below.
                if (currentHighlight != null) {
                    val highlightText = currentHighlight.highlightString
                    // Only CRLF pairs are stripped, so "ab\r\ncd" becomes "abcd", while a lone
                    // "\n" stays in the text.
                    fragment.showShareSheet(
                        highlightText?.replace("\r\n", ""),
                        currentHighlight.memo
                    )
                    fragment.binding!!.pdfLayoutViewRadaee.clearCurPopup()
                }
                popup.popupClear()
            }
            6 -> {
                // delete annotation
                val pdfView = fragment.binding!!.pdfLayoutViewRadaee
                var deletedId: String? = null
                val pdfHighlightManager = pdfView.highlightManager
                val currentHighlight = pdfHighlightManager?.currentHighlight
                val bookAnnotations = currentHighlight?.let {
                    // The map key is the chapter number plus one, while the match below compares
                    // chapterNo with the unshifted number. For example, chapterNum 2 looks up key
                    // "3", and inside that list it matches annotations whose chapterNo is "2".
                    fragment.highlightMap[(it.chapterNum + 1).toString()]
                }
                if (bookAnnotations != null) {
                    // The indices range is taken once before the loop. The break after removeAt is
                    // therefore needed, because removing an element shifts later items and the
                    // range would then run past the end of the list. Only the first match is
                    // removed.
                    for (index in bookAnnotations.indices) {
                        val bookAnnotation: BookAnnotation = bookAnnotations[index]
                        if (currentHighlight != null &&
                            bookAnnotation.endPath == currentHighlight.endIndex.toString() &&
                            bookAnnotation.startPath == currentHighlight.startIndex.toString() &&
                            bookAnnotation.chapterNo == currentHighlight.chapterNum.toString()
                        ) {
                            bookAnnotations.removeAt(index)
                            deletedId = bookAnnotation.annotationId
                            break
                        }
                    }
                    if (deletedId != null) {
                        val dbAdapter = fragment.viewerActivity.dbHelper
                        // If the database has no row for the id, the method returns here. The
                        // entry is already gone from highlightMap, but deleteHighlight and
                        // popupClear are skipped.
                        if (dbAdapter.selectBookAnnotation(deletedId) == null) {
                            return
                        }
                        // The row is deleted by the book's ebookId together with the annotation id
                        // taken from the removed entry.
                        dbAdapter.deleteBookAnnotation(
                            fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, deletedId
                        )
                    }
                }
                // This runs even when no map entry matched or no highlight was selected, so the
                // view's highlight is removed either way.
                pdfView.deleteHighlight()
                popup.popupClear()
            }
            7 -> {
                // showDrawMode
                val manager = fragment.binding!!.pdfLayoutViewRadaee.highlightManager
                // The highlight popup is cleared only when a highlight is currently selected, and
                // this happens before draw mode opens.
                if (manager != null && manager.currentHighlight != null) {
                    fragment.binding!!.pdfLayoutViewRadaee.clearCurPopup()
                }
                fragment.showDrawMode()
                popup.popupClear()
            }
            8 -> {
                // prepareSetNote
                fragment.binding!!.pdfLayoutViewRadaee.prepareSetNote(popup.menuX, popup.menuY)
                popup.popupClear()
            }
            9 -> {
                // changeAnnotationColorYellow
                fragment.binding!!.pdfLayoutViewRadaee.changeColorHighlight(
                    fragment.resources.getColor(AppResources.color.annotation_color_1_y)
                )
                popup.popupClear()
            }
            else -> {
                // changeAnnotationColorGreen
                fragment.binding!!.pdfLayoutViewRadaee.changeColorHighlight(
                    fragment.resources.getColor(AppResources.color.annotation_color_2_g)
                )
                popup.popupClear()
            }
        }
    }

    /** Creates the listener for the remove-annotation action (action 4). */
    constructor(
        popup: PdfEventHandler,
        fragment: CremaPDFMainFragment
    ) : this(fragment, popup, 4)
}
