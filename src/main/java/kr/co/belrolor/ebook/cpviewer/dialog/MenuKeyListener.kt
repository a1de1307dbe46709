/*
 * Handles keys for the menu dialog: Back dismisses the fragment, forwards viewer_pre_btn through
 * setPage and returns true to consume the event; other keys return false for default handling.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.DialogInterface
import android.view.KeyEvent
import app.background.AppConstants
import kr.co.belrolor.ebook.cpviewer.R

class MenuKeyListener(
    val fragment: MenuDialogFragment
) : DialogInterface.OnKeyListener {

    override fun onKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        val baseCode = AppConstants.BASE_CODE
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.dismiss()
            fragment.menuEventListener.setPage(R.id.viewer_pre_btn)
            return true
        }
        return false
    }
}
