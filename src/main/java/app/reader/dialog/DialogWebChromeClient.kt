package app.reader.dialog

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import search.DictionaryView

/** Progress of a dialog's web view: kind 1 hides the search dialog's progress bar once the page is in. */
class DialogWebChromeClient(val target: Any, val kind: Int) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (kind == 1 && newProgress >= 100) {
            (target as DictionaryView).progressBar?.visibility = View.GONE
        }
    }
}
