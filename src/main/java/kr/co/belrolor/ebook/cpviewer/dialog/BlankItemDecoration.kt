package kr.co.belrolor.ebook.cpviewer.dialog

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import x1.k0_2

/**
 * Overrides g with an empty body, so nothing extra is painted.
 */
class BlankItemDecoration : x1.r_2() {
    // Draws nothing.
    override fun g(c: Canvas, view: RecyclerView, state: k0_2) {
    }
}
