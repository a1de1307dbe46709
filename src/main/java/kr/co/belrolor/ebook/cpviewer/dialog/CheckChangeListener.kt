/*
 * Reacts to a toggled button according to index: 0 updates a correction dialog's e-ink state, and
 * any other index stores a tape-hidden flag and calls a handler.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.widget.CompoundButton
import app.background.CommonUtils as Prefs
import kr.co.belrolor.ebook.cpviewer.FragmentActionHandler

class CheckChangeListener(val index: Int, val obj: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (index) {
            0 -> {
                // obj must be the type its index expects, because any other type throws
                // ClassCastException at the cast.
                val fragement = obj as CorrectionDialogFragment
                fragement.apply {
                    this.isEinkDevice = isChecked
                    (binding as app.binding.PlayerBinding).settingItem.setChecked(this.isEinkDevice)
                    // The listener is enabled only while the e-ink flag is on.
                    listener.setEnabled(isEinkDevice)
                }
            }
            else -> {
                Prefs.saveFlag("KEY_PDF_TAPE_HIDDEN", isChecked)
                (obj as FragmentActionHandler).invoke(isChecked)
            }
        }
    }
}
