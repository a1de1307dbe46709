/*
 * Binds a product dialog to a LocalProductListItem and a MaxMoreInfoDialogViewModel. setItem,
 * setViewModel, invalidateAll and two LiveData observers each put a bit into mDirtyFlags and
 * request a rebind. executeBindings takes and clears those bits under the lock, then writes only
 * the parts whose masks match: texts from the item, button visibilities from the view model's
 * maxSelectedState and interestState, and the click listeners. Button clicks come back to onClick
 * with a source id, which records the item's id and sets a UI flow, or removes the item from
 * interests.
 */
package app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import callback.ClickHandler
import callback.ClickListener
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel
import kr.co.belrolor.ebook.ui.max.MaxMoreInfoDialogViewModel
import kr.co.belrolor.lib.widget.DialogHead

class ProductItemBinding private constructor(
    view: View,
    objs: Array<Any?>
) : DialogProductBinding(null, view, objs[0] as FrameLayout, objs[7] as AppCompatButton, objs[1] as DialogHead),
    ClickHandler {

    /**
     * Bits: 0x1 means maxSelectedState changed, 0x2 interestState changed, 0x4 item set, 0x10 view
     * model set, and 0x20 invalidateAll. The field starts at -1, but init's invalidateAll replaces
     * it with 0x20 before any binding runs.
     */
    var mDirtyFlags: Long = -1

    val titleView: TextView
    val priceView: TextView
    val addMyButton: AppCompatButton
    val directOpenButton: AppCompatButton
    val detailButton: AppCompatButton
    val detailListener: ClickListener
    val addMyListener: ClickListener
    val directOpenListener: ClickListener
    val showProductListener: ClickListener

    init {
        this.container.setTag(null)
        this.closeButton.setTag(null)
        this.dialogHead.setTag(null)
        this.titleView = objs[2] as TextView
        this.titleView.setTag(null)
        this.priceView = objs[3] as TextView
        this.priceView.setTag(null)
        this.addMyButton = objs[4] as AppCompatButton
        this.addMyButton.setTag(null)
        this.directOpenButton = objs[5] as AppCompatButton
        this.directOpenButton.setTag(null)
        this.detailButton = objs[6] as AppCompatButton
        this.detailButton.setTag(null)

        setRootTag(view)
        // Source ids route through onClick: 1, 2 and 3 set a UI flow, while 4 calls unInterest.
        this.detailListener = ClickListener(this, 3)
        this.addMyListener = ClickListener(this, 1)
        this.directOpenListener = ClickListener(this, 4)
        this.showProductListener = ClickListener(this, 2)
        invalidateAll()
    }

    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 8, null, null))

    override fun executeBindings() {
        // The flags are copied and zeroed inside the lock, so a change that arrives during this
        // pass sets fresh bits and gets its own later pass instead of being lost.
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val item = this.item
        val viewModel = this.viewModel
        // Mask 0x24 means the item was set or invalidateAll ran; only then are the item's fields
        // read, and with a null item every text becomes null.
        val stringValueOfItemPublisherAndItemTitleAndJavaLangStringItemAuthorAndItemFileSizeAndItemFileTypeAndItemPublishDate: String?
        val javaLangStringItemAuthor: String?
        val itemTitle: String?
        if ((dirtyFlags and 0x24L) != 0L) {
            val itemPublisher: String?
            val itemFileSize: String?
            val itemFileType: String?
            val itemPublishDate: String?
            if (item != null) {
                itemPublisher = item.publisher
                itemTitle = item.title
                javaLangStringItemAuthor = item.author
                itemFileSize = item.fileSize
                itemFileType = item.fileType
                itemPublishDate = item.publishDate
            } else {
                itemPublishDate = null
                itemPublisher = null
                itemTitle = null
                javaLangStringItemAuthor = null
                itemFileSize = null
                itemFileType = null
            }

            // publisher, publish date, file type, file size
            stringValueOfItemPublisherAndItemTitleAndJavaLangStringItemAuthorAndItemFileSizeAndItemFileTypeAndItemPublishDate =
                compat.Util.concatStrings(
                    compat.Util.concatStrings(
                        compat.Util.concatStrings(
                            compat.Util.concatStrings(
                                compat.Util.concatStrings(
                                    compat.Util.concatStrings(itemPublisher, ", "),
                                    itemPublishDate
                                ),
                                ", "
                            ),
                            itemFileType
                        ),
                        ", "
                    ),
                    itemFileSize
                )
        } else {
            stringValueOfItemPublisherAndItemTitleAndJavaLangStringItemAuthorAndItemFileSizeAndItemFileTypeAndItemPublishDate = null
            itemTitle = null
            javaLangStringItemAuthor = null
        }
        var booleanBooleanViewGONEViewVISIBLE3: Int = 0
        val booleanViewModelMaxSelectedStateGetJavaLangObjectNull2: Int
        // Mask 0x33 is entered when either LiveData changed, the view model was set or
        // invalidateAll ran; the inner masks then decide which of the two LiveData values to read.
        if ((0x33L and dirtyFlags) != 0L) {
            val maxSelectedFlags = dirtyFlags and 0x31L
            val maxSelectedVisibility: Int
            if (maxSelectedFlags != 0L) {
                val viewModelMaxSelectedState = viewModel?.maxSelectedState
                // This registers an observer at local id 0 on the current LiveData, so its later
                // changes reach onFieldChange with that id.
                updateLiveDataRegistration(0, viewModelMaxSelectedState)

                // safeUnbox turns a missing value into false, so a null view model or a LiveData
                // with no value hides the close button.
                val viewModelMaxSelectedStateGetJavaLangObjectNull =
                    ViewDataBinding.safeUnbox(viewModelMaxSelectedState?.value as Boolean?)
                if (maxSelectedFlags != 0L) {
                    // Bits 256 and 512 (and 64 and 128 below) lie outside every mask tested later
                    // in this method, so they change no branch.
                    dirtyFlags = dirtyFlags or (if (viewModelMaxSelectedStateGetJavaLangObjectNull) 512L else 256L)
                }
                maxSelectedVisibility = if (!viewModelMaxSelectedStateGetJavaLangObjectNull) View.GONE else View.VISIBLE
            } else {
                // This value is never applied, because the close button is updated only under mask
                // 0x31, which is clear on this path.
                maxSelectedVisibility = View.VISIBLE
            }
            // This starts as VISIBLE and becomes GONE only when interestState reads false; with
            // mask 0x32 clear, the value is never applied.
            var interestVisibility = View.VISIBLE
            val interestFlags = dirtyFlags and 0x32L
            if (interestFlags != 0L) {
                val viewModelInterestState = viewModel?.interestState
                updateLiveDataRegistration(1, viewModelInterestState)

                val viewModelInterestStateGetJavaLangObjectNull1 =
                    ViewDataBinding.safeUnbox(viewModelInterestState?.value as Boolean?)
                if (interestFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (viewModelInterestStateGetJavaLangObjectNull1) 128L else 64L)
                }
                if (!viewModelInterestStateGetJavaLangObjectNull1) {
                    interestVisibility = View.GONE
                }
            }
            booleanViewModelMaxSelectedStateGetJavaLangObjectNull2 = interestVisibility
            booleanBooleanViewGONEViewVISIBLE3 = maxSelectedVisibility
        } else {
            // Zero equals View.VISIBLE, but it is never applied because mask 0x32 is clear on this
            // path.
            booleanViewModelMaxSelectedStateGetJavaLangObjectNull2 = 0
        }
        // Listeners are attached only after invalidateAll. As coded, closeButton goes to id 4
        // (unInterest), addMyButton to id 1 (product detail flow), directOpenButton to id 2 (add
        // flow) and detailButton to id 3 (direct open flow).
        if ((dirtyFlags and 0x20L) != 0L) {
            this.closeButton.setOnClickListener(directOpenListener)
            this.addMyButton.setOnClickListener(addMyListener)
            this.directOpenButton.setOnClickListener(showProductListener)
            this.detailButton.setOnClickListener(detailListener)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            // Example: a maxSelectedState of true gives VISIBLE; false or null gives GONE.
            this.closeButton.visibility = booleanBooleanViewGONEViewVISIBLE3
        }
        if ((dirtyFlags and 0x24L) != 0L) {
            val head = this.dialogHead
            if (head != null) {
                // A null title is passed on as an empty string, and the head is set only when
                // dialogHead is non-null.
                head.setTitle(itemTitle.orEmpty())
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, javaLangStringItemAuthor)
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, stringValueOfItemPublisherAndItemTitleAndJavaLangStringItemAuthorAndItemFileSizeAndItemFileTypeAndItemPublishDate)
        }
        if ((dirtyFlags and 0x32L) != 0L) {
            // Example: an interestState of true keeps the direct-open button VISIBLE; false, null
            // or a null view model sets it to GONE.
            this.directOpenButton.visibility = booleanViewModelMaxSelectedStateGetJavaLangObjectNull2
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
     * This returns false for every id, so the generic setVariable route sets nothing; setItem and
     * setViewModel do that work.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun setItem(item: LocalProductListItem?) {
        this.item = item
        synchronized(this) {
            // The bit is ORed in rather than assigned, so bits already pending from other changes
            // survive until the next executeBindings.
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        requestRebind()
    }

    override fun setViewModel(viewModel: MaxMoreInfoDialogViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        requestRebind()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns instead of ORing, yet 0x20 alone satisfies every mask in
            // executeBindings, so every step runs again.
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        // localFieldId matches the index passed to updateLiveDataRegistration: 0 for
        // maxSelectedState and 1 for interestState; any other id is ignored.
        when (localFieldId) {
            0 -> {
                return onChangeViewModelMaxSelectedState(obj as LiveData<*>?, fieldId)
            }
            1 -> {
                return onChangeViewModelInterestState(obj as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelMaxSelectedState(viewModelMaxSelectedState: LiveData<*>?,
                                                  fieldId: Int): Boolean {
        // fieldId 0 is the only change accepted; returning true lets the binding schedule a rebind
        // with bit 0x1 set.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelInterestState(viewModelInterestState: LiveData<*>?,
                                               fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                // Bit 0x2 makes the next pass read interestState again under mask 0x32.
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * A click with no item or no view model is ignored. In cases 1 to 3, selectedPosition already
     * holds this itemId when setUiFlow runs.
     */
    override fun onClick(sourceId: Int) {

        when(sourceId) {
            1 -> {
                val fragmentItem = this.item
                val fragmentViewModel = this.viewModel
                if (fragmentViewModel != null && fragmentItem != null) {
                    fragmentViewModel.selectedPosition = fragmentItem.itemId

                    fragmentViewModel.setUiFlow(BaseAndroidViewModel.UiFlow.SHOW_PRODUCT_DETAIL)
                }
            }
            2 -> {
                val fragmentItem = this.item
                val fragmentViewModel = this.viewModel
                if (fragmentViewModel != null && fragmentItem != null) {
                    fragmentViewModel.selectedPosition = fragmentItem.itemId

                    fragmentViewModel.setUiFlow(BaseAndroidViewModel.UiFlow.ADD_MY_MAX)
                }
            }
            3 -> {
                val fragmentItem = this.item
                val fragmentViewModel = this.viewModel
                if (fragmentViewModel != null && fragmentItem != null) {
                    fragmentViewModel.selectedPosition = fragmentItem.itemId

                    fragmentViewModel.setUiFlow(BaseAndroidViewModel.UiFlow.DIRECT_OPEN_MAX_BOOK)
                }
            }
            // Unlike cases 1 to 3, this leaves selectedPosition and the UI flow untouched and
            // passes the item id straight to unInterest.
            4 -> {
                val fragmentItem = this.item
                val fragmentViewModel = this.viewModel
                if (fragmentViewModel != null && fragmentItem != null) {
                    fragmentViewModel.unInterest(fragmentItem.itemId)
                }
            }
        }
    }
}
