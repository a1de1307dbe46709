/*
 * Runs end-to-end note sync against a local BackendServer, signed in through SignedIn.mainWindow.
 * Another device of customer 1001 is played by direct posts to the scrap-sync endpoint. Each test
 * first writes a purchased book, its book-info and sync records, and one unsent annotation into
 * the app's databases. It then syncs through ScrapSyncUtil.startSyncInBackground or through the
 * reminder dialog that MainActivity opens. The server side is read back with an S request for the
 * book, and highlights are counted by their selected text.
 */
package kr.co.belrolor.ebook.manager

import app.book.query.BookDbSync
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.content.Intent
import kr.co.belrolor.ebook.ui.AnnotationSyncDialog
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A purchased book's notes, synced as a reader syncs them on close: the highlight made here goes up
 * and the bookmark another device of the reader left comes down.
 */
@RunWith(RobolectricTestRunner::class)
class ScrapSyncTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        main = SignedIn.mainWindow(server)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("ebook.api.url")
    }

    /** A note request of another device of the same reader. */
    private fun otherDevice(book: String): JsonObject {
        // The body wraps one book object in scrapEbookList; a book sent with status S and no lists
        // is how these tests read the server's notes back.
        val c = URL(server.baseUrl() + "Service/ScrapService/secure/RequestScrapSync").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"custKey":"1001","scrapEbookList":[$book]}""".toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /** The downloaded purchase 210001 as book [ebookId], its reading state, and one note of it not yet sent. */
    private fun purchasedBookWithNote(ebookId: String, note: BookAnnotation.() -> Unit) {
        // Purchase and book-info rows keyed by uid 210001_1_o_ and a sync record for ebookId go
        // into the book database; the annotation goes into DBHelper's database.
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        dao.insertPurchaseAll(PurchaseRecord(
            uid = "210001_1_o_", itemId = "210001", originItemId = "210001", ebookId = ebookId, title = "Sample Novel",
            author = "", publisher = "", fileSize = "10", contentsType = "EPUB", cover = "", publishTime = "",
            setItemId = "", orderNo = "o", saleType = 1, payDate = ""
        ))
        // The book-info row gives the purchase a save path and a shelf; no file is written at that
        // path.
        dao.insertBookinfo(BookInfoRecord("210001_1_o_", "210001", ebookId, "EPUB", savePath = "/books/$ebookId.epub", bookshelfId = "genie_shelf", downloadDate = "2026-12-01T10:00:00"))
        dao.insertBookSyncRecord(BookSyncRecord(ebookId))
        DBHelper.getInstance(main).insertBookAnnotation(BookAnnotation().apply(note))
    }

    /** Syncs the book's notes in the background, as the reader does, until [done] holds of its having synced. */
    private fun syncNotes(done: (Boolean) -> Boolean) {
        // Only onScrapSynced sets synced; the other callbacks are left empty.
        var synced = false
        val book = BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfo("210001_1_o_")
        ScrapSyncUtil.startSyncInBackground(book, main, DBHelper.getInstance(main), object : ScrapAnnotationListener {
            override fun onAnnotationAdded(annotation: BookAnnotation?) {}
            override fun onAnnotationRemoved(annotation: BookAnnotation?) {}
            override fun onSyncStarted() {}
            override fun onScrapSynced(scrapEbook: ScrapEbook?) { synced = true }
            override fun onBookmarksLoaded(bMap: HashMap<*, *>?) {}
        }, true)
        // done receives whether onScrapSynced has fired, so callers can add further conditions to
        // wait on.
        waitUntil { done(synced) }
    }

    @Test
    fun highlightGoesUpAndAnotherDevicesBookmarkComesDown() {
        // The other device leaves a bookmark for EB1 on the server (bookmarkSeq 0, status C)
        // before the book exists here.
        otherDevice("""{"ebookId":"EB1","statusCd":"S","scrapBookmarkList":[{"bookmarkSeq":"0","statusCd":"C","chapterNo":"2","startPath":"ch2.xhtml","startOffSet":"5","pagePercent":"40"}]}""")
        // The downloaded purchase, its reading state and a highlight not yet sent.
        purchasedBookWithNote("EB1") {
            annotationId = "local-1"; seq = "0"; ebookId = "EB1"; chapterNo = "1"; startPath = "ch1.xhtml"; endPath = "ch1.xhtml"
            startOffset = "1"; endOffset = "9"; selectedText = "some text"; memo = ""; backColor = "1"; pagePercent = "10"
            // The memo test's note differs from this highlight in syncTypeCd 3 and a non-empty
            // memo.
            lastUpdateDate = "2026-12-01T10:00:00+0900"; syncTypeCd = "2"; syncType = "0"; statusCd = "C"
        }

        syncNotes { it }

        // Exactly one note, the other device's one starting at ch2.xhtml, is read back for EB1
        // with these arguments.
        assertEquals(listOf("ch2.xhtml"), DBHelper.getInstance(main).selectBookAnnotationList("EB1", "1", true).map { it.startPath })
        val up = otherDevice("""{"ebookId":"EB1","statusCd":"S"}""").getAsJsonArray("scrapEbookList")[0].asJsonObject
        assertTrue(up.getAsJsonArray("scrapHighlightList").any { it.asJsonObject.get("selectedText").asString == "some text" })
    }

    @Test
    fun aMemoGoesUpAsOneHighlightHoweverOftenTheBookIsSynced() {
        purchasedBookWithNote("EB2") {
            annotationId = "memo-1"; seq = "0"; ebookId = "EB2"; chapterNo = "1"; startPath = "ch1.xhtml"; endPath = "ch1.xhtml"
            startOffset = "1"; endOffset = "9"; selectedText = "memo text"; memo = "my note"; backColor = "1"; pagePercent = "10"
            lastUpdateDate = "2026-12-01T10:00:00+0900"; syncTypeCd = "3"; syncType = "0"; statusCd = "C"
        }
        // The same book is synced twice; the server must still hold only one highlight for the
        // memo.
        repeat(2) {
            // Each round also waits for syncingEbookId to clear, so the second sync does not start
            // while the first is still marked running.
            syncNotes { it && ScrapSyncUtil.syncingEbookId == null }
        }
        val up = otherDevice("""{"ebookId":"EB2","statusCd":"S"}""").getAsJsonArray("scrapEbookList")[0].asJsonObject
        // Counting matches instead of testing for any shows that the second sync did not upload
        // the memo again.
        assertEquals(1, up.getAsJsonArray("scrapHighlightList").count { it.asJsonObject.get("selectedText").asString == "memo text" })
    }

    @Test
    fun theUnsentNotesReminderOpensTheNotesUpload() {
        purchasedBookWithNote("EB3") {
            annotationId = "local-3"; seq = "0"; ebookId = "EB3"; chapterNo = "1"; startPath = "ch1.xhtml"; endPath = "ch1.xhtml"
            startOffset = "1"; endOffset = "9"; selectedText = "unsent text"; memo = ""; backColor = "1"; pagePercent = "10"
            lastUpdateDate = "2026-12-01T10:00:00+0900"; syncTypeCd = "2"; syncType = "0"; statusCd = "C"
        }
        // The reminder's intent, as SchemeActivity hands its flag on to the main window.
        Robolectric.buildActivity(MainActivity::class.java, Intent(main, MainActivity::class.java).putExtra("notificationScrapSync", true)).setup()
        // MainActivity opens its dialog during setup; the latest dialog shown must be the
        // annotation-sync one.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is AnnotationSyncDialog)
        // Its upload sends the book's unsent note, once, and closes.
        waitUntil { !dialog.isShowing }
        val up = otherDevice("""{"ebookId":"EB3","statusCd":"S"}""").getAsJsonArray("scrapEbookList")[0].asJsonObject
        // A single highlight with the unsent text on the server shows the dialog's upload ran
        // once.
        assertEquals(1, up.getAsJsonArray("scrapHighlightList").count { it.asJsonObject.get("selectedText").asString == "unsent text" })
    }
}
