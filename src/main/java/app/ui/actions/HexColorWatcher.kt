package app.ui.actions

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogViewModel
import kr.co.belrolor.lib.viewer.layout.ColorChangeHandler
import kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment
import kr.co.belrolor.lib.viewer.layout.ColorPickerPanel
import kr.co.belrolor.lib.viewer.layout.DialogColorListener

/**
 * Text watcher of an edit field; kind picks the target. 0: the Max search box, whose text is the
 * view model's query. 1: the colour picker dialog's hex field, 2: the font settings' colour panel:
 * six hex digits that differ from the colour shown are picked as the new colour (as the colour
 * wheel picks one), so the hex text the pickers write back stops here.
 */
class HexColorWatcher(private val kind: Int, private val target: Any) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        if (kind == 0) {
            (target as MaxSearchDialogViewModel).queryLiveData.value = text
            return
        }
        if (text.length != 6 || !text.all { Character.digit(it, 16) >= 0 }) return
        val color = Color.parseColor("#$text")
        if (kind == 1) {
            val fragment = target as ColorPickerDialogFragment
            if ((fragment.currentColor and 0xFFFFFF) != (color and 0xFFFFFF)) ColorChangeHandler(fragment, 0).onColorPicked(color)
        } else {
            val panel = target as ColorPickerPanel
            val shown = if (ColorPickerPanel.editTarget == 0) panel.textColor else panel.backgroundColor
            if ((shown and 0xFFFFFF) != (color and 0xFFFFFF)) DialogColorListener(panel, 0).onColorPicked(color)
        }
    }
}
