package kr.co.belrolor.ebook.cpviewer.adapter

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import kr.co.belrolor.lib.widget.ButtonHeader

/**
 * The other kinds of PageTouchListener, which nothing creates: kind 1 is ButtonHeader's own
 * pressed-background touch (ButtonHeader sets it itself), the last one the tap timing of
 * material's dropdown end icon on its private members (shrunk to u4.i). Moved here from
 * PageTouchListener.kt, whose kind 0 (comic page turns) stays in the build; this file is kept out.
 */
private class PageTouchListenerLib(private val kind: Int, private val target: Any) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind == 1) {
            return ButtonHeader.onImageTouch(target as ButtonHeader, v, event)
        } else {
            val delegate = target as u4.i
            if (event.action == MotionEvent.ACTION_UP) {
                // m is cleared when the previous UP was over 300 ms ago or o is ahead of now;
                // after u() it is set and o records this UP.
                val elapsed = SystemClock.uptimeMillis() - delegate.o
                if (elapsed < 0L || elapsed > 300L) {
                    delegate.m = false
                }
                delegate.u()
                delegate.m = true
                delegate.o = SystemClock.uptimeMillis()
            }

            // Not consumed, so the event still reaches other handlers.
            return false
        }
    }
}
