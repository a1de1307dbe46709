package kr.co.belrolor.lib.widget

import android.content.Context
import android.graphics.Color
import android.graphics.text.LineBreakConfig
import android.os.Build
import android.text.Layout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** A text view that wraps lines between words (phrases) rather than inside them. */
class WordBreakTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            lineBreakWordStyle = LineBreakConfig.LINE_BREAK_WORD_STYLE_PHRASE
        }
    }

    /** Text size from the layout, before any level or scale. */
    private val baseTextSize = textSize
    private var sizeLevel = 0
    private var textScale = 1f

    /** Share-image text size level, -2 (smallest) to 2 (biggest), a tenth of the base size a step. */
    fun setTextSizeType(level: Int) {
        sizeLevel = level
        applySize()
    }

    /** Scales the text with the preview (0.75 for the 3:4 crop). */
    fun setTextScale(scale: Float) {
        textScale = scale
        applySize()
    }

    private fun applySize() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * (1f + sizeLevel * 0.1f) * textScale)
    }

    /** 0 justified between words, 1 left, 2 centre, 3 right. */
    fun setJustifyMode(mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            justificationMode = if (mode == 0) Layout.JUSTIFICATION_MODE_INTER_WORD else Layout.JUSTIFICATION_MODE_NONE
        }
        gravity = when (mode) {
            2 -> Gravity.CENTER
            3 -> Gravity.RIGHT
            else -> Gravity.LEFT
        }
    }

    /** Turns the text shadow effect on or off. */
    fun setShadowLayer(on: Boolean) {
        if (on) setShadowLayer(10f, 0f, 0f, Color.parseColor("#59000000")) else setShadowLayer(0f, 0f, 0f, 0)
    }
}
