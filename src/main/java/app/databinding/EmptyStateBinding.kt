/*
 * Binds an empty-state layout that has no variables. The secondary constructor maps two views,
 * clears the root FrameLayout's tag and marks the binding dirty. executeBindings then does nothing
 * but clear that dirty mark.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import kr.co.belrolor.ebook.R

class EmptyStateBinding(
        root: View,
        localFieldCount: Int,
        bindingComponent: Any?
    ) : BaseBinding(root, localFieldCount, bindingComponent) {

    var mDirtyFlags: Long = 0

    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 2, null, sViewsWithIds))

    /**
     * This runs after the primary constructor, so the -1 here replaces the field's 0 initializer
     * until invalidateAll sets 0x2.
     */
    private constructor(root: View, bindings: Array<Any?>) : this(root, 0, null) {
        mDirtyFlags = -1L
        (bindings[0] as FrameLayout).tag = null
        setRootTag(root)
        invalidateAll()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // Index 1 reserves a slot for headerBar in the mapped array, but no field in this
            // class keeps it.
            sViewsWithIds.put(R.id.headerBar, 1)
        }
    }

    override fun executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }
}
