package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The colour palette of the pen colour picker: hue runs left to right, brightness top to bottom
 * (full at the top). A touch picks the colour under the finger.
 */
class CustomColorPickerPalette @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var selectedColor = Color.RED
    private val hsv = FloatArray(3)

    fun getSelectedColor(): Int = selectedColor

    private fun colorAt(x: Float, y: Float): Int {
        hsv[0] = (x / width.coerceAtLeast(1)).coerceIn(0f, 1f) * 359f
        hsv[1] = 1f
        hsv[2] = 1f - (y / height.coerceAtLeast(1)).coerceIn(0f, 1f)
        return Color.HSVToColor(hsv)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint = android.graphics.Paint()
        val step = 8
        for (x in 0 until width step step) {
            for (y in 0 until height step step) {
                paint.color = colorAt(x.toFloat(), y.toFloat())
                canvas.drawRect(x.toFloat(), y.toFloat(), (x + step).toFloat(), (y + step).toFloat(), paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        selectedColor = colorAt(event.x, event.y)
        return true
    }
}
