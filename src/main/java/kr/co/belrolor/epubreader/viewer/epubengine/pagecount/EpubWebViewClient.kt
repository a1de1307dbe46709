/*
 * Routes one WebViewClient's callbacks by a mode number fixed at construction, and casts target to
 * the type that mode expects: WebViewDialogFragment for MODE_WEBVIEW, PageCountWebView for
 * MODE_CONTENT and DictionaryView for MODE_DICTIONARY. Reader mode, and any other mode number,
 * expects a ChapterWebView. Dictionary mode keeps link navigation inside the same WebView. Reader
 * mode cancels navigation through the String overload. When a page finishes, content and reader
 * modes call Eywa.onChapterRendered in the page's JavaScript. Those same two modes also serve
 * resources through the target's decryptResourceRequest.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebPageBinding
import kr.co.belrolor.lib.viewer.layout.WebViewDialogFragment
import app.reader.render.ChapterWebView
import search.DictionaryView

class EpubWebViewClient(
    @JvmField val mode: Int,
    @JvmField val target: Any
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Only dictionary mode handles this overload itself, because reader mode is handled only
        // in the String overload below. Every other mode, reader mode included, falls to super
        // here.
        return when (mode) {
            MODE_DICTIONARY -> {
                // The URL is loaded into the same view and true is returned, so the navigation
                // stays inside this WebView.
                view.loadUrl(request.url.toString())
                true
            }

            else -> super.shouldOverrideUrlLoading(view, request)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return when (mode) {
            MODE_DICTIONARY -> {
                view.loadUrl(url)
                true
            }

            MODE_READER -> {
                // Returning true without loading anything cancels the navigation, so a link in a
                // chapter page never leaves it this way.
                true
            }

            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        when (mode) {
            MODE_WEBVIEW -> {
                val fragment = target as WebViewDialogFragment
                // The binding is read only when isSafe passes. Otherwise the loading bar is left
                // as it was.
                if (fragment.isSafe()) {
                    val binding = fragment.binding as WebPageBinding
                    binding.loadingBar.visibility = View.VISIBLE
                }
            }
        }

        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String) {
        when (mode) {

            MODE_WEBVIEW -> {
                val fragment = target as WebViewDialogFragment
                if (fragment.isSafe()) {
                    val binding = fragment.binding as WebPageBinding
                    binding.loadingBar.visibility = View.GONE
                    binding.webView.visibility = View.VISIBLE
                }
                super.onPageFinished(view, url)
            }

            MODE_CONTENT -> {
                super.onPageFinished(view, url)
                (target as PageCountWebView).evaluateJavascript(
                    "Eywa.onChapterRendered()", null
                )
            }

            MODE_DICTIONARY -> {
                (target as DictionaryView).dbLoadingView?.visibility = View.VISIBLE
                super.onPageFinished(view, url)
            }

            else -> {
                super.onPageFinished(view, url)
                // This branch runs for MODE_READER and for any mode number outside the four
                // constants, so target must be a ChapterWebView.
                val webView = target as ChapterWebView
                // needsReload triggers exactly one reload and is cleared right away. The
                // onPageFinished that follows the reload then takes the else path and runs both
                // Eywa calls.
                if (webView.needsReload) {
                    view.reload()
                    webView.needsReload = false
                } else {
                    webView.evaluateJavascript("Eywa.onChapterRendered()", null)
                    webView.evaluateJavascript("Eywa.onStyleSheetCheck()", null)
                }
            }
        }
    }

    /**
     * WebView calls this off the main thread. A null from decryptResourceRequest falls back to super,
     * which loads the request normally.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        return when (mode) {
            MODE_READER -> {
                (target as ChapterWebView).decryptResourceRequest(request)
                    ?: super.shouldInterceptRequest(view, request)
            }

            MODE_CONTENT -> {
                (target as PageCountWebView).decryptResourceRequest(request)
                    ?: super.shouldInterceptRequest(view, request)
            }

            else -> super.shouldInterceptRequest(view, request)
        }
    }

    companion object {
        /**
         * MODE_CONTENT is 0 and the others run from 1 to 3. A mode outside these four acts as
         * reader mode in onPageFinished, but every other callback gives it plain super behavior.
         */
        const val MODE_WEBVIEW = 1
        const val MODE_READER = 3
        const val MODE_CONTENT = 0
        const val MODE_DICTIONARY = 2
    }
}
