package kr.co.belrolor.epubreader

import android.net.ConnectivityManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import app.pelronex.PelroNexDialog
import com.garvirio.crema.module.db.`object`.BookAnnotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import backend.BackendServer
import kr.co.belrolor.ebook.ui.main.Finger
import kr.co.belrolor.ebook.ui.main.SignedIn
import org.robolectric.Shadows.shadowOf
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** In the opened book: a bookmark, and a highlight with a memo on a selected word, listed in the notes list; a typo reported. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageScript::class])
class ReaderNotesTest {
    /**
     * A long press on a word of the page shown: the web view selects the word, and on lifting the
     * reader asks the page for it (answered as the script would); the selection's popup opens.
     */
    private fun selectWord(reader: ReadONBookRenderActivity, word: String): ViewGroup {
        val page = UserEpub.pageShowing(reader, "bright cold day")!!
        val t = SystemClock.uptimeMillis()
        val asked = PageScript.calls.size
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        UserEpub.idle(1000)
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100f, 200f, 0))
        assertTrue(PageScript.calls.drop(asked).any { it.first.startsWith("Eywa.selection.getSelectedWord") })
        PageScript.answer("Eywa.selection.getSelectedWord", "\"$word\"")
        return reader.memoController!!.popupWindow!!.contentView.findViewById(R.id.selection_popup_buttons)
    }

    @Test
    fun bookmarkAndHighlightWithMemoAreListed() {
        val reader = UserEpub.open()
        UserEpub.rendered(UserEpub.pageShowing(reader, "bright cold day")!!, 3)

        // The menu's bookmark button: the page tells where it starts.
        UserEpub.pressMenu(reader, R.id.header_button1, R.id.seek_bar_panel)
        PageScript.answer("Eywa.onGetCurrentScrollXPath", "\"/html/body/h1:0\"")

        // A word selected, its popup's memo button: the page tells the selected text and where it
        // stands; the memo is typed and kept with the back key.
        Finger.tap(selectWord(reader, "bright").getChildAt(1)) // clickMemo
        PageScript.answer("Eywa.selection.getSelectedWord", "\"bright\"")
        PageScript.answer("Eywa.selection.getSelectedArea", "\"/html/body/p/text()[1]:9;/html/body/p/text()[1]:15;false;0;0;\"")
        val memo = reader.memoDialog!!
        memo.binding.searchEdit.setText("a memo")
        Finger.tap(memo.binding.toolbar.backButton)

        UserEpub.pressMenu(reader, R.id.header_button3)
        val list = ShadowDialog.getLatestDialog() as PelroNexDialog
        val notes = (1 until list.noteListView.adapter.count).map { list.noteListView.adapter.getItem(it) as BookAnnotation }
        assertEquals(listOf("1", "2"), notes.map { it.syncTypeCd })
        assertEquals(listOf("/html/body/h1", "/html/body/p/text()[1]"), notes.map { it.startPath })
        assertEquals("bright", notes[1].selectedText)
        assertEquals("a memo", notes[1].memo)
        // Without a network, a bookmark whose page is known (as a synced one carries it: page 2)
        // opened from the list shows that page.
        shadowOf(reader.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        notes[0].pageNo = "2"
        Finger.tap(list.noteListView.getChildAt(1).findViewById(R.id.al_readers_note_item_info_layout))
        assertEquals(1, reader.bookCtrl.getCurrentPageIndex())
    }

    @Test
    fun aTypoReportGoesToTheServer() {
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        try {
            SignedIn.mainWindow(server)
            val reader = UserEpub.open()
            UserEpub.rendered(UserEpub.pageShowing(reader, "bright cold day")!!, 3)
            // A word selected, its popup's typo button: the page tells the selected text and its range;
            // the report is typed and sent with the back key.
            Finger.tap(selectWord(reader, "cold").getChildAt(4)) // clickTypoError
            PageScript.answer("Eywa.selection.getSelectedWord", "\"cold\"")
            PageScript.answer("Eywa.selection.getSelectedRange", "\"/html/body/p/text()[1]:16;/html/body/p/text()[1]:20\"")
            val report = reader.memoDialog!!
            report.binding.searchEdit.setText("cold is misspelt")
            Finger.tap(report.binding.toolbar.backButton)
            SignedIn.waitUntil { ShadowToast.getTextOfLatestToast() == "전송했습니다." }
            val sent = JSONObject(server.store().logs().single { it["kind"].asString == "error" }["body"].asString)
            assertEquals(listOf("cold", "cold is misspelt", "/html/body/p/text()[1]", "16", "20"),
                listOf("selectedText", "memo", "startPath", "startOffSet", "endOffSet").map { sent.getString(it) })
            // A second long press in the same session selects again.
            selectWord(reader, "day")
        } finally {
            System.clearProperty("ebook.api.url")
            server.stop()
        }
    }
}
