/*
 * Routes a click by kind. Kind 0 leaves edit mode or closes the PelroNexFragment. Kind 1, while
 * editing, shows a confirmation alert whose positive handler is PelroNexDeleteListener; otherwise
 * it switches the fragment into edit mode. Any other kind runs a PdfMainAction.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.view.View
import listeners.CancelClickListener
import kr.co.belrolor.ebook.cpviewer.PdfMainAction
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.lib.ui.Alert

/**
 * Kinds 0 and 1 need target to be a PelroNexFragment; any other kind needs a PdfMainAction, or
 * the cast throws.
 */
class PelroNexClickListener(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val f = target as PelroNexFragment
                if (f.editing) f.exitEditMode() else f.dismiss()
            }
            1 -> {
                val f = target as PelroNexFragment
                if (f.editing) {
                    val context = f.mContext
                    Alert.alert(
                        context,
                        "",
                        context.getString(R.string.al_readers_note_delete_question_all),
                        PelroNexDeleteListener(f),
                        CancelClickListener(6)

                    )
                } else {
                    // Switch the header into delete-all mode
                    val ui = f.binding
                    ui.button.setText(
                        f.mContext.getString(
                            R.string.al_pelronex_entire_delete_text
                        )
                    )
                    ui.layout.visibility = View.VISIBLE
                    // Edit mode needs all three updates: the flag that sends the next kind-1 click
                    // to the alert, the adapter's deleteMode, and a full notifyDataSetChanged so
                    // every row is rebound.
                    f.editing = true;
                    f.mAdapter.deleteMode = true;
                    f.mAdapter.notifyDataSetChanged();
                }
            }
            else -> {
                val action = target as PdfMainAction
                action.invoke()
            }
        }
    }
}
