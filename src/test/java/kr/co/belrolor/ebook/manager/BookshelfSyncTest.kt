/*
 * Runs end-to-end bookshelf sync between the app and a local BackendServer loaded with the sample
 * data. A second device of the same customer is played by raw HTTP posts to the shelf endpoint.
 * Each test deletes any stored user and signs in through SignedIn.mainWindow. It then waits until
 * the sign-in's upload is on the server and BookshelfSync is idle, changes shelves on one side,
 * and syncs by a tap or by AppStart.leaveAndReturn. Local shelves are read from DBHelper and books
 * through queryBookInfo and findBookInfo; the server side is read with an "S" request.
 */
package kr.co.belrolor.ebook.manager

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.book.query.BookDbSync
import app.book.query.findBookInfo
import app.book.query.queryBookInfo
import app.databinding.DialogSearchBinding
import app.databinding.MainListBinding
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.AppStart
import kr.co.belrolor.ebook.ui.main.BookshelfListFragment
import kr.co.belrolor.ebook.ui.main.BookshelfNewAddAndCategoryFragment
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kr.co.belrolor.ebook.ui.main.Finger

/** The shelf list's sync button exchanges shelves with the backend stand-in, where another device also syncs. */
@RunWith(RobolectricTestRunner::class)
class BookshelfSyncTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = BackendServer.start(0, "stubs/backend/sample-data.json")
        // Signed out before the sign-in: DBHelper's database outlives the test classes run before.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).deleteUserInfo(DBHelper.STORE_ALADIN)
        main = SignedIn.mainWindow(server)
    }

    @After
    fun tearDown() {
        server.stop()
        // The API base URL property is cleared so that a later test class does not reach the
        // server that was just stopped.
        System.clearProperty("ebook.api.url")
    }

    /** A shelf request of another device of the same reader. */
    private fun otherDevice(syncType: String, cases: String): JsonObject {
        // syncType "U" sends the given cases to the server; "S" with an empty list is used here
        // only to read back the server's shelves, as serverShelves does.
        val c = URL(server.baseUrl() + "Service/EbookCaseService/secure/RequestEbookCase").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"custKey":"1001","syncType":"$syncType","ebookCaseList":$cases}""".toByteArray()) }
        // The reply is read whole before parsing; HttpURLConnection throws from inputStream on an
        // error status, which fails the test at once.
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    /**
     * Shelf names as the server now holds them; a shelf without a name maps to null instead of
     * failing.
     */
    private fun serverShelves() = otherDevice("S", "[]").getAsJsonArray("ebookCaseList").map { it.asJsonObject.get("name")?.asString }

    /**
     * The visible screen is the last fragment in the nav host's child fragment manager, where the
     * newest destination is added by navigate().
     */
    private fun top(): Fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    @Test
    fun shelfAddedHereGoesUpAndAnotherDevicesShelfComesDown() {
        // The sign-in uploads this device's shelves first; a shelf added or a sync pressed while that sync
        // still runs would meet it (the press is skipped).
        waitUntil { serverShelves().isNotEmpty() && !BookshelfSync.isSyncing }
        // The other device's shelf Work, sent with caseSeq 0 and status C, reaches the server
        // before this device knows of it.
        otherDevice("U", """[{"caseSeq":"0","statusCd":"C","name":"Work","sort":5,"bookshelfId":"other-work"}]""")

        main.navController.navigate(R.id.bookshelfNewCategoryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The add-shelf screen is the category fragment with a search-dialog binding; typing a
        // name and confirming stores the shelf locally.
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Travel")
        Finger.tap(add.confirmButton)
        val db = DBHelper.getInstance(main)
        // The shelf is stored asynchronously, so the database is polled instead of being checked
        // at once.
        waitUntil { db.al_getBookShelfAll().any { it.name == "Travel" } }

        // The shelf list's sync button.
        main.navController.navigate(R.id.bookshelfListFragment)
        shadowOf(Looper.getMainLooper()).idle()
        // The tapped view is bound as backButton; this one sync is expected both to bring Work
        // down and to send Travel up.
        Finger.tap(((top() as BookshelfListFragment).binding as MainListBinding).backButton)
        waitUntil { db.al_getBookShelfAll().any { it.name == "Work" } }
        assertTrue(db.al_getBookShelfAll().map { it.name }.containsAll(listOf("Work", "Travel")))
        // The upload of this device's shelves may end after the download has been applied.
        waitUntil { "Travel" in serverShelves() }
        assertTrue("Travel" in serverShelves())
    }

    @Test
    fun anotherDevicesShelfArrivesOnAReturnToTheApp() {
        // Waits until the server holds this device's shelves and BookshelfSync is idle before
        // making any change.
        waitUntil { serverShelves().isNotEmpty() && !BookshelfSync.isSyncing }
        // Each return to the app syncs; once one has gone through it sends "U", which takes in what changed since.
        AppStart.leaveAndReturn()
        // A hidden progress bar together with isSyncing false marks this first return's sync as
        // finished, so the Work shelf created next is a change made after it.
        waitUntil { main.findViewById<View>(R.id.progress_bar).visibility == View.GONE && !BookshelfSync.isSyncing }
        otherDevice("U", """[{"caseSeq":"0","statusCd":"C","name":"Work","sort":5,"bookshelfId":"other-work"}]""")
        // Only this second return can bring Work down, since Work reached the server after the
        // first one ended.
        AppStart.leaveAndReturn()
        waitUntil { DBHelper.getInstance(main).al_getBookShelfAll().any { it.name == "Work" } }
        assertTrue(DBHelper.getInstance(main).al_getBookShelfAll().any { it.name == "Work" })
        // It has no cover, and keeps no cover URL.
        assertTrue(DBHelper.getInstance(main).al_getBookShelfAll().single { it.name == "Work" }.coverUrl.isNullOrEmpty())
    }

    @Test
    fun aBookTakenOffAndAShelfDeletedOnAnotherDeviceLeaveOnAReturn() {
        val db = DBHelper.getInstance(main)
        // synced is the finished-sync check used after each return; shelf finds a shelf by name
        // and gives null when it is absent or, through singleOrNull, when more than one shelf has
        // that name.
        val synced = { main.findViewById<View>(R.id.progress_bar).visibility == View.GONE && !BookshelfSync.isSyncing }
        val shelf = { name: String -> db.al_getBookShelfAll().singleOrNull { it.name == name } }
        waitUntil { serverShelves().isNotEmpty() && !BookshelfSync.isSyncing }
        // One complete return-sync happens before the other device acts, as in the previous test.
        AppStart.leaveAndReturn()
        waitUntil(synced)
        // A minimal PDF in the cache directory is added as a local book on the default shelf; its
        // title comes from the file name, "lent".
        main.setUriFileAdd(Uri.fromFile(File(main.cacheDir, "lent.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }), null, MainActivity.DEFAULT_SHELF_ID)
        waitUntil { queryBookInfo(order = null).any { it.title == "lent" } }
        // Both devices name the book in shelf items by this itemId.
        val itemId = queryBookInfo(order = null).single { it.title == "lent" }.purchaseRecord.itemId
        // onShelf reads the book's current shelf id afresh on each call, so it can be polled.
        val onShelf = { findBookInfo(itemId = itemId)!!.bookInfoRecord.bookshelfId }
        // The other device sends shelf Desk, which lists the lent book, and shelf Attic, which is
        // empty.
        otherDevice("U", """[{"caseSeq":"0","statusCd":"C","name":"Desk","sort":5,"bookshelfId":"other-desk","ebookCaseItemList":[{"itemId":"$itemId","statusCd":"C"}]},
            {"caseSeq":"0","statusCd":"C","name":"Attic","sort":6,"bookshelfId":"other-attic"}]""")
        AppStart.leaveAndReturn()
        // Both shelves must exist and the book must have moved onto Desk's local id before the
        // removals are sent.
        waitUntil { synced() && shelf("Attic") != null && onShelf() == shelf("Desk")?.bookshelfId }
        // That device takes the book off Desk and deletes Attic, sending them as the app sends its own (by the server's numbers).
        val (desk, attic) = shelf("Desk")!! to shelf("Attic")!!
        // An own file put on Attic here: the server holds none, so no item of it comes back "D".
        main.setUriFileAdd(Uri.fromFile(File(main.cacheDir, "kiwi.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }), null, attic.bookshelfId)
        // The wait lasts until kiwi is stored and is on Attic, so removing Attic has a local book
        // to move.
        waitUntil { queryBookInfo(order = null).any { it.title == "kiwi" && it.bookInfoRecord.bookshelfId == attic.bookshelfId } }
        // The server's itemSeq for the lent book is found by flattening every shelf's items and
        // taking the one with this itemId; single fails the test if it is missing or duplicated.
        val itemSeq = otherDevice("S", "[]").getAsJsonArray("ebookCaseList").flatMap { it.asJsonObject.getAsJsonArray("ebookCaseItemList") }
            .single { it.asJsonObject["itemId"].asString == itemId }.asJsonObject["itemSeq"].asString
        // Desk goes with status S and its item for the book with status D, quoting Desk's caseSeq
        // and the itemSeq. Attic goes with status D.
        otherDevice("U", """[{"caseSeq":"${desk.serverCaseSeq}","statusCd":"S","name":"Desk","sort":5,"bookshelfId":"${desk.bookshelfId}",
            "ebookCaseItemList":[{"itemId":"$itemId","statusCd":"D","caseSeq":"${desk.serverCaseSeq}","itemSeq":"$itemSeq"}]},
            {"caseSeq":"${attic.serverCaseSeq}","statusCd":"D","name":"Attic","bookshelfId":"${attic.bookshelfId}"}]""")
        AppStart.leaveAndReturn()
        // After the return, Attic must be gone locally and the lent book back on DEFAULT_SHELF_ID.
        waitUntil { shelf("Attic") == null && onShelf() == MainActivity.DEFAULT_SHELF_ID }
        assertTrue(shelf("Attic") == null && onShelf() == MainActivity.DEFAULT_SHELF_ID)
        // kiwi was held on Attic only locally, and it also ends on the default shelf once Attic is
        // removed.
        assertEquals(MainActivity.DEFAULT_SHELF_ID, queryBookInfo(order = null).single { it.title == "kiwi" }.bookInfoRecord.bookshelfId)
    }

    @Test
    fun aShelfSyncKeepsBooksOnTheirShelvesAndCategoriesComeDown() {
        waitUntil { serverShelves().isNotEmpty() && !BookshelfSync.isSyncing }
        // kept is added on the default shelf; the other device then sends shelf Kept listing
        // kept's itemId.
        main.setUriFileAdd(Uri.fromFile(File(main.cacheDir, "kept.pdf").apply { writeBytes("%PDF-1.4\n%%EOF\n".toByteArray()) }), null, MainActivity.DEFAULT_SHELF_ID)
        waitUntil { queryBookInfo(order = null).any { it.title == "kept" } }
        val itemId = queryBookInfo(order = null).single { it.title == "kept" }.purchaseRecord.itemId
        otherDevice("U", """[{"caseSeq":"0","statusCd":"C","name":"Kept","sort":5,"bookshelfId":"other-kept","ebookCaseItemList":[{"itemId":"$itemId","statusCd":"C"}]}]""")

        // The shelf list's sync button.
        Finger.tap(main.findViewById<View>(R.id.toolbar_button1))
        // The toolbar button opens the shelf list; the main looper is drained so that fragment is
        // on top before its binding is read.
        shadowOf(Looper.getMainLooper()).idle()
        Finger.tap(((top() as BookshelfListFragment).binding as MainListBinding).backButton)
        val db = DBHelper.getInstance(main)
        // The book leaves the default shelf only when the sync applies Kept's item list.
        waitUntil { findBookInfo(itemId = itemId)!!.bookInfoRecord.bookshelfId != MainActivity.DEFAULT_SHELF_ID }
        // The shelf the book lands on must be the local Kept shelf.
        assertEquals(db.al_getBookShelfAll().single { it.name == "Kept" }.bookshelfId, findBookInfo(itemId = itemId)!!.bookInfoRecord.bookshelfId)

        // The purchase list's sync brings the category names the shelf's category dialog lists.
        main.navController.navigate(R.id.PurchaseFragment)
        // Opening the purchase screen starts its sync; the test waits until category records exist
        // in the book database.
        waitUntil { BookDbSync.bookInfoDatabaseMainThread.recordDao().getCategoryRecordMain().isNotEmpty() }
        // The category dialog is the same fragment, opened with bookshelf_edit_category set to
        // true.
        main.navController.navigate(R.id.bookshelfNewCategoryFragment, bundleOf("bookshelf_edit_category" to true))
        shadowOf(Looper.getMainLooper()).idle()
        val categories = ((top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding).resultList
        // The list's adapter may be filled after the fragment appears, so its item count is polled
        // before the assertion.
        waitUntil { (categories.adapter?.itemCount ?: 0) > 0 }
        assertTrue(categories.adapter!!.itemCount > 0)
    }
}
