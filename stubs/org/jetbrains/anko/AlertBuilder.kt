// Stand-in for Anko's alert builder (Anko is not served by any registry here): the members the app
// calls, on the platform's AlertDialog.Builder.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

class AlertBuilder(val ctx: Context) {
    private val builder = AlertDialog.Builder(ctx)

    var message: CharSequence = ""
        set(value) {
            field = value
            builder.setMessage(value)
        }

    fun positiveButton(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(text: CharSequence, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(text) { dialog, _ -> onClicked(dialog) }
    }

    fun show(): AlertDialog = builder.show()
}

fun AlertBuilder.okButton(handler: (DialogInterface) -> Unit) =
    positiveButton(ctx.getString(android.R.string.ok), handler)

fun AlertBuilder.cancelButton(handler: (DialogInterface) -> Unit) =
    negativeButton(ctx.getString(android.R.string.cancel), handler)
