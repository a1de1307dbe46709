/*
 * Handles the text color radio group on the custom image page, previewing the choice on labelText
 * and recording the checked button's index in viewModel.count for BookshelfSaveRunnable.
 */
package kr.co.belrolor.ebook.ui.main

import android.graphics.Color
import android.view.View
import android.widget.RadioGroup

class LoadImageColorListener(
    private val fragment: BookshelfEditFragment.LoadImageFragment
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        fragment.viewModel.resultLiveData.value = true

        val radioButton = radioGroup.findViewById<View>(checkedId)
        // Index 0 gives white text with a black shadow, any other index black text with a light
        // gray shadow; with no view for checkedId only resultLiveData changes.
        radioButton?.let { view ->
            val index = radioGroup.indexOfChild(view)
            val color = when {
                index == 0 -> "ffffff"

                else -> "000000"
            }
            fragment.binding.labelText.setTextColor(Color.parseColor("#$color"))

            fragment.viewModel.count = index
            fragment.binding.labelText.setShadowLayer(
                1f,
                0.1f,
                0.1f,
                if (index == 0) Color.BLACK else Color.LTGRAY
            )
        }
    }
}
