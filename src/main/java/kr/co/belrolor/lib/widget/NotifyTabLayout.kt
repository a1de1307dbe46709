package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * A TabLayout whose tabs can be told that their contents (titles, counts) changed, so that they
 * are measured and drawn again.
 */
class NotifyTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    fun notifyDataSetChanged() {
        for (i in 0 until tabCount) {
            getTabAt(i)?.view?.requestLayout()
        }
        requestLayout()
        invalidate()
    }
}
