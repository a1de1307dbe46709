/*
 * Binds a product list row that shows an item's title and author. The secondary constructor maps
 * eleven view slots, hands them to the ListItemBaseBinding constructor, clears the bound views'
 * tags and marks everything dirty. executeBindings then copies the item's title and author into
 * their text views whenever bit 0x1 or 0x4 is pending.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.databinding.ViewDataBinding
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.lib.widget.EllipsizingTextView

class ProductListItemBinding2(
    bindingComponent: DataBindingComponent?,
    view: View,
    favoriteButton: AppCompatImageButton,
    coverFrame: FrameLayout,
    circleProgress: CircleProgressItemBinding,
    constraintLayout: ConstraintLayout,
    titleText: EllipsizingTextView,
    authorText: EllipsizingTextView,
    actionBar: LinearLayoutCompat
) : ListItemBaseBinding(bindingComponent, view, favoriteButton, coverFrame, circleProgress,
    constraintLayout, titleText, authorText, actionBar) {

    var mDirtyFlags: Long = 0

    /**
     * Slots 4 to 10 are filled through sViewsWithIds; slots 0 to 3 are the other views the
     * constructor reads.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 11, null, sViewsWithIds))

    /**
     * Slot 3 goes to the titleText parameter and slot 2 to authorText; swapping them would swap
     * the two texts in every row.
     */
    private constructor(view: View, bindings: Array<Any?>) : this(
        null, view,
        bindings[10] as AppCompatImageButton,
        bindings[1] as FrameLayout,
        // Index 4 is an included layout; its binding is built only when the view is present.
        CircleProgressItemBinding.bind(bindings[4] as View),
        bindings[0] as ConstraintLayout,
        bindings[3] as EllipsizingTextView,
        bindings[2] as EllipsizingTextView,
        bindings[5] as LinearLayoutCompat
    ) {
        // This runs after the primary constructor, whose initializer set 0; invalidateAll below
        // then replaces the -1 with 0x4.
        mDirtyFlags = -1L
        coverFrame.tag = null
        contentLayout.tag = null
        authorText.tag = null
        titleText.tag = null
        setRootTag(view)
        invalidateAll()
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(2131362813, 4)
            sViewsWithIds.put(2131363719, 5)
            sViewsWithIds.put(2131362830, 6)
            sViewsWithIds.put(2131363156, 7)
            sViewsWithIds.put(2131363693, 8)
            sViewsWithIds.put(2131362612, 9)
            sViewsWithIds.put(2131362587, 10)
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val item: LocalProductListItem? = this.item
        // Mask 0x5 covers bit 0x1 and invalidateAll's 0x4, and bit 0x1 is not set anywhere in this
        // class. Example: a null item leaves both strings null, so both views are cleared.
        val itemFlags = dirtyFlags and 0x5L
        var itemTitle: String? = null
        var javaLangStringItemAuthor: String? = null
        if (itemFlags != 0L && item != null) {
            itemTitle = item.title
            javaLangStringItemAuthor = item.author
        }
        if (itemFlags != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.authorText, javaLangStringItemAuthor)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemTitle)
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

    /**
     * This returns false for every variable id, so binding an item does not go through this
     * method.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            // 0x4 alone passes mask 0x5, so a rebind after invalidateAll rewrites both texts.
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // No observables are registered here, so every field change is reported as not handled.
        return false
    }
}
