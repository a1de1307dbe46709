/*
 * Reacts to a toggle in SettingDialogFragment by kind. Kind 1 sets the overlay and negative mode,
 * and kinds 3 and 4 store isChecked under a preference key. Kinds 0 and 2 update view visibility,
 * and kind 2, kind 5 and all others recompute option visibility from isTwoPageValid.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.widget.CompoundButton
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.ViewClickHandler

class SettingCheckListener(
    val fragment: SettingDialogFragment,
    val kind: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val u = fragment.binding
                // Kinds 0 and 2 read binding.scroll.checked rather than isChecked, so the result
                // follows the scroll toggle, whichever view fired.
                fragment.setViewsVisible(u.scroll.checked);
            }

            1 -> {
                val flag = isChecked;
                fragment.setOverlayVisible(flag);
                fragment.negativeMode = flag;

                if (flag) {
                    for (button in fragment.colorBtns) {
                        // In negative mode each color button gets ViewClickHandler(1); turning it
                        // off restores them through setupColorButtons.
                        button.setOnClickListener(ViewClickHandler(1));
                    }
                }
                else {
                    fragment.setupColorButtons();
                }
            }

            2 -> {
                val u = fragment.binding
                fragment.setViewsVisible(u.scroll.checked);

                fragment.setOptionVisible(fragment.isTwoPageValid())

            }

            3 -> {
                val e = ConnectivityHelper.getInstance().getEditor(fragment.mActivity,fragment.setting_key)
                e.putBoolean("FLINGREFRESH", isChecked)
                e.commit()
            }

            4 ->{
                val e = ConnectivityHelper.getInstance().getEditor(fragment.mActivity,fragment.setting_key)
                e.putBoolean("BrighInViewer_ALADIN", isChecked)
                e.commit()
            }

            5 -> {
                fragment.setOptionVisible(fragment.isTwoPageValid())
            }

            else -> {
                fragment.setOptionVisible(fragment.isTwoPageValid())
            }
        }
    }
}
