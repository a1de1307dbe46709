/*
 * Walks every tape drawing of a book, grouped by page, and for each one either deletes it from the
 * page and the database or syncs its annotation. Each page is opened, edited after ObjsStart and
 * then closed. Names of deleted annotations are collected and posted on loadState only when there
 * are any, while tapeHiddenState is posted on every call.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel

import com.garvirio.crema.module.db.DBHelper
import com.radaee.pdf.Document
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel.Companion.addTapeAnnotation

internal fun PdfViewModel.updateTapeHiddenDeleteBody(
    bid: String,
    doc: Document,
    isDelete: Boolean,
    isModify: Boolean,
    isVisible: Boolean,
) {
    val delList = ArrayList<String>()
    DBHelper.getInstance(context).selectBookDrawingTapeAll(bid)?.forEach { pair ->
        val pdfPage = doc.GetPage(pair.key)
        pdfPage.ObjsStart()
        pair.value.forEach {
            val annot = pdfPage.GetAnnotByName("alTapeHead_${it.annotationId}")
            if (isDelete) {
                annot?.RemoveFromPage()
                DBHelper.getInstance(context).deleteBookDrawing(it.annotationId)
                delList.add("alTapeHead_${it.annotationId}")
            } else {
                // A missing annotation is re-added, with isModify && isVisible passed in the slot
                // that the page loader fills from KEY_PDF_TAPE_HIDDEN; an existing one is removed
                // when both flags hold and unhidden otherwise.
                if (annot == null) {
                    addTapeAnnotation(pdfPage, isModify && isVisible, it)
                } else {
                    if (isModify && isVisible) {
                        annot.RemoveFromPage()
                    } else {
                        annot.SetHide(false)
                    }
                }
            }
        }
        pdfPage.Close()
    }
    if (delList.isNotEmpty()) {
        loadState.postValue(delList)
    }
    tapeHiddenState.postValue(Unit)
}
