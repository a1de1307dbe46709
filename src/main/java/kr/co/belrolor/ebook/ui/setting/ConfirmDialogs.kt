package kr.co.belrolor.ebook.ui.setting

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A yes/no question; [yesClick] runs on yes. Shown by the caller with show(manager, tag). */
class ConfirmDialog(
    private val title: String?,
    private val message: String?,
    private val yesClick: () -> Unit,
    private val noClick: (() -> Unit)?,
) : DialogFragment() {
    /** Used only by the system when it re-creates a shown question, which has no answers: onCreate closes it. */
    constructor() : this(null, null, {}, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the system re-created the question without its caller's answers.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> yesClick() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> noClick?.invoke() }
            .create()
}

fun Fragment.ktDeleteConfirmDialog(title: String?, message: String?, yesClick: () -> Unit, noClick: (() -> Unit)? = null): DialogFragment =
    ConfirmDialog(title, message, yesClick, noClick)

/** A notice with one button; [onOk] runs once it is closed. */
fun Fragment.ktAlertDialog(message: String?, onOk: () -> Unit) {
    AlertDialog.Builder(requireContext())
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { onOk() }
        .show()
}
