package textfield

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/**
 * Stand-in for the text field's package-private password-toggle end icon of the material library
 * (as SwitchClickListener's toggle case uses it): [refresh] marks the icon activated while the
 * password is shown in plain text.
 */
class PasswordFieldHolder(@JvmField val textView: EditText?, @JvmField val endIcon: View?) {
    fun refresh() {
        endIcon?.isActivated = textView != null && textView.transformationMethod !is PasswordTransformationMethod
    }
}
