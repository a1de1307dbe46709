/*
 * Builds a focusable drop-down popup that lists a menu resource's visible items. Each row shows a
 * title, an optional description and a radio image that marks the item at checkedIndex. The whole
 * list is inflated once in the constructor. Tapping a row records selectedIndex, reports the index
 * to the current listener and closes the popup. setOnItemSelectedListener replaces the listener
 * given at construction, and show places the popup under an anchor view. Nothing updates the radio
 * images after construction, so a popup always shows the checkedIndex it was built with.
 */
package kr.co.belrolor.lib.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.view.menu.MenuBuilder
import app.ui.binding.PopupMenuItemBinding
import app.ui.binding.TwoLayoutBinding
import kr.co.belrolor.ebook.ui2.R

class MenuDescriptionPopup(
    private val context: Context,
    menuResId: Int,
    checkedIndex: Int = 0,
    onItemSelectedListener: OnItemSelectedListener
) {
    private val popupWindow: PopupWindow
    private var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Stays -1 until a row is tapped.
     */
    private var selectedIndex: Int = -1
    private val binding = TwoLayoutBinding.inflate(LayoutInflater.from(context))

    init {
        popupWindow = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            elevation = 10f
            // setMargin sets 16 dp as the left and right padding of the content root.
            setMargin(binding.root, 16)
        }

        val menu = MenuBuilder(context)
        MenuInflater(context).inflate(menuResId, menu)

        // Indexes count only visible items, so checkedIndex and the reported position skip hidden
        // items. For example, if the second of three items is hidden, the third item has index 1.
        menu.visibleItems.forEachIndexed { index, item ->
            val itemBinding = PopupMenuItemBinding.inflate(LayoutInflater.from(this.context))
            itemBinding.titleText.text = item.title
            item.contentDescription.let {
                // When the content description is null or empty, the description row is hidden entirely.
                if (!it.isNullOrEmpty()) {
                    itemBinding.descriptionText.text = item.contentDescription
                } else {
                    itemBinding.descriptionText.visibility = View.GONE
                }
            }
            // A checkedIndex outside the visible range, such as -1, leaves every radio unselected.
            itemBinding.radioImage.isSelected = index == checkedIndex

            itemBinding.root.setOnClickListener {
                selectedIndex = index
                // The field is read at click time, so a listener set later through
                // setOnItemSelectedListener is the one that gets called.
                this@MenuDescriptionPopup.onItemSelectedListener?.onItemSelected(index)
                popupWindow.dismiss()
            }

            binding.innerLayout.addView(itemBinding.root)
        }

        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.bottomsheet_topopup_back))
        this.onItemSelectedListener = onItemSelectedListener
    }

    // Converts dp to px and applies it as horizontal padding
    private fun setMargin(view: View, dp: Int) {
        // toInt truncates the fraction. For example, 16 dp at density 1.33 gives 21.28, so 21 px.
        val scale = context.resources.displayMetrics.density
        val paddingPx = (dp * scale).toInt()
        view.setPadding(paddingPx, 0, paddingPx, 0)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        onItemSelectedListener = listener
    }

    fun show(anchorView: View) {
        popupWindow.showAsDropDown(anchorView)
    }

    interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }

    // members used by kr/co/belrolor/ebook/NoteDeleteClickListener.kt (mode 2)
    companion object {
        /** A row's tap: the row at [index] becomes the selected one, the listener is told, and the popup closes. */
        @JvmStatic
        fun handleItemClick(menu: MenuDescriptionPopup, index: Int, listener: OnItemSelectedListener, v: View) {
            // Takes the same steps as a row's own click listener, but calls the listener passed in
            // instead of the stored one.
            menu.selectedIndex = index
            listener.onItemSelected(index)
            menu.popupWindow.dismiss()
        }
    }
}
