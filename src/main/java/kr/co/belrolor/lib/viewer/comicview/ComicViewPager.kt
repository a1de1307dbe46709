/*
 * ViewPager whose paging is switched on and off through setSwipeEffect, which sets scrollFlag
 * (false by default). When enabled, it handles touches normally but turns multi-touch events into
 * cancels before interception. When disabled, it ignores its own touch events and never
 * intercepts, only passing non-move events to the base handlers.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ComicViewPager(context: Context, attrs: AttributeSet?) :
    ViewPager(context, attrs) {
    private var scrollFlag: Boolean = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (scrollFlag) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (scrollFlag) {
            if (ev.pointerCount > 1) {
                ev.action = MotionEvent.ACTION_CANCEL
            }

            try {
                return super.onInterceptTouchEvent(ev)
            } catch (ex: IllegalArgumentException) {
                return false
            }
        } else {
            if (ev.actionMasked != MotionEvent.ACTION_MOVE) {
                if (super.onInterceptTouchEvent(ev)) {
                    super.onTouchEvent(ev)
                }
            }
        }

        return false
    }

    fun setSwipeEffect(swipeEffect: Boolean) {
        scrollFlag = swipeEffect
    }
}
