/*
 * Drives the purchased-books list screen and its set (bundle) variant. It wires the category,
 * sort, search and download-all controls, then redraws the grid each time
 * viewmodel.purchaseRecordData emits. A reload goes through getPurchaseLoadDB, which opens a
 * loading dialog and asks the view model to load. The observer closes that dialog, fills the count
 * label or empty state, and hands the rows to renderPurchaseInfoList, which rebuilds the adapter
 * and its click handling. Download callbacks (downServiceProgress, downServiceResult,
 * downloadStartEnd) update visible cells and the downloading button. viewmodel.setCode picks main
 * or set behaviour throughout, and viewmodel must be assigned before onViewCreated reads it.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import at.grabner.circleprogress.CircleProgressView
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import dagger.hilt.android.AndroidEntryPoint
import app.book.query.BookDbSync
import app.databinding.SearchListBinding
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import androidx.navigation.fragment.findNavController
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.ui.BookInfoResult
import kr.co.belrolor.ebook.ui.CategoryFragment
import kr.co.belrolor.ebook.ui.adapter.PurchaseAdapter
import kr.co.belrolor.ebook.ui.adapter.PurchaseView
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import purchase.PurchaseItemListener
import kr.co.belrolor.ebook.ui.module.XBaseFragment
import kr.co.belrolor.lib.ui.ALToast
import app.dispatch.MainThreadTask
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog
import app.account.SnsLoginStore
import app.background.CommonUtils
import web.WebUtils

/**
 * 내서재 베이스 페이지(Base Fragment)
 */
@AndroidEntryPoint
open class PurchaseBaseFragment : Hilt_PurchaseBaseFragment<SearchListBinding>() {

    /**
     * Replaced on every overriding render and null before the first one; download callbacks and
     * notifyDataSetChanged reach the list through it.
     */
    var mAdapter: PurchaseAdapter? = null

    /**
     * When true, downServiceProgress returns without touching any cell.
     */
    private var mIsListScrolling: Boolean = false

    /**
     * Filled from the local DB in onViewCreated.
     */
    var mUserInfo: UserInfo? = null

    @Inject
    lateinit var mainPreferences : MainPreferences

    @Inject
    lateinit var purchasePreferences : PurchasePreferences

    /**
     * Screen state shared by every listener: setCode (empty on the main list), selectedTabIndex (1
     * is the second tab), searchText, bundleInfo and purchaseRecordData. It is lateinit and not
     * assigned in this class, so reading it before assignment throws.
     */
    lateinit var viewmodel: PurchaseViewModel

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SearchListBinding {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        return SearchListBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Every step below touches binding, so nothing runs while isSafe is false.
        if (!isSafe) {
            return
        }

        // Only an already-rendered list is refreshed, so coming back from another screen redraws
        // download states without rebuilding the adapter.
        if (binding.gridList.adapter != null) {

            // 다운로드가 진행 중인 항목 보여줌
            binding.btnDownloading.visibility =
                if (this@PurchaseBaseFragment is PurchaseFragment
                    && !DownloadManager.isIdle()
                ) View.VISIBLE else View.GONE
            // Rebinds every cell so download changes made while away become visible.
            binding.gridList.adapter?.notifyDataSetChanged()
        }
    }


    /**
     * Runs once per view; the purchaseRecordData observer at the end is tied to
     * viewLifecycleOwner, so it stops when the view is destroyed.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // 다운로드가 진행 중인 항목 보여줌
        if (this@PurchaseBaseFragment is PurchaseFragment
            && !DownloadManager.isIdle()
        ) {
            // Only shown here, never hidden; onResume and downloadStartEnd recompute both states.
            binding.btnDownloading.visibility = View.VISIBLE
        }

        // 다운로드가 진행중인 항목 버튼 클릭
        binding.btnDownloading.setOnClickListener {
            findNavController().navigate(R.id.action_main_of_purchase_to_download_downtab, null, null)
        }

        // The tab strip stays hidden, yet the observer can still select tab 1 programmatically for
        // an empty list.
        binding.tabLayout.visibility = View.GONE

        mUserInfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()


        // 전자책 전체 다운로드
        binding.btnDownloadAll.setOnClickListener {
            DownloadManager.isDownloadRunning()
            // An empty setCode means the main list; on a set screen the already loaded rows go
            // straight to tryDownload instead of a confirmation.
            if (viewmodel.setCode.isEmpty()) {
                if(DownloadManager.isDownloadRunning()) {
                    // When the network check returns false, no dialog opens at all.
                    if (NetworkUtil.isNetworkAvailableDefaultToast(mActivity)) {
                        // On a 3G/LTE connection, when EbookUtils.is3gLteSetting() is true, a separate warning
                        // replaces the generic one. The return stops the second dialog from also
                        // opening.
                        if (android.support.v4.media.EbookUtils.is3gLteSetting() && NetworkUtil.checkCurrentNetworkType3GLTE(
                                mActivity
                            )
                        ) {
                            Alert.OKCancel(
                                mActivity,
                                R.string.alert_alldownload5
                            ) { _, _ -> setAllDown() }
                            return@setOnClickListener
                        }
                        Alert.OKCancel(
                            mActivity,
                            R.string.alert_alldownload4
                        ) { _, _ -> setAllDown() }
                    }
                }else{
                    // Confirming clears the download queue, resets the cancel button and redraws
                    // the list.
                    Alert.OKCancel(
                        context,
                        R.string.alert_oldtypebook
                    ) { _, _ ->
                        DownloadManager.clearAll()
                        setAllDownCancelButton(false)
                        notifyDataSetChanged()
                    }
                }

            } else { // 세트로 들어 왔을 경우
                // tryDownload starts download services and may sleep, so it runs on IO and reports
                // back through mHandler.
                CoroutineScope(Dispatchers.IO).launch {
                    tryDownload(viewmodel.purchaseRecordData.value?.array)
                }
            }
        }

        // 필터 글자 색 지정
        setFilterTextColor()

        // 카테고리 글자 색 지정
        setCategoryTextColor()

        // A refresh starts only after a 400-pixel pull.
        binding.refreshLayout.setDistanceToTriggerSync((400)) // 새로고침

        // 분야 카테고리 버튼 클릭
        binding.actionButton1.setOnClickListener {
            // The ObjectRef lets CategorySelectListener hold the same dialog instance it is
            // attached to.
            val dialog = Ref.ObjectRef<CategoryFragment>()
            dialog.element = CategoryFragment()
            // categoryId holds a JSON list of ids; each entry is parsed with toInt, so a
            // non-numeric entry throws NumberFormatException. null or an empty list means no
            // preselection, e.g. two stored ids give two category records passed to the dialog.
            val json: String? = purchasePreferences.categoryId
            val arrayData = if (json != null) {
                val jsonList = CommonUtils.jsonToList(json)
                val idList = ArrayList<Int>()
                val list = if (jsonList.size > 0) {
                    for (s in jsonList) {
                        idList.add(s.toInt())
                    }
                    // Queried synchronously through the main-thread database handle.
                    BookDbSync.bookInfoDatabaseMainThread.recordDao()
                        .getCategoryRecordMain(idList.toList())
                } else {
                    null
                }
                if (list != null) ArrayList(list) else null
            } else {
                null
            }
            dialog.element.categoryLoader = CategorySelectListener(this, dialog)
            val args = Bundle()
            if (arrayData != null) {
                dialog.element.categories = arrayData
                // The chosen categories go both to the dialog's list and, as JSON, into the "id"
                // argument; with none, "id" is still put so the key always exists.
                args.putString("id", CommonUtils.listToJson(arrayData))
            } else {
                args.putString("id", "")
            }
            dialog.element.arguments = args
            (mActivity as MainActivity).showDialog(dialog.element, "category")
        }

        // 정렬 버튼 클릭
        binding.actionButton2.setOnClickListener {
            // viewType, isBundle and isMaxTab are the sort screen's arguments; isBundle also
            // decides which destination's result is observed below.
            val filterCallback = Bundle()
            filterCallback.putInt("viewType", 1)
            val isBundle: Boolean = viewmodel.setCode.isNotEmpty()
            filterCallback.putBoolean("isBundle", isBundle)
            val isEmptyToMaxSelected = viewmodel.selectedTabIndex.value == 1
            filterCallback.putBoolean("isMaxTab", isEmptyToMaxSelected)
            findNavController().navigate(R.id.action_any_to_sort, filterCallback, null)

            // 정렬 담당하는 Dialog 로부터의 결과를 받아오는 일
            PurchaseUtils.observeResult(
                findNavController(),
                viewLifecycleOwner,
                if (isBundle) R.id.PurchaseSetFragment else R.id.PurchaseFragment,
                R.id.action_any_to_sort
            ) { result ->
                setFilterTextColor()
                getPurchaseLoadDB()
            }
        }

        // 검색창 열기
        binding.btnSearch.setOnClickListener {
            // Opening search hides the category, sort and search buttons, and a new
            // SearchTextWatcher is added on each open.
            binding.layoutSearch.visibility = View.VISIBLE
            binding.tvSearchLabel.visibility = View.VISIBLE
            binding.actionButton1.visibility = View.GONE
            binding.actionButton2.visibility = View.GONE
            binding.btnSearch.visibility = View.GONE
            binding.searchView.addTextChangedListener(SearchTextWatcher(this))
        }

        // 검색창 닫기
        binding.btnSearchCancel.setOnClickListener {
            binding.layoutSearch.visibility = View.GONE
            binding.tvSearchLabel.visibility = View.GONE

            binding.actionButton1.visibility = View.VISIBLE
            binding.actionButton2.visibility = View.VISIBLE
            binding.btnSearch.visibility = View.VISIBLE

            binding.searchView.addTextChangedListener(null)
            binding.searchView.setText("")

            // searchText is cleared before the reload so the full list comes back.
            viewmodel.searchText.value = ""
            getPurchaseLoadDB()

            // Hides the keyboard that the search field left open.
            val imm =
                (context?.getSystemService(Activity.INPUT_METHOD_SERVICE)) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.searchView.binding.editText.windowToken, 0)
        }

        // Three callbacks: editor action, clear and submit. Editor action and submit copy the text
        // into searchText and reload through purchaseInfoLoad directly, so no loading dialog
        // opens; clear empties both field and searchText first.
        binding.searchView.setOnListener(TextView.OnEditorActionListener { _, _, _ ->
            binding.searchView.text?.let {
                viewmodel.searchText.value = it.toString()
                viewmodel.purchaseInfoLoad()
            }
            // Returning true consumes the editor action.
            true
        }, View.OnClickListener {
            binding.searchView.setText("")
            viewmodel.searchText.value = ""
            viewmodel.purchaseInfoLoad()
        }, View.OnClickListener {
            binding.searchView.text?.let {
                viewmodel.searchText.value = it.toString()
                viewmodel.purchaseInfoLoad()
                CommonUtils.hideKeyboard(mActivity, binding.searchView)
            }
        })

        viewmodel.purchaseRecordData.observe(viewLifecycleOwner) { result ->
            if(!isSafe)
                return@observe
            // 100 ms after a loaded result the refresh spinner stops and the dialog from
            // getPurchaseLoadDB closes; the spinner reset is skipped when the view is gone, the
            // dialog close is not.
            if (result.isLoadingView) {
                mHandler.postDelayed({
                    if(isSafe)
                        binding.refreshLayout.isRefreshing = false
                    dismissLoadingDialog()
                }, 100L)
            }

            // The concrete subclass picks the header: PurchaseFragment shows a count and empty
            // states, PurchaseSetFragment the set name and size.
            when (this@PurchaseBaseFragment) {
                is PurchaseFragment -> {
                    // An allCount of zero or below is shown as "0".
                    result.allCount.let { binding.label1.text = if (it > 0) getString(R.string.re_book_expire, it.toString()) else getString(R.string.re_book_expire, "0") }


                    // 구매한 도서가 아무것도 없고 만권당 이용자인 경우에 자동으로 만권당 탭 선택
                    if ((result.array?.size ?: 0) == 0 && (viewmodel.selectedTabIndex.value == 0 || viewmodel.selectedTabIndex.value == null)) {
                        // The switch to tab 1 happens at most once: isEmptyToMaxSelected is set
                        // first, and only with an active, unexpired max account (isMaxUser "true",
                        // status "1"), no category filter and no search text. The early return
                        // leaves this empty result unrendered.
                        val loginState = SnsLoginStore.loadSnsLogin()
                        if (loginState != null
                            && loginState.loginResult?.isMaxUser == "true"
                            && loginState.loginResult?.maxUserStatus == 1.toString()
                            && !SnsLoginStore.isExpired(loginState.loginResult?.maxExpireDate)
                            && !viewmodel.isEmptyToMaxSelected
                            && purchasePreferences.categoryId == null
                            && viewmodel.searchText.value.isNullOrEmpty()
                        ) {
                            viewmodel.isEmptyToMaxSelected = true
                            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(1))
                            return@observe
                        }
                    }
                    // Reset first so a non-empty result, or an empty one on another tab, hides any
                    // earlier empty view.
                    binding.layoutEmpty.visibility = View.GONE
                    binding.tvEmptyDescription.visibility = View.GONE

                    // 구매도서가 전혀 없는 경우 보여지는 창
                    if ((result.array?.size ?: 0) == 0 && (viewmodel.selectedTabIndex.value == 0 || viewmodel.selectedTabIndex.value == null)) {
                        // Empty first tab: message, description and an action button that opens
                        // the order list web page through WebUtils.
                        binding.layoutEmpty.visibility = View.VISIBLE
                        binding.tvEmptyMessage.text = "구매/대여한 책이 없어요."
                        binding.tvEmptyDescription.visibility = View.VISIBLE
                        binding.btnEmptyAction.visibility = View.VISIBLE
                        binding.btnEmptyAction.setText(R.string.str_download_all_title)
                        binding.btnEmptyAction.setOnClickListener {
                            WebUtils.openUrl(mActivity, "https://www.bookstore.example/m/maccount.aspx?pType=ebookorderlist")
                        }
                    } else if ((result.array?.size ?: 0) == 0 && viewmodel.selectedTabIndex.value == 1) {
                        // 만권당 선택창에 아무것도 없는 경우 띄워주는 내용
                        binding.layoutEmpty.visibility = View.VISIBLE
                        // Both branches hide the action button; only the message differs with the
                        // account state.
                        if (SnsLoginStore.isMaxUserUnregistered || SnsLoginStore.isMaxUserActive) {
                            binding.tvEmptyMessage.text = "만권당에서 나에게 맞는 독서 방법을 발견해보세요."
                            binding.btnEmptyAction.visibility = View.GONE
                        } else {
                            binding.tvEmptyMessage.text = "나의 만권당에 추가한 책이 없습니다."
                            binding.btnEmptyAction.visibility = View.GONE
                        }
                    }
                }
                is PurchaseSetFragment -> {
                    // e.g. a set named X with 3 rows shows "X (3)"; with no bundleInfo the name
                    // prints as "null".
                    binding.label1.text = "${viewmodel.bundleInfo.value?.name} (${result.array?.size ?: 0})"
                }
            }
            // Runs for both subclasses and for empty results; a null array ends inside
            // renderPurchaseInfoList.
            renderPurchaseInfoList(result.array)
        }
    }


    /**
     * When show is true the loading dialog opens here. The observer closes it after
     * result.isLoadingView.
     */
    open fun getPurchaseLoadDB(show: Boolean = true) {
        // show false reloads without the dialog, as done for the list behind a set screen.
        if (show) showLoadingDialog("", true)
        viewmodel.purchaseInfoLoad(show)
    }

    /**
     * 메인 PurchaseView 렌더링
     */
    fun renderPurchaseInfoList(
        valueList: List<PurchaseRecord>?,
        override: Boolean = true
    ) {
        // With override true a null list renders nothing; with override false it returns only when
        // the view is also gone.
        if (valueList == null && (override || isSafe.not())) {
            return
        }

        // adapterMode 1 is the list layout (cover-only off), 0 the cover grid; the main list and
        // the set screen read separate preferences. e.g. viewOnlyCover false on the main list
        // gives mode 1 and no side padding.
        val adapterMode = if ((if(viewmodel.setCode.isEmpty()) purchasePreferences.viewOnlyCover
                    else purchasePreferences.viewOnlyCoverSet).not()) {
            1
        } else {
            0
        }

        if (override) {
            val dimenSize = (if (adapterMode == 1) {
                0
            } else {
                resources.getDimension(R.dimen.dp_12).toInt()
            })

            binding.gridList.setPadding(dimenSize, 0, dimenSize, 0)

            // In list mode, when the grid_size resource integer exceeds 649, the list becomes two
            // grid columns and the column-width setup below is skipped.
            if (adapterMode == 1 && binding.root.context.resources.getInteger(R.integer.grid_size) > 649) {
                binding.gridList.setGridSpanCount(2)
            } else {

                binding.gridList.setLayoutMangerChange( if(viewmodel.setCode.isEmpty()) purchasePreferences.viewOnlyCover.not()
                    else purchasePreferences.viewOnlyCoverSet.not() )

                // coverSize 0 and 2 map to their own column widths; any other value falls back to
                // grid_column_width2.
                val coverPxSize = when (mainPreferences.coverSize) {
                    0 -> {
                        R.dimen.grid_column_width
                    }
                    2 -> {
                        R.dimen.grid_column_width2_s
                    }
                    else -> {
                        R.dimen.grid_column_width2
                    }
                }
                binding.gridList.columnWidth = binding.gridList.context.resources.getDimension(coverPxSize).toInt()
                // No item animator, so full redraws from notifyDataSetChanged don't animate every
                // cell.
                binding.gridList.itemAnimator = null
                binding.gridList.layoutManager?.isItemPrefetchEnabled = true
            }

            // The adapter captures the view type, shelf names from the local DB, the bundle map
            // and whether tab 1 is active at this render; a tab change needs a new render to reach
            // it.
            mAdapter = PurchaseAdapter(
                if (viewmodel.setCode.isEmpty()) PurchaseView.MAIN else PurchaseView.SET,
                DBHelper.getInstance(context).bookshelfNames(),
                viewmodel.bundleInfoMap,
                viewmodel.selectedTabIndex.value == 1,
                mainPreferences,
                purchasePreferences
            )
            if (valueList != null) {
                mAdapter!!.replaceItems(valueList)
            }
            // Each click arrives with the record, a click type and its position.
            mAdapter?.purchaseListener = BiometricHolder(5, PurchaseItemListener { purchaseInfo: PurchaseRecord, clickType: PurchaseClickType, position: Int ->
                if (clickType == PurchaseClickType.MORE) {
                    // 도서 정보 화면으로 이동
                    findNavController().navigate(
                        2131363005,
                        bundleOf(
                            "uniqueId" to purchaseInfo.uid,
                            "type" to 0,
                            "position" to position,
                            "isBundle" to (if (viewmodel.selectedTabIndex.value != 1) purchaseInfo.nonMaxBundleCount > 1
                            else purchaseInfo.maxBundleCount > 1),
                            "bundleCount" to (if (viewmodel.selectedTabIndex.value != 1) purchaseInfo.nonMaxBundleCount
                            else purchaseInfo.maxBundleCount),
                            "isMaxTab" to (viewmodel.selectedTabIndex.value == 1)
                        ),
                        null
                    )
                    // Only an OK result from the detail screen reloads this list with the dialog.
                    PurchaseUtils.observeResult(
                findNavController(),
                        viewLifecycleOwner,
                        if (viewmodel.setCode.isNotEmpty()) R.id.PurchaseSetFragment else R.id.PurchaseFragment,
                        2131363005
                    ) { result ->
                        if (result == BookInfoResult.OK) {
                            getPurchaseLoadDB()
                            // A set screen's sheet: the purchase list behind it (the entry below) reads its rows again too.
                            (parentFragmentManager.findFragmentByTag(findNavController().previousBackStackEntry?.id) as? PurchaseFragment)?.getPurchaseLoadDB(false)
                        }
                    }
                } else {
                    // Only a downloaded rental that is not a bundle view goes through
                    // the rent end check. An expired item ignores the click.
                    val isBlocked = if (!purchaseInfo.isBundleView && purchaseInfo.isRent && purchaseInfo.rentIsDownload == 1) {
                        // Expiry is read from formatRentEndDate's isRentalPeriodExpired flag.
                        PurchaseUtils.formatRentEndDate(requireContext(), purchaseInfo, false).isRentalPeriodExpired
                    } else {
                        false
                    }
                    if (!isBlocked) {
                        // OPEN_OR_DOWN on a non-bundle item opens the book when it is on the device,
                        // else queues its download (renderPurchaseInfoListItem, on IO). SET_MOVE, or
                        // OPEN_OR_DOWN on a bundle view, opens the set list. That navigation is
                        // skipped when PurchaseSetFragment is already current, so the set screen
                        // never stacks on itself.
                        if (clickType != PurchaseClickType.SET_MOVE
                            && (clickType != PurchaseClickType.OPEN_OR_DOWN || !purchaseInfo.isBundleView)
                        ) {
                            // The coroutine acts only for OPEN_OR_DOWN; other click types reaching
                            // this branch do nothing.
                            CoroutineScope(Dispatchers.IO).launch {
                                if (clickType == PurchaseClickType.OPEN_OR_DOWN) {
                                    renderPurchaseInfoListItem(purchaseInfo, clickType, this@PurchaseBaseFragment)
                                }
                            }
                        } else if (findNavController().currentBackStackEntry?.destination?.id != R.id.PurchaseSetFragment) {
                            // 세트 목록으로 이동
                            findNavController().navigate(
                                2131361896,
                                bundleOf(
                                    "ARG_KEY_SET_CODE" to purchaseInfo.bundleCode,
                                    "ARG_KEY_TAB_INDEX" to viewmodel.selectedTabIndex.value
                                ),
                                null
                            )
                        }
                    }
                }
            })
            // Attaching the new adapter drops the previous one along with its listener.
            binding.gridList.adapter = mAdapter
        }


    }

    // 전체 다운로드 버튼 상태 처리 (하위 클래스에서 구현)
    open fun setAllDownCancelButton(force: Boolean) {
    }


    /**
     * Checks the download path first, then a wait dialog runs DownloadCheckRunnable, which
     * receives excludeId.
     */
    fun setAllDown(excludeId: String = "") {
        (mActivity as MainActivity).checkAndShowDownloadPathAlertDialog(true)
        val wd = WaitDialog(mActivity)
        wd.wait(R.string.s_add_download3, DownloadCheckRunnable(this, excludeId))
    }

    /**
     * The set screen reads categoryIdSet, the main list categoryId; a non-empty value marks the
     * button active.
     */
    fun setCategoryTextColor() {
        val isCategory =
            if (!viewmodel.setCode.isNullOrEmpty()) !purchasePreferences.categoryIdSet.isNullOrEmpty() else !purchasePreferences.categoryId.isNullOrEmpty()

        // Depending on EbookUtils.isEinkMode(), the active state shows as a check image (-1 for none) or as the
        // theme colour.
        if (android.support.v4.media.EbookUtils.isEinkMode()) {
            binding.actionButton1.setLeftImage(if (isCategory) R.drawable.xo_check_black else -1)
        } else {
            binding.actionButton1.setTextColor(
                requireContext().getColor(
                    if (isCategory) R.color.theme_color else R.color.purchase_filter_text
                )
            )
        }
    }

    /**
     * Any sort preference above 0 counts as active; e.g. purchaseSortDown 1 with the other two at
     * 0 marks the sort button active.
     */
    fun setFilterTextColor() {
        val isFilter =
            if (viewmodel.setCode.isEmpty()){
                purchasePreferences.purchaseSortDown > 0 || purchasePreferences.purchaseSortBooktype > 0 || purchasePreferences.purchaseSortPurchase > 0
            }else{
                purchasePreferences.purchaseSortSetDown > 0 || purchasePreferences.purchaseSortSetBooktype > 0 || purchasePreferences.purchaseSortSetPurchase > 0
            }

        if (android.support.v4.media.EbookUtils.isEinkMode()) {
            binding.actionButton2.setLeftImage(if (isFilter) R.drawable.xo_check_black else -1)
        } else {
            binding.actionButton2.setTextColor(
                requireContext().getColor(
                    if (isFilter) R.color.theme_color else R.color.purchase_filter_text
                )
            )
        }
    }

    /**
     * 정렬 글자 색을 기본 색으로 지정
     */
    fun setDefaultFilterTextColor() {
        // Only the text colour is reset; an e-ink check image set by setFilterTextColor stays.
        binding.actionButton2.setTextColor(
            requireContext().getColor(R.color.purchase_filter_text)
        )
    }

    /**
     * Confirming sets the cancel button active and redraws the list; cancelling resets the button.
     */
    open fun downServiceFailList(list: LinkedHashMap<String, PurchaseRecord>?) {
        Alert.OKCancel(
            mActivity,
            R.string.alert_alldownload5,
            { _, _ ->
                @Suppress("UNCHECKED_CAST")
                val failList = list?.clone() as LinkedHashMap<String, PurchaseRecord>
                val keys = ArrayList<String>(failList.keys)
                for (key in keys) {
                    failList[key]
                }
                setAllDownCancelButton(true)
                mAdapter?.notifyDataSetChanged()
            },
            { _, _ -> setAllDownCancelButton(false) }
        )
    }

    /**
     * Progress above 100 is ignored. 100 hides the favorite icon, calls cc.k() and shows the
     * completion text; 0 or below calls cc.k(); anything else sets the value, e.g. 42 gives
     * setValue(42f).
     */
    open fun downServiceProgress(uniqueId: String, progress: Int) {
        if (progress > 100 || mIsListScrolling || view == null) return
        // Cells are found by the tag "purchase_progress" plus uniqueId, so only a cell currently
        // on screen is updated.
        val downView = view?.findViewWithTag<View>("purchase_progress$uniqueId")
        if (downView != null) {
            val cc = downView.findViewById<View>(R.id.tv_complete) as CircleProgressView
            val iv = downView.findViewById<View>(R.id.bd_favorite_but) as AppCompatImageView
            // View changes are posted through mHandler rather than made on the caller's thread.
            mHandler.post {

                // 해당 프로그래스 보여줌
                downView.visibility = View.VISIBLE
                iv.visibility = View.VISIBLE
                cc.visibility = View.VISIBLE

                if (progress == 100) {
                    iv.visibility = View.GONE
                    cc.k()
                    cc.setText(downView.context.getString(R.string.complete_right_now))
                } else {
                    if (progress <= 0) {
                        cc.k()
                    } else {
                        cc.setValue(progress.toFloat())
                    }
                }

                // The matching download button cell, tagged "purchase_down" plus uniqueId, is
                // hidden while progress shows.
                val downView2 = view?.findViewWithTag<View>("purchase_down$uniqueId")
                if (downView2 != null) downView2.visibility = View.GONE
            }
        }
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so both branches give the same
     * visible-position calls.
     */
    open fun downServiceResult(success: Boolean, key: String?, message: String?, isRunning: Boolean) {
        if (!isSafe) return
        try {
            val adapter = binding.gridList.adapter as PurchaseAdapter
            val mgr = if (binding.gridList.layoutManager is LinearLayoutManager) {
                binding.gridList.layoutManager as LinearLayoutManager
            } else {
                binding.gridList.layoutManager as GridLayoutManager
            }
            mHandler.post {
                // The visible range widened by one on each side is searched, e.g. visible 4 to 9
                // passes 3 and 10, together with key and message.
                adapter.removeByUidOrBundle(
                    mgr.findFirstVisibleItemPosition() - 1,
                    mgr.findLastVisibleItemPosition() + 1,
                    key,
                    message
                )
                // The cancel button state follows !isRunning once the item is handled.
                setAllDownCancelButton(!isRunning)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Switches to the main dispatcher because download events can arrive off the main thread.
     */
    open fun downloadStartEnd(isStart: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {

            if (isSafe) {
                // 다운로드가 진행 중인 항목 보여줌
                binding.btnDownloading.visibility =
                    if (this@PurchaseBaseFragment is PurchaseFragment && !DownloadManager.isIdle()) View.VISIBLE else View.GONE
                binding.gridList.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Max items are not downloaded while the account is an active max user; any other record
     * starts the download service on IO.
     */
    open fun addToDownLoadManager(purchaseInfoDown: PurchaseRecord) {
        purchaseInfoDown.title
        purchaseInfoDown.isBundleChild

        // 다운로드 할 수 없는 도서
        if (purchaseInfoDown.isMax && SnsLoginStore.isMaxUserActive) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            (mActivity as MainActivity).startDownloadService(null, purchaseInfoDown)
        }

    }

    /**
     * downloadFail stays true unless a record is queued; annotationColorUpdated set skips the loop
     * entirely and counts as success.
     */
    fun tryDownload(purchaseRecords: List<PurchaseRecord>?) {
        var downloadFail = true
        if(EbookManager.annotationColorUpdated) {
            downloadFail = false
        } else if (purchaseRecords != null) {
            for(purchaseRecord in purchaseRecords){
                // Downloaded rentals or max items are skipped when rentEndDate is missing,
                // unparsable or not after now, e.g. an end time equal to the current millisecond
                // is skipped.
                if(purchaseRecord.isRentOrMax && purchaseRecord.isRentDownloaded){
                    val currTime = System.currentTimeMillis()
                    val rentEndDate = CommonUtils.parseDate(purchaseRecord.rentEndDate, "yyyy-MM-dd'T'HH:mm:ssZ")
                    if(rentEndDate == null || rentEndDate.time <= currTime){
                        continue
                    }
                }

                // Same max-user rule as addToDownLoadManager.
                if(purchaseRecord.isMax && SnsLoginStore.isMaxUserActive) {
                    continue
                }

                downloadFail = false
                (mActivity as MainActivity).startDownloadService(null, purchaseRecord)
            }
        }

        if(downloadFail){
            Thread.sleep(300L)
        }

        // The outcome is posted through mHandler as a MainThreadTask carrying the flag in a
        // BooleanRef.
        mHandler.post(MainThreadTask(8, Ref.BooleanRef().apply { element = downloadFail }, this))


    }

    fun notifyDataSetChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Pages down by one screen; the layout manager must be a LinearLayoutManager or a subclass
     * such as GridLayoutManager.
     */
    override fun setKeyDown() {
        val recyclerView = binding.gridList
        val lastVisible = (binding.gridList.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val lastCompletelyVisible = (binding.gridList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
        val firstCompletelyVisible = (binding.gridList.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // e.g. last visible 11 and fully visible 3 to 10 give page 7 and target 18, clamped to
        // itemCount minus 1.
        val pageSize = lastCompletelyVisible - firstCompletelyVisible
        val adapter = recyclerView.adapter
        if (adapter != null) {
            val max = adapter.itemCount - 1
            val target = lastVisible + pageSize
            val value = if (target > max) max else target
            CoroutineScope(Dispatchers.Main).launch { recyclerView.scrollToPosition(value) }
        }
    }
    override fun setKeyDownBottom() {
        val recyclerView = binding.gridList
        val adapter = recyclerView.adapter
        if (adapter != null && adapter.itemCount > 0) {
            // An empty adapter does nothing, since position 0 would not exist.
            CoroutineScope(Dispatchers.Main).launch { recyclerView.scrollToPosition(adapter.itemCount - 1) }
        }
    }

    override fun setKeyUp() {
        val recyclerView = binding.gridList
        val firstVisible = (binding.gridList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        val lastVisible = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        val pageSize = lastVisible - (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        // e.g. first visible 12 and last visible 20 give page 8 and target 4; a target at or below
        // 0 clamps to 0.
        val target = firstVisible - pageSize
        val value = if (target <= 0) 0 else target
        CoroutineScope(Dispatchers.Main).launch { recyclerView.scrollToPosition(value) }
    }

    override fun setKeyUpTop() {
        val recyclerView = binding.gridList
        val adapter = recyclerView.adapter
        if (adapter != null && adapter.itemCount > 0) {
            // Scrolls to the first item only when there is at least one.
            CoroutineScope(Dispatchers.Main).launch { recyclerView.scrollToPosition(0) }
        }
    }


    companion object {
        /** The end of tryDownload, on the main thread: a toast when nothing was queued, else the cancel button and a refresh. */
        @JvmStatic
        fun showDownloadResult(downloadFail: Ref.BooleanRef, fragment: PurchaseBaseFragment) {
            if(downloadFail.element){
                ALToast.shortMSG(fragment.context, "다운로드 받을 책이 없습니다.")
            }else{
                fragment.setAllDownCancelButton(true)
                fragment.mAdapter?.notifyDataSetChanged()
            }
        }

        /** FragmentRunnable type 0: the purchase list observer's delayed step (spinner off, loading dialog closed). */
        @JvmStatic
        fun stopLoadingIndicators(fragment: PurchaseBaseFragment) {
            if (fragment.isSafe)
                fragment.binding.refreshLayout.isRefreshing = false
            // The dialog close runs even when the view is gone, so a loading dialog is not left
            // open.
            fragment.dismissLoadingDialog()
        }
    }
}
