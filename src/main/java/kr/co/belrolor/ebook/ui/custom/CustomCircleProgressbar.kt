/*
 * Draws a segmented ring that is repainted from its current values; setting either progress or
 * totalSections invalidates the view, so the next onDraw shows the change.
 */
package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The calendar's reading-level ring: totalSections arcs around a circle, the first progress of
 * them filled.
 */
class CustomCircleProgressbar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    var totalSections = 8
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val oval = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With zero or negative sections nothing is drawn.
        if (totalSections <= 0) return
        // The stroke is an eighth of the shorter side, but never under 2px; for an 80px view it is
        // 10px. The oval is inset by that stroke so the arcs fit inside the view.
        val stroke = maxOf(2f, minOf(width, height) / 8f)
        paint.strokeWidth = stroke
        oval.set(stroke, stroke, width - stroke, height - stroke)
        val sweep = 360f / totalSections
        for (i in 0 until totalSections) {
            paint.color = if (i < progress) Color.rgb(33, 150, 243) else Color.LTGRAY
            // The first arc starts at the top, at -90 degrees, and the arcs run clockwise. With 8
            // sections each slot spans 45 degrees; its arc starts 2 degrees in and sweeps 41
            // degrees, which leaves 4-degree gaps.
            canvas.drawArc(oval, -90f + i * sweep + 2f, sweep - 4f, false, paint)
        }
    }
}
