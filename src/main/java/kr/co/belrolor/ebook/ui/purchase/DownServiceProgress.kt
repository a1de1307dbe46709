/*
 * Shows a download's progress on a circle view and hides that download's row in the list. The
 * value picks one of three cases: a completed state, a call to k, or a plain progress update.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import at.grabner.circleprogress.CircleProgressView
import kr.co.belrolor.ebook.R

internal fun showDownServiceProgress(
    layout: View,
    iconView: AppCompatImageView,
    progress: CircleProgressView,
    progressValue: Int,
    listView: View,
    p: String
) {
    layout.visibility = View.VISIBLE
    iconView.visibility = View.VISIBLE
    progress.visibility = View.VISIBLE
    // Exactly 100 hides the icon and shows completion text; zero or below only calls k; anything
    // else, even above 100, becomes the circle value.
    if (progressValue == 100) {
        iconView.isVisible = false
        progress.k()
        progress.text = layout.context.getString(R.string.purchase_download_complete)
    } else if (progressValue <= 0) {
        progress.k()
    } else {
        progress.value = progressValue.toFloat()
    }
    // With p "12" the tag looked up is "purchase_down12"; if no view has it, nothing happens.
    listView.findViewWithTag<View>("purchase_down$p")?.visibility = View.GONE
}
