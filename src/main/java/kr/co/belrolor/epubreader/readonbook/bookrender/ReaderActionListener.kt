package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View

/**
 * Read-aloud panel's play (mode 0), pause (mode 1) and collapse (mode 4: the panel slides away while
 * reading goes on; the menu's Read aloud brings it back) buttons; [source] is the runnable that set them up.
 */
class ReaderActionListener(val source: Any?, val activity: ReadONBookRenderActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.playTts()
            4 -> activity.animateTtsPanel(false)
            else -> activity.pauseReading()
        }
    }
}
