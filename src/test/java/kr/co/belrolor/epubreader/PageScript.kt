package kr.co.belrolor.epubreader

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The reader's web views with every script call kept (JavaScript does not run here): a test answers
 * a call as the page script (eywa.js) would, through the callback the reader gave.
 */
@Implements(WebView::class)
class PageScript : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        calls.add(script to callback)
        super.evaluateJavascript(script, callback)
    }

    companion object {
        val calls = ArrayList<Pair<String, ValueCallback<String>?>>()

        /** The last call of [function] gets the script's [value] (a JSON value, as evaluateJavascript gives it). */
        fun answer(function: String, value: String) {
            calls.last { it.first.startsWith(function) }.second!!.onReceiveValue(value)
            UserEpub.idle()
        }
    }
}
