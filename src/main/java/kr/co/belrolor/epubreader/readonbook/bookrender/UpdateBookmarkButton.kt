/*
 * Shows and enables the bookmark icon when enabled is true, and otherwise disables it and removes
 * it from layout with GONE. It then publishes the flag to the view model's live data, if there is
 * one.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View

suspend fun ReadONBookRenderActivity.updateBookmarkButton(enabled: Boolean) {
    val activity = this

    if (enabled) {
        activity.binding.iconView2.isEnabled = true
        activity.binding.iconView2.visibility = View.VISIBLE
    } else {
        activity.binding.iconView2.isEnabled = false
        activity.binding.iconView2.visibility = View.GONE
    }

    renderViewModel?.liveData?.value = enabled
}
