/*
 * Runs a search over the user's purchased books. A submitted query is stored in the shared
 * PurchaseViewModel, and a reload is asked for with the current sort index. Each
 * PurchaseRecordData delivered by purchaseRecordData rebuilds the adapter and the total count. A
 * click on an item leads to the book info screen, the bundle screen, opening a locally stored
 * copy, or a download, after rental, MAX membership and network checks. The list/cover view type
 * lives in the view model and is set back on destroy, and download results come back through
 * downServiceResult.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.garvirio.crema.module.db.DBHelper

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import at.grabner.circleprogress.CircleProgressView

import androidx.appcompat.widget.AppCompatImageView

import web.WebUtils as BrowserUtils
import app.book.query.BookDbSync as BookDatabaseHolder
import app.book.query.BookInfoBundle
import app.databinding.SearchResultBinding
import app.account.SnsLoginStore
import app.background.CommonUtils

import kr.co.belrolor.ebook.DialogClickHandler
import kr.co.belrolor.ebook.PurchaseUtils as EbookUtils
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import purchase.PurchaseItemListener
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.ui.BookInfoResult
import kr.co.belrolor.ebook.ui.adapter.PurchaseAdapter
import kr.co.belrolor.ebook.ui.adapter.PurchaseView
import kr.co.belrolor.ebook.ui.viewer.BookOpener
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil

@AndroidEntryPoint
class PurchaseSearchFragment : Hilt_PurchaseSearchFragment<SearchResultBinding>() {

    companion object {
        const val TAG = "PurchaseSearchFragment"
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): SearchResultBinding = SearchResultBinding.inflate(inflater, container)

    /**
     * Obtained in onCreate from this fragment's own ViewModelStore, so onViewCreated and onDestroy
     * can rely on it being set.
     */
    lateinit var viewmodel: PurchaseViewModel
    /**
     * Replaced by a new adapter on every delivered result; clearSearchInput detaches the grid's
     * adapter but leaves this field as it is.
     */
    var mAdapter: PurchaseAdapter? = null
    
    @Inject lateinit var mainPreferences: MainPreferences

    @Inject lateinit var purchasePreferences: PurchasePreferences

    var keyboardOn = true
    /**
     * Index into EbookConfig.purchaseAddedSortLabels, starting at the first entry; every reload
     * passes it to purchaseInfoLoadSearch, and the sort label shows the entry at this index.
     */
    var sortValue = 0
    var beforeCoverType: Boolean = true

    /**
     * Assigned in onViewCreated and read by addToDownLoadManager, so downloads must not be started
     * before the view exists.
     */
    lateinit var bookDownloadLink: DownloadManager

    override fun onCreate(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        viewmodel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[PurchaseViewModel::class.java]

        // Captures the view type at creation so that switching it on this screen does not outlast
        // the screen.
        beforeCoverType = viewmodel.isViewTypeList()

    }
    override fun onDestroy() {
        super.onDestroy()

        // Writes the captured value back, e.g. created in list mode, switched to cover here,
        // leaving restores list mode for whatever reads the view model next.
        viewmodel.setViewTypeList(beforeCoverType)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookDownloadLink = DownloadManager
        
        // The keyboard is hidden before navigating up so it does not stay open over the previous
        // screen.
        binding.dialogHead.setOnCloseListener { view: View ->
            CommonUtils.hideKeyboard(mActivity, binding.searchView)
            findNavController().navigateUp()
        }

        // backButton acts as the sort selector and shows the label for the current sortValue.
        binding.backButton.setText(EbookConfig.purchaseAddedSortLabels[sortValue])
        binding.backButton.setOnClickListener { view: View -> showSortDialog(view) }

        // In list mode the cover drawable is shown, otherwise the list drawable; toggleViewType
        // applies the same rule after each switch.
        binding.clearButton.setImageResource(if (viewmodel.isViewTypeList()) R.drawable.btn_basket_cover else R.drawable.btn_basket_list)
        binding.clearButton.setOnClickListener { view: View -> toggleViewType(view) }

        // No listener is passed in the first slot; the second is used to clear the input and the
        // third to submit the query.
        binding.searchView.setOnListener(null,
            { view: View -> clearSearchInput(view) },
            { view: View -> onSearchSubmit(view) })

        binding.searchView.addTextChangedListener(SearchTextWatcher(this))

        binding.cancelButton.setOnClickListener { view: View -> openOrderListPage(view) }

        // Observed with the view's lifecycle, so results are delivered only while this view
        // exists.
        viewmodel.purchaseRecordData.observe(viewLifecycleOwner) { l: PurchaseRecordData -> onPurchaseCountLoaded(l) }

    }

    /**
     * With the default fromHandler of true, the check returns early only when items is null; with
     * fromHandler false it always returns.
     */
    private fun renderPurchaseInfoList(items: List<PurchaseRecord>?, fromHandler: Boolean = true) {
        if (!(items != null || (!fromHandler && isSafe())) || !fromHandler) {
            return
        }

        // Horizontal padding applies only in list mode; cover mode uses none.
        val paddingPixels = if (viewmodel.isViewTypeList()) resources.getDimension(R.dimen.purchase_list_padding_horizontal).toInt() else 0

        binding.resultGrid.setPadding(paddingPixels, 0, paddingPixels, 0)

        // In cover mode with the width resource above 649 the grid gets two spans and skips the
        // cover size setup below.
        if (!viewmodel.isViewTypeList() && binding.rootView.context.resources.getInteger(R.integer.width) > 649) {
            binding.resultGrid.setGridSpanCount(2)
        } else {
            binding.resultGrid.setLayoutMangerChange(viewmodel.isViewTypeList().not())
            // Maps coverSize to a column width: 0 gives small, 2 gives big, any other value (e.g.
            // 1) gives mid.
            val covSize = mainPreferences.coverSize.run {

                when (this) {
                    0 -> R.dimen.cover_size_small
                    2 -> R.dimen.cover_size_big
                    else -> R.dimen.cover_size_mid
                }
            }

            binding.resultGrid.columnWidth = binding.resultGrid.context.resources.getDimension(covSize).toInt()
            binding.resultGrid.setItemAnimator(null)
            binding.resultGrid.getLayoutManager()?.isItemPrefetchEnabled = true
        }
        // The adapter gets the current bookshelf names from DBHelper and the view model's bundle
        // map, and takes the new items if there are any.
        mAdapter = PurchaseAdapter(
            PurchaseView.MAIN,
            DBHelper.getInstance(context).bookshelfNames(),
            viewmodel.bundleInfoMap,
            false,
            mainPreferences,
            purchasePreferences
        ).apply {
            items?.let {
                this.replaceItems(it)
            }
            // Routes each item click by its PurchaseClickType; MORE opens book info, and every
            // other type goes through the rental check first.
            this.purchaseListener = BiometricHolder(5, PurchaseItemListener { pi: PurchaseRecord, clickType: PurchaseClickType, i: Int ->
                if (clickType == PurchaseClickType.MORE) {
                    findNavController().navigate(
                        R.id.purchaseBookinfoFragment,
                        bundleOf(
                            "uniqueId" to pi.uid,
                            "type" to 0,
                            "position" to i,
                            "isBundle" to (pi.bundleCount > 1)
                        )
                    )

                    // When book info reports OK, the search is run again with the same sort so the
                    // list reflects changes made there.
                    EbookUtils.observeResultFor(findNavController(), viewLifecycleOwner, R.id.purchaseSearchFragment, R.id.purchaseBookinfoFragment) { result ->
                        if (result == BookInfoResult.OK) {
                            viewmodel.purchaseInfoLoadSearch(sortValue)
                        }
                    }

                } else {
                    // Only a rental with rentIsDownload equal to 1 can be blocked; if its period
                    // has ended, the click does nothing.
                    var isRentExpiredRestricted = false

                    if (pi.isRent) {
                        if (pi.rentIsDownload == 1) {
                            isRentExpiredRestricted = EbookUtils.formatRentEndDate(requireContext(), pi, false).isRentalPeriodExpired
                        }
                    }

                    if (!isRentExpiredRestricted) {
                        // Sends bundles to the bundle screen, e.g. OPEN_OR_DOWN on a record with
                        // bundleCount 3 navigates there instead of downloading.
                        if (clickType == PurchaseClickType.SET_MOVE || (clickType == PurchaseClickType.OPEN_OR_DOWN && pi.bundleCount > 1)) {
                            // the bundle screen is already showing
                            val isExpander = findNavController().currentDestination?.id == R.id.purchaseBundleFragment

                            if (!isExpander) {
                                findNavController().navigate(R.id.action_purchaseSearchFragment_to_purchaseBundleFragment, bundleOf("ARG_KEY_SET_CODE" to pi.bundleCode), null)
                            }

                        } else {
                            var restricted = false

                            // MAX titles need an active, unexpired MAX membership
                            if (pi.isMax) {
                                val snsLogin = SnsLoginStore.loadSnsLogin()
                                if (snsLogin != null && snsLogin.loginResult?.isMaxUser == "true" && snsLogin.loginResult?.maxUserStatus == "1" && !SnsLoginStore.isExpired(snsLogin.loginResult?.maxExpireDate)) {
                                    restricted = false
                                } else {
                                    restricted = true
                                }
                            }

                            if (!restricted) {

                                // The local book lookup runs on the IO dispatcher; the result is
                                // then handled on Main, where views and navigation are touched.
                                CoroutineScope(Dispatchers.IO).launch {
                                    var bookInfoBundle: BookInfoBundle? = BookDatabaseHolder.bookInfoDatabase.recordDao().getBookInfo(pi.uid)

                                    CoroutineScope(Dispatchers.Main).launch {
                                        // a full set download never opens a local copy
                                        if (clickType == PurchaseClickType.SET_ALL_DOWN)
                                            bookInfoBundle = null

                                        val bookInfo = bookInfoBundle
                                        // A stored copy is opened directly and this search screen
                                        // is left.
                                        if (bookInfo != null) {
                                            BookOpener.openBook(activity, bookInfo)

                                            findNavController().navigateUp()
                                        } else {
                                            // With no network, a toast is shown and nothing is
                                            // downloaded.
                                            if (!NetworkUtil.isNetworkAvailable(requireContext())) {
                                                ALToast.shortMSG(this@PurchaseSearchFragment.context, R.string.common_message_network_error)
                                                return@launch
                                            }
                                            // On cellular with the 3G/LTE setting on, OPEN_OR_DOWN
                                            // and SET_ALL_DOWN wait for the user to confirm in a
                                            // dialog handled by DialogClickHandler.
                                            if (android.support.v4.media.EbookUtils.is3gLteSetting() && NetworkUtil.checkCurrentNetworkType3GLTE(requireContext())) {
                                                if ((clickType == PurchaseClickType.OPEN_OR_DOWN || clickType == PurchaseClickType.SET_ALL_DOWN)) {
                                                    Alert.OKCancel(this@PurchaseSearchFragment.context,
                                                        R.string.common_message_wcn_cellular_network, DialogClickHandler(clickType, this@PurchaseSearchFragment, pi, 5))
                                                    return@launch
                                                }
                                            }

                                            // Only OPEN_OR_DOWN starts a download from here;
                                            // SET_ALL_DOWN goes no further on this path.
                                            if (clickType == PurchaseClickType.OPEN_OR_DOWN) {
                                                addToDownLoadManager(pi)
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }
            })
        }
        binding.resultGrid.adapter = mAdapter
    }

    /**
     * Hides the keyboard, opens the ebook order list page in a browser through BrowserUtils, and
     * leaves the search screen.
     */
    private fun openOrderListPage(view: View) {
        CommonUtils.hideKeyboard(mActivity, binding.searchView)
        BrowserUtils.openUrl(requireActivity(), "https://www.bookshop.example/m/maccount.aspx?ptype=ebookorderlist")
        
        findNavController().navigateUp()
    }

    /**
     * Selecting a sort stores its index, updates the label, closes the dialog and reloads the
     * search with the new sort.
     */
    private fun showSortDialog(view: View) {
        val dialog = AlertDialog.Builder(mActivity)
            .setSingleChoiceItems(EbookConfig.purchaseAddedSortLabels, sortValue) { di, i ->
                sortValue = i
                binding.backButton.setText(EbookConfig.purchaseAddedSortLabels[sortValue])
                di.dismiss()
                viewmodel.purchaseInfoLoadSearch(sortValue)
            }
        dialog.create().show()
    }

    /**
     * Flips the stored view type, updates the icon and reloads; the next delivered result then
     * rebuilds the grid in the new layout.
     */
    private fun toggleViewType(view: View) {
        viewmodel.setViewTypeList(!viewmodel.isViewTypeList())
        binding.clearButton.setImageResource(if (viewmodel.isViewTypeList()) R.drawable.btn_basket_cover else R.drawable.btn_basket_list)
        viewmodel.purchaseInfoLoadSearch(sortValue)
    }

    /**
     * Clears both the field and the stored query, removes the adapter from the grid and blanks the
     * count; no reload is requested.
     */
    private fun clearSearchInput(view: View) {
        binding.searchView.setText("")
        viewmodel.searchText.value = ""
        binding.resultGrid.setAdapter(null)
        binding.countText.text = ""
    }

    /**
     * Stores the typed text as the query, reloads with the current sort and hides the keyboard; if
     * text is null, nothing happens.
     */
    private fun onSearchSubmit(view: View) {
        binding.searchView.text?.let {
            viewmodel.searchText.value = it.toString()
            viewmodel.purchaseInfoLoadSearch(sortValue)
            CommonUtils.hideKeyboard(mActivity, binding.searchView)
        }
    }
    /**
     * Renders the delivered records and writes the total count into countText.
     */
    private fun onPurchaseCountLoaded(l: PurchaseRecordData) {
        renderPurchaseInfoList(l.array)
        binding.countText.text = "총 ${l.allCount}권"
        // bottomLayout is shown only when the total count is zero and hidden for any other count.
        binding.bottomLayout.visibility = if (l.allCount == 0) View.VISIBLE else View.GONE
    }
    /**
     * Starts a download only when no local record exists for the uid; the download service is
     * started even if the row views below are not on screen.
     */
    fun addToDownLoadManager(pi: PurchaseRecord) {
        CoroutineScope(Dispatchers.IO).launch {
            // start only when the book is not stored locally yet
            if (BookDatabaseHolder.bookInfoDatabase.recordDao().getBookInfoRecordCount(pi.uid) <= 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    view?.apply {

                        // Rows are found by tag, so only a row that is currently laid out for this
                        // uid gets its progress views shown.
                        val downloadProgressArea: View? = findViewWithTag("purchase_progress" + pi.uid)

                        downloadProgressArea?.let { dpa ->
                            val progressView = dpa.findViewById<View>(R.id.book_progress) as CircleProgressView
                            val stopPause = dpa.findViewById<View>(R.id.stop_pause) as AppCompatImageView
                            dpa.visibility = View.VISIBLE
                            stopPause.visibility = View.VISIBLE
                            // The call on progressView is made when no download is running for the
                            // uid, or when one is running but its status is zero or below.
                            if (bookDownloadLink.isDownloading(pi.uid)) {
                                if (bookDownloadLink.getDownloadStatus(pi.uid) <= 0) {
                                    progressView.k()
                                }
                            } else {
                                progressView.k()
                            }
                        }
                    }

                    // The row's download button area is hidden once the download is started.
                    view?.apply {

                        val downloadArea: View? = findViewWithTag("purchase_down" + pi.uid)

                        downloadArea?.apply {
                            visibility = View.GONE
                        }
                    }

                    (mActivity as MainActivity).startDownloadService(null, pi)
                }
            }
        }
    }


    /**
     * Does nothing unless isSafe passes; any exception, such as a failed cast when the grid has no
     * PurchaseAdapter, is caught and ignored.
     */
    fun downServiceResult(isAdd: Boolean, isbn13: String?, vhCode: String?, isIsbn13: Boolean) {
        if (!isSafe()) return

        try {
            val adapter = (binding.resultGrid.adapter as PurchaseAdapter)
            // The grid's layout manager is cast as a LinearLayoutManager or a GridLayoutManager,
            // depending on which one it is.
            val layoutManager = if(binding.resultGrid.getLayoutManager() is LinearLayoutManager) binding.resultGrid.getLayoutManager() as LinearLayoutManager else binding.resultGrid.getLayoutManager() as GridLayoutManager
            mHandler.post {
                // The removal runs on mHandler, over the visible range widened by one row on each
                // side, e.g. visible rows 4 to 9 give 3 to 10.
                adapter.removeByUidOrBundle(layoutManager.findFirstVisibleItemPosition() - 1, layoutManager.findLastVisibleItemPosition() + 1, isbn13, vhCode)
            }
        } catch (e: Exception) {
            // no matching list on screen; nothing to update
        }
    }
}
