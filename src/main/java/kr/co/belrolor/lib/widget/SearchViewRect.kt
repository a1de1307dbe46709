package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText

/**
 * The search box of the search screens: one edit text in a horizontal frame. Its binding holds the
 * edit text, which the screens focus and type into.
 */
class SearchViewRect @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    class Binding(val editText: AppCompatEditText)

    val binding = Binding(AppCompatEditText(context).also {
        it.isSingleLine = true
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    })
}
