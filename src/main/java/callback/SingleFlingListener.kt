package callback

import android.view.View
import kr.co.belrolor.epubreader.readonbook.bookrender.EnvSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.PageSelectionListener
import kr.co.belrolor.lib.viewer.layout.ColorChangeListener

/**
 * The reader settings' choice callbacks, chosen by [kind]. Kind 14 takes the highlight colour picked
 * from the environment dialog ([owner]) and paints it on the swatch view ([arg]); kind 13 the touch
 * area picked for it, kind 15 the font dialog's paragraph alignment.
 */
class SingleFlingListener(val kind: Int, val owner: Any?, val arg: Any?) : ColorChangeListener, PageSelectionListener {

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

    /**
     * A choice picked from a settings list (search.OptionAdapter). Kind 15: the paragraph alignment
     * of the font dialog ([owner] is its TextAlignClickListener, [arg] the labels); the dialog goes
     * back to its main view showing the new label.
     */
    fun onItemSelected(position: Int) {
        when (kind) {
            15 -> {
                val dialog = (owner as kr.co.belrolor.epubreader.readonbook.bookrender.TextAlignClickListener).owner
                dialog.setTextAlign(position)
                dialog.textAlignValueText.text = dialog.getTextAlignLabel()
                dialog.subViewHolder.hideSubView()
                dialog.showMainView(true)
                dialog.titleText.setText(kr.co.belrolor.epubreader.R.string.al_fontsetting_title)
            }
        }
    }

    /** Kind 13: a touch area picked in TouchAreaSettingFragment; the environment dialog shows its name ([arg] the names). */
    override fun onPageSelected(pageIndex: Int) {
        when (kind) {
            13 -> {
                val dialog = owner as EnvSettingDialog
                val names = arg as Array<*>
                if (pageIndex in names.indices) {
                    dialog.touchModeView.text = names[pageIndex] as CharSequence
                }
                dialog.settingsChanged = true
            }
        }
    }
}
