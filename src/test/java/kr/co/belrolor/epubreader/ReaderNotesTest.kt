package kr.co.belrolor.epubreader

import android.view.ViewGroup
import app.pelronex.PelroNexDialog
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuActionHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import backend.BackendServer
import kr.co.belrolor.ebook.ui.main.SignedIn
import org.json.JSONObject
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** In the opened book: a bookmark, and a highlight with a memo on a selection, listed in the notes list. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageScript::class])
class ReaderNotesTest {
    @Test
    fun bookmarkAndHighlightWithMemoAreListed() {
        val reader = UserEpub.open()
        UserEpub.rendered(UserEpub.pageShowing(reader, "bright cold day")!!, 3)

        // The menu's bookmark button: the page tells where it starts.
        MenuActionHandler(reader).onNavigationButtonClick(R.id.viewer_bookmark_btn)
        PageScript.answer("Eywa.onGetCurrentScrollXPath", "\"/html/body/h1:0\"")

        // A selection's popup (as the selection handler opens it), its memo button: the page tells
        // the selected text and where it stands; the memo is typed and kept with the back key.
        reader.memoController!!.showPopupPosition(10, false, 200, 120, 220, 0, 0, 0, 0, false)
        val buttons = reader.memoController!!.popupWindow!!.contentView.findViewById<ViewGroup>(R.id.selection_popup_buttons)
        buttons.getChildAt(1).performClick() // clickMemo
        PageScript.answer("Eywa.selection.getSelectedWord", "\"bright cold day\"")
        PageScript.answer("Eywa.selection.getSelectedArea", "\"/html/body/p/text()[1]:9;/html/body/p/text()[1]:24;false;0;0;\"")
        val memo = reader.memoDialog!!
        memo.binding.searchEdit.setText("a memo")
        memo.onBackPressed()
        UserEpub.idle()

        MenuActionHandler(reader).onToolbarButtonClick(R.id.viewer_pelronex_btn)
        val list = ShadowDialog.getLatestDialog() as PelroNexDialog
        val notes = (1 until list.noteListView.adapter.count).map { list.noteListView.adapter.getItem(it) as BookAnnotation }
        assertEquals(listOf("1", "2"), notes.map { it.syncTypeCd })
        assertEquals(listOf("/html/body/h1", "/html/body/p/text()[1]"), notes.map { it.startPath })
        assertEquals("bright cold day", notes[1].selectedText)
        assertEquals("a memo", notes[1].memo)
    }

    @Test
    fun aTypoReportGoesToTheServer() {
        val server = BackendServer.start(0, "stubs/backend/sample-data.json")
        try {
            SignedIn.mainWindow(server)
            val reader = UserEpub.open()
            UserEpub.rendered(UserEpub.pageShowing(reader, "bright cold day")!!, 3)
            // The selection popup's typo button: the page tells the selected text and its range;
            // the report is typed and sent with the back key.
            reader.memoController!!.showPopupPosition(10, false, 200, 120, 220, 0, 0, 0, 0, false)
            val buttons = reader.memoController!!.popupWindow!!.contentView.findViewById<ViewGroup>(R.id.selection_popup_buttons)
            buttons.getChildAt(4).performClick() // clickTypoError
            PageScript.answer("Eywa.selection.getSelectedWord", "\"bright cold\"")
            PageScript.answer("Eywa.selection.getSelectedRange", "\"/html/body/p/text()[1]:9;/html/body/p/text()[1]:20\"")
            val report = reader.memoDialog!!
            report.binding.searchEdit.setText("cold is misspelt")
            report.onBackPressed()
            SignedIn.waitUntil { ShadowToast.getTextOfLatestToast() == "전송했습니다." }
            val sent = JSONObject(server.store().logs().single { it["kind"].asString == "error" }["body"].asString)
            assertEquals(listOf("bright cold", "cold is misspelt", "/html/body/p/text()[1]", "9", "20"),
                listOf("selectedText", "memo", "startPath", "startOffSet", "endOffSet").map { sent.getString(it) })
        } finally {
            System.clearProperty("ebook.api.url")
            server.stop()
        }
    }
}
