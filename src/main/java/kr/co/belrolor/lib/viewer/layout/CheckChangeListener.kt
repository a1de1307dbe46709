package kr.co.belrolor.lib.viewer.layout

import android.view.View

/**
 * The end-of-book dialog's next-volume button. mode follows the label: 2 opens the next volume
 * (the viewer closes with it as the next book to read), 0 buys it, 1 downloads it.
 */
class CheckChangeListener(val dialog: ViewerEndDialog, val itemId: String?, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        when (mode) {
            2 -> dialog.callback.handleResult(0, itemId)
            0 -> dialog.callback.handleResult(1, itemId)
            else -> dialog.callback.handleResult(3, itemId)
        }
    }
}
