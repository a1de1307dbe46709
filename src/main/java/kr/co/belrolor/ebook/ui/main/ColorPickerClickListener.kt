/*
 * A single click listener serves two screens, with kind choosing the action. Kinds 0 to 2, set by
 * the first constructor, forward the flag and the clicked view to BookshelfBookSearchAddFragment's
 * static handlers for clearing search, sorting and switching view type. The second constructor
 * fixes kind 3, which works out a starting color from SettingDialogFragment.selectedColor and, on
 * models DeviceModel does not support, opens a color picker.
 */
package kr.co.belrolor.ebook.ui.main

import android.graphics.Color
import android.view.View
import androidx.fragment.app.DialogFragment
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import app.background.CommonUtils as ColorConverter
import kr.co.belrolor.lib.viewer.layout.ColorPickerDialogFragment
import app.reader.engine.ReaderDispatcher as SwitchListener
import app.background.DeviceModel

class ColorPickerClickListener : View.OnClickListener {
    private var kind = 0
    private var fragment: DialogFragment? = null

    private var flag = false

    /**
     * kind should be 0, 1 or 2 here. Any other value falls into the else branch, which casts the
     * fragment to SettingDialogFragment and throws.
     */
    constructor(bookshelfBookSearchAddFragment: BookshelfBookSearchAddFragment, flag: Boolean, kind: Int) {
        this.kind = kind
        fragment = bookshelfBookSearchAddFragment
        this.flag = flag
    }

    constructor(flag: Boolean, settingDialogFragment: SettingDialogFragment) {
        kind = 3
        this.flag = flag
        fragment = settingDialogFragment
    }

    override fun onClick(view: View) {
        val dialogFragment = fragment
        val currentFlag = flag
        var color: Int
        when (kind) {
            0 -> {
                BookshelfBookSearchAddFragment.clearSearchText(
                    dialogFragment as BookshelfBookSearchAddFragment?,
                    currentFlag,
                    view)
                return
            }
            1 -> {
                BookshelfBookSearchAddFragment.showSortDialog(
                    dialogFragment as BookshelfBookSearchAddFragment?,
                    currentFlag,
                    view)
                return
            }
            2 -> {
                BookshelfBookSearchAddFragment.onViewTypeToggle(
                    dialogFragment as BookshelfBookSearchAddFragment?,
                    currentFlag,
                    view)
                return
            }
            else -> {
                val settingDialogFragment = dialogFragment as SettingDialogFragment
                // When flag is true, color is forced to -1 and its hex form is stored. A
                // selectedColor of "default" maps to #ffffff. Any other stored value must be a
                // string that Color.parseColor accepts, or it throws IllegalArgumentException.
                if (currentFlag) {
                    color = -1
                    settingDialogFragment.selectedColor = ColorConverter.toHexString(-1)
                } else if (settingDialogFragment.selectedColor == "default") {
                    color = Color.parseColor("#ffffff")
                } else {
                    color = Color.parseColor(settingDialogFragment.selectedColor)
                }
                // The picker is seeded with the color worked out above and pushed through
                // mActivity, which must be a ViewerActivity. selectedColor then takes the clicked
                // view's tag, so the view needs a non-null tag.
                if (!DeviceModel.isSupportedModel()) {
                    settingDialogFragment.colorPickerDialogFragment =
                        ColorPickerDialogFragment(SwitchListener(
                            27, settingDialogFragment), color, false)
                    settingDialogFragment.colorPickerDialogFragment!!.setCancelable(true)
                    (settingDialogFragment.mActivity as ViewerActivity)
                        .pushDialogFragment(settingDialogFragment.colorPickerDialogFragment,
                            ColorPickerDialogFragment::class.java.name)
                    settingDialogFragment.selectedColor = view.tag.toString()
                } else {
                    // Supported models show no picker and reset the selection to "default".
                    settingDialogFragment.selectedColor = "default"
                    Color.parseColor("#ffffff")
                }
                settingDialogFragment.updateColorSelection()
                return
            }
        }
    }
}
