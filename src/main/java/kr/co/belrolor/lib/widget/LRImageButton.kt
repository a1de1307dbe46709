package kr.co.belrolor.lib.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text button with an optional image on its left and on its right. A resource id of -1 (or 0)
 * removes that image.
 */
class LRImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var leftImage = 0
    private var rightImage = 0

    init {
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
    }

    fun setLeftImage(resId: Int) {
        leftImage = if (resId > 0) resId else 0
        setCompoundDrawablesRelativeWithIntrinsicBounds(leftImage, 0, rightImage, 0)
    }

    fun setRightImage(resId: Int) {
        rightImage = if (resId > 0) resId else 0
        setCompoundDrawablesRelativeWithIntrinsicBounds(leftImage, 0, rightImage, 0)
    }

    fun setBold(bold: Boolean) {
        setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }
}
