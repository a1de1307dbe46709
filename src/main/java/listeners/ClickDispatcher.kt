package listeners

import android.view.View
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/** Reader click listener chosen by [kind]; [source] is the runnable that set it up. 19 closes the read-aloud panel. */
class ClickDispatcher(val kind: Int, val target: Any?, val source: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            19 -> (target as ReadONBookRenderActivity).finishTtsPlayback()
        }
    }
}
