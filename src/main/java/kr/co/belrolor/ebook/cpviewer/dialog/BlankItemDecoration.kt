package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.Context
import android.graphics.Canvas
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Overrides onDraw with an empty body, so nothing extra is painted.
 */
class BlankItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    // Draws nothing.
    override fun onDraw(c: Canvas, view: RecyclerView, state: RecyclerView.State) {
    }
}
