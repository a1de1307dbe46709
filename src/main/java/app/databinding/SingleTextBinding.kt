package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding

class SingleTextBinding private constructor(
    view: View,
    bindings: Array<out Any?>
) : SingleTextBaseBinding(view, 0, null) {

    var mDirtyFlags: Long = -1L
    val textView: AppCompatTextView

    constructor(view: View) : this(view, ViewDataBinding.b0(view, 1, null, null))

    init {
        this.textView = bindings[0] as AppCompatTextView
        this.textView.tag = null
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Mask 3 covers bit 1 and the full-invalidate bit 2, so either bit re-applies title; a null
     * title is passed on unchanged.
     */
    override fun executeBindings() {
        var j: Long
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val str = this.title
        if ((j and 3L) != 0L) {
            T.a_2.a(this.textView, str)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return this.mDirtyFlags != 0L
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Nothing is observed, so a field change never marks this binding dirty.
     */
    override fun c0(
        localFieldId: Int,
        fieldId: Int,
        value: Any?
    ): Boolean {
        return false
    }
}
