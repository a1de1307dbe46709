/*
 * Binds one product row: the item's title and cover image go into the text and image views, and a
 * click on the card asks the view model to show that product's detail. executeBindings snapshots
 * and clears the dirty bits, sets the click listener only on a full refresh (bit 8), and refreshes
 * the text and image when bit 8 or bit 2 is set.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import callback.ClickHandler
import callback.ClickListener
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel as MaxViewModel
import app.adapters.ProductAdapters as BindingAdapters

class ProductListItemBinding private constructor(
    view: View,
    bindings: Array<out Any?>,
) : ProductDetailBaseBinding(null, view, bindings[3] as AppCompatTextView),
    ClickHandler {
    /**
     * Bit 8 is the full refresh set by invalidateAll; the initial -1 is replaced in init.
     */
    var mDirtyFlags: Long = -1L
    val cardView: CardView
    val imageView: AppCompatImageView
    val clickCallback: ClickListener

    constructor(view: View) : this(
        view,
        ViewDataBinding.mapBindings(null, view, 4, null, null)
    )

    init {
        (bindings[0] as ConstraintLayout).tag = null
        cardView = bindings[1] as CardView
        cardView.tag = null
        imageView = bindings[2] as AppCompatImageView
        imageView.tag = null
        titleText.tag = null
        setRootTag(view)
        // Created once here and attached to the card on each full refresh; it routes clicks to
        // onClick.
        clickCallback = ClickListener(this, 1)
        invalidateAll()
    }

    override fun executeBindings() {
        val l: Long
        synchronized(this) {
            l = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val item: LocalProductListItem? = this.item
        var title: String? = null
        var coverUrl: String? = null
        val l2 = 0xaL and l
        // A null item leaves title and cover null, so the image loader receives null and the title
        // text is cleared.
        if ((l2 != 0L) && (item != null)) {
            title = item.title
            coverUrl = item.coverUrl
        }
        if ((l and 8L) != 0L) {
            cardView.setOnClickListener(this.clickCallback)
        }
        if (l2 != 0L) {
            BindingAdapters.loadImage(this.imageView, coverUrl)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { return this.mDirtyFlags != 0L }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) { this.mDirtyFlags = 8L }
        requestRebind()
    }

    /**
     * No observable fields are registered, so nothing here requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * sourceId is ignored. This does nothing unless both the view model and the item are set; the
     * item id is stored in pendingCount before setUiFlow, so it is already in place when the flow
     * changes.
     */
    override fun onClick(sourceId: Int) {
        val productListModel: LocalProductListItem? = this.item
        val baseAndroidViewModel: MaxViewModel? = this.viewModel
        if ((baseAndroidViewModel != null) && (productListModel != null)) {
            baseAndroidViewModel.pendingCount = productListModel.itemId
            baseAndroidViewModel.setUiFlow(BaseAndroidViewModel.UiFlow.SHOW_PRODUCT_DETAIL)
        }
    }
}
