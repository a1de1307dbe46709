/*
 * Shows the text of a status LiveData in the header of a dialog layout. A change to the LiveData
 * sets bit 0x1 in mDirtyFlags, and invalidateAll sets bit 0x4. executeBindings takes and clears
 * those bits, reads the current LiveData value and puts its contents into the text view. A null
 * view model or a null value gives null text.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import kr.co.belrolor.ebook.BR
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalOverview
import kr.co.belrolor.ebook.ui.max.MaxStatusViewModel
import kr.co.belrolor.lib.widget.DialogHead

class OverviewHeaderBinding private constructor(root: View, bindings: Array<Any?>) :
        DialogHeadBinding(null, root, bindings[2] as DialogHead) {
    /**
     * Bit 0x1 marks the status LiveData and 0x4 a full rebind; it starts with every bit set until
     * init calls invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    val mboundView1: AppCompatTextView

    /**
     * Three views are mapped; sViewsWithIds places the view with id overviewText in slot 2, which
     * becomes the DialogHead passed to the superclass.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 3, null, sViewsWithIds))

    init {
        (bindings[0] as FrameLayout).setTag(null)
        mboundView1 = bindings[1] as AppCompatTextView
        mboundView1.setTag(null)
        setRootTag(root)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
                0 -> {
                    return onChangeViewModelStatusLiveData(`object`, fieldId)
                }
        }
        return false
    }
    /**
     * Only a whole-object change (BR._all) marks the status dirty.
     */
    private fun onChangeViewModelStatusLiveData(ViewModelStatusLiveData: Any?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun executeBindings() {
        var viewModelStatusLiveDataContents: String? = null
        val viewModel: MaxStatusViewModel? = this.viewModel
        var dirtyFlags: Long = 0

        // The flags are read and cleared in one locked step, so updates that arrive during the
        // pass schedule another one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        // Mask 0x7 covers both defined bits, so a LiveData change and a full rebind take the same
        // path.
        if ((dirtyFlags and 0x7L) != 0L) {
                    val viewModelStatusLiveData = viewModel?.statusLiveData
                    updateLiveDataRegistration(0, viewModelStatusLiveData)
                    val viewModelStatusLiveDataGetValue: LocalOverview? = viewModelStatusLiveData?.value

                    // contents stays null when the value is null, so setText receives null.
                    if (viewModelStatusLiveDataGetValue != null) {
                        viewModelStatusLiveDataContents = viewModelStatusLiveDataGetValue.contents
                    }
        }
        if ((dirtyFlags and 0x7L) != 0L) {
                    TextViewBindingAdapter.setText(mboundView1, viewModelStatusLiveDataContents)
        }
    }

    companion object  {
        val sViewsWithIds: SparseIntArray
        init {
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.overviewText, 2)
        }
    }
}
