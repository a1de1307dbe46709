package search

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import kr.co.belrolor.epubreader.definition.LayerRegistry
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.JsOutControllerPagecounting
import org.json.JSONObject
import java.io.File

/**
 * Searches the book chapter by chapter: each chapter is loaded with the page script into a hidden
 * WebView, whose Eywa.searchWord reports the chapter's hits to the bridge
 * (onResultSearchWordItemArray); the next chapter follows. [dialog] hears when all are done.
 */
@SuppressLint("SetJavaScriptEnabled")
class ChapterSearcher(
    context: Context,
    @JvmField val task: SearchTask,
    val store: LayerRegistry,
    val dialog: DictionaryView
) {
    class ChapterCallback(
        @JvmField val searcher: ChapterSearcher,
        @JvmField val chapterIndex: Int
    ) : JsOutControllerPagecounting.SearchCallback

    val bridge = JsOutControllerPagecounting()
    val webView = WebView(context).apply {
        settings.javaScriptEnabled = true
        settings.allowFileAccess = true
        addJavascriptInterface(bridge, "EYWA")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                view.evaluateJavascript("Eywa.searchWord(" + JSONObject.quote(task.keyword) + ")", null)
            }
        }
    }

    fun start() = searchChapter(0)

    fun searchChapter(index: Int) {
        if (task.cancelled) {
            return
        }
        if (index >= store.layers.size) {
            dialog.onSearchFinished()
            return
        }
        val html = readChapter(store.layers[index].path)
        if (html == null) {
            searchChapter(index + 1)
            return
        }
        bridge.listener = ChapterCallback(this, index)
        val script = "<script>var isOnlyOpen=true;</script>" +
                "<script src=\"file:///android_asset/html/js/eywa.js\"></script>"
        val end = html.lastIndexOf("</body>", ignoreCase = true)
        val page = if (end >= 0) html.substring(0, end) + script + html.substring(end) else html + script
        webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null)
    }

    /** The chapter's HTML from the book's folder (a user's archive is read from where the reader unpacked it), or null. */
    private fun readChapter(path: String?): String? {
        if (path == null) {
            return null
        }
        return try {
            File(path).takeIf { it.exists() }?.readText()
        } catch (e: Exception) {
            null
        }
    }
}
