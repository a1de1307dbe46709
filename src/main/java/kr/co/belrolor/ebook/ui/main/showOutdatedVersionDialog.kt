/*
 * Builds and shows a dialog with a fixed message and a single positive button whose clicks go to
 * the listener with code 5.
 */
package kr.co.belrolor.ebook.ui.main

import android.app.AlertDialog

internal fun showOutdatedVersionDialog(fragment: MainFragment) {
    val builder = AlertDialog.Builder(fragment.mActivity)

    builder.setMessage("\ud604\uc7ac \uc0ac\uc6a9\ud558\uc2dc\ub294 \ubc84\uc804\uc758 \uc571\uc740 \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ucd5c\uc2e0 \ubc84\uc804\uc73c\ub85c \uc5c5\ub370\uc774\ud2b8\ud574 \uc8fc\uc138\uc694.")
    builder.setPositiveButton("\uc5c5\ub370\uc774\ud2b8", MainDialogClickListener(fragment, 5))
    // With cancel disabled and no other button, the user can leave only through the positive
    // button.
    builder.setCancelable(false)
    builder.create().show()
}
