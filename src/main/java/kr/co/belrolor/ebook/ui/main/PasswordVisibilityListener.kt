/*
 * Switches the edit field of a Ref-held binding between shown and masked text whenever a check box
 * toggles, then puts the cursor after the last character of the current text.
 */
package kr.co.belrolor.ebook.ui.main

import android.widget.CompoundButton
import app.databinding.CheckEditBinding
import kotlin.jvm.internal.Ref

class PasswordVisibilityListener(
    val ctrl: Ref.ObjectRef<CheckEditBinding>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // checked shows the text, unchecked masks it as a password
        ctrl.element.editText.inputType = if (isChecked) 33 else 129

        val text = ctrl.element.editText.text
        if (text != null) {
            ctrl.element.editText.setSelection(text.length)
        }
    }
}
