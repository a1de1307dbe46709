package kr.co.belrolor.ebook.manager

import android.os.Looper
import androidx.fragment.app.Fragment
import app.databinding.DialogSearchBinding
import app.databinding.MainListBinding
import backend.BackendServer
import com.garvirio.crema.module.db.DBHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.main.BookshelfListFragment
import kr.co.belrolor.ebook.ui.main.BookshelfNewAddAndCategoryFragment
import kr.co.belrolor.ebook.ui.main.SignedIn
import kr.co.belrolor.ebook.ui.main.SignedIn.waitUntil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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
        System.clearProperty("ebook.api.url")
    }

    /** A shelf request of another device of the same reader. */
    private fun otherDevice(syncType: String, cases: String): JsonObject {
        val c = URL(server.baseUrl() + "Service/EbookCaseService/secure/RequestEbookCase").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"custKey":"1001","syncType":"$syncType","ebookCaseList":$cases}""".toByteArray()) }
        return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
    }

    private fun serverShelves() = otherDevice("S", "[]").getAsJsonArray("ebookCaseList").map { it.asJsonObject.get("name")?.asString }

    private fun top(): Fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()

    @Test
    fun shelfAddedHereGoesUpAndAnotherDevicesShelfComesDown() {
        // The sign-in uploads this device's shelves first.
        waitUntil { serverShelves().isNotEmpty() }
        otherDevice("U", """[{"caseSeq":"0","statusCd":"C","name":"Work","sort":5,"bookshelfId":"other-work"}]""")

        main.navController.navigate(R.id.bookshelfNewCategoryFragment)
        shadowOf(Looper.getMainLooper()).idle()
        val add = (top() as BookshelfNewAddAndCategoryFragment).binding as DialogSearchBinding
        add.searchInput.setText("Travel")
        add.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The shelf list's sync button.
        main.navController.navigate(R.id.bookshelfListFragment)
        shadowOf(Looper.getMainLooper()).idle()
        ((top() as BookshelfListFragment).binding as MainListBinding).backButton.performClick()
        val db = DBHelper.getInstance(main)
        waitUntil { db.al_getBookShelfAll().any { it.name == "Work" } }
        assertTrue(db.al_getBookShelfAll().map { it.name }.containsAll(listOf("Work", "Travel")))
        assertTrue("Travel" in serverShelves())
    }
}
