/*
 * Shows the books of one bookshelf set in a grid backed by BookShelfViewModel. The set is chosen
 * by the "bookshelf_set_id" argument. onCreate obtains the view model and adapter, and
 * onViewCreated wires the view model's LiveData and the buttons before reload asks the view model
 * to load. The list arrives in onBookListChanged, which configures and attaches the grid; a moment
 * later onLoadFinished hides the progress and leaves the screen if the set is empty. mIsEditMode,
 * flipped only by setTopMenuLayout, decides which top bar is visible and which view type
 * setAdapterLayout gives the adapter. Each bundle record that arrives is also refreshed from the
 * server in the background and written to the book database.
 */
package kr.co.belrolor.ebook.ui.main

import android.support.v4.media.EbookUtils
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.ViewModelProvider
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvirio.crema.module.db.DBHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.book.query.BookInfoBundle
import app.book.query.BundleRecord
import app.book.query.BookDbSync.bookInfoDatabase
import app.databinding.EditTextBinding as FragmentBinding
import app.databinding.MainBinding
import com.google.gson.Gson
import app.background.AppPrefs

import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleInfo
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.manager.ScrapSyncTask
import kr.co.belrolor.ebook.ui.BookShelfSyncDialog
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookInfoItemAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.WaitDialog

@AndroidEntryPoint
class SetBookshelfFragment : Hilt_SetBookshelfFragment<MainBinding>() {
    /**
     * Assigned in onCreate; it must exist before onViewCreated, because every observer and click
     * handler reads it.
     */
    lateinit var viewmodel : BookShelfViewModel
    /**
     * Created once in onCreate and reattached to the grid on every list delivery; setAdapterLayout
     * later changes its view type in place.
     */
    private lateinit var bookShelfAdapter: BookInfoItemAdapter

    @Inject
    lateinit var mainPreferences : MainPreferences
    /**
     * Starts false and changes only in setTopMenuLayout, so each call of that method moves into or
     * out of edit mode.
     */
    private var mIsEditMode: Boolean = false
    private var mSelectedPosition = -1

    companion object {
        const val TAG = "SetBookshelfFragment"

        // The observers' steps in the static form SetBookshelfFunctionCallback calls.
        @JvmStatic fun onRefreshResult(f: SetBookshelfFragment, result: Boolean): Any = f.onRefreshResult(result)
        @JvmStatic fun onSetResult(f: SetBookshelfFragment, action: ApplyResult): Any = f.onSetResult(action)
        @JvmStatic fun onCountChanged(f: SetBookshelfFragment, count: Int?): Any = f.onCountChanged(count)
        @JvmStatic fun onBookListChanged(f: SetBookshelfFragment, books: List<BookInfoBundle>): Any = f.onBookListChanged(books)
        @JvmStatic fun onTitleChanged(f: SetBookshelfFragment, title: String?): Any = f.onTitleChanged(title)
        @JvmStatic fun onBundleInfoChanged(f: SetBookshelfFragment, record: BundleRecord): Any = f.onBundleInfoChanged(record)

        /** OK of a row's lock password dialog with a CheckEditBinding: the same check as the instance one. */
        @JvmStatic
        fun onOpenConfirmed(editView: app.databinding.CheckEditBinding, bookInfo: BookInfoBundle, fragment: SetBookshelfFragment, i: Int, dialog: DialogInterface, which: Int) {
            if (editView.editText.text.isNullOrEmpty()) return
            if (bookInfo.bookInfoRecord.lockPW == "${editView.editText.text}") fragment.navigateBookinfo(bookInfo, i, fragment.bookShelfAdapter) else Alert.OK(fragment.context, R.string.wrong_code_message)
        }
    }

    /**
     * Inflated without attaching; the container only supplies layout parameters.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): MainBinding {
        return MainBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requested before super.onCreate so the options menu is enabled from creation on.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        val viewModelClass = BookShelfViewModel::class
        val viewModelName = viewModelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key matches the default key ViewModelProvider.get(Class) uses ("DefaultKey:" plus
        // the qualified name), so a lookup of BookShelfViewModel by class in this store returns
        // this same instance.
        viewmodel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
                .get("androidx.lifecycle.ViewModelProvider.DefaultKey:$viewModelName", viewModelClass.java)
        // A missing argument leaves an empty id; reload compares a downloaded book's bundleCode
        // against this value.
        viewmodel.bookshelfId = arguments?.getString("bookshelf_set_id") ?: ""
        // layoutViewFlag is the inverse of the cover-only preference: true means the list layout,
        // false the cover grid.
        viewmodel.layoutViewFlag = !AppPrefs.getBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE")

        // mIsEditMode is still false here, so this always yields SET; the nested choice is the
        // same one setAdapterLayout repeats once edit mode can be on.
        val viewType = if(mIsEditMode) if(viewmodel.layoutViewFlag) {
            BookShelfView.EDIT_SET } else { BookShelfView.SELECT_GRID }
        else { BookShelfView.SET }
        bookShelfAdapter = BookInfoItemAdapter(viewType)
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     *
     *
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Started before the observers are attached; LiveData hands the latest value to an
        // observer when it starts observing, so a quick result is still seen.
        viewmodel.bundleInfoLoad()

        viewmodel.countLiveData.observe(viewLifecycleOwner) { count -> onCountChanged(count) }
        viewmodel.filterTitle.observe(viewLifecycleOwner) { title -> onTitleChanged(title) }
        // A null posted to bundleInfoLiveData throws at the !! here.
        viewmodel.bundleInfoLiveData.observe(viewLifecycleOwner) { record -> onBundleInfoChanged(record!!) }

        // Any result under "req_set_bookshelf" triggers a full reload; the key and bundle contents
        // are not read.
        setFragmentResultListener("req_set_bookshelf") { requestKey, bundle -> onResultReceived(requestKey, bundle) }

        binding.backButton.visibility = View.VISIBLE
        binding.backButton.setOnClickListener { onBackClick() }

        binding.refreshLayout.setDistanceToTriggerSync(400)
        // Pulling to refresh opens the sync dialog instead of reloading directly; the reload
        // follows in onRefreshResult.
        binding.refreshLayout.setOnRefreshListener { onShelfMenuClick() }
        binding.button1.setOnClickListener { onEditToggleClick() }
        binding.actionButton.setOnClickListener { onSelectAllToggle() }
        binding.button3.setOnClickListener { onDeleteClick() }
        binding.header.setOnClickListener { onLayoutResetClick() }
        // The icon shows the other mode: the list icon while cover-only is on, the tag icon
        // otherwise.
        binding.iconButton2.setImageResource(if(AppPrefs.getBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE")) R.drawable.as1_btn_tag_list else R.drawable.as1_btn_tag)
        binding.iconButton2.setOnClickListener { onCoverToggleClick() }
        binding.sortSelector.setOnClickListener { onSortClick() }
        // The stored sort value is used as an index into serialSortLabels, so it has to stay
        // within that array.
        binding.sortSelector.setText(EbookConfig.serialSortLabels[AppPrefs.getInt("KEY_BOOKSELFSORT_SET_2023")] as String)
        binding.button2.setOnClickListener { onBundleClick() }

        setFilterTextColor()

        viewmodel.bookInfoList.observe(viewLifecycleOwner) { dataList -> onBookListChanged(dataList) }

        // Called with no id, so the progress bar is shown and the set is loaded unconditionally.
        reload()
    }

    /**
     * 책정보를 로드한다.
     */
    private fun bookInfoLoad() {
        // Results come back through the bookInfoList observer into onBookListChanged.
        viewmodel.bookInfoLoadSet()
    }

    private fun setFilterTextColor() {
        // The bundle filter button is highlighted while isAppliedBookshelfFilter reports any
        // active filter.
        binding.button2.setTextColor(requireContext().getColor(
            if(isAppliedBookshelfFilter()) { R.color.primary500 } else { R.color.common_text }))
    }

    private fun setTopMenuLayout() {
        // Flips first, then shows the matching bar: edit mode shows constraintLayout1 and header
        // and hides constraintLayout2 and the cover toggle, and leaving edit mode reverses that.
        mIsEditMode = !mIsEditMode
        if (mIsEditMode) {
            binding.constraintLayout1.visibility = View.VISIBLE
            binding.header.visibility = View.VISIBLE
            binding.constraintLayout2.visibility = View.GONE
            binding.iconButton2.visibility = View.GONE
        } else {
            binding.constraintLayout2.visibility = View.VISIBLE
            binding.iconButton2.visibility = View.VISIBLE
            binding.constraintLayout1.visibility = View.GONE
            binding.header.visibility = View.GONE
        }
    }

    fun setAllCheckTextColor(select: Boolean) {
            // With select true the e-ink mode picks the moa drawable and other modes
            // as1_btn_all_c; with select false the inner checks always resolve to as1_btn_all_nc.
            binding.actionButton.setLeftImage(if(select) { if (EbookUtils.isEinkMode()) R.drawable.as1_btn_all_c_moa else if(select) R.drawable.as1_btn_all_c else R.drawable.as1_btn_all_nc } else { if(select) R.drawable.as1_btn_all_c else R.drawable.as1_btn_all_nc })
            // Only the selected state outside e-ink mode uses all_check_text; every other case
            // uses common_text.
            binding.actionButton.setTextColor(requireContext().getColor(if(select) { if(!EbookUtils.isEinkMode()) R.color.all_check_text else R.color.common_text } else R.color.common_text) )
            if(select) binding.actionButton.setBold(true) else binding.actionButton.setBold(false)
    }

    /**
     * 레이아웃을 변경한다.
     */
    private fun setAdapterLayout() {
        // Edit mode with the list layout gives EDIT_SET, edit mode with cover-only gives
        // SELECT_GRID, and outside edit mode it is always SET.
        val viewType = if(mIsEditMode) if(viewmodel.layoutViewFlag) { BookShelfView.EDIT_SET } else { BookShelfView.SELECT_GRID } else { BookShelfView.SET }
        // Found by the tag onBookListChanged puts on the grid; before the first list arrives no
        // view matches and nothing changes.
        val recyclerView = view?.findViewWithTag<RecyclerView>(viewmodel.tag)
        recyclerView?.let {
            val adapter = it.adapter as BookInfoItemAdapter
            // Each layout switch also clears the selection and resets the select-all button to
            // unchecked.
            adapter.viewType = viewType ; adapter.deselectAll() ; setAllCheckTextColor(false)
        }
    }

    /**
     * An empty id reloads at once; a non-empty id first looks up the downloaded book on the IO
     * dispatcher and reloads only when that book belongs to this set.
     */
    fun reload(downBookUniqueId: String = "") {
        if(downBookUniqueId.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                // 내려받은 책이 현재 세트에 속하면 목록을 다시 불러온다
                val purchaseRecord = bookInfoDatabase.recordDao().getBookInfo(downBookUniqueId)
                if(purchaseRecord != null) {
                    withContext(Dispatchers.Main) {
                        // A book with isBundleChild true and bundleCode equal to bookshelfId
                        // reloads the list; a book of another set, or an id not found in the
                        // database, changes nothing.
                        if(purchaseRecord.purchaseRecord.isBundleChild && viewmodel.bookshelfId == purchaseRecord.purchaseRecord.bundleCode) {
                            binding.progressBar.visibility = View.VISIBLE
                            bookInfoLoad()
                        }
                    }
                }
            }
        } else {
            binding.progressBar.visibility = View.VISIBLE
            bookInfoLoad()
        }
    }

    // 한 화면만큼 위로 스크롤한다
    override fun setKeyUp() {
        val gridList = binding.gridList
        // Scrolls back one screen: first completely visible 10 and last 15 give 5 visible and a
        // target of 5; a first of 3 gives -2, clamped to 0.
        val firstVisibleItemPosition = (binding.gridList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = (gridList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val visibleItem = lastVisibleItemPosition - (gridList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val scrollToPosition = firstVisibleItemPosition - visibleItem
        CoroutineScope(Dispatchers.Main).launch { gridList.scrollToPosition(if(scrollToPosition <= 0) 0 else  scrollToPosition) }
    }

    override fun setKeyUpTop() {
        val gridList = binding.gridList
        gridList.adapter?.let {
            // An empty adapter is skipped, so there is no scroll when no rows exist.
            if (it.itemCount > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    gridList.scrollToPosition(0)
                }
            }
        }
    }

    // 한 화면만큼 아래로 스크롤한다
    override fun setKeyDown() {
        val gridList = binding.gridList
        // The value named as the first position holds the last completely visible one. With last
        // completely visible 15, last visible 16 and first visible 10, the count is 6 and the
        // target is 21, cut down to itemCount - 1 if the list is shorter.
        val firstVisibleItemPosition = (binding.gridList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = (binding.gridList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val visibleItemCount = lastVisibleItemPosition - (binding.gridList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        gridList.adapter?.let {
            val scrollToPosition = firstVisibleItemPosition + visibleItemCount
            val targetPosition = if(scrollToPosition > it.itemCount - 1) it.itemCount - 1 else scrollToPosition
            CoroutineScope(Dispatchers.Main).launch { gridList.scrollToPosition(targetPosition) }
        }
    }

    override fun setKeyDownBottom() {
        val gridList = binding.gridList
        gridList.adapter?.let {
            // Skipping an empty adapter avoids scrolling to position -1.
            if (it.itemCount > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    gridList.scrollToPosition( it.itemCount - 1)
                }
            }
        }
    }

    /**
     * Shows 0 as the count while no count has been posted yet.
     */
    private fun onTitleChanged(title: String?) { binding.label.text = getString(R.string.set_count_form, title, viewmodel.countLiveData.value ?: 0) }
    /**
     * The count is shown only once a title exists; onTitleChanged shows the count loaded so far
     * (the set's list loads before the title comes, and its count is not sent again).
     */
    private fun onCountChanged(title: Int?) { if(viewmodel.filterTitle.value != null) binding.label.text = getString(R.string.set_count_form, viewmodel.filterTitle.value, title) }

    /**
     * The request key and bundle are not read; any result simply reloads.
     */
    fun onResultReceived(requestKey: String, bundle: Bundle) {
        reload()
    }

    fun onLoadFinished(bookInfoList: List<BookInfoBundle>) {

        // Does nothing unless isSafe holds; otherwise stops both loading indicators.
        if (isSafe) {
            binding.refreshLayout.isRefreshing = false
            binding.progressBar.visibility = View.GONE
            // An empty set closes this screen, for example after its last books were deleted.
            if(bookInfoList.isEmpty()) {
                navigateUp()
            }
        }
    }

    private fun onBookListChanged(bookInfoList: List<BookInfoBundle>) {
        if(!isSafe) return

        // onLoadFinished is scheduled 100 ms later with the same list, so the indicators are
        // stopped after this delivery rather than at its start.
        mHandler.postDelayed({ onLoadFinished(bookInfoList) }, 100)

        bookShelfAdapter.replaceItems(bookInfoList)
        // The click listener and repository are assigned again on every list delivery; taps go to
        // onItemClick.
        bookShelfAdapter.itemActionListener = ItemClickDispatcher { info, position, clickType, screenScrapEnable -> onItemClick(info, position, clickType, screenScrapEnable) }
        bookShelfAdapter.bookRepository = BiometricHolder(7, this)
        val onlyCover = AppPrefs.getBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE")
        // Side padding is used only in cover-only mode; bottom padding is always as1Margin54.
        val paddingGimver = if(onlyCover) resources.getDimension(R.dimen.as1Margin23).toInt() else 0
        binding.gridList.setPadding(paddingGimver, 0, paddingGimver, resources.getDimension(R.dimen.as1Margin54).toInt())
        binding.gridList.tag = viewmodel.tag
        // In the list layout on a configuration whose spanside is above 649 the grid uses two
        // columns. Otherwise the layout manager follows !onlyCover, and cover mode sets the column
        // width from coverSize: 0 small, 2 large, any other value medium.
        if(!onlyCover && resources.getInteger(R.integer.spanside) >  649) {
            binding.gridList.setLayoutMangerChange(true)
            binding.gridList.setGridSpanCount(2)
        } else {
            binding.gridList.setLayoutMangerChange(!onlyCover)
            if(onlyCover) {
                val gridSize = when(mainPreferences.coverSize) {
                    0 -> R.dimen.small_grid_size
                    2 -> R.dimen.large_grid_size
                    else -> R.dimen.medium_grid_size
                }

                binding.gridList.columnWidth = binding.gridList.context.resources.getDimension(gridSize).toInt()
            }
        }
        // Reattaching the adapter here also restores the grid after onCoverToggleClick cleared it.
        binding.gridList.adapter = bookShelfAdapter
    }

    private fun onBackClick() { navigateUp() }

    private fun onEditToggleClick() {
        setTopMenuLayout()
        setAdapterLayout()
    }

    /**
     * The sync result value is not read; the spinner is stopped and the list reloaded either way.
     */
    private fun onRefreshResult(result: Boolean) {
        if(isSafe) {
            binding.refreshLayout.isRefreshing = false
            reload()
        }
    }

    fun onShelfMenuClick() {
        // With no adapter or no items there is nothing to sync, so the pull spinner is just
        // stopped.
        if(binding.gridList.adapter == null  || bookShelfAdapter.items.size <= 0) {
            binding.refreshLayout.isRefreshing = false
        } else {
            activity?.let {
                // The dialog is scoped to this set's bookshelfId and reports back through
                // onRefreshResult.
                val annotationSyncDialog = BookShelfSyncDialog(it, null, viewmodel.bookshelfId, bookInfoSyncCallback = { result -> onRefreshResult(result) })
                annotationSyncDialog.show()
            }
        }
    }

    private fun isAppliedBookshelfFilter() : Boolean {
        // A filter counts as active when any of the three integer preferences is positive or the
        // category string is non-empty.
        return (AppPrefs.getInt("KEY_READINGSTATUS_BUNDLE") > 0 ||
                AppPrefs.getInt("KEY_BOOKSHELF_PURCHASETYPE_BUNDLE") > 0 ||
                AppPrefs.getInt("KEY_BOOKSHELF_FILETYPE_BUNDLE") > 0 ||
                !AppPrefs.getString("KEY_BOOKSHELF_CATE_BUNDLE").isNullOrEmpty())
    }

    private fun onSortItemSelected(dialog: DialogInterface, which: Int) {
        // This putInt takes the value first and the key second.
        AppPrefs.putInt(which, "KEY_BOOKSELFSORT_SET_2023")
        binding.sortSelector.setText(EbookConfig.serialSortLabels[which] as String)
        dialog.dismiss()
        // The select-all button is reset because reload replaces the items and the selection no
        // longer applies.
        setAllCheckTextColor(false)
        reload("")
    }

    private fun onSortClick() {
        AlertDialog.Builder(mActivity)
                .setSingleChoiceItems(EbookConfig.serialSortLabels, AppPrefs.getInt("KEY_BOOKSELFSORT_SET_2023")) { dialog, which -> onSortItemSelected(dialog, which) }
                .create().show()

    }

    private fun onCoverToggleClick() {
        // The preference and layoutViewFlag are flipped together so they stay inverse, as onCreate
        // set them.
        AppPrefs.putBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE", !AppPrefs.getBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE"))
        viewmodel.layoutViewFlag = !viewmodel.layoutViewFlag
        binding.iconButton2.setImageResource(if(AppPrefs.getBoolean("KEY_BOOKSHELF_ONYLCOVER_BUNDLE")) R.drawable.as1_btn_tag_list else R.drawable.as1_btn_tag)
        // Detaching the adapter makes the next onBookListChanged reattach it under the new layout
        // manager and padding.
        binding.gridList.adapter = null
        reload("")
    }

    private fun onLayoutResetClick() {
        // The header is visible only in edit mode, so this click always leaves edit mode, like the
        // edit toggle.
        setTopMenuLayout()
        setAdapterLayout()
    }

    private fun onDeleteClick() {
        // The confirmation appears only with at least one selected book; otherwise a short toast
        // asks for a selection.
        if(bookShelfAdapter.hasSelection()) {
            Alert.OKCancel(activity, R.string.delete_book_message, DialogInterface.OnClickListener { dialog, which -> onDeleteConfirmed(dialog, which) })
        } else {
            ALToast.shortMSG(activity, R.string.select_delete_book_message)
        }
    }

    private fun onSelectAllToggle() {
        // Read before changing anything: when all are selected, everything is deselected and the
        // button shows unchecked, and the reverse otherwise.
        val allCheck = bookShelfAdapter.isAllSelected()
        setAllCheckTextColor(!allCheck)
        if(allCheck) {
            bookShelfAdapter.deselectAll()
        } else {
            bookShelfAdapter.selectAll()
        }
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // Captured before the deletion starts, because the selection no longer describes the list
        // once it is reloaded.
        val allSelected = bookShelfAdapter.isAllSelected()
        val act = requireActivity()
        val selectedItems = bookShelfAdapter.getSelectedItems()
        val mainHandler = Handler(Looper.getMainLooper())
        // The selected items go to ScrapSyncTask with a main-looper handler while WaitDialog shows
        // the wait message; the callback runs onDeleteDone.
        WaitDialog(act).wait(R.string.wait_get_book_info, ScrapSyncTask(selectedItems, true, act, mainHandler) { onDeleteDone(allSelected) })
    }

    private fun onDeleteDone(edited: Boolean) {
        bookInfoLoad()
        // The top bar and adapter layout are toggled only when every book had been selected; a
        // partial delete stays in edit mode.
        if(edited) {
            setTopMenuLayout()
            setAdapterLayout()
        }
    }

    /**
     * 서버에서 번들 정보를 받아 DB의 번들 기록을 갱신한다.
     */
    private fun updateBundleInfo(bundleRecord: BundleRecord) {
        // Runs in its own IO scope, apart from the view lifecycle; the request asks for this one
        // bundle by code.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = bookInfoDatabase.recordDao()
            val userInfo = DBHelper.getInstance(requireContext()).al_selectUserInfo_forAladin()
            val paramHashMap = HashMap<String, Any?>()
            paramHashMap.put("custKey", userInfo.custKey())
            paramHashMap.put("deviceId", AppPrefs.getDeviceId(requireContext()))
            // bundleList is sent as a JSON array string holding one object with bundleCode.
            paramHashMap.put("bundleList", Gson().toJson(listOf(mapOf(Pair("bundleCode", bundleRecord.code)))))
            val paramJsonStr = AppPrefs.toJsonString(paramHashMap)
            try {
                val repository = RemoteApiRepository(requireContext(), null)
                val responseFlow = repository.getSingleBundleItemInfo(paramJsonStr)
                responseFlow.collectLatest { response ->
                    if(response != null && response.resultCode == "100" && !response.bundleList.isEmpty()) {
                        val currentRecord = dao.getBundleRecord(viewmodel.bookshelfId)
                        val returnData = response.bundleList[0]
                        // isFinish keeps the locally stored value, or false when no record exists,
                        // so the server data does not reset it.
                        val record = BundleInfo(returnData.bundleCode, returnData.bundleName, returnData.sortOrder, returnData.bundleCount, currentRecord?.isFinish ?: false, returnData.itemId, "", returnData.coverName, returnData.author, returnData.lastOrderDate).toBundleRecord()
                        // A missing record is inserted; an existing one is written only when it
                        // differs by !=, which avoids needless updates.
                        if (currentRecord == null) {
                            dao.insertBundle(record)
                        } else {
                            if (currentRecord != record) {
                                dao.updateBundleRecord(record)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // 번들 정보 갱신 실패는 무시한다
            }
        }
    }

    private fun onBundleInfoChanged(record: BundleRecord) {
        // Every bundle record delivered by the view model also starts this background server
        // refresh.
        updateBundleInfo(record)
        val adapter = bookShelfAdapter
        // The bundle map is replaced with a single-entry map for this bundle.
        adapter.bundleInfoMapField = mutableMapOf(Pair(record.code, record))
        // This triggers onTitleChanged, which shows the title with the count loaded so far.
        viewmodel.filterTitle.value = record.name

    }

    private fun onBundleClick() {
        val bundle = Bundle()
        // Opens the bundle screen with viewType 0 and isBundle true; its result is observed
        // through PurchaseUtils for this fragment and that destination.
        bundle.putInt("viewType", 0)
        bundle.putBoolean("isBundle", true)
        this.findNavController().navigate(R.id.bookshelf_main_bundle, bundle, null)
        PurchaseUtils.observeResult(this.findNavController(), viewLifecycleOwner, R.id.setBookshelfFragment, R.id.bookshelf_main_bundle) {
            onSetResult(it as ApplyResult)
        }
    }

    private fun onSetResult(action: ApplyResult) {
        // The ApplyResult is not inspected: the filter preferences are read again for the button
        // color and the list is reloaded.
        setFilterTextColor()
        reload("")
    }



    fun onItemClick(bookInfo: BookInfoBundle, position: Int, clickType: BookShelfViewModel.ClickType, screenScrapEnable: Boolean) {

        // with() makes the purchase record's members, such as saleType, directly reachable in this
        // block.
        with(bookInfo.purchaseRecord) {
            // MORE opens book info directly when screenScrapEnable is false, and asks for the lock
            // password first when it is true.
            if (clickType == BookShelfViewModel.ClickType.MORE) {
                if (!screenScrapEnable) {
                    navigateBookinfo(bookInfo, position, this@SetBookshelfFragment.bookShelfAdapter)
                } else {
                    val dialogBinding = FragmentBinding.inflate(LayoutInflater.from(this@SetBookshelfFragment.context))
                    // Routed to the instance overload that takes an EditTextBinding, not the
                    // companion one.
                    val listener = DialogInterface.OnClickListener { dialog, which -> onOpenConfirmed(dialogBinding, bookInfo, position, dialog, which) }
                    Alert.OKCancel(this@SetBookshelfFragment.context, dialogBinding.root, listener)
                }
            } else if (clickType == BookShelfViewModel.ClickType.OPEN) {
                BookOpener.openBook(this@SetBookshelfFragment.activity as MainActivity, bookInfo, screenScrapEnable)
                // After opening a book whose saleType is 4, the list is reloaded.
                if(saleType == 4) reload()
            }

        }
    }

    private fun navigateBookinfo(bookInfo: BookInfoBundle, i: Int, recorderAdapter: BookInfoItemAdapter) {
        // The book info screen gets the record's bundleCode as uniqueId, type 1, the tapped
        // position and this class's simple name as destination.
        this.findNavController().navigate(R.id.bundle_bookInfoFragment, bundleOf(
                Pair("uniqueId", bookInfo.bookInfoRecord.bundleCode)
                , Pair("type", 1)
                , Pair("position", i)
                , Pair("destination", SetBookshelfFragment::class.java.simpleName)
        ), null
        )
        PurchaseUtils.observeResult(this.findNavController(), viewLifecycleOwner, R.id.setBookshelfFragment, R.id.bundle_bookInfoFragment) {
            onBookinfoResult(bookInfo, it as ApplyResult)
        }
    }

    /**
     * Only ApplyResult.OK reloads the set; any other result leaves the list as shown.
     */
    internal fun onBookinfoResult(bookInfo: BookInfoBundle, result: ApplyResult) {
        if(result == ApplyResult.OK) {
            bookInfoLoad()
        }
    }

    // 입력한 값이 일치할 때만 책 정보 화면으로 이동한다
    private fun onOpenConfirmed(editView: FragmentBinding, bookInfo: BookInfoBundle, i: Int, dialog: DialogInterface, which: Int) {
        // Empty input does nothing; a wrong entry shows the wrong_code_message alert.
        if(editView.editText.text.isNullOrEmpty()) {

        } else if(bookInfo.bookInfoRecord.lockPW == "${editView.editText.text}") {
            navigateBookinfo(bookInfo, i, bookShelfAdapter)
        } else {
            Alert.OK(context, R.string.wrong_code_message)
        }
    }
}
