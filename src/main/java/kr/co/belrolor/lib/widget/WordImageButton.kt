package kr.co.belrolor.lib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageButton

/**
 * An image button that shows its word (its content description) across its top, its picture under
 * it (the layout's paddingTop makes the room): the word a button whose picture is a plain
 * placeholder needs (a button with no picture shows the word at its centre). It is at least as wide
 * as its word.
 */
class WordImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {

    private val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
    }

    private val word: String get() = contentDescription?.toString() ?: ""

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val need = paint.measureText(word).toInt() + paddingLeft + paddingRight + resources.displayMetrics.density.toInt() * 8
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && measuredWidth < need) {
            setMeasuredDimension(resolveSize(need, widthMeasureSpec), measuredHeight)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no picture the word is the button, centred in it.
        val y = if (drawable == null) (height - paint.ascent() - paint.descent()) / 2f else -paint.ascent()
        canvas.drawText(word, width / 2f, y, paint)
    }
}
