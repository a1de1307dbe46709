/*
 * Binds a single text view to the title from its base binding: invalidateAll sets bit 2, and
 * executeBindings copies the title into the text whenever bit 1 or bit 2 is pending.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import kr.co.belrolor.ebook.R

class SingleTextBinding private constructor(
    view: View,
    bindings: Array<out Any?>
) : BaseFragmentBinding(view, 0, null) {

    /**
     * The initial -1 is replaced by 2 in init's invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    val textView: AppCompatTextView

    /**
     * Maps a one-view layout in which the root itself is the text view in slot 0.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 1, null, null))

    init {
        this.textView = bindings[0] as AppCompatTextView
        this.textView.tag = null
        setRootTag(view)
        invalidateAll()
    }

    override fun executeBindings() {
        var j: Long
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val str = this.title
        if ((j and 3L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, str)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    /**
     * Every variable id is rejected.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * No fields are observed, so this always returns false and never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): SingleTextBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_text, root, attachToRoot)
    }
}
