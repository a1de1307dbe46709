/*
 * Handles clicks in the viewer settings dialog, using an integer action code fixed when the
 * listener is built. Code 0 scrolls the settings panel and codes 1–7 pick a background colour.
 * Code 8 opens the touch-area sheet, 9 closes the dialog and 10 restores defaults. Any other code
 * treats the clicked view as a switch. All state lives on the SettingDialogFragment. The reset
 * path writes preferences, c_2 fields and the bound widgets together so they agree.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.media3.session.legacy.c_2
import app.background.CommonUtils
import app.binding.SettingsBinding
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.lib.ui.ALToast

/**
 * Codes outside 0–10 reach the else branch, which requires the clicked view to be a SwitchCompat.
 */
class SettingDialogClickListener(
    val fragment: SettingDialogFragment,
    val actionType: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        val f = fragment
        when (actionType) {
            0 -> {
                val binding = f.binding as SettingsBinding
                if (v == binding.toggleGroup.upTopButton)
                    binding.scrollView.scrollTo(0, 0)
                else if (v == binding.toggleGroup.upButton) {
                    // The step is 200 dp converted to pixels, so it covers the same physical
                    // distance on any screen density; the negative sign moves the view up.
                    binding.scrollView.scrollBy(0, -CommonUtils.dpToPx(200f))
                } else if (v == binding.toggleGroup.downButton) {
                    binding.scrollView.scrollBy(0, CommonUtils.dpToPx(200.0f))
                } else if (v == binding.toggleGroup.downBottomButton) {
                    // The bottom edge of the scroll view's last child marks the end of its
                    // content.
                    binding.scrollView.run { scrollTo(0, getChildAt(childCount - 1).bottom) }
                }
                return
            }

            1, 2, 3, 4, 5, 6, 7 -> {
                // Each colour button carries its colour string in its tag, and
                // updateColorSelection redraws the selection from selectedColor.
                f.selectedColor = v.tag.toString()
                f.updateColorSelection()
                return
            }

            8 -> {
                // No return is needed here because nothing runs after the when.
                f.touchAreaSettingFragment.show(f.parentFragmentManager, "TouchAreaSettingFragment")
            }

            9 -> {
                f.dismissDialog()
                return
            }

            // Reset all viewer settings to their defaults
            10 -> {
                val binding = f.binding as SettingsBinding
                // White is the default background, saved below under the PDF or comic key
                // depending on the viewer type.
                f.selectedColor = "#ffffff"
                if (f.pdfViewType) {
                    CommonUtils.saveBoolean("twopage_firstonepage", false)
                    // Each c_2 assignment is paired with saving the matching preference, so the
                    // in-memory value and the stored value end up equal.
                    c_2.w0 = 0
                    CommonUtils.saveInt(0, "KEY_VIEWER_VIEWMODE_PDF")
                    binding.scroll.setChecked(false, false)
                    f.pageEffect = 1
                    c_2.x0 = 1
                    CommonUtils.saveInt(1, "KEY_VIEWER_PAGEEFFECT")
                    binding.pageEffect.setChecked(true, false)
                    c_2.y0 = 0
                    CommonUtils.saveBoolean("KEY_VIEWER_NEGATIVE", false)
                    binding.blackNegative.setChecked(false, false)
                    CommonUtils.saveString("PDF_BG_COLOR", f.selectedColor)

                } else {
                    // Non-PDF viewers reset their page effect and empty-page setting under
                    // separate keys.
                    c_2.B0 = 1
                    CommonUtils.saveInt(1, "KEY_VIEWER_PAGEEFFECT_CPUB")
                    binding.pageEffect.setChecked(true, false)
                    ConnectivityHelper.getInstance()
                        .addEmptyPage(f.viewerActivity, f.setting_key, false)
                    CommonUtils.saveString("COMIC_BG_COLOR", f.selectedColor)
                }
                f.setupColorButtons()
                // Outside negative mode the colour listener gets the reset colour at once. In
                // negative mode it is not sent, and each colour button gets a ViewClickHandler
                // with code 1 instead.
                if (!f.negativeMode) {
                    f.colorChangeListener?.onColorChanged(f.selectedColor)
                } else {
                    for (button in f.colorBtns) {
                        button.setOnClickListener(ViewClickHandler(1))
                    }
                }
                // The page setting is saved with the current two-page type from CommonUtils.
                ConnectivityHelper.getInstance().savePageSetting(
                    f.mActivity,
                    f.setting_key,
                    CommonUtils.getTwoPageType()
                )
                // The brightness stored for this setting key drives both the seek bar and the
                // activity's screen brightness.
                binding.brightSeekBar.setProgress(
                    ConnectivityHelper.getInstance()
                        .getBrightness(f.mActivity, f.setting_key)
                )
                f.viewerActivity.setBrightness(
                    ConnectivityHelper.getInstance()
                        .getBrightness(f.mActivity, f.setting_key)
                )
                ConnectivityHelper.getInstance()
                    .saveBrightInviewer(f.mActivity, f.setting_key, false)
                binding.brightSave.setChecked(false, false)
                binding.brightSave.setChecked(false, false)
                // From here on the resets run for both PDF and non-PDF viewers.
                c_2.A0 = 0
                CommonUtils.saveInt(0, "KEY_VIEWER_VIEWMODE_CPUB")
                binding.scroll.setChecked(false, false)
                ConnectivityHelper.getInstance().savePageType(f.viewerActivity, f.setting_key, 0)
                binding.landTwo.setChecked(false, false)
                ConnectivityHelper.getInstance().savePageVerticalType(
                    f.viewerActivity,
                    f.setting_key,
                    0
                )
                binding.portTwo.setChecked(false, false)
                c_2.P(0, f.setting_key)
                // The label comes from the touch_area_type array at the index c_2.A returns for
                // this key, after c_2.P(0, …) runs. An index outside the array throws.
                binding.touchMode.setSubSelectText(
                    f.getResources().getStringArray(R.array.touch_area_type)[c_2.A(
                        f.setting_key
                    )]
                )
                ConnectivityHelper.getInstance()
                    .saveUseFlingRefresh(f.mActivity, f.setting_key, false)
                binding.flingRefresh.setChecked(false, false)
                // This step also turns off empty-page mode in the activity.
                f.viewerActivity.applyEmptyPageMode(false)
                return
            }

            else -> {
                // This cast throws ClassCastException if a non-switch view is given an unlisted
                // code.
                v as SwitchCompat
                // The page-effect notice shows only the first time the switch is turned on,
                // because the saved flag keeps later toggles silent.
                if (v.isChecked && !CommonUtils.hasFlag("KEY_VIEWER_FIRST_PAGEEFFECT_CPUB")) {
                    CommonUtils.saveBoolean("KEY_VIEWER_FIRST_PAGEEFFECT_CPUB", true)
                    ALToast.shortMSG(f.getContext(), R.string.cpub_notification_page_effect)
                }
            }
        }

    }

}
