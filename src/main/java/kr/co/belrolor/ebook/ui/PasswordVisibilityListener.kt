/*
 * Switches the password field between readable and masked input when its checkbox changes, putting
 * the cursor back at the end of the text each time.
 */
package kr.co.belrolor.ebook.ui

import android.text.InputType
import android.widget.CompoundButton
import app.databinding.EditTextBinding

class PasswordVisibilityListener(private val binding: EditTextBinding): CompoundButton.OnCheckedChangeListener{
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Checked uses the email-address text variation, which leaves characters readable;
        // unchecked restores the password variation, which masks them.
        if(isChecked) {binding.editText.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); binding.editText.text?.run{ binding.editText.setSelection(this.length) }}
        else {binding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD; binding.editText.text?.run{ binding.editText.setSelection(this.length)}}
    }
}
