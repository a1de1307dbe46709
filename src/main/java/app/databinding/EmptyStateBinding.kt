package app.databinding

import android.util.SparseIntArray
import android.view.View
import kr.co.belrolor.ebook.R

/**
 * This binding has no bindable variables: executeBindings only clears the flags, and c0 observes
 * nothing.
 */
class EmptyStateBinding(
        root: View,
        localFieldCount: Int,
        bindingComponent: Any?
    ) : BaseBinding(root, localFieldCount, bindingComponent) {

    var mDirtyFlags: Long = 0

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // headerBar is looked up into slot 1.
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

    override fun invalidateAll() {
        synchronized(this) {
            // 0x2 only makes hasPendingBindings return true until the next executeBindings clears
            // it.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }
}
