/*
 * Creates and shows the dialog; callers run it on the main dispatcher.
 */
package kr.co.belrolor.ebook

import android.app.AlertDialog

fun showNotiDialog(builder: AlertDialog.Builder) {
    builder.create().show()
}
