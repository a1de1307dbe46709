/*
 * Stores notes for the opened book straight into the database, opens the notes dialog from the
 * reader's toolbar, and checks its list adapter and laid-out rows. One test deletes a note through
 * the row's delete icon and its confirmation, checking both the adapter and the database. The
 * other taps a note and waits for the reader to show its text, expecting the dialog to close.
 */
package kr.co.belrolor.epubreader

import kr.co.belrolor.ebook.ui.main.Finger
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import app.pelronex.PelroNexDialog
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuActionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The notes list of the opened book: its saved bookmark and highlight listed, one deleted, one opened. */
@RunWith(RobolectricTestRunner::class)
class NotesListTest {
    /**
     * Every note belongs to ebook U1 and covers the same path and offsets 0 to 4. Only the id,
     * type code, chapter, selected text and memo vary between calls.
     */
    private fun note(id: String, type: String, chapter: Int, text: String?, memoText: String?) = BookAnnotation().apply {
        annotationId = id; ebookId = "U1"; syncTypeCd = type; chapterNo = "$chapter"; startPath = "/4/2/1"
        startOffset = "0"; endPath = "/4/2/1"; endOffset = "4"; selectedText = text; memo = memoText
        regDt = "2026-12-16T10:00:00+0000"; statusCd = "I"
    }

    @Test
    fun savedNotesAreListedAndADeletedOneIsGone() {
        val reader = UserEpub.open()
        val db = DBHelper.getInstance(reader)
        // The type 1 note has no text and no memo. The type 2 note carries both, so only the
        // second row has text to check.
        db.insertBookAnnotation(note("U1__/4/2/1__0", "1", 0, null, null))
        db.insertBookAnnotation(note("U1__/4/2/1__1", "2", 1, "The cold end.", "a memo"))

        // Notes are inserted before the dialog opens, so the list is built from rows already in
        // the database.
        MenuActionHandler(reader).onToolbarButtonClick(R.id.viewer_pelronex_btn)
        val list = ShadowDialog.getLatestDialog() as PelroNexDialog
        val rows = list.noteListView.adapter
        UserEpub.idle() // the list lays its rows out
        fun row(i: Int) = rows.getView(i, null, list.noteListView)
        fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
        assertEquals(3, rows.count) // the book's header, then the notes
        // Index 0 is the header row, so the two notes sit at adapter indexes 1 and 2.
        assertEquals(listOf("1", "2"), (1..2).map { (rows.getItem(it) as BookAnnotation).syncTypeCd })
        assertEquals("The cold end.", text(row(2), R.id.al_readers_note_item_info_annotation_text))
        assertEquals("a memo", text(row(2), R.id.al_readers_note_item_info_annotation_memo_text))

        // Child 2 is the second note's laid-out row. Deleting asks first, and the positive button
        // of the latest alert confirms it.
        Finger.tap(list.noteListView.getChildAt(2).findViewById<View>(R.id.al_readers_note_item_info_annotation_top_del_icon))
        Finger.tap((ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        UserEpub.idle()
        // The count drops from 3 to 2, and the database keeps only the type 1 note. Both the list
        // and the stored rows are therefore updated.
        assertEquals(2, rows.count)
        assertEquals(listOf("1"), db.selectBookAnnotationList("U1", false).map { it.syncTypeCd })
    }

    @Test
    fun aTappedNoteOpensItsChapter() {
        val reader = UserEpub.open()
        DBHelper.getInstance(reader).insertBookAnnotation(note("U1__/4/2/1__0", "2", 1, "The end.", null))
        MenuActionHandler(reader).onToolbarButtonClick(R.id.viewer_pelronex_btn)
        val list = ShadowDialog.getLatestDialog() as PelroNexDialog
        UserEpub.idle()
        // With one note, child 1 is its row, right after the header.
        Finger.tap(list.noteListView.getChildAt(1).findViewById<View>(R.id.al_readers_note_item_info_layout))
        UserEpub.waitFor { UserEpub.pageShowing(reader, "The end.") != null }
        assertEquals(1, reader.bookCtrl.epubEngine.J())
        assertFalse(list.isShowing)
    }
}
