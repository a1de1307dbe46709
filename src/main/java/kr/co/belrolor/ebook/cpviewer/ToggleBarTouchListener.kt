/*
 * On touch-down, the TTS bottom panel is asked to animate to the opposite of its current shown
 * state.
 */
package kr.co.belrolor.ebook.cpviewer

import android.view.MotionEvent
import android.view.View
import app.background.AppConstants

class ToggleBarTouchListener(
    val fragment: CremaPDFMainFragment
) : View.OnTouchListener {

    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        val baseCode = AppConstants.BASE_CODE
        // Action 0 is MotionEvent.ACTION_DOWN. Returning true for every event consumes the touch,
        // so views beneath never receive it.
        if (motionEvent.action == 0) {
            fragment.animateTtsPanel(fragment.binding!!.pdfviewerTtsContainer.bottomPanel.isShown.not())
        }
        return true
    }
}
