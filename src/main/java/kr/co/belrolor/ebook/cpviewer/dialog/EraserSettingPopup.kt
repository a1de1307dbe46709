/*
 * Builds, but does not show, a popup for picking an eraser mode and width; the caller displays
 * popupWindow. Mode rows come from a menu resource inflated into a MenuBuilder, and each row gets
 * an ActionClickListener that carries its position. The width radio group starts from a saved
 * preference and reports changes to an EraserWidthListener built with this popup.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.view.menu.MenuBuilder
import app.background.CommonUtils as Prefs
import app.binding.GridBinding
import app.viewer.gesture.ActionClickListener
import kr.co.belrolor.ebook.cpviewer.PdfMainAction
import kr.co.belrolor.ebook.cpviewer.R
import app.book.query.EraserModeCallback
import app.ui.binding.PopupMenuItemBinding

class EraserSettingPopup(val context: Context, val selectedIndex: Int, val callback: EraserModeCallback, val settings: PdfMainAction) {
    val popupWindow: PopupWindow
    val binding: GridBinding

    init {
        val view: View = LayoutInflater.from(context).inflate(R.layout.popup_eraser_setting, null, false)

        binding = GridBinding.bind(view)
        // Wrap-content size lets the popup fit its rows, and focusable lets it take key and touch
        // input while open.
        popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupWindow.elevation = 10f
        // Converts 16 dp to pixels, so at density 2.0 the padding is 32 px on each side.
        val padding = (16f * context.resources.displayMetrics.density).toInt()
        binding.root.setPadding(padding, padding, padding, padding)

        popupWindow.apply {
            isOutsideTouchable = true
            isFocusable = true
            setBackgroundDrawable(context.getDrawable(kr.co.belrolor.ebook.ui2.R.drawable.bottomsheet_topopup_back))
        }

        MenuInflater(context).also{
        val menuBuilder = MenuBuilder(context)

            it.inflate(R.menu.pen_eraser_menu, menuBuilder)

        // One row per visible menu item; the current eraser mode is marked selected
        for ((i, data) in menuBuilder.visibleItems.withIndex()) {
            val item = PopupMenuItemBinding.inflate(LayoutInflater.from(context))

            item.also {
                it.titleText.text = data.title
                if (data.contentDescription.isNullOrEmpty()) {
                    it.descriptionText.visibility = View.GONE
                } else {
                    it.descriptionText.text = data.contentDescription
                }
                it.radioImage.isSelected = i == selectedIndex
                // i counts only visible items, so selectedIndex must be a position among visible
                // menu items.
                it.root.setOnClickListener(ActionClickListener(i, 2, this))
                binding.gridLayout.addView(it.root)
            }
        }
        }
            // The width index defaults to 1 when nothing has been saved.
            binding.radioGroup.checkPosition(Prefs.preferences().getInt("KEY_PDF_ERASER_WIDTH_INDEX",1))
        binding.radioGroup.setOnCheckedIndexListener(EraserWidthListener( this))
    }

}
