package kr.co.belrolor.lib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * A round colour button of a RadioGridGroup: checkable like a radio button, its picture (the
 * centre selector) is the state drawable the caller colours.
 */
class RadioAppCompatImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatRadioButton(context, attrs) {

    /** Its own copy (mutated), so that colouring one button's dot leaves the other dots' colours. */
    fun getCenterSelectorDrawable(): Drawable? = buttonDrawable?.mutate()
}
