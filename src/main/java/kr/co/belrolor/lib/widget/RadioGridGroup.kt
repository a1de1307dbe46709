/*
 * Keeps one checked button among a grid's CompoundButton children. A button added as a child gets
 * a checked-change listener that passes its check to select. select sets every button's state and
 * then reports the index. The updating flag keeps those changes from re-entering select.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.GridLayout

/**
 * Radio buttons laid out in a grid with one choice across all rows. The choice is the index of
 * the checked button among the group's buttons, -1 when none is checked.
 */
class RadioGridGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : GridLayout(context, attrs) {

    fun interface OnCheckedIndexListener {
        fun onCheckedChanged(index: Int)
    }

    private var listener: OnCheckedIndexListener? = null
    private var updating = false

    /**
     * Rebuilt on each read from the CompoundButton children only, so with a label at child 0 the
     * button at child 1 has index 0.
     */
    private val buttons: List<CompoundButton>
        get() = (0 until childCount).map { getChildAt(it) }.filterIsInstance<CompoundButton>()

    init {
        setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                (child as? CompoundButton)?.setOnCheckedChangeListener { button, isChecked ->
                    if (isChecked && !updating) select(buttons.indexOf(button))
                }
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                (child as? CompoundButton)?.setOnCheckedChangeListener(null)
            }
        })
    }

    private fun select(index: Int) {
        updating = true
        buttons.forEachIndexed { i, button -> button.isChecked = i == index }
        updating = false
        listener?.onCheckedChanged(index)
    }

    /**
     * An index with no button unchecks all of them and is still reported to the listener, so -1
     * clears the choice.
     */
    fun checkPosition(index: Int) {
        select(index)
    }

    fun getCheckedIndex(): Int = buttons.indexOfFirst { it.isChecked }

    fun setOnCheckedIndexListener(listener: OnCheckedIndexListener?) {
        this.listener = listener
    }

    fun changeColumnCount(count: Int) {
        // Zero or negative counts are ignored.
        if (count > 0 && count != columnCount) columnCount = count
    }
}
