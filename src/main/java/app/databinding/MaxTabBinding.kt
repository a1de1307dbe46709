/*
 * Binds one screen of recommended products to its view model: a row of tag tabs, a pull-to-refresh
 * layout, a product grid, a sort selector and a search button. LiveData changes reach
 * onFieldChange, which sets one bit per source in mDirtyFlags under this object's lock and reports
 * the change. executeBindings then takes the bits, clears them and rebuilds only the views whose
 * masks overlap them. invalidateAll sets bit 0x80, which is in every mask, so the next pass
 * rebuilds everything. The view model and fragment must be set before a pass reaches the tab,
 * refresh, grid or selector blocks, because those blocks assert them non-null.
 */
package app.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.ViewDataBinding
import java.util.Objects
import kr.co.belrolor.ebook.BR
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.local.model.TagSortType
import kr.co.belrolor.ebook.data.remote.model.max.TagDto
import kr.co.belrolor.ebook.ui.adapter.MaxListAdapter
import kr.co.belrolor.ebook.ui.base.BaseAndroidViewModel
import kr.co.belrolor.ebook.ui.max.AiRecommendViewModel
import kr.co.belrolor.ebook.ui.max.MaxFragment
import kr.co.belrolor.ebook.ui.view.AutoFitGridRecyclerView
import kr.co.belrolor.lib.widget.DropSelectview
import kr.co.belrolor.lib.widget.NotifyTabLayout
import kr.co.belrolor.lib.widget.SwipeRefreshBase
import app.ui.actions.GridLayoutTask
import app.ui.actions.TabSelectListener
import app.ui.actions.ViewActionListener
import app.render.RefreshListener
import callback.ClickListener
import callback.ClickHandler
import app.background.CommonUtils
import app.background.MultiTaskRunnable

/**
 * Slots 3, 4 and 5 of the mapped view array go to the superclass as the sort selector, refresh
 * layout and grid; slots 0 to 2 are handled in init.
 */
class MaxTabBinding private constructor(root: View, bindings: Array<Any?>) :
        MaxFragmentBinding(
            null,
            root,
            bindings[4] as SwipeRefreshBase,
            bindings[5] as AutoFitGridRecyclerView,
            bindings[3] as DropSelectview
        ),
        ClickHandler {
    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 match local field ids 0 to 3, and 0x80 marks a full rebind; it
     * starts with every bit set until init calls invalidateAll.
     */
    var mDirtyFlags: Long = -1L
    val mboundView1: AppCompatImageButton
    val mboundView2: NotifyTabLayout
    /**
     * Its id 1 reaches onClick as sourceId, which onClick does not read.
     */
    val mCallback2: ClickListener

    /**
     * Maps six views from the layout into the array that the private constructor reads by index.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 6, null, null))

    init {
        (bindings[0] as LinearLayoutCompat).setTag(null)
        mboundView1 = bindings[1] as AppCompatImageButton
        mboundView1.setTag(null)
        mboundView2 = bindings[2] as NotifyTabLayout
        mboundView2.setTag(null)
        refreshLayout.setTag(null)
        gridList.setTag(null)
        sortSelector.setTag(null)
        setRootTag(root)
        // Built in init and attached to the search button only when the 0x80 bit is set.
        mCallback2 = ClickListener(this, 1)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 128L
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

    /**
     * Ids 0 to 3 are the slots that executeBindings passes to updateLiveDataRegistration; any
     * other id reports no change.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
                0 -> {
                    return onChangeViewModelTagList(`object`, fieldId)
                }
                1 -> {
                    return onChangeViewModelSelectedTag(`object`, fieldId)
                }
                2 -> {
                    return onChangeViewModelRecommendList(`object`, fieldId)
                }
                3 -> {
                    return onChangeViewModelIsLoading(`object`, fieldId)
                }
        }
        return false
    }
    /**
     * Only a whole-object change (BR._all) marks the tag list dirty; any other field id is ignored
     * and returns false.
     */
    private fun onChangeViewModelTagList(ViewModelTagList: Any?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelSelectedTag(ViewModelSelectedTag: Any?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelRecommendList(ViewModelRecommendList: Any?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }
    private fun onChangeViewModelIsLoading(ViewModelIsLoading: Any?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Order matters: all LiveData values are read and registered first, then each view block runs
     * against those local copies.
     */
    override fun executeBindings() {
        var viewModelTagList: List<TagDto>? = null
        var viewModelSelectedTag: Int = 0
        val fragment: MaxFragment? = this.fragment
        var viewModelRecommendList: List<LocalProductListItem>? = null
        val activity: MainActivity? = this.activity
        var dirtyFlags: Long = 0
        val viewModel: AiRecommendViewModel? = this.viewModel
        var viewModelIsLoading: Boolean = false

        // The flags are read and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        if ((dirtyFlags and 0xffL) != 0L) {
                    // Mask 0xc1 is bit 0x1, bit 0x40 and the full-rebind bit 0x80; the same mask
                    // guards the tab block, so the tabs are rebuilt from the list read here.
                    if ((dirtyFlags and 0xc1L) != 0L) {
                        val tagListLiveData = viewModel?.tagList
                        updateLiveDataRegistration(0, tagListLiveData)
                        viewModelTagList = tagListLiveData?.value
                    }
                    // Selected tag and loading state share mask 0xca because the sort selector
                    // depends on both; a missing position counts as 0 and a null Boolean unboxes
                    // to false.
                    if ((dirtyFlags and 0xcaL) != 0L) {
                        val selectedTagLiveData = viewModel?.sortPosition
                        val isLoadingLiveData = viewModel?.isLoading
                        updateLiveDataRegistration(1, selectedTagLiveData)
                        updateLiveDataRegistration(3, isLoadingLiveData)
                        val selectedTagValue: Int? = selectedTagLiveData?.value
                        val isLoadingValue: Boolean? = isLoadingLiveData?.value
                        viewModelSelectedTag = selectedTagValue ?: 0
                        viewModelIsLoading = ViewDataBinding.safeUnbox(isLoadingValue)
                    }
                    if ((dirtyFlags and 0xf4L) != 0L) {
                        val recommendListLiveData = viewModel?.recommendList
                        updateLiveDataRegistration(2, recommendListLiveData)
                        viewModelRecommendList = recommendListLiveData?.value
                    }
        }
        if ((dirtyFlags and 0x80L) != 0L) {
                    mboundView1.setOnClickListener(mCallback2)
        }
        // Every tab is removed and recreated from the current list, so a rebuild never leaves
        // stale tabs behind.
        if ((dirtyFlags and 0xc1L) != 0L) {
            val tabLayout = mboundView2
            // the bound view model is required from here on
            viewModel!!
            tabLayout.removeAllTabs()
            val listTags = viewModelTagList
            if (!listTags.isNullOrEmpty()) {
                for (tag in listTags) {
                    val tab = tabLayout.newTab()
                    var sTag = tag.name
                    // Names longer than 12 characters keep their first 12 and gain "...": a
                    // 15-character name becomes 12 characters plus the dots.
                    sTag = if (sTag.length > 12) "${sTag.substring(0, 12)}..." else sTag
                    tab.text = sTag
                    tabLayout.addTab(tab)
                }
                val position = viewModel.sortPosition.value
                // Position 0 and a null position are skipped, so only a later saved position is
                // selected again.
                if (position != null && position != 0) {
                    tabLayout.getTabAt(position)?.select()
                }
                // The listener is added only when the list has at least one tag.
                tabLayout.addOnTabSelectedListener(TabSelectListener(viewModel, tabLayout))
            }
        }
        if ((dirtyFlags and 0xc2L) != 0L) {
            val refreshLayout = refreshLayout
            viewModel!!
            if (refreshLayout != null) {
                // Pull-to-refresh works only on the first tag (position 0); on any other position
                // the layout is disabled and no refresh listener is set.
                if (viewModelSelectedTag != 0) {
                    refreshLayout.setEnabled(false)
                } else {
                    refreshLayout.setEnabled(true)
                    refreshLayout.setOnRefreshListener(RefreshListener(refreshLayout, refreshLayout, viewModel, 2))
                }
            }
        }
        // Mask 0xf4 covers the recommendation list (0x4), bits 0x10, 0x20 and 0x40, and the full
        // rebind; nothing happens unless an activity is bound and the list has items.
        if ((dirtyFlags and 0xf4L) != 0L) {
            val recyclerView = gridList
            viewModel!!
            fragment!!
            if (activity != null) {
                if (!viewModelRecommendList.isNullOrEmpty() && recyclerView != null) {
                    val context = recyclerView.context
                    val space = context.getResources().getDimensionPixelOffset(R.dimen.grid_recyclerview_bottom_padding)
                    recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, space)
                    recyclerView.setClipToPadding(false)
                    viewModelRecommendList.size
                    recyclerView.adapter
                    viewModelRecommendList.forEachIndexed { _, item ->
                        val itemId = item.itemId
                    }
                    // One column on phones and two on tablets.
                    recyclerView.setGridSpanCount(if (CommonUtils.isTablet()) 2 else 1)
                    val productAdapter: MaxListAdapter
                    // The current adapter is reused only when no refresh is pending and the tags
                    // stored on the grid still equal the view model's selectedTag and sortIndex.
                    if (!viewModel.needsRefresh && recyclerView.adapter != null &&
                        recyclerView.getTag(2131363260) == viewModel.selectedTag &&
                        recyclerView.getTag(2131363259) == viewModel.sortIndex) {
                        productAdapter = recyclerView.adapter as MaxListAdapter
                        val name = activity.getString(R.string.main_max_tab_name)
                        if (viewModel.selectedTag == name) {
                            recyclerView.post(GridLayoutTask(recyclerView, productAdapter, viewModel, 2))
                        }
                    } else {
                        recyclerView.adapter
                        Objects.toString(recyclerView.getTag(2131363260))
                        // The pending-refresh flag is cleared and the current tag and sort index
                        // are stored on the grid, so the next pass with the same values takes the
                        // reuse branch.
                        viewModel.needsRefresh = false
                        recyclerView.setTag(2131363260, viewModel.selectedTag)
                        recyclerView.setTag(2131363259, viewModel.sortIndex)
                        productAdapter = MaxListAdapter(activity, null, fragment)
                        recyclerView.setAdapter(productAdapter)
                        val name = activity.getString(R.string.main_max_tab_name)
                        // The task posted to the grid differs depending on whether the selected
                        // tag equals the main tab's name string.
                        if (viewModel.selectedTag == name) {
                                val height = recyclerView.height
                                val itemCount = productAdapter.itemCount
                                val canScrollDown = recyclerView.canScrollVertically(1)
                            recyclerView.post(GridLayoutTask(productAdapter, recyclerView, viewModel))

                        } else {
                            recyclerView.post(GridLayoutTask(recyclerView, productAdapter, viewModel, 1))
                        }
                    }
                    // The list stays disabled while the adapter applies the new items. The runnable
                    // passed to submitList runs once the list is committed.
                    recyclerView.setEnabled(false)
                    // orEmpty only satisfies the type; this point is reached only when the list is
                    // non-empty.
                    val items = viewModelRecommendList.orEmpty()
                    productAdapter.submitList(items, MultiTaskRunnable(recyclerView, viewModel, activity, 1))
                }
            }
        }
        if ((dirtyFlags and 0xcaL) != 0L) {
            val selector = sortSelector
            viewModel!!
            // A GONE selector is left as it is; otherwise the first tag hides it (INVISIBLE) and
            // the return ends the pass.
            if (selector != null && selector.visibility != View.GONE) {
                if (viewModelSelectedTag == 0) {
                    selector.visibility = View.INVISIBLE
                    return
                }
                selector.visibility = View.VISIBLE
                // While loading, the label is set to a fixed string, sortIndex goes back to 0 and
                // isLoading is set to false; that change comes back as field 3 and triggers
                // another pass that takes the else branch.
                if (viewModelIsLoading) {
                    selector.setText("\ucd94\ucc9c\uc21c")
                    viewModel.sortIndex = 0
                    viewModel.isLoading.value = java.lang.Boolean.FALSE
                } else {
                    // sortIndex indexes TagSortType's entries in declaration order, so it must lie
                    // between 0 and the entry count minus 1.
                    val labels = TagSortType.entries.map { it.label }
                    selector.setText(labels[viewModel.sortIndex])
                }
                selector.setOnClickListener(ViewActionListener(0, selector, viewModel))
            }
        }
    }

    /**
     * Every click, whatever its sourceId, asks the bound view model to show the search bottom
     * sheet; with no view model the click does nothing.
     */
    override fun onClick(sourceId: Int) {
        val viewModel: BaseAndroidViewModel? = this.viewModel
        viewModel?.setUiFlow(BaseAndroidViewModel.UiFlow.SHOW_SEARCH_BOTTOM_SHEET)
    }
}
