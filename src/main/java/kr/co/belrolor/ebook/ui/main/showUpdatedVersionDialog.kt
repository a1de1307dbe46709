/*
 * Shows a dialog with a fixed message, a positive button whose clicks go to the listener with code
 * 6, and a negative button.
 */
package kr.co.belrolor.ebook.ui.main

import android.app.AlertDialog

internal fun showUpdatedVersionDialog(fragment: MainFragment) {
    val builder = AlertDialog.Builder(fragment.mActivity)

    builder.setMessage("\uc571 \ubc84\uc804\uc774 \uc5c5\ub370\uc774\ud2b8 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\ucd5c\uc2e0\ubc84\uc804\uc758 \uc571\uc744 \uc774\uc6a9\ud574 \uc8fc\uc138\uc694.")
    builder.setPositiveButton("\uc5c5\ub370\uc774\ud2b8", MainDialogClickListener(fragment, 6))
    // A null listener makes the negative button simply dismiss the dialog.
    builder.setNegativeButton("\ud655\uc778", null)
    builder.setCancelable(false)
    builder.create().show()
}
