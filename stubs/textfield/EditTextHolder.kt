package textfield

import android.view.View
import android.widget.EditText

/**
 * Stand-in for the text field's package-private clear-text end icon of the material library (as
 * SwitchClickListener's clear case uses it): after a clear, [refresh] shows the icon only while the
 * field holds text.
 */
class EditTextHolder(@JvmField val editText: EditText?, @JvmField val endIcon: View?) {
    fun refresh() {
        endIcon?.visibility = if (editText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
