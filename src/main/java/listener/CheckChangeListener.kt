package listener

import android.text.InputType
import android.widget.CompoundButton
import android.widget.EditText

/**
 * Check box listener; kind picks what target is. 4: target is a password field, which shows its
 * text while checked and masks it otherwise.
 */
class CheckChangeListener(val kind: Int, val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            5 -> androidx.media3.session.legacy.c_2.O(isChecked) // the read-aloud engine changer
            else -> {
                val editText = target as EditText
                editText.inputType = if (isChecked) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // The cursor goes back to the end after each type change.
                editText.setSelection(editText.length())
            }
        }
    }
}
