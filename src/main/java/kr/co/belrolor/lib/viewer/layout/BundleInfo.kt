package kr.co.belrolor.lib.viewer.layout

import android.view.View

/** The end-of-book dialog's buttons: 0 back to the first page, 1 closes the book, 2 only closes the dialog. */
class BundleInfo(val dialog: ViewerEndDialog, val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        when (code) {
            0 -> dialog.callback.goToFirstPage()
            1 -> dialog.callback.finishReading()
        }
    }
}
