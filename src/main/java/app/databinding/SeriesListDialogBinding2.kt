/*
 * Binds a series list dialog whose RecyclerView shows the items held in the view model's
 * ratingLiveData. invalidateAll and changes to that LiveData set bits in mDirtyFlags.
 * executeBindings clears those bits, registers an observer on the LiveData, reads the
 * LocalSeriesData it holds and submits its items to a MaxListAdapter. It creates that adapter on
 * first use and again whenever there is nothing to show.
 */
package app.databinding

import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalSeriesData
import kr.co.belrolor.ebook.ui.adapter.MaxListAdapter
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.lib.widget.DialogHead

class SeriesListDialogBinding2 private constructor(
    view: View,
    objs: Array<Any?>
) : SeriesListDialogBinding(null, view, objs[2] as DialogHead) {

    var mDirtyFlags: Long = -1

    @JvmField
    val seriesRecyclerView: AutoFitGridRecyclerView

    /**
     * This runs after mDirtyFlags's -1 initializer; only the root FrameLayout and the recycler
     * view have their tags cleared before invalidateAll sets 64.
     */
    init {
        val btnBack: AppCompatImageView = objs[5] as AppCompatImageView
        val header: LinearLayoutCompat = objs[4] as LinearLayoutCompat
        val loading: LinearLayout = objs[3] as LinearLayout
        val titleText: TextView = objs[6] as TextView
        val dialogRoot: FrameLayout = objs[0] as FrameLayout
        dialogRoot.setTag(null)
        seriesRecyclerView = objs[1] as AutoFitGridRecyclerView
        seriesRecyclerView.setTag(null)

        setRootTag(view)
        invalidateAll()
    }

    /**
     * There are seven slots: 0 is the root, 1 the recycler view, and 2 to 6 are filled through
     * sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds))

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.headerBar, 2)
            sViewsWithIds.put(R.id.loadingProgressView, 3)
            sViewsWithIds.put(R.id.header, 4)
            sViewsWithIds.put(R.id.btnBack, 5)
            sViewsWithIds.put(R.id.titleText, 6)
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val fragmentManager = this.fragmentManager
        val fragment = this.fragment
        val activity = this.activity
        val viewModel = this.viewModel
        // Mask 0x77 includes 0x1 from a LiveData change and 64 from invalidateAll, so either one
        // runs the whole list update again.
        val changedFlags = dirtyFlags and 0x77L
        var subscribes: Any? = null
        if (changedFlags != 0L) {
            val viewModelLiveData = viewModel?.ratingLiveData
            // The observer sits at local id 0, which onFieldChange routes to
            // onChangeViewModelRatingLiveData; a null view model or an empty LiveData leaves
            // subscribes null.
            updateLiveDataRegistration(0, viewModelLiveData)

            val data = viewModelLiveData?.value as LocalSeriesData?

            if (data != null) {
                subscribes = data.items
            }
        }
        if (changedFlags != 0L) {
            val view = this.seriesRecyclerView
            // The flags were already cleared above, so with a null activity this pass is skipped
            // until another change sets a bit.
            if (activity != null && view != null) {
                val collection = subscribes as Collection<*>?
                val empty = emptyList<LocalProductListItem>()
                if (collection != null && !collection.isEmpty()) {
                    val listAdapter: MaxListAdapter
                    // The adapter and layout manager are created once; later passes reuse the
                    // adapter already on the view and assume it is a MaxListAdapter.
                    if (view.adapter == null) {
                        listAdapter = MaxListAdapter(activity, fragment, fragmentManager, 24)
                        view.adapter = listAdapter
                        view.setLayoutManager(LinearLayoutManager(view.context))
                    } else {
                        listAdapter = view.adapter as MaxListAdapter
                    }
                    val currentList = listAdapter.currentList
                    // toList() copies the items, so submitList receives a new list instance on
                    // every pass.
                    listAdapter.submitList(
                        ((if (subscribes == null) empty else subscribes) as Iterable<Any?>).toList() as List<LocalProductListItem>
                    )
                    return
                }
                // No items: start over with a fresh, empty adapter
                val listAdapter = MaxListAdapter(activity, fragment, fragmentManager, 24)
                view.adapter = listAdapter
                view.setLayoutManager(LinearLayoutManager(view.context))
                listAdapter.submitList(empty)
            }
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
            // This assigns 64 rather than ORing it in, so pending bits are discarded; 64 alone
            // still passes mask 0x77.
            mDirtyFlags = 64L
        }
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeViewModelRatingLiveData(obj as LiveData<*>?, fieldId)
            }
        }
        return false
    }

    private fun onChangeViewModelRatingLiveData(viewModelRatingLiveData: LiveData<*>?,
                                                fieldId: Int): Boolean {
        // fieldId 0 is the only change accepted; bit 0x1 then passes mask 0x77 on the next rebind.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

}
