/*
 * Combines a product detail binding and a list binding under one root and shows or hides the list
 * from the view model's max status. During executeBindings, this binding's fragment and viewModel
 * are handed to both children, and then each child runs its own pending pass. A change to
 * maxStatusLiveData reaches onFieldChange as slot 2 and sets bit 0x4, which schedules a pass that
 * re-reads the status. invalidateAll, hasPendingBindings and setLifecycleOwner each cascade to the
 * two children.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel

/**
 * Holds two included bindings: the detail always, the list only outside split view. It also
 * forwards the view model, fragment and lifecycle owner to both.
 */
class MaxProductDetailFragmentBinding(
    bindingComponent: DataBindingComponent?,
    view: View,
    detailBinding: ProductDetailBinding,
    listBinding: ProductDetailListBinding,
    detailContainer: LinearLayoutCompat,
    menuBar: MaxDetailMenuBarBinding,
    menuBarLand: MaxDetailMenuBarLandBinding
) : ProductDetailPanelBinding(bindingComponent, view, detailBinding, listBinding, detailContainer, menuBar, menuBarLand) {


    /**
     * Bitmask of pending work, touched only under synchronized(this): 0x4 comes from the max
     * status LiveData and 0x20 from invalidateAll. The 0x10 and 0x8 bits, each joined with 0x20,
     * gate the view model and fragment hand-off.
     */
    var dirtyFlags: Long = 0L

    companion object {
        // The container and the two menu bars have ids but no expressions, so they get slots 3-5
        // after the root and the two included bindings.
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(R.id.detail_container, 3)
            put(R.id.menu_bar, 4)
            put(R.id.menu_bar_land, 5)
        }
    }

    /**
     * mapBindings fills six slots: 0 is the root, 1 and 2 are the included bindings described by
     * sIncludes, and 3 to 5 are the views in sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 6, sIncludes, sViewsWithIds))

    private constructor(view: View, bindings: Array<Any?>) : this(
        null, view, bindings[1] as ProductDetailBinding, bindings[2] as ProductDetailListBinding,
        bindings[3] as LinearLayoutCompat,
        MaxDetailMenuBarBinding.bind(bindings[4] as View),
        MaxDetailMenuBarLandBinding.bind(bindings[5] as View)
    ) {
        dirtyFlags = -1L
        // The included bindings stay uncontained: executeBindings runs them with their own
        // executePendingBindings, which a contained binding hands back to this one (a rebind loop).
        (bindings[0] as LinearLayoutCompat).tag = null
        setRootTag(view)
        invalidateAll()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (listBinding.hasPendingBindings()) {
            return true
        }
        return if (detailBinding.hasPendingBindings() != false) true else false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, but 0x20 alone meets the 0x34, 0x30 and 0x28 masks, so the
            // next pass still redoes visibility and both hand-offs.
            dirtyFlags = 32L
        }
        listBinding.invalidateAll()
        detailBinding.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, variable: Any?, fieldId: Int): Boolean {
        // Only fieldId 0, a change of the whole observed value, counts; local slot n sets bit 1
        // shl n, and returning true makes the base class schedule a rebind.
        when (localFieldId) {
            0 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 1L
                }
                return true
            }
            1 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2L
                }
                return true
            }
            2 -> {
                if (fieldId != 0) {
                    return false
                }
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 4L
                }
                return true
            }
        }
        return false
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        // Children get the same owner because ViewDataBinding observes their LiveData only while
        // an owner is set.
        super.setLifecycleOwner(lifecycleOwner)
        listBinding.setLifecycleOwner(lifecycleOwner)
        detailBinding.setLifecycleOwner(lifecycleOwner)
    }

    override fun executeBindings() {
        // Takes and clears the flags in one locked step, so a change arriving mid-pass sets a
        // fresh bit and causes another pass.
        var dirty: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val productDetailFragment: MaxProductDetailFragment? = fragment
        val mViewModel: MaxProductDetailViewModel? = viewModel
        val maxChanged = dirty and 0x34L
        var detailVisibility = 0
        val listVisibility: Int
        if (maxChanged != 0L) {
            val maxStatus = if (mViewModel != null) mViewModel.maxStatusLiveData else null
            // Slot 2 links this LiveData to onFieldChange case 2; a null argument drops the
            // earlier registration when there is no view model.
            updateLiveDataRegistration(2, maxStatus)
            // A null status or view model counts as false. The list view (the title head) is then
            // shown above the detail, which shows either way.
            val isMax = safeUnbox(if (maxStatus != null) maxStatus.value as Boolean? else null)
            if (maxChanged != 0L) {
                dirty = dirty or (if (isMax) 640L else 320L)
            }
            // 8 is View.GONE and 0 is View.VISIBLE: a true status hides the list, while false or
            // missing shows it.
            listVisibility = if (isMax) 8 else 0
        } else {
            listVisibility = 0
        }
        // detailVisibility stays 0, so every write here also makes the detail root visible.
        if ((0x34L and dirty) != 0L) {
            detailBinding.root.setVisibility(detailVisibility)
            listBinding.root.setVisibility(listVisibility)
        }
        if ((0x30L and dirty) != 0L) {
            (detailBinding as MaxProductDetailPortraitBinding).setViewModel(mViewModel)
            (listBinding as MaxProductDetailLandBinding).setViewModel(mViewModel)
        }
        if ((dirty and 0x28L) != 0L) {
            (detailBinding as MaxProductDetailPortraitBinding).setFragment(productDetailFragment)
            listBinding.setFragment(productDetailFragment)
        }
        // Runs after the setters above, so the children's new dirty bits are handled in this same
        // pass; it runs even when this binding had nothing dirty.
        listBinding.executePendingBindings()
        detailBinding.executePendingBindings()
    }
}
