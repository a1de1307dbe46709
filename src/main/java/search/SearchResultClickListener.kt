/*
 * Handles a tap on a search result in the dictionary view's list. It records the jump in the
 * reader's page history, loads the hit's chapter at its start XPath, attaches a highlight for the
 * matched range and closes the dialog. Page history is a ring buffer on gestureHelper, addressed
 * by cursor, anchor and tail indices taken modulo capacity. The highlight goes both to the active
 * renderer and to the engine, and a second callback is left on the controller as pendingHighlight.
 */
package search

import android.view.View
import android.widget.AdapterView
import app.dispatch.HighlightCallback
import fontpicker.ConnectivityHelper
import history.XPathHistoryEntry
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType

class SearchResultClickListener(val searchDialog : DictionaryView) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val dict = searchDialog
        // The exact class is compared, so only a SearchResultAdapter itself passes, not a
        // subclass.
        val isSearchData = parent.adapter.javaClass == SearchResultAdapter::class.java
        if (!isSearchData) return

        val item = parent.adapter.getItem(position) as SearchResultItem? ?: return
        val hdyText = dict.searchWordText.text.toString().trim { it <= ' ' }
        val readerCallback = dict.callbacks ?: return

        val startXPath = item.startXPath
        val endXPath = item.endXPath
        val readerActivity : ReadONBookRenderActivity = readerCallback.activity
        val step = readerActivity.gestureHelper
        val controller = readerActivity.bookCtrl
        val oldChapter : Int = controller.currentPageIndex
        // The page being left is pushed first, so the search hit lands after it in the history.
        if (step.isEnabled) {
            step.push(oldChapter)
        }

        // Push the search hit onto the page history unless it already sits at the cursor or anchor
        val lastEntry = step.entries[step.cursor]
        val hisType = HistoryType.CHAPTERXPATH
        val hdyChapterId = item.chapterId
        if (lastEntry == null || lastEntry.historyType != hisType || (lastEntry as XPathHistoryEntry).chapterId != hdyChapterId || lastEntry.xPath != startXPath) {
            val anchorEntry = step.entries[step.anchor]
            if (anchorEntry == null || anchorEntry.historyType != hisType || (anchorEntry as XPathHistoryEntry).chapterId != hdyChapterId || anchorEntry.xPath != startXPath) {
                val capacity = step.capacity
                // A capacity below 1 skips the push, which also keeps the modulo from dividing by
                // zero.
                if (capacity >= 1) {
                    if (step.cursor != step.anchor) {
                        step.cursor = step.anchor
                    }
                    // The new entry goes right after anchor; with capacity 10 and anchor 9, it
                    // wraps to slot 0.
                    step.cursor = (step.cursor + 1) % capacity
                    step.entries[step.cursor] = XPathHistoryEntry(hdyChapterId, startXPath)
                    // When the buffer is full, the oldest slot at tail is blanked with chapter -1,
                    // and tail moves forward one, wrapping the same way.
                    if (step.isFull) {
                        val tail = step.tail
                        step.entries[tail] = XPathHistoryEntry(-1, null)
                        step.tail = (tail + 1) % step.capacity
                    }
                    step.anchor = step.cursor
                    step.notifyChanged()
                }
            }
        }

        val highlightJson = "{\"search\":[{\"id\":\"1\",\"startXPath\":\"" + startXPath + "\"," +
                "\"endXPath\":\"" + endXPath + "\"," +
                "\"color\":\"#C6DBF8\"" +
                "}" + "]" + "}"
        val xpath = "XPATH=" + startXPath
        val renderCtrl = controller.renderController
        renderCtrl.loadChapter(hdyChapterId, xpath, null, null, ConnectivityHelper.isOnline(controller.hostActivity))

        // Hand the highlight to whichever renderer is active
        val highlightCallback = HighlightCallback(controller, hdyChapterId, highlightJson, 0)
        // Modes other than 0 and 1 get no callback here.
        when (renderCtrl.mode) {
            0 -> renderCtrl.renderer.highlightCallback = highlightCallback
            1 -> renderCtrl.engine.highlightCallback = highlightCallback
        }
        controller.epubEngine.addHighlightJson(hdyChapterId, highlightJson)
        controller.pendingHighlight = HighlightCallback(controller, hdyChapterId, highlightJson, 1)

        readerActivity.dictionaryView?.dismiss()
        val dictionary = readerActivity.dictionaryView
        if (dictionary != null) {
            // The adapter is kept on the activity before the dialog reference is cleared, so the
            // search results outlive the dialog.
            readerActivity.searchWordAdapter = dictionary.searchAdapter
        }
        readerActivity.dictionaryView = null
    }
}
