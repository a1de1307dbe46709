/*
 * A SwipeRefreshLayout with a fixed four-color spinner that keeps its refresh listener, so code
 * can start a refresh as a pull would and stop the spinner later.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshBase(context: Context?, attrs: AttributeSet?) : SwipeRefreshLayout(context!!, attrs) {
    private val COLORS: IntArray

    init {
        COLORS = intArrayOf(
            -13388315,
            -5609780,
            -6697984,
            -48060
        )
        setColorSchemeColors(*COLORS)
    }

    private var refreshListener: OnRefreshListener? = null

    override fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
        super.setOnRefreshListener(listener)
    }

    /** Shows the spinner and refreshes, as a pull does. */
    fun autoRefresh() {
        isRefreshing = true
        // Setting isRefreshing from code does not call the listener, so the stored one is invoked
        // here.
        refreshListener?.onRefresh()
    }

    /** The spinner stops after the given milliseconds. */
    fun finishRefresh(delay: Int) {
        postDelayed({ isRefreshing = false }, delay.toLong())
    }
}
