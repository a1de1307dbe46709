/*
 * Deletes two downloaded volumes of one set from the set-bookshelf screen while an audiobook
 * service is attached, then checks the files, book rows and annotation state. The volume helper
 * seeds each volume as a purchase row, a book-info row pointing at a real file, and a sync row,
 * all under bundle code SET1. The test inserts the bundle, seeds both volumes and one note, and
 * opens the set screen with that id. It waits for the grid to list both volumes, then answers two
 * dialogs through confirm, in a fixed order.
 */
package kr.co.belrolor.ebook.manager

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BundleRecord
import app.databinding.MainBinding
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import java.io.File
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.audiobook.AudioBookConnector
import kr.co.belrolor.ebook.audiobook.AudioBookService
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SetBookshelfFragment
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Two downloaded volumes of a purchased set deleted from the set screen, while an audiobook player
 * is bound: the one with notes not yet sent is deleted once the reader confirms the question about
 * them; files, rows and notes are gone.
 */
@RunWith(RobolectricTestRunner::class)
class SetBookDeleteTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @After
    fun tearDown() {
        server.stop()
        // System properties outlive a test in the same JVM, so clearing this keeps later tests
        // from reaching the stopped server.
        System.clearProperty("ebook.api.url")
    }

    private fun volume(n: Int): File {
        // For n = 1 this is "300001_1_o_SET1", the key the final lookups use.
        val uid = "30000${n}_1_o_SET1"
        BookDbSync.bookInfoDatabaseMainThread.recordDao().apply {
            insertPurchaseAll(PurchaseRecord(
                uid = uid, itemId = "30000$n", originItemId = "30000$n", ebookId = "EBS$n", title = "Set Vol. $n",
                author = "", publisher = "", fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "",
                setItemId = "SET1", orderNo = "o", saleType = 1, payDate = "", bundleCode = "SET1", bundleNumber = n
            ))
            // A real file gives the deletion something to remove, so the exists() checks are
            // meaningful.
            val file = File(main.filesDir, "EBS$n.epub").apply { writeText("book $n") }
            insertBookinfo(BookInfoRecord(uid, "30000$n", "EBS$n", "EPUB", bundleCode = "SET1", savePath = file.path, bookshelfId = "genie_shelf", downloadDate = "2026-12-01T10:00:00"))
            insertBookSyncRecord(BookSyncRecord("EBS$n"))
            return file
        }
    }

    /**
     * The last child of the navigation host is the screen most recently pushed by navigate.
     */
    private fun top(): Fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    private fun confirm(message: Int) {
        val text = main.getString(message)
        // Dialogs are matched by message text because several may be showing at once; the newest
        // match is the one tapped.
        waitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && shadowOf(it as AlertDialog).message?.toString() == text } }
        val alert = ShadowDialog.getShownDialogs().last { it.isShowing && shadowOf(it as AlertDialog).message?.toString() == text } as AlertDialog
        Finger.tap(alert.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun setVolumesWithUnsentNotesAreDeletedAfterTheQuestion() {
        // No audiobook player attached: the connector outlives the test classes run before.
        AudioBookConnector.instance = null
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        main = SignedIn.mainWindow(server)
        // An audiobook player bound meanwhile: the deletion asks it from a worker thread whether it plays.
        AudioBookConnector.lock.e(main).service = Robolectric.buildService(AudioBookService::class.java).create().get()
        // The bundle row is inserted before navigation so that the set screen finds SET1 when it
        // loads.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().insertBundle(BundleRecord("SET1", "A set", 1, 2, false, "300001", "", "", ""))
        val files = listOf(volume(1), volume(2))
        val db = DBHelper.getInstance(main)
        // Only EBS1 gets an annotation, so volume 1 alone raises the second question about notes.
        db.insertBookAnnotation(BookAnnotation().apply {
            annotationId = "n1"; seq = "0"; ebookId = "EBS1"; chapterNo = "1"; startPath = "c1"; endPath = "c1"; startOffset = "0"
            endOffset = "4"; selectedText = "note"; memo = ""; backColor = "1"; pagePercent = "5"; syncTypeCd = "2"; syncType = "0"; statusCd = "C"
        })

        main.navController.navigate(R.id.action_MainFragment_to_BookShelfSubFragment, bundleOf("bookshelf_set_id" to "SET1"))
        // Idling the main looper runs the pending fragment transaction, so top() sees the set
        // screen.
        shadowOf(Looper.getMainLooper()).idle()
        val set = (top() as SetBookshelfFragment).binding as MainBinding
        // The grid fills asynchronously; a count of 2 means both seeded volumes have loaded.
        waitUntil { set.gridList.adapter?.itemCount == 2 }
        Finger.tap(set.button1)
        Finger.tap(set.actionButton)
        Finger.tap(set.button3)
        confirm(R.string.delete_book_message)
        // The volume without notes is gone before the question about the other one's notes.
        waitUntil { !files[1].exists() }
        // Volume 1 is still kept here, held back until the notes question is answered.
        assertTrue(files[0].exists() && !files[1].exists())
        // Confirming the notes question lets volume 1 be deleted as well.
        confirm(R.string.title_peek_permission)

        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        // The rows disappear asynchronously, so the test polls before asserting.
        waitUntil { dao.getBookInfo("300001_1_o_SET1") == null && dao.getBookInfo("300002_1_o_SET1") == null }
        assertNull(dao.getBookInfo("300001_1_o_SET1"))
        assertNull(dao.getBookInfo("300002_1_o_SET1"))
        assertTrue(files.none { it.exists() })
        // After deletion, EBS1 no longer reports annotations waiting to be uploaded.
        assertFalse(db.getIsUpSyncAnnotations("EBS1"))
    }
}
