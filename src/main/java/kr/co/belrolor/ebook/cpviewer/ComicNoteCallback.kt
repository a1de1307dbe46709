/*
 * Implements AnnotationListView for the comic viewer. showAnnotations and addAnnotation delete
 * notes from the database, updateAnnotation and removeAt move the book to a page and close both
 * dialogs, and getSelectedIndex reports ComicPager's current page.
 */
package kr.co.belrolor.ebook.cpviewer

import app.provider.ComicPager
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.cpviewer.dialog.AnnotationListView
import kr.co.belrolor.ebook.cpviewer.dialog.MenuDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.PelroNexFragment

/**
 * The comic viewer's side of the notes list: a chosen note moves the book to its page, deleted
 * notes leave the database.
 */
class ComicNoteCallback(
    val state: ComicPager,
    val fragment: CremaCPUBMainFragment,
    val menuFragment: MenuDialogFragment,
    val noteFragment: PelroNexFragment,
) : AnnotationListView {
    private fun delete(annotation: BookAnnotation) {
        // Notes are deleted by the open book's ebookId together with the note's own annotationId.
        val ebookId = fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId
        fragment.viewerActivity.getDBHelper().deleteBookAnnotation(ebookId, annotation.annotationId)
    }

    override fun showAnnotations(annotations: java.util.ArrayList<*>?) {
        // A null list does nothing, and each element is cast to BookAnnotation.
        annotations?.forEach { delete(it as BookAnnotation) }
    }

    override fun addAnnotation(annotation: BookAnnotation) = delete(annotation)

    override fun updateAnnotation(annotation: BookAnnotation) {
        // chapterNo is read as a page number, so "12" moves to page 12. A value that is not a
        // whole number returns without moving.
        removeAt(annotation.chapterNo.toIntOrNull() ?: return)
    }

    override fun dismiss() = noteFragment.dismiss()

    override fun removeAt(position: Int) {
        // The page moves first, and then the note dialog and the menu dialog are both closed.
        fragment.moveToPage(position)
        noteFragment.dismiss()
        menuFragment.dismiss()
    }

    override fun getSelectedIndex(): Int = state.currentPage
}
