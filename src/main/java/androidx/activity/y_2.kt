package androidx.activity

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

/**
 * The reader's back handler, registered in onCreate (kind 5): back leaves the book through
 * stopReading, which keeps the reading position and returns to the caller.
 */
class y_2(val kind: Int, val owner: Any) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        when (kind) {
            5 -> (owner as ReadONBookRenderActivity).stopReading()
        }
    }
}
