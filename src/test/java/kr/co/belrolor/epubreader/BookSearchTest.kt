package kr.co.belrolor.epubreader

import kr.co.belrolor.ebook.ui.main.Finger
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuActionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A word searched in the opened book: each chapter is searched by the page script, the hits listed. */
@RunWith(RobolectricTestRunner::class)
class BookSearchTest {
    @Test
    fun searchListsTheChapterHits() {
        val reader = UserEpub.open()
        // The in-page menu's search button.
        MenuActionHandler(reader).onNavigationButtonClick(R.id.viewer_search_btn)
        val dialog = reader.dictionaryView!!
        dialog.findViewById<TextView>(R.id.search_word_text).text = "Chapter"
        Finger.tap(dialog.findViewById<View>(R.id.searchword_text_icon))
        UserEpub.idle()

        // Each chapter is loaded with the page script, which reports its hits to the bridge
        // (JavaScript does not run here: the test answers as eywa.js's Eywa.searchWord does).
        for (hit in listOf("Chapter One", "Chapter Two")) {
            val searcher = dialog.searcher!!
            val page = shadowOf(searcher.webView as WebView).lastLoadDataWithBaseURL.data
            assertTrue(page.contains(hit) && page.contains("eywa.js"))
            searcher.bridge.onResultSearchWordItemArray("""[{"nPageIndex":0,"nChapterIndex":-1,
                "resultStringWordPos":0,"paragraph":"$hit","startXPath":"/1/2/3:0","endXPath":"/1/2/3:4"}]""")
            UserEpub.idle()
        }
        val hits = dialog.resultList.adapter
        assertEquals(listOf("Chapter One", "Chapter Two"),
            (0 until hits.count).map { (hits.getView(it, null, dialog.resultList).findViewById<TextView>(android.R.id.text1)).text.toString() })
        assertEquals(View.GONE, dialog.nothingFoundView.visibility)
    }
}
