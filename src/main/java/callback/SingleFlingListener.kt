package callback

import android.view.View
import kr.co.belrolor.epubreader.readonbook.bookrender.EnvSettingDialog
import kr.co.belrolor.lib.viewer.layout.ColorChangeListener

/**
 * The reader settings' choice callbacks, chosen by [kind]. Kind 14 takes the highlight colour picked
 * from the environment dialog ([owner]) and paints it on the swatch view ([arg]).
 */
class SingleFlingListener(val kind: Int, val owner: Any?, val arg: Any?) : ColorChangeListener {

    override fun onColorChanged(currentColor: Int) {
        when (kind) {
            14 -> {
                val dialog = owner as EnvSettingDialog
                // The picker calls back on every close, also with the colour it was opened with.
                if (dialog.prefs.highlightColor != currentColor) {
                    dialog.prefs.highlightColor = currentColor
                    dialog.settingsChanged = true
                }
                (arg as View).setBackgroundColor(currentColor)
                // The arrow controls hidden while the picker was open come back.
                dialog.setTempUpDownVisible(true)
            }
        }
    }
}
