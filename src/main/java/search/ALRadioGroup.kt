package search

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import app.ui2.MultiHandler

/**
 * The search dialog's tabs (layout inpage_searchword): one radio button a tab. A selection is
 * reported to the listener's target, the dialog.
 */
class ALRadioGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs) {
    var listener: MultiHandler? = null
    var selected = -1

    fun setRadioGroupListener(listener: MultiHandler) {
        this.listener = listener
        for (i in 0 until childCount) {
            getChildAt(i).setOnClickListener { setSelect(i, true) }
        }
    }

    /** Checks tab [index]; with [notify] the dialog switches to it. */
    fun setSelect(index: Int, notify: Boolean) {
        selected = index
        (getChildAt(index) as? RadioButton)?.isChecked = true
        if (notify) {
            (listener?.target as? DictionaryView)?.selectTab(index)
        }
    }
}
