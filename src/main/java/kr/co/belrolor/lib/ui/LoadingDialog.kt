/*
 * Shows a centered progress dialog, either a bare spinner or a message in a two-row text layout,
 * in a dimmed or undimmed transparent style. Everything is built in the constructor, first
 * setupDialog and then setupContent. Back handling exists only when onBackKeyPressed is given. In
 * that case the dialog is cancelable and its cancel listener runs the callback. On API 33 and
 * above, an overlay-priority OnBackInvokedCallback also runs the callback and then dismisses, and
 * dismiss unregisters it.
 */
package kr.co.belrolor.lib.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.support.v4.media.EbookUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.annotation.RequiresApi
import app.ui.binding.TwoRowTextBinding
import kr.co.belrolor.ebook.ui2.R

class LoadingDialog @JvmOverloads constructor(
    context: Context,
    private val msg: String? = null,
    checkEInk: Boolean = false,
    private val onBackKeyPressed: (() -> Unit)? = null
) : Dialog(context, getDialogStyle(checkEInk)) {

    private var binding: TwoRowTextBinding? = null
    private var textView: TextView? = null
    private var backCallback: OnBackInvokedCallback? = null

    init {
        setupDialog()
    }

    private fun setupDialog() {
        window?.attributes?.gravity = Gravity.CENTER
        setTitle(null)

        // Configure back button behavior
        setCancelable(onBackKeyPressed != null)
        onBackKeyPressed?.let { callback ->
            // Register callback for API 33+ predictive back gesture
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerBackCallback()
            }

            // Also handle cancellation through the traditional back button
            setOnCancelListener {
                // handleBackInvoked dismisses rather than cancels, so this listener does not run
                // on that path, and the callback runs once per back press there.
                callback()
            }
        }

        setupContent()
    }

    private fun setupContent() {
        val layoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        // A null or empty msg gives the spinner-only layout and leaves textView null. For such a
        // dialog, setMessage does nothing and isMessage always returns false.
        if (msg.isNullOrEmpty()) {
            // Simple progress bar
            val layout = LinearLayout(context)
            val progressBar = ProgressBar(context).apply {
                layoutParams = layoutParam
            }
            layout.addView(progressBar, layoutParam)
            this@LoadingDialog.addContentView(layout, layoutParam)
        } else {
            // Custom message view
            binding = TwoRowTextBinding.inflate(
                LayoutInflater.from(context), null, false
            )

            // When e-ink mode is on, the message goes into secondText over back_loading_eink.
            // Otherwise it goes into firstText.
            if (EbookUtils.isEinkMode()) {
                binding?.innerLayout?.setBackgroundResource(R.drawable.back_loading_eink)
                textView = binding?.secondText?.apply {
                    visibility = View.VISIBLE
                    text = msg
                }
            } else {
                textView = binding?.firstText?.apply {
                    visibility = View.VISIBLE
                    text = msg
                }
            }

            this@LoadingDialog.addContentView(binding?.root, layoutParam)
        }
    }

    companion object {
        private fun getDialogStyle(checkEInk: Boolean): Int {
            // The no-dim style is used when e-ink mode is on or checkEInk is set.
            return if (EbookUtils.isEinkMode() || checkEInk)
                R.style.TransparentProgressDialogNoDim
            else
                R.style.TransparentProgressDialog
        }

        /**
         * Runs the caller's callback first, then dismiss, which also unregisters the back
         * callback.
         */
        private fun handleBackInvoked(dialog: LoadingDialog) {
            dialog.onBackKeyPressed?.invoke()
            dialog.dismiss()
        }
    }

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun registerBackCallback() {
        // Kept in backCallback so that dismiss can unregister this same instance.
        backCallback = OnBackInvokedCallback {
            handleBackInvoked(this)
        }

        // Get the dispatcher and register the callback with higher priority
        onBackInvokedDispatcher.registerOnBackInvokedCallback(
            OnBackInvokedDispatcher.PRIORITY_OVERLAY,
            backCallback!!
        )
    }

    override fun dismiss() {
        // Unregister the back callback when dismissing
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let {
                onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it)
            }
            backCallback = null
        }
        super.dismiss()
    }

    /**
     * True only when a message view exists and currently holds text. Calling setMessage with null
     * or empty text makes it false again.
     */
    fun isMessage(): Boolean = !(textView?.text.isNullOrEmpty())

    fun setMessage(message: String?) {
        textView?.text = message
    }
}
