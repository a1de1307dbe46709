/*
 * Provides a label widget that inflates a drop-select layout and keeps its title TextView in a
 * LabelItemBinding. The label is shown once setText gives it a value.
 */
package kr.co.belrolor.lib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kr.co.belrolor.ebook.ui2.AppResourceIds
import app.ui.binding.LabelItemBinding

class DropSelectview : LinearLayout {

    lateinit var binding: LabelItemBinding

    private var mView: View? = null
    var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        init(context)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        mContext = context
        init(context)
    }

    /**
     * Inflates the layout without attaching it, adds it as a child and looks up its title view.
     * When that view is missing, the exception names its resource id; otherwise the inflated root
     * is cast to LinearLayout for the binding.
     */
    private fun init(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(AppResourceIds.layout.widget_dropselect, this, false)
        addView(view)
        val id: Int = AppResourceIds.id.dropSelect_tv_title
        val labelText = view.findViewById<TextView>(id)
        if (labelText != null) {
            binding = LabelItemBinding(view as LinearLayout, labelText)
            return
        }
        val missingId: String = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    /**
     * A null title leaves the label and its visibility unchanged; any other value, empty included,
     * makes the label visible.
     */
    fun setText(title: String?) {
        if (binding != null && title != null) {
            binding.labelText.visibility = VISIBLE
            binding.labelText.setText(title)
        }
    }
}
