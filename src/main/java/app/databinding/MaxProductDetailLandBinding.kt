package app.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.localdata.LocalProductDetail
import kr.co.belrolor.ebook.BR
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel

/**
 * Binding of fragment_max_product_detail_750_land, the list form shown while the book is not in
 * Max. Slot 0 is the root; slots 1 to 6 are the title, icon, info, price and tag rows and the list.
 */
class MaxProductDetailLandBinding private constructor(view: View, bindings: Array<Any?>) :
    ProductDetailListBinding(
        null,
        view,
        bindings[1] as AppCompatTextView,
        bindings[2] as AppCompatImageView,
        bindings[3] as LinearLayoutCompat,
        bindings[4] as LinearLayoutCompat,
        bindings[5] as LinearLayoutCompat,
        bindings[6] as RecyclerView,
        bindings[7] as LinearLayoutCompat
    ) {

    /** Bits: 0x1 detailLiveData, 0x100 view model, 0x200 full rebind. */
    var dirtyFlags: Long = -1L

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 8, null, viewsWithIds))

    companion object {
        @JvmField
        val viewsWithIds: SparseIntArray = SparseIntArray()

        // The title layout has an id but no expression, so it gets slot 7 after the bound views.
        init {
            viewsWithIds.put(R.id.ll_title, 7)
        }
    }

    init {
        (bindings[0] as LinearLayoutCompat).tag = null
        titleText.tag = null
        iconImage.tag = null
        infoLayout.tag = null
        priceLayout.tag = null
        tagLayout.tag = null
        itemList.tag = null
        setRootTag(view)
        invalidateAll()
    }

    override fun setFragment(fragment: MaxProductDetailFragment?) {
        this.fragment = fragment
    }


    /** Sets the view model; 0x100 makes the next pass re-register all of its LiveData. */
    fun setViewModel(viewModel: MaxProductDetailViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x100L
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x200L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        if (localFieldId == 0 && fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        val dirty: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        var title: String? = null
        if ((dirty and 0x301L) != 0L) {
            val detailData = viewModel?.detailLiveData
            updateLiveDataRegistration(0, detailData)
            val detail = detailData?.value as LocalProductDetail?
            if (detail != null) {
                title = detail.title
            }
            TextViewBindingAdapter.setText(titleText, title)
        }
    }
}
