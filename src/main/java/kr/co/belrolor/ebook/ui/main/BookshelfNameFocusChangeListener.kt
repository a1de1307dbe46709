/*
 * Restyles the frame of the shelf name field as it gains or loses focus, except for the shelf
 * whose id is "genie_shelf".
 */
package kr.co.belrolor.ebook.ui.main

import android.view.View
import app.databinding.SettingsDialogBinding2
import kr.co.belrolor.ebook.R

class BookshelfNameFocusChangeListener(
    private val frag: BookshelfSettingFragment
) : View.OnFocusChangeListener {
    override fun onFocusChange(p0: View?, p1: Boolean) {
        // A null selectedBook compares as null, which differs from "genie_shelf", so the styling
        // still runs.
        if (frag.viewModel.selectedBook?.bookshelfId != "genie_shelf") {
            // On losing focus, the background and closeIcon are restored but logoImage stays
            // visible.
            if (p1) {
                (frag.binding as SettingsDialogBinding2).logoImage.visibility = View.VISIBLE
                (frag.binding as SettingsDialogBinding2).logoImage.setBackgroundResource(R.drawable.bg_order_header)
                (frag.binding as SettingsDialogBinding2).closeIcon.visibility = View.GONE
            } else {
                (frag.binding as SettingsDialogBinding2).logoImage.setBackgroundResource(R.drawable.inp_box)
                (frag.binding as SettingsDialogBinding2).closeIcon.visibility = View.VISIBLE
            }
        }
    }
}
