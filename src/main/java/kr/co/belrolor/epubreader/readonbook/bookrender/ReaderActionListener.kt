package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.View

/** Read-aloud panel's play (mode 0) and pause (mode 1) buttons; [source] is the runnable that set them up. */
class ReaderActionListener(val source: Any?, val activity: ReadONBookRenderActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (mode == 0) activity.playTts() else activity.pauseReading()
    }
}
