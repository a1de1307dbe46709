/*
 * Binds a search dialog layout to a view model: LiveData for the total count, loading state and
 * result list drive the count label, the content and empty-text visibility, and a paged product
 * grid. Changes reach onFieldChange, which sets one dirty bit per source. executeBindings
 * snapshots and clears those bits, then runs only the sections whose masks match; bit 256, set by
 * invalidateAll, matches every section. The sort button and search box get their listeners only on
 * a full refresh. Result lists reuse the grid's adapter while the stored page-number and query
 * tags match, otherwise a new adapter and scroll listener are built, and later pages are appended
 * to the adapter's current list.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.local.model.TagSortType
import kr.co.belrolor.lib.widget.DialogHead
import kr.co.belrolor.lib.widget.LRImageButton
import kr.co.belrolor.lib.widget.SearchViewRect
import kr.co.belrolor.ebook.ui.adapter.MaxListAdapter
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import app.ui.actions.AdapterListChangeListener
import app.ui.actions.HexColorWatcher
import app.ui.actions.ListCommitCallback
import app.ui.actions.SearchViewActionListener
import app.ui.actions.SearchViewListener
import app.ui.actions.ValueProvider
import app.ui.actions.ViewActionListener
import app.provider.SingletonProvider
import app.cache2.DispatchFunction
import app.task.DispatchTask
import app.background.CommonUtils
import app.scroll.RecyclerViewSetup
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import kr.co.belrolor.ebook.R

/**
 * The array built by the public constructor has 12 slots; slots 1, 2, 6 and 7 are handed to the
 * base class and the rest are read in init.
 */
class MaxSearchDialogBinding private constructor(view: View, bindings: Array<out Any?>) :
    SearchDialogBinding(
        null,
        view,
        bindings[7] as DialogHead,
        bindings[2] as LinearLayout,
        bindings[1] as SearchViewRect,
        bindings[6] as AppCompatTextView
    ) {
    /**
     * Dirty bits: 1 total count, 2 loading state, 4 result list, 256 full refresh. It starts with
     * every bit set, but init's invalidateAll replaces that with 256.
     */
    var mDirtyFlags: Long = -1L
    val countText: AppCompatTextView
    val sortButton: LRImageButton
    val recyclerView: AutoFitGridRecyclerView
    /**
     * Maps the inflated tree into 12 slots; the views listed in sViewsWithIds are placed by their
     * id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 12, null,
        sViewsWithIds
    ))

    init {
        val _lastChild6 = bindings[10] as AppCompatImageView
        val _lastChild3 = bindings[9] as LinearLayoutCompat
        val _lastChild1 = bindings[8] as TextView
        val _lastChild5 = bindings[11] as TextView
        (this.contentLayout).tag = null
        (bindings[0] as FrameLayout).tag = null
        this.countText = bindings[3] as AppCompatTextView
        (this.countText).tag = null
        this.sortButton = bindings[4] as LRImageButton
        (this.sortButton).tag = null
        this.recyclerView = bindings[5] as AutoFitGridRecyclerView
        (this.recyclerView).tag = null
        (this.searchView).tag = null
        (this.emptyText).tag = null
        // Registers this binding on the root view so it can be looked up from the view later;
        // invalidateAll then schedules the first full pass.
        setRootTag(view)
        invalidateAll()
    }

    override fun executeBindings() {
        var firstPage = true
        var j: Long
        // Snapshot and clear under the lock: a change arriving while this pass runs sets fresh
        // bits for the next pass instead of being wiped.
        synchronized(this) {
            j = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val searchFragment = this.searchFragment
        val suggestFragment = this.suggestFragment
        val appCompatActivity = this.activity
        val searchViewModel = this.viewModel
        val count: Int?
        val contentVisibility: Int
        val emptyVisibility: Int
        val emptyMessage: String?
        var productList: List<Any?>?
        if ((j and 0x1dfL) != 0L) {
            if ((j and 0x181L) != 0L) {
                val countData = searchViewModel?.totalCount
                // Observer slot 0 routes this LiveData's changes to onFieldChange(0, ...), which
                // sets bit 1; slots 1 and 2 below map to bits 2 and 4 the same way.
                updateLiveDataRegistration(0, countData)
                count = countData?.value as Int?
            } else {
                count = null
            }
            val loadingDirty = j and 0x182L
            if (loadingDirty != 0L) {
                val searchStatus = searchViewModel?.loadingState
                updateLiveDataRegistration(1, searchStatus)
                // safeUnbox turns a null or unset value into false, so content shows and the empty
                // text hides until the state is true; true gives content 8 (GONE) and empty text 0
                // (VISIBLE).
                val isEmpty = ViewDataBinding.safeUnbox(searchStatus?.value as Boolean?)
                if (loadingDirty != 0L) {
                    j = j or (if (isEmpty) 5120L else 2560L)
                }
                contentVisibility = if (isEmpty) 8 else 0
                emptyVisibility = if (isEmpty) 0 else 8
            } else {
                // These defaults are not applied, since the visibility block below runs only under
                // the same 0x182 mask.
                contentVisibility = 0
                emptyVisibility = 0
            }
            emptyMessage = if ((j and 0x180L) != 0L && searchViewModel != null) searchViewModel.emptyMessage() else null
            if ((j and 0x1dcL) != 0L) {
                val resultData = searchViewModel?.resultList
                updateLiveDataRegistration(2, resultData)
                productList = resultData?.value as List<Any?>?
            } else {
                productList = null
            }
        } else {
            contentVisibility = 0
            emptyVisibility = 0
            count = null
            productList = null
            emptyMessage = null
        }
        if ((j and 0x182L) != 0L) {
            this.contentLayout.visibility = contentVisibility
            this.recyclerView.visibility = contentVisibility
            this.emptyText.visibility = emptyVisibility
            // The no-match text names the word just searched, its <strong> tags as bold.
            this.emptyText.text = CommonUtils.fromHtml(searchViewModel?.emptyMessage())
        }
        if ((j and 0x181L) != 0L) {
            val countView: AppCompatTextView? = this.countText
            // A null count leaves the label untouched. Example: a count of 0 hides the label,
            // while 5 shows it with a string resource formatted with 5.
            if (countView != null && count != null) {
                val countValue: Int = count
                if (count != 0) {
                    countView.visibility = 0
                    countView.text = countView.context.getString(2132017818, countValue)
                } else {
                    countView.visibility = 8
                }
            }
        }
        if ((j and 0x180L) != 0L) {
            val button: LRImageButton? = this.sortButton
            // A full refresh needs the view model to be set; a null here throws before any
            // listener is attached.
            val viewModel = searchViewModel!!
            if (button != null) {
                TagSortType.values()
                button.setText("추천순")
                // Resets pageNumber on each full refresh, so the list section in the same pass
                // compares the adapter's stored tag against 0.
                viewModel.pageNumber = 0
                button.setOnClickListener(ViewActionListener(1, button, viewModel))
            }
            val rect: SearchViewRect? = this.searchView
            if (rect != null) {
                rect.setFocusable(true)
                rect.setFocusableInTouchMode(true)
                val searchViewListener = SearchViewListener(rect, viewModel)
                rect.setOnListener(
                    searchViewListener,
                    ViewActionListener(2, viewModel, rect),
                    SearchViewActionListener(rect, rect, viewModel, 0)
                )
                rect.addTextChangedListener(HexColorWatcher(0, viewModel))
                // Posted to the edit text's queue, so the task runs after this binding pass
                // returns rather than during it.
                rect.binding.editText.post(DispatchTask(10, rect))
            }
        }
        if ((j and 0x1dcL) != 0L) {
            val listView: AutoFitGridRecyclerView? = this.recyclerView
            val viewModel = searchViewModel!!
            // The list section also needs both fragments; if either is null this throws, even when
            // the result is empty.
            val fragment = searchFragment!!
            val dialogFragment = suggestFragment!!
            if (appCompatActivity != null && listView != null) {
                // One column normally and two when CommonUtils reports a wide screen; this is set
                // on every list update.
                listView.setGridSpanCount(if (!CommonUtils.isWideScreen()) 1 else 2)
                val noItems: List<Any?> = emptyList()
                if (productList != null && !productList.isEmpty()) {
                    val adapter: MaxListAdapter
                    // Reuse the adapter while the sort order and query are unchanged
                    if (listView.adapter != null &&
                        listView.getTag(2131363259) == viewModel.pageNumber &&
                        listView.getTag(2131363258) == viewModel.queryLiveData.value
                    ) {
                        // A reused adapter keeps its current list, which later pages are appended
                        // to below.
                        adapter = listView.adapter as MaxListAdapter
                    } else {
                        // Storing the current page number and query marks this adapter as built
                        // for them; the next update compares against these tags.
                        listView.setTag(2131363259, viewModel.pageNumber)
                        listView.setTag(2131363258, viewModel.queryLiveData.value)
                        // Drops the previous adapter's scroll listener so only the one added below
                        // reacts to scrolling.
                        listView.clearOnScrollListeners()
                        adapter = MaxListAdapter(appCompatActivity, dialogFragment, fragment, 24)
                        listView.adapter = adapter
                        // Throws if the grid's layout manager is not a LinearLayoutManager or a
                        // subclass; the empty-result branch installs a plain LinearLayoutManager.
                        val manager = listView.layoutManager as LinearLayoutManager
                        val listChangeListener = AdapterListChangeListener(adapter, 3)
                        val firstValueProvider = ValueProvider(viewModel, 0)
                        val singletonProvider = SingletonProvider(6)
                        val dispatchFunction = DispatchFunction(1, viewModel)
                        val secondValueProvider = ValueProvider(viewModel, 1)
                        // A mutable int box handed to the scroll listener; each rebuilt adapter
                        // comes with a fresh one.
                        val ref = Ref.IntRef()
                        listView.addOnScrollListener(
                            RecyclerViewSetup(
                                secondValueProvider,
                                listChangeListener,
                                firstValueProvider,
                                manager,
                                singletonProvider,
                                ref,
                                dispatchFunction
                            )
                        )
                    }
                    listView.setEnabled(false)
                    // A pageSize of 1 counts as a first page and replaces the list. A pageSize of
                    // 2 or more combines the result with the adapter's current list, unless cancelRequested is
                    // set.
                    if (viewModel.pageSize > 1) {
                        firstPage = false
                    }
                    // Later pages are combined with the items already shown
                    if (!viewModel.cancelRequested && !firstPage) {
                        adapter.currentList.size
                        productList?.size
                        val currentList: List<Any?> = adapter.currentList
                        // Example: the adapter shows 24 items and this page brings 24, so a list
                        // of 48 items is submitted.
                        productList = currentList.plus(productList ?: noItems)
                    } else {
                        productList?.size
                        if (productList == null) {
                            productList = noItems
                        }
                    }
                    // submitList runs this callback once the list is committed; it receives
                    // firstPage and the grid.
                    val commitCallback = ListCommitCallback(viewModel, firstPage, listView, 0)
                    adapter.submitList(productList as List<LocalProductListItem>, commitCallback)
                    // Skips the empty-result branch below.
                    return
                }
                // For a null or empty result, a new adapter with an empty list replaces whatever
                // was shown, and the stored sort tag is cleared so the next result builds a fresh
                // adapter and list setup.
                listView.setTag(2131363259, null)
                val listAdapter = MaxListAdapter(appCompatActivity, null, null, 30)
                listView.adapter = listAdapter
                listView.context
                // A plain vertical LinearLayoutManager replaces the grid's one, so a later
                // rebuild's cast to LinearLayoutManager succeeds.
                listView.layoutManager = LinearLayoutManager(listView.context)
                listAdapter.submitList(noItems as List<LocalProductListItem>)
            }
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean): MaxSearchDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_max_search, root, attachToRoot)

        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            // Views without binding expressions are mapped by id into slots 7 to 11.
            sViewsWithIds.put(2131362387, 7)
            sViewsWithIds.put(2131363538, 8)
            sViewsWithIds.put(2131362838, 9)
            sViewsWithIds.put(2131362614, 10)
            sViewsWithIds.put(2131363557, 11)
        }
    }


    /**
     * Only a whole-value change (fieldId 0) marks a section dirty and returns true, which asks for
     * a rebind; anything else returns false. Slot 0 sets bit 1, slot 1 sets bit 2 and slot 2 sets
     * bit 4.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                val liveData = value as androidx.lifecycle.LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 1L
                        return true
                    }
                }
            }
            1 -> {
                val liveData = value as androidx.lifecycle.LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 2L
                        return true
                    }
                }
            }
            2 -> {
                val liveData = value as androidx.lifecycle.LiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 4L
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * True while any dirty bit is still waiting for executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * Rejects every variable id, so the generic setter binds nothing here.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    /**
     * Replaces pending bits with 256, which every section mask in executeBindings includes, then
     * requests a pass.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 256L
        }
        requestRebind()
    }
}
