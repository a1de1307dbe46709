/*
 * Shows a web page in a titled dialog. onCreateView sets the title and close handler and, when url
 * is set, loads it with JavaScript on. onStart sizes the window, and onDestroyView tears the web
 * view down. url and title must be set before the view is created, since they are read only there.
 */
package kr.co.belrolor.lib.viewer.layout

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.view.isVisible

import androidx.viewbinding.ViewBinding as FragmentBinding
import app.background.CommonUtils
import app.ui.binding.WebPageBinding
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.ebook.ui2.R
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.EpubWebViewClient
import app.ui.postit.SwitchClickListener

class WebViewDialogFragment : XBaseDialogFragment<WebPageBinding>() {
    var url: String? = null
    var title: String? = null
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): WebPageBinding {
        return WebPageBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the window's content is set, so it comes before the base
        // onCreateView.
        dialog?.let { dialog: Dialog ->
            dialog.window?.let { window: Window ->
                window.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        val view: View? = super.onCreateView(inflater, container, savedInstanceState)
        binding.fullHead.setTitle(title ?: "")
        binding.fullHead.setOnCloseListener(SwitchClickListener(14, this))

        // With no url nothing is loaded, and the web view's visibility is left as the layout sets
        // it.
        url?.let {
            binding.webView.apply {
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                settings.javaScriptEnabled = true
                webViewClient = EpubWebViewClient(1, this@WebViewDialogFragment)
                loadUrl(it)
                isVisible = true
            }
        }

        return view
    }

    override fun onDestroyView() {
        if (isSafe()) {
            binding.webView.apply {
                isVisible = false
                stopLoading()
                // Loading is stopped before destroy(), and the destroyed web view must not be
                // touched after this.
                destroy()
            }
        }
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        dialog?.let { dialog: Dialog ->
            dialog.window?.let { window: Window ->
                if (!CommonUtils.isTablet()) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    window.setBackgroundDrawable(ColorDrawable(0))
                } else {
                    // layout_1dp comes back in pixels, so a value of 2.0 gives a window of 1000 by
                    // 1200 pixels.
                    val density: Float = resources.getDimension(R.dimen.layout_1dp)
                    window.setLayout(density.times(500).toInt(), density.times(600).toInt())

                }

            }
        }

    }
}
