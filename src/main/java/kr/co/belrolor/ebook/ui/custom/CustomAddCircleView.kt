package kr.co.belrolor.ebook.ui.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import app.background.DrawingPalette
import app.ui.postit.SwitchClickListener
import app.viewer.gesture.ActionClickListener
import app.viewer.gesture.PaletteLongClickListener

/**
 * The saved colours of the pen colour picker ("paletteColor"), one circle each, followed by an add
 * button that saves [selectedColor] as a new circle (at most [maxCircles]). A click on a circle
 * picks its opacity, a long click removes it.
 */
class CustomAddCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /** Handed the picks of a circle (its payload is the colour picker dialog). */
    var listener: Any? = null

    val maxCircles = 7
    var selectedColor = Color.BLACK
    val paletteColors: ArrayList<Int> = DrawingPalette.loadPalette("paletteColor") ?: ArrayList()
    val colorViewIds = ArrayList<Int>()
    val addButton: TextView = TextView(context).apply {
        id = generateViewId()
        text = "+"
        gravity = android.view.Gravity.CENTER
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setStroke(2, Color.GRAY) }
    }
    private val flow = Flow(context).apply {
        id = generateViewId()
        setWrapMode(Flow.WRAP_CHAIN)
        setHorizontalGap(circleSize() / 4)
    }

    init {
        addView(flow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        for (color in paletteColors) {
            val circle = createColorCircle(color)
            addView(circle)
            colorViewIds.add(circle.id)
        }
        addView(addButton, LayoutParams(circleSize(), circleSize()))
        addButton.setOnClickListener(SwitchClickListener(1, this))
        if (colorViewIds.size >= maxCircles) {
            addButton.visibility = View.GONE
        }
        refreshFlow()
    }

    private fun circleSize() = (32 * resources.displayMetrics.density).toInt()

    /** A circle of [color] for the next palette position. */
    fun createColorCircle(color: Int): ImageView {
        val circle = ImageView(context)
        circle.id = generateViewId()
        circle.layoutParams = LayoutParams(circleSize(), circleSize())
        circle.background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(color) }
        circle.setOnClickListener(ActionClickListener(colorViewIds.size, 0, this))
        circle.setOnLongClickListener(PaletteLongClickListener(this, circle))
        return circle
    }

    /** Lays the circles and the add button out in palette order. */
    fun refreshFlow() {
        flow.referencedIds = (colorViewIds + addButton.id).toIntArray()
    }
}
