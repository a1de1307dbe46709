/*
 * Runs one of many unrelated click actions, chosen by the type fixed at construction. The target
 * is cast to the class that action expects, so a mismatched pair fails with a ClassCastException
 * only when clicked. The actions save post-it ink, add palette colours, dismiss or close dialogs
 * and screens, navigate, show a toast, clear a field and toggle password masking. Any type outside
 * 0 to 17 falls through to the password toggle.
 */
package app.ui.postit

import android.text.method.PasswordTransformationMethod
import android.view.View
import app.background.DrawingPalette
import com.google.android.material.datepicker.MaterialDatePicker
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.adapter.BookShelfCategoryAdapter
import kr.co.belrolor.ebook.ui.adapter.OrderHistoryAdapter
import kr.co.belrolor.ebook.ui.calendar.WeekItemClickHandler
import kr.co.belrolor.ebook.ui.custom.CustomAddCircleView
import kr.co.belrolor.ebook.ui.max.MaxContentsDialogFragment
import kr.co.belrolor.ebook.ui.max.MaxMoreInfoDialogFragment
import kr.co.belrolor.ebook.ui.max.MaxSearchDialogFragment
import kr.co.belrolor.ebook.ui.max.MaxSeriesListDialogFragment
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment
import kr.co.belrolor.ebook.ui.setting.NotiSettingFragment
import kr.co.belrolor.ebook.ui.setting.SettingCoverSizeFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.TouchAreaSettingFragment
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.SystemPopupCustomDlg
import kr.co.belrolor.lib.viewer.layout.WebViewDialogFragment
import org.joda.convert.a_2
import textfield.AlphaAnimatorTarget
import textfield.EditTextHolder
import textfield.PasswordFieldHolder

/**
 * Click listener shared by several screens; [type] selects the action run on [target].
 */
class SwitchClickListener(
    val type: Int,
    val target: Any
) : View.OnClickListener {
    /**
     * The clicked view is passed on only by the close handlers for types 9 to 11.
     */
    override fun onClick(it: View?) {
        when (type) {
            0 ->{
                val postItView = target as PostItView
                // Ink is saved first and only then are the fragment's draw tools hidden.
                postItView.saveDrawings()
                postItView.listener.fragment.hideDrawTools()
            }

            1 ->{
                val customAddCircleView = target as CustomAddCircleView
                // The count comes from tracked circle ids, not from the view's children.
                val childCount = customAddCircleView.colorViewIds.size
                val maxCount = customAddCircleView.maxCircles

                // For example, with maxCircles 5 and 4 ids, one circle is added, the size reaches
                // 5, the add button is hidden, and later clicks do nothing.
                if (childCount < maxCount) {
                    val newCircle = customAddCircleView.createColorCircle(customAddCircleView.selectedColor)
                    customAddCircleView.addView(newCircle)
                    customAddCircleView.paletteColors.add(customAddCircleView.selectedColor)
                    // 팔레트 정보 업데이트
                    DrawingPalette.savePalette("paletteColor", customAddCircleView.paletteColors)

                    // The id is recorded before the check, so the visibility test sees the new
                    // size.
                    customAddCircleView.colorViewIds.add(newCircle.id)
                    if (customAddCircleView.colorViewIds.size == maxCount) {
                        customAddCircleView.addButton.visibility = View.GONE
                    }

                    // The flow is refreshed so the new circle takes its place before layout is
                    // requested.
                    customAddCircleView.refreshFlow()
                    customAddCircleView.requestLayout()
                }
            }

            2 -> (target as MaterialDatePicker<*>).dismiss()
            // The adapter's listener must be a WeekItemClickHandler. Its fragment goes to a_2.d,
            // and the fixed action is navigated with no arguments or options.
            3 -> a_2.d(((target as OrderHistoryAdapter).listener as WeekItemClickHandler).fragment)
                .navigate(R.id.action_orderHistoryFragment_to_bookDetailFragment7, null, null)
            4 -> {
                val adapter = target as BookShelfCategoryAdapter
                ALToast.shortMSG(adapter.context, adapter.context.getString(R.string.text_select_sort_first))
            }

            5 -> (target as MaxContentsDialogFragment).dismiss()
            6 -> (target as MaxMoreInfoDialogFragment).dismiss()
            7 -> (target as MaxSearchDialogFragment).dismiss()
            8 -> (target as MaxSeriesListDialogFragment).dismiss()
            9 -> (target as DeviceManageFragment).onCloseClick(it)
            10 ->(target as NotiSettingFragment).onCloseClicked(it)
            11 -> (target as SettingCoverSizeFragment).onCloseClicked(it)
            12 -> (target as TouchAreaSettingFragment).dismiss()
            // This fires the dialog's own button click, so that button's listener does the work.
            13 -> (target as SystemPopupCustomDlg).binding.button.performClick()
            14 -> (target as WebViewDialogFragment).dismissDialog()
            15 -> (target as View).requestFocus()
            16 -> {
                val holder = target as EditTextHolder
                val editText = holder.editText
                // A missing edit text makes this a no-op; otherwise the text is cleared and then
                // the holder refreshed.
                if (editText != null) {
                    editText.text?.clear()
                    holder.refresh()
                }
            }
            17 -> (target as AlphaAnimatorTarget).update()

            else -> {
                // Every unlisted type lands here, toggling password masking on the holder's text
                // view.
                val holder = target as PasswordFieldHolder
                val editText = holder.textView
                if (editText != null) {
                    // The cursor end is read before the transformation changes and restored
                    // afterwards, keeping the cursor in place.
                    val selection = editText.selectionEnd

                    val textView = holder.textView
                    // Masked text becomes plain by clearing the method. Anything else gets the
                    // password transformation.
                    if (textView == null || textView.transformationMethod !is PasswordTransformationMethod) {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    } else {
                        editText.transformationMethod = null
                    }

                    // A selection of -1 means there is no cursor, so nothing is restored.
                    if (selection >= 0) {
                        editText.setSelection(selection)
                    }
                    holder.refresh()
                }
            }
        }
    }
}
