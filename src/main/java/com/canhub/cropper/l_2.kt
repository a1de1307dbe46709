package com.canhub.cropper

import android.content.DialogInterface
import android.view.View

/**
 * Kind 8: the "no" answer of the notes list's delete prompt (NoteDeleteClickListener): the note's
 * row ([target], may be null) loses the focus that showed its delete button, and the prompt closes.
 */
class l_2(val kind: Int, val target: Any?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (target as View?)?.clearFocus()
        dialog?.dismiss()
    }
}
