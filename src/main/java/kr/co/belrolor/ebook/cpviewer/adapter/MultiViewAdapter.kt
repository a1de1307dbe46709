/*
 * Drives a RecyclerView for four unrelated lists, taking the data source, view holder and layout
 * from the mode set by whichever constructor ran. Mode 0 shows BookDrawing rows, mode 1 shows
 * product items bound to a MaxProductDetailViewModel, mode 2 shows free purchase items for a
 * PurchaseFreeFragment, and mode 3 shows device rows for a DeviceManageFragment. Every method
 * branches on mode and casts primary and secondary back to the types that mode put in them, so
 * those fields must keep those types for as long as the adapter is in use. In mode 2,
 * onCreateViewHolder and onBindViewHolder both read the fragment's appStart flag to agree on the
 * layout and holder type.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.background.CommonUtils
import app.binding.TocCellBinding
import app.databinding.ButtonRowBinding
import app.databinding.FrameCardBinding
import app.databinding.ProductDetailBaseBinding
import app.databinding.TwoLineItemBinding
import image.ImageUrlResizer
import androidx.recyclerview.widget.RecyclerView.Adapter as AdapterBase
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder
import app.ui.actions.ViewActionListener
import coil.request.ImageRequest
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.garvirio.crema.module.db.`object`.DeviceInfo
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseFreeItem
import kr.co.belrolor.ebook.ui.max.MaxAdapterHolder
import kr.co.belrolor.ebook.ui.max.MaxProductDetailViewModel
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeClickListener
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeFragment
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeHolder
import kr.co.belrolor.ebook.ui.purchase.PurchaseFreeStateHolder
import kr.co.belrolor.ebook.ui.setting.DeviceManageClickListener
import kr.co.belrolor.ebook.ui.setting.DeviceManageFragment
import kr.co.belrolor.ebook.ui.setting.DeviceManageItemHolder

class MultiViewAdapter : AdapterBase<BaseViewHolder> {
    // Selects which data, view holder and layout this adapter works with
    val mode: Int
    // Item list, or the view model in mode 1
    var primary: Any? = null
    // Owning fragment, or the item list in mode 1
    var secondary: Any? = null

    /**
     * Mode 0 leaves primary and secondary null. Before the first count or bind, primary must be
     * set to an ArrayList of BookDrawing entries, because getItemCount and onBindViewHolder cast
     * it without a null check.
     */
    constructor() : super() {
        this.mode = 0
    }

    constructor(viewModel: MaxProductDetailViewModel, items: List<*>) : super() {
        this.mode = 1
        this.primary = viewModel
        this.secondary = items
    }

    constructor(fragment: PurchaseFreeFragment, array: List<*>) : super() {
        this.mode = 2
        this.secondary = fragment
        this.primary = array
    }

    /**
     * Mode 3 must get an ArrayList, not any List, because getItemCount and onBindViewHolder cast
     * primary to ArrayList in their else branches.
     */
    constructor(fragment: DeviceManageFragment, items: ArrayList<*>) : super() {
        this.mode = 3
        this.secondary = fragment
        this.primary = items
    }

    /**
     * Mode 1 counts secondary, and mode 2 counts primary as any List. Modes 0 and 3 both fall to
     * the else branch and count primary, which must be an ArrayList there.
     */
    override fun getItemCount(): Int = when (mode) {
        1 -> (secondary as List<*>).size
        2 -> (primary as List<*>).size
        else -> (primary as ArrayList<*>).size
    }
    /**
     * Fills a holder that onCreateViewHolder built for the same mode. The cast at the top of each
     * branch throws ClassCastException if the holder's type does not match the mode.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // A bare cast like this smart-casts holder for the rest of the branch, so its
                // binding and owner can be read without further casts.
                holder as OwnerViewHolder
                // A null entry is allowed and skips the block. A recycled row then keeps the text
                // and click listener from its earlier bind, since nothing here clears them.
                val item = (primary as ArrayList<*>)[position] as BookDrawing?
                item?.run {
                    // For page 12 and annotationId 7 the title reads "12, 7, ", trailing separator
                    // included.
                    holder.binding.textTitle.text = "$page, $annotationId, "
                    holder.binding.contentLayout.setOnClickListener(ViewActionListener(3, holder.owner, item))
                }
            }
            1 -> {
                holder as MaxAdapterHolder
                val item = (secondary as List<*>)[position] as LocalProductListItem
                holder.binding.item = item
                // The view model is read through the holder's adapter reference and cast to the
                // type mode 1 stores in primary.
                holder.binding.viewModel = (holder.adapter.primary as MaxProductDetailViewModel)
            }
            2 -> {
                val item = (primary as List<*>)[position] as PurchaseFreeItem
                // appStart must have the same value here as when this holder was created. If the
                // flag changed in between, the cast to PurchaseFreeHolder or
                // PurchaseFreeStateHolder below throws.
                if ((secondary as PurchaseFreeFragment).appStart) {
                    holder as PurchaseFreeHolder
                    val imageView = holder.binding.imageView
                    // ImageUrlResizer rewrites the thumbnail URL before loading. Coil's enqueue
                    // loads the image asynchronously into the target view, so the call returns
                    // before the image is shown.
                    val url = ImageUrlResizer.resize(200, item.thumbnailUrl)
                    val imageLoader = CommonUtils.imageLoader(imageView.context)
                    imageLoader.enqueue(ImageRequest.Builder(imageView.context).data(url).target(imageView).build())
                    holder.binding.textView.text = item.title
                    // The listener is given flag 0 here and flag 1 in the other layout, so one
                    // listener class serves both layouts.
                    holder.binding.cardView.setOnClickListener(PurchaseFreeClickListener(holder.fragment, item, 0))
                }
                else {
                    holder as PurchaseFreeStateHolder
                    val iconView = holder.binding.iconView
                    val url = ImageUrlResizer.resize(200, item.thumbnailUrl)
                    val imageLoader = CommonUtils.imageLoader(iconView.context)
                    imageLoader.enqueue(ImageRequest.Builder(iconView.context).data(url).target(iconView).build())
                    // The title goes into subtitleText and the author name into titleText.
                    holder.binding.subtitleText.text = item.title
                    holder.binding.titleText.text = item.authorName
                    // One listener instance is shared by the icon and both texts, so a tap on any
                    // of the three has the same effect.
                    val listener = PurchaseFreeClickListener(holder.fragment, item, 1)
                    iconView.setOnClickListener(listener)
                    holder.binding.subtitleText.setOnClickListener(listener)
                    holder.binding.titleText.setOnClickListener(listener)
                }
            }
            else -> {
                // This branch is mode 3, but it also catches any mode other than 0, 1 or 2.
                holder as DeviceManageItemHolder
                val item = (primary as ArrayList<*>)[position] as DeviceInfo
                // A row is the current device when its deviceId, after normalizeDeviceId, equals
                // the id CommonUtils gives for the fragment's activity. mActivity!! throws
                // NullPointerException if the fragment has no activity at bind time.
                val isCurrentDevice = CommonUtils.normalizeDeviceId(item.deviceId) == CommonUtils.currentDeviceId(holder.fragment.mActivity!!)
                // The current device's row gets a different background drawable from every other
                // row.
                holder.item.buttonRow.setBackgroundResource(if (isCurrentDevice) R.drawable.bg_cornered_0090d0_r9 else R.drawable.bg_cornered_d7d7d7_r9)
                holder.item.bodyText.text = item.deviceType
                holder.item.footerText.text = item.deviceName
                holder.item.headerText.text = item.regDate
                holder.item.rightButton.setOnClickListener(ViewActionListener(14, holder.fragment, item))
                // The left button's listener receives the isCurrentDevice result along with the
                // fragment and the item. The right button instead uses ViewActionListener with the
                // fragment and item.
                holder.item.leftButton.setOnClickListener(DeviceManageClickListener(isCurrentDevice, holder.fragment, item))
            }
        }
    }

    /**
     * viewType is ignored, because every row in one mode uses the same layout; getItemViewType is
     * not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (mode) {
            0 -> {
                // This is the only branch that uses the two-argument inflate. The other modes pass
                // attachToRoot false, which leaves attaching the row to RecyclerView.
                val binding = TocCellBinding.inflate(LayoutInflater.from(parent.context), parent)
                OwnerViewHolder(this, binding)
            }
            1 -> {
                val binding = ProductDetailBaseBinding.inflate(LayoutInflater.from(parent.context), parent , false)
                MaxAdapterHolder(this, binding)
            }
            2 -> {
                // This check must give the same result as the appStart check in onBindViewHolder,
                // since that method casts to the holder type picked here.
                if ((secondary as PurchaseFreeFragment).appStart) {
                    // Child views are looked up one at a time in this order. The first missing id
                    // throws NullPointerException naming that resource, so a layout that loses an
                    // id fails when the holder is created rather than later, when it is bound.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.frame_card, parent, false)
                    val imageView = ViewBindings.findChildViewById<android.view.View>(view, R.id.image_view) as ImageView?
                    if (imageView != null) {
                        val textView = ViewBindings.findChildViewById<android.view.View>(view, R.id.text_view)
                        if (textView != null) {
                            val textView2 = ViewBindings.findChildViewById<android.view.View>(view, R.id.text_view2)
                            if (textView2 != null) {
                                val cardView = ViewBindings.findChildViewById<android.view.View>(view, R.id.card_view2) as CardView?
                                if (cardView != null) {
                                    val textView3 = ViewBindings.findChildViewById<android.view.View>(view, R.id.textState) as AppCompatTextView?
                                    if (textView3 != null) {
                                        // The root is cast to FrameLayout, so the frame_card root
                                        // must be that type; text_view and text_view2 are passed
                                        // as plain Views.
                                        val binding = FrameCardBinding(view as FrameLayout, imageView, textView,
                                            textView2, cardView, textView3)
                                        PurchaseFreeHolder(secondary as PurchaseFreeFragment, binding)
                                    }
                                    else {
                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textState))
                                    }
                                }
                                else {
                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.card_view2))
                                }
                            }
                            else {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view2))
                            }
                        }
                        else {
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_view))
                        }
                    }
                    else {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_view))
                    }
                }
                else {
                    // Same lookup-then-throw pattern as the other layout, applied to two_line_item
                    // in the order footer, header, body, image, button row, content layout.
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.two_line_item, parent, false)
                    val textView = ViewBindings.findChildViewById<android.view.View>(view, R.id.footer_text) as TextView?
                    if (textView != null) {
                        // header_text, button_row and content_layout are only checked for
                        // presence. They are never passed to TwoLineItemBinding, which takes only
                        // the footer, body, image and root.
                        if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.header_text) as TextView?) != null) {
                            val textView2 = ViewBindings.findChildViewById<android.view.View>(view, R.id.body_text) as TextView?
                            if (textView2 != null) {
                                val imageView = ViewBindings.findChildViewById<android.view.View>(view, R.id.image_view) as AppCompatImageView?
                                if (imageView != null) {
                                    if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.button_row) as CardView?) != null) {
                                        if ((ViewBindings.findChildViewById<android.view.View>(view, R.id.content_layout) as LinearLayout?) != null) {
                                            // The root is cast to ConstraintLayout, so
                                            // two_line_item must have that root type or this line
                                            // throws ClassCastException.
                                            val binding = TwoLineItemBinding(textView, textView2, imageView, view as ConstraintLayout)
                                            PurchaseFreeStateHolder(secondary as PurchaseFreeFragment, binding)
                                        }
                                        else {
                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.content_layout))
                                        }
                                    }
                                    else {
                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.button_row))
                                    }
                                }
                                else {
                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_view))
                                }
                            }
                            else {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.body_text))
                            }
                        }
                        else {
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header_text))
                        }
                    }
                    else {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.footer_text))
                    }
                }
            }
            else -> {
                // Same pattern for the button_row layout: both buttons are looked up first, then
                // the three texts, with the root taken as a LinearLayoutCompat.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.button_row, parent, false)
                val leftButton = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.left_button) as AppCompatButton?
                if (leftButton != null) {
                    val rightButton = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.right_button) as AppCompatButton?
                    if (rightButton != null) {
                        val buttonRow = itemView as LinearLayoutCompat
                        val footerText = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.device_footer_text) as AppCompatTextView?
                        if (footerText != null) {
                            val headerText = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.device_header_text) as AppCompatTextView?
                            if (headerText != null) {
                                val bodyText = ViewBindings.findChildViewById<android.view.View>(itemView, R.id.device_body_text) as AppCompatTextView?
                                if (bodyText != null) {
                                    // The root is passed twice, once as the binding root and once
                                    // as its buttonRow field. onBindViewHolder uses the buttonRow
                                    // field to set the row background.
                                    val binding = ButtonRowBinding(buttonRow, leftButton, rightButton, buttonRow, footerText, headerText, bodyText)
                                    // The holder keeps the DeviceManageFragment from secondary.
                                    // onBindViewHolder later takes the activity from it and hands
                                    // it to both button listeners.
                                    DeviceManageItemHolder(secondary as DeviceManageFragment, binding)
                                }
                                else {
                                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.device_body_text))
                                }
                            }
                            else {
                                throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.device_header_text))
                            }
                        }
                        else {
                            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.device_footer_text))
                        }
                    }
                    else {
                        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.right_button))
                    }
                }
                else {
                    throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.left_button))
                }
            }
        }
    }
}
