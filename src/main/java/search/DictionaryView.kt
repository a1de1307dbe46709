package search

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookCallbacks
import kr.co.belrolor.lib.widget.MultiDialog
import viewer.EpubReader
import viewer.SearchResultReceiver

/**
 * The reader's search dialog (layout inpage_searchword): a word field, tabs (tab 0 searches the
 * book, the others show the web view) and the list of hits. A search runs through the book's
 * chapters (ChapterSearcher); a clicked hit opens its page (SearchResultClickListener).
 */
class DictionaryView(context: Context, dialogType: Int, layoutId: Int, titleId: Int) :
    MultiDialog(context, dialogType, layoutId, titleId) {
    var progressBar: ProgressBar? = null
    lateinit var searchAdapter: SearchResultAdapter
    var selectedTab = 0
    var handler: Handler = Handler(Looper.getMainLooper())
    var inflater: LayoutInflater? = null
    var hostActivity: ReadONBookRenderActivity? = null
    var searchType = 0
    lateinit var searchWordText: EditText
    lateinit var searchWordContainer: View
    lateinit var resultList: ListView
    lateinit var webView: WebView
    lateinit var nothingFoundView: View
    lateinit var deleteButton: View
    lateinit var radioGroup: ALRadioGroup
    var dbLoadingView: View? = null
    var callbacks: ReadOnBookCallbacks? = null
    var searcher: ChapterSearcher? = null

    /** Shows or hides the button that clears the word. */
    fun setClearVisible(visible: Boolean) {
        findViewById<View>(R.id.searchword_text_del_button)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /** Tab 0 lists the hits in the book (and searches the word given); the others show the web view. */
    fun selectTab(index: Int) {
        selectedTab = index
        resultList.visibility = if (index == 0) View.VISIBLE else View.GONE
        webView.visibility = if (index == 0) View.GONE else View.VISIBLE
        if (index == 0) {
            search()
        }
    }

    /** Searches the book for the word in the field; a search still running is dropped. */
    fun search() {
        val word = searchWordText.text.toString().trim { it <= ' ' }
        val activity = hostActivity ?: return
        if (word.isEmpty()) {
            return
        }
        val store = activity.bookCtrl.pageInfoStore ?: return
        searcher?.task?.cancelled = true
        searchAdapter.clear()
        resultList.adapter = searchAdapter
        nothingFoundView.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        activity.searchWord = word
        val task = SearchTask(word, handler, SearchResultReceiver(EpubReader(store, store, searchAdapter)))
        searcher = ChapterSearcher(context, task, store, this).also { it.start() }
    }

    /** All chapters are searched: the hits are shown, or the nothing-found view. */
    fun onSearchFinished() {
        progressBar?.visibility = View.GONE
        searchAdapter.notifyDataSetChanged()
        nothingFoundView.visibility = if (searchAdapter.isEmpty) View.VISIBLE else View.GONE
        hostActivity?.searchWordAdapter = searchAdapter
    }
}
