/*
 * When a finger lifts, refreshes the comic page once per active touch, then passes every event to
 * the fragment's gesture detector.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.MotionEvent
import android.view.View

class CremaCPUBTouchListener(val fragment: CremaCPUBMainFragment) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            with(fragment) {
                if (isTouchActive) {
                    refreshPage()
                    isTouchActive = false
                }
            }
        }
        // The detector's result decides whether the event counts as consumed.
        return fragment.gestureDetector.onTouchEvent(event)
    }
}
