/*
 * Draws a one-pixel horizontal line in the given color under each visible RecyclerView child,
 * spanning the parent's width inside its left and right padding.
 */
package app.viewer.gesture

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class DividerDecoration(color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        this.color = color
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line sits just past the child's bottom margin: bottom 100 with margin 8 gives a
            // rect from 108 to 109.
            val top = child.bottom + params.bottomMargin
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + 1).toFloat(), paint)
        }
    }
}
