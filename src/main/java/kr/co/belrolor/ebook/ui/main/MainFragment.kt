/*
 * Runs the bookshelf home screen: a ViewPager2 of shelves read from the local database, linked to
 * a tab strip, under a collapsible app bar whose header shows the current shelf's cover, name and
 * book count. Two view models hold the state: the fragment-scoped BookShelfViewModel keeps the
 * shelf list and keys, and the activity-scoped BookshelfViewModel keeps the current shelf key
 * (sortKey), the view type and the edit-mode flag (isSyncRequestedFlow). Clicks and fragment
 * results end in reloadAllView, reloadPager or checkReload, which rebuild or notify the pager.
 * Moves and deletes go through setEditSelectBook, and bookShelfSync skips while isMoveAndDelete is
 * set. On first creation initStartCheck sends install history and checks login, migration, version
 * and sync.
 */
package kr.co.belrolor.ebook.ui.main

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.provider.Settings
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.load
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.Firebase
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.DetailHeaderBinding
import app.book.query.BookDbSync
import app.book.query.countBookInfo
import app.book.query.BookInfoBundle
import helper.EditHelper
import image.ImageUrlResizer
import java.io.File
import java.util.Properties
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.BookshelfViewModel
import kr.co.belrolor.ebook.FirebaseMessagingService
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.SchemeActivity
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import kr.co.belrolor.ebook.data.preference.MainPreferences
import kr.co.belrolor.ebook.data.preference.PurchasePreferences
import kr.co.belrolor.ebook.data.remote.model.auth.AuthReq
import kr.co.belrolor.ebook.sync.`object`.Auth_Response
import kr.co.belrolor.ebook.data.remote.model.base.AGsonObject
import kr.co.belrolor.ebook.data.remote.model.base.AResult
import kr.co.belrolor.ebook.sync.`object`.AResultBase
import kr.co.belrolor.ebook.data.remote.model.log.RequestHistory
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.manager.AuthManager
import kr.co.belrolor.ebook.manager.BookShelfEditor
import kr.co.belrolor.ebook.manager.BookshelfSync
import kr.co.belrolor.ebook.manager.ReadingManager
import kr.co.belrolor.ebook.manager.LoginHelper
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.AccountUtils as UserManager
import kr.co.belrolor.ebook.manager.VersionCheck
import kr.co.belrolor.ebook.ui.CategoryFragment
import kr.co.belrolor.ebook.ui.CategorySelectionCallback
import app.book.query.CategoryRecord
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import kr.co.belrolor.ebook.ui.adapter.BookShelfAdapter as BookInfoItemAdapter
import kr.co.belrolor.ebook.ui.adapter.BookShelfView
import kr.co.belrolor.ebook.ui.custom.BlockAbleAppBarLayoutBehavior
import kr.co.belrolor.ebook.ui.setting.NotiListViewModel
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.ui.WaitDialog
import kr.co.belrolor.maze.MazeLib
import app.account.SnsLoginStore
import request.RequestDataBuilder
import app.background.AppPrefs
import app.background.CommonUtils
import app.background.DeviceModel

/**
 * Hilt fills the injected preferences before this fragment's lifecycle methods use them. The view
 * binding comes from getFragmentBinding, and every screen update below goes through it.
 */
@AndroidEntryPoint
class MainFragment : Hilt_MainFragment<DetailHeaderBinding>() {

    /**
     * Holds the tag, the tab title limit and static wrappers. Each wrapper takes the fragment as
     * an argument and forwards to its instance methods, so code outside the class can run the
     * private steps.
     */
    companion object {
        const val TAG = "MainFragment"
        /**
         * Tab titles are cut to this many characters by CommonUtils.truncateTitle in the tab
         * configurator that reloadAllView builds.
         */
        private const val TAB_TITLE_MAX_LENGTH = 12

        // A tab click: tab 0 is logged as the default shelf, every other tab as custom.
        @JvmStatic
        fun onTabCustomClick(index: Int, fragment: MainFragment, v: View?) {
            // Uses requireContext, so calling this while the fragment is detached throws.
            PurchaseUtils.logEvent(fragment.requireContext(), if (index == 0) "Bookshelf_Tab_default" else "Bookshelf_Tab_custom")
        }

        // The observers' and tasks' steps in the static form MainFragmentCallback and MainFragmentTask call.
        @JvmStatic fun onNotificationCountChanged(f: MainFragment, count: Int?): Any = f.onNotificationCountChanged(count)
        /**
         * Does what the isSyncRequestedFlow observer does. It switches between the edit bar and
         * the normal menu, and on leaving edit mode it also clears the selection and refreshes the
         * pager. Entering edit mode returns Unit.
         */
        @JvmStatic fun onEditModeChanged(f: MainFragment, isEdit: Boolean): Any {
            f.setTopMenuLayout(isEdit)
            return if (!isEdit) f.closeEditLayout() else Unit
        }
        /**
         * Does what the filter button's result handler does: it recolours the filter button and
         * refreshes the pager without building a new adapter. The result value is not read.
         */
        @JvmStatic fun onApplyResultRefresh(f: MainFragment, result: ApplyResult): Any {
            f.setFilterTextColor()
            return f.reloadPager(false)
        }
        /**
         * Only ApplyResult.OK leads to a sync. See bookShelfSyncOnResult.
         */
        @JvmStatic fun onApplyResultSync(f: MainFragment, result: ApplyResult): Any = f.bookShelfSyncOnResult(result)
        /**
         * type is passed straight to BookshelfSync.uploadBookshelf, and "F" also shows the reset
         * button row.
         */
        @JvmStatic fun syncBookshelfFromType(f: MainFragment, type: String) = f.setBookshelfSyncFC(type)
        /**
         * Skips the mobile-data confirmation that loadBookshelfItemDownCheck adds.
         */
        @JvmStatic fun loadBookshelfItemDownTask(f: MainFragment, bookshelfId: String) = f.loadBookshelfItemDown(bookshelfId)

        /** OK of a shelf choice: the selected books move to that shelf, as a picker result does. */
        @JvmStatic
        fun onShelfSelectConfirmed(fragment: MainFragment, spos: Int, choice: kotlin.jvm.internal.Ref.IntRef, shelf: com.garvirio.crema.module.db.`object`.BookShelf, dialog: android.content.DialogInterface, which: Int) {
            // Closes the dialog first. The bundle then takes the isSelect path of
            // onBookshelfResultReceived without a uniqueId, so the page adapter's current
            // selection is what gets moved.
            dialog.dismiss()
            fragment.onBookshelfResultReceived("req_main", androidx.core.os.bundleOf("isSelect" to true, "bookshelf_id" to shelf.bookshelfId))
        }
    }

    /**
     * RecyclerView of the shelf page last found by checkCurRecyclerView. It is null until a page
     * with the matching tag exists, and it keeps the previous value when a lookup finds nothing.
     */
    private var curRecyclerView: RecyclerView? = null
    /**
     * Kept so that reloadAllView can detach the old mediator before attaching a new one to the
     * same TabLayout and pager.
     */
    private var tabMediator: TabLayoutMediator? = null
    /**
     * True from the start of setEditSelectBook until its editor callback ends or it finds nothing
     * to do. bookShelfSync returns at once while this is set.
     */
    var isMoveAndDelete = false
    @Inject
    lateinit var mainPreferences: MainPreferences
    @Inject
    lateinit var purchasePreferences: PurchasePreferences
    /**
     * Fragment-scoped and created in onCreate. It holds the shelf list read from the database,
     * plus shelfKey, editSetKey, isListType and the last orientation seen.
     */
    lateinit var viewmodel: BookShelfViewModel
    /**
     * Activity-scoped. It supplies the notification count shown in the price-text badge.
     */
    private val notiListViewModel: NotiListViewModel by activityViewModels()
    /**
     * Activity-scoped, so sortKey, viewType, isRefreshing and the edit flag outlive this view and
     * are shared with other screens of the activity.
     */
    val mainActivityModel: BookshelfViewModel by activityViewModels()

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): DetailHeaderBinding {
        return DetailHeaderBinding.inflate(inflater, container, false)
    }

    /**
     * While edit mode is on, back only leaves edit mode and returns false. Otherwise it returns
     * true.
     */
    override fun canHandleBack(): Boolean {
        return if (mainActivityModel.isSyncRequestedFlow.value == true) {
            mainActivityModel.clearSyncRequested()
            false
        } else {
            true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // Built against this fragment's own store, so the shelf list and keys live only as long as
        // the fragment.
        viewmodel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        ).get(BookShelfViewModel::class.java)

        // A bookshelf_id argument makes that shelf the current one. reloadAllView later turns
        // sortKey into a pager position.
        arguments?.getString("bookshelf_id")?.let {
            mainActivityModel.sortKey = it
        }

    }

    /**
     * Starts at -1. closeEditLayout switches the view type back to MAIN only when this holds
     * another value.
     */
    var prevItem = -1
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fragment results posted under the key "req_main" arrive here. The listener is tied to
        // this fragment's lifecycle.
        setFragmentResultListener("req_main") { requestKey, bundle ->
            onBookshelfResultReceived(requestKey, bundle)
        }

        // The stored user decides whose notifications are fetched. With no user, null is passed as
        // the key.
        val userInfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()
        notiListViewModel.getNotiList(userInfo?.custKey())
        // Observed with the view lifecycle so that badge updates stop when the view is destroyed.
        notiListViewModel.statusLiveData.observe(viewLifecycleOwner) { notificationCount ->
            onNotificationCountChanged(notificationCount)
        }

        binding.toolbarButton1.setOnClickListener { onEbookCaseClick(it) }

        // verticalOffset runs from 0 when expanded to -totalScrollRange when collapsed, so ratio
        // runs from 0 to -1. With a width of 1080 and a text width of 200: at ratio 0 the offset
        // is -100 and is clamped to 0; at -0.5 it is 170; at -1 it is 440. The title slides right
        // and the text shrinks as the bar collapses.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
            val lp: ViewGroup.MarginLayoutParams = binding.ratingText.layoutParams as ViewGroup.MarginLayoutParams
            val ratio = verticalOffset.toFloat() / layout!!.totalScrollRange
            var offset = -(layout.width / 2 * ratio + binding.ratingText.width / 2).toInt()
            if (offset < 0) offset = 0
            // Layout params and text size are only reassigned when the margin actually changes,
            // which avoids a relayout on every scroll callback.
            if (lp.leftMargin != offset) {
                lp.leftMargin = offset
                binding.ratingText.layoutParams = lp
                binding.ratingText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.a3_text_size_large) + resources.getDimension(2131165335) * 8 * ratio
                )
            }
            // The header-image flag defaults to on, except in e-ink mode with a background type
            // other than 21. Only then is the expanded state published.
            if (CommonUtils.readFlagWithDefault("KEY_BOOKSHELF_HEADIMAGE", !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21)) {
                // ratio is exactly 0 only when the bar is fully expanded.
                mainActivityModel.isAppBarExpanded.value = (ratio == 0.0f)
            }
        })

        // Opens the filter screen for the current shelf with viewType 0. After a result comes
        // back, the filter button is recoloured and the pager refreshed without a new adapter.
        binding.filterButton.setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("viewType", 0)
            // Indexes the shelf list by pager position, so viewmodel.bookShelves must match the
            // pages the pager shows.
            bundle.putString("bookshelf_id", viewmodel.bookShelves[binding.pager.currentItem].bookshelfId)
            findNavController().navigate(2131363003, bundle, null)
            PurchaseUtils.observeResult(findNavController(), viewLifecycleOwner, 2131363007, 2131363003) { result ->
                setFilterTextColor()
                reloadPager(false)
            }
        }
        // Opens the category picker, preloaded with the categories stored under
        // KEY_BOOKSHELF_CATE.
        binding.previewButton.setOnClickListener {
            val fragment = CategoryFragment()
            // A missing stored string, or one that parses to no ids, gives null. The picker then
            // opens with nothing preset and an empty "id" argument.
            val cates = CommonUtils.readString("KEY_BOOKSHELF_CATE")
            val listCategory = if (cates != null) {
                val categories = CommonUtils.parseIdList(cates)
                val ids = ArrayList<Int>()
                if (categories.size > 0) {
                    for (category in categories) {
                        ids.add(category.toInt())
                    }
                    // Queries the CategoryRecord rows for those ids on the main-thread database
                    // and casts the result to ArrayList for the picker.
                    BookDbSync.bookInfoDatabaseMainThread.recordDao().getCategoryRecordMain(ids.toList()) as ArrayList
                } else null
            } else null
            fragment.categoryLoader = CategorySelectionCallback { categories ->
                // An empty list, or "모든 분야" first, clears the filter; a null list keeps it.
                if (categories != null) {
                    CommonUtils.putString("KEY_BOOKSHELF_CATE",
                        if (categories.size != 0 && (categories[0] as CategoryRecord).catName != "모든 분야")
                            CommonUtils.joinCategoryIds(categories as ArrayList<CategoryRecord>) else "")
                }
                // These steps run even when the callback gets null, so the colour and pages always
                // refresh before the dialog closes.
                setCategoryTextColor()
                reloadPager(false)
                fragment.dismiss()
            }
            val bundle = Bundle()
            if (listCategory != null) {
                fragment.categories = listCategory
                // The preset categories are passed both as objects and as a joined id string in
                // the "id" argument.
                bundle.putString("id", CommonUtils.joinIds(listCategory))
            } else {
                bundle.putString("id", "")
            }
            fragment.arguments = bundle
            (mActivity as MainActivity).showDialog(fragment, "category")
        }
        // true shows the edit controls. false also clears the selection and refreshes the pager
        // through closeEditLayout. The !! means a null value throws.
        mainActivityModel.isSyncRequestedFlow.observe(viewLifecycleOwner) { isSyncRequested ->
            setTopMenuLayout(isSyncRequested!!)
            if (!isSyncRequested) {
                closeEditLayout()
            }
        }

        // Flips edit mode: false becomes true, and both true and null become false. The view type
        // is EDIT_SET when editSetKey is non-empty, else EDIT. It is pushed to the current page
        // even when leaving edit mode, where setViewPagerLayout then clears the selection.
        binding.toolbarButton2.setOnClickListener {
            val editMode = mainActivityModel.isSyncRequestedFlow
            editMode.value = editMode.value == false
            val viewType = if (viewmodel.editSetKey.length > 0) BookShelfView.EDIT_SET else BookShelfView.EDIT
            mainActivityModel.viewType = viewType
            setViewPagerLayout(mainActivityModel.viewType)
        }
        binding.toolbarButton3.setOnClickListener { onBookshelfSettingsClick(it) }
        binding.titleText.setOnClickListener { onAddBookClick(it) }

        // Both header buttons take their colour from the stored filters before any page loads.
        setFilterTextColor()
        setCategoryTextColor()

        binding.sortSelector.setOnClickListener { onSortClick(it) }
        // The stored sort index picks the label. An index outside sortLabels throws here.
        binding.sortSelector.setText(EbookConfig.sortLabels[CommonUtils.readInt("KEY_BOOKSELFSORT_2023")] as String)
        binding.toolbarButton4.setOnClickListener { onLoginCheckClick(it) }
        // The icon follows the stored list-type flag: viewopt2 when set, viewopt1 otherwise.
        binding.listTypeButton.setImageResource(if (CommonUtils.readFlag("KEY_BOOKSELFLISTTYPE")) R.drawable.viewopt2 else R.drawable.viewopt1)
        binding.listTypeButton.setOnClickListener { onListTypeToggleClick(it) }

        // First build of the pager and tabs: forces a new adapter and smooth-scrolls to the
        // current shelf once the pager is laid out.
        reloadAllView(true, true)

        // In e-ink mode pages change only through the tabs or the keys, never by swiping.
        if (EbookUtils.isEinkMode()) {
            binding.pager.isUserInputEnabled = false
        }

        // Every page change makes that shelf current and redraws the header.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setHeadBookshelf(position)
            }
        })

        // isRefreshing lives in the activity model, so the start checks run once per activity, not
        // again each time this view is recreated.
        if (!mainActivityModel.isRefreshing) {
            initStartCheck()
            mainActivityModel.isRefreshing = true
        }

        // Without the header image the app bar stays collapsed and cannot be dragged open.
        if (!CommonUtils.readFlagWithDefault("KEY_BOOKSHELF_HEADIMAGE", !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21)) {
            lockAppBarLayout()
        } else {
            unlockAppBarLayout()
        }

        bookAnnotationSyncCheck()

        CommonUtils.initAppState(activity)

        // The back button in the edit bar works as the select-all toggle.
        binding.backButton.setOnClickListener { onSelectAllClick() }
        binding.moveButton.setOnClickListener { onMoveClick(it) }
        binding.deleteButton.setOnClickListener { onDeleteClick(it) }
        // The extra header button leaves edit mode and pushes the current view type to the page.
        binding.buttonHeaderExtra.setOnClickListener {
            mainActivityModel.clearSyncRequested()
            setViewPagerLayout(mainActivityModel.viewType)
        }
    }

    private fun setFilterTextColor() {
        // 폰트 및 버튼색 처리 (필터)
        val hasIntFilter = CommonUtils.readInt("KEY_READINGSTATUS") > 0 || CommonUtils.readInt(
            "KEY_BOOKSHELF_PURCHASETYPE"
        ) > 0 || CommonUtils.readInt("KEY_BOOKSHELF_FILETYPE") > 0
        // An active filter is any of reading status, purchase type or file type stored above 0.
        // E-ink shows a check icon, where -1 removes it; other modes change the text colour.
        if (EbookUtils.isEinkMode()) {
            if (hasIntFilter) {
                binding.filterButton.setLeftImage(R.drawable.outlq_check_ic_on)
            } else {
                binding.filterButton.setLeftImage(-1)
            }
        } else {
            val textColor = if (hasIntFilter) {
                requireContext().getColor(R.color.eink_style_black_hinton)
            } else {
                requireContext().getColor(R.color.eink_style_black_base)
            }
            binding.filterButton.setTextColor(textColor)
        }
    }

    fun setCategoryTextColor() {
        // 폰트 및 버튼색 처리 (주제)
        val cates = CommonUtils.readString("KEY_BOOKSHELF_CATE")
        // Only a non-empty id string counts as an active category filter. "" is what the picker
        // stores for "all".
        val hasIntCate = cates != null && cates.length != 0
        if (EbookUtils.isEinkMode()) {
            if (hasIntCate) {
                binding.previewButton.setLeftImage(R.drawable.outlq_check_ic_on)
            } else {
                binding.previewButton.setLeftImage(-1)
            }
        } else {
            val textColor = if (hasIntCate) {
                requireContext().getColor(R.color.eink_style_black_hinton)
            } else {
                requireContext().getColor(R.color.eink_style_black_base)
            }
            binding.previewButton.setTextColor(textColor)
        }
    }

    private fun bookAnnotationSyncCheck() {
        // Runs on IO because it reads the database. The check takes a count above 2 and either no
        // earlier notice (time 0) or one more than 30 days old. For example, 3 books with a notice
        // 31 days ago passes, while 2 books never does.
        CoroutineScope(Dispatchers.IO).launch {
            // 동기화되지 않은 주석이 있는 책이 2권 넘게 있으면 30일마다 한 번 알림
            val tempCnt = getDbHelper().getIsUpSyncAnnotationsBookCount()
            val autoScrapCheckTime = mainPreferences.autoScrapCheckDate
            // 30 days in milliseconds: 30 × 24 × 60 × 60 × 1000.
            val day30 = 2592000000L

            if ((tempCnt > 2) && (context != null) && ((autoScrapCheckTime == 0L) || ((day30 + autoScrapCheckTime) < System.currentTimeMillis()))) {
                // The time is saved before the notification is built, so a failure in posting
                // still waits another 30 days.
                mainPreferences.autoScrapCheckDate = System.currentTimeMillis()

                val mNotificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The tap opens SchemeActivity with notificationScrapSync set. It starts as a new
                // task because it is launched from a notification.
                val resultIntent = Intent(context, SchemeActivity::class.java)
                resultIntent.putExtra("notificationScrapSync", true)
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val resultPendingIntent = PendingIntent.getActivity(
                    context,
                    0 /* Request code */,
                    resultIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                // channelInfo holds the channel id at index 0 and its visible name at index 1. The
                // channel is created once, with high importance but no sound or vibration.
                val channelInfo = NotificationChannels.scrapSyncChannel
                val channelId = channelInfo[0]

                if (mNotificationManager.getNotificationChannel(channelId) == null) {
                    val notificationChannel = NotificationChannel(channelId, channelInfo[1], NotificationManager.IMPORTANCE_HIGH)
                    notificationChannel.enableVibration(false)
                    notificationChannel.setSound(null, null)
                    mNotificationManager.createNotificationChannel(notificationChannel)
                }

                // A fixed id means a newer notice replaces one still showing.
                val notificationId = 20120425
                val builder = NotificationCompat.Builder(requireContext(), channelId)
                builder.setSmallIcon(R.drawable.noti_app_icon)
                builder.setWhen(System.currentTimeMillis())
                builder.setContentTitle("책마당 동기화 알림")
                val text = "동기화 되지 않은 읽은 페이지와 스크랩 정보가 있습니다"
                builder.setContentText(text)
                builder.setTicker(text)
                builder.setContentIntent(resultPendingIntent)
                builder.setAutoCancel(true)
                // An exception while posting is dropped, and the saved time stays.
                try {
                    mNotificationManager.notify(notificationId, builder.build())
                } catch (e: Exception) {
                }

            }

        }

    }

    //내서재 동기화
    private fun bookShelfSync() {
        // Runs only with a stored user, sync enabled and no move or delete in progress. An empty
        // last sync date takes the full-upload path: a pending syncStatus is uploaded and cleared,
        // otherwise MainActivity runs its own sync check. Any other date runs the incremental
        // sync.
        if (DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin() != null && mainPreferences.bookshelfSync && !isMoveAndDelete) {
            if (TextUtils.isEmpty(EbookUtils.getLastSyncDate())) {
                // FullUpload
                val mainModel: BookshelfViewModel by activityViewModels()
                if (!TextUtils.isEmpty(mainModel.syncStatus)) {
                    setBookshelfSyncFC(mainModel.syncStatus)
                    mainModel.syncStatus = ""
                    return
                }
                (mActivity as MainActivity).startBookShelfSyncCheck(false, null)
                return
            }
            setBookshelfSyncU()
        }
    }

    private fun bookInfoLoad() {
        // Copies the current page's shelf id into viewmodel.shelfKey. The !! throws if that shelf
        // has no id. Edits and key scrolling call this first.
        val page = binding.pager.currentItem
        val shelf = viewmodel.bookShelves[page]
        val bookKey = shelf.bookshelfId
        viewmodel.shelfKey = bookKey!!
    }

    private fun closeEditLayout() {
        // Goes back to the MAIN view type only when prevItem was set, then turns off the all-check
        // button and lets the user swipe again outside e-ink.
        if (prevItem != -1) {
            mainActivityModel.viewType = BookShelfView.MAIN
        }
        setAllCheckTextColor(false)
        if (!EbookUtils.isEinkMode()) {
            binding.pager.isUserInputEnabled = true
        }
        // The cached RecyclerView is refreshed first, so the deselect reaches the page now shown.
        checkCurRecyclerView()
        curRecyclerView?.adapter?.let {
            val itemAdapter = it as BookInfoItemAdapter
            if (itemAdapter.hasSelection()) {
                itemAdapter.deselectAll()
            }
        }
        reloadPager(false)
    }

    private fun onSortClick(view: View) {
        // Single-choice dialog with the stored sort index checked.
        AlertDialog.Builder(mActivity)
            .setSingleChoiceItems(
                EbookConfig.sortLabels,
                CommonUtils.readInt("KEY_BOOKSELFSORT_2023"),
                onSortChoiceSelected()
            )
            .create()
            .show()
    }

    fun onSortChoiceSelected(): DialogInterface.OnClickListener {
        return DialogInterface.OnClickListener { dialog, which ->
            CommonUtils.writeInt(which, "KEY_BOOKSELFSORT_2023")
            binding.sortSelector.setText(EbookConfig.sortLabels[which] as String)
            dialog.dismiss()
            setAllCheckTextColor(false)
            checkReload(mainActivityModel.sortKey)
        }
    }

    private fun onListTypeToggleClick(view: View) {
        // The stored flag and viewmodel.isListType are both flipped. Then the adapter is rebuilt
        // by force, so every page is created again with the new layout.
        CommonUtils.setFlag("KEY_BOOKSELFLISTTYPE", !CommonUtils.readFlag("KEY_BOOKSELFLISTTYPE"))
        viewmodel.isListType = !viewmodel.isListType

        binding.listTypeButton.setImageResource(if (CommonUtils.readFlag("KEY_BOOKSELFLISTTYPE")) R.drawable.viewopt2 else R.drawable.viewopt1)
        reloadAllView(true, true)
    }

    private fun onAddBookClick(view: View) {
        showBookAddDialog()
    }

    /**
     * The edit bar and the extra header button show exactly when the normal menu and the list-type
     * button are hidden.
     */
    private fun setTopMenuLayout(isEdit: Boolean) {
        binding.editMenuLayout.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.buttonHeaderExtra.visibility = if (isEdit) View.VISIBLE else View.GONE
        binding.menuLayout.visibility = if (!isEdit) View.VISIBLE else View.GONE
        binding.listTypeButton.visibility = if (!isEdit) View.VISIBLE else View.GONE
    }

    private fun setViewPagerLayout(action: BookShelfView) {
        val mainBinding = binding

        val page = mainBinding.pager.currentItem
        val shelf = viewmodel.bookShelves[page]

        checkCurRecyclerView()
        // Pushes the view type to the current page's adapter. In edit mode the items are redrawn;
        // outside it the selection is cleared.
        curRecyclerView?.let { recyclerView ->
            recyclerView.adapter?.let {
                val itemAdapter = it as BookInfoItemAdapter
                itemAdapter.viewType = action
                if (mainActivityModel.isSyncRequestedFlow.value == true) {
                    itemAdapter.refreshItems()
                } else {
                    itemAdapter.deselectAll()
                }
            }

            if (!EbookUtils.isEinkMode()) {
                mainBinding.pager.isUserInputEnabled = true
            }

        }

        // This last assignment decides swiping: on outside edit mode and off in it, whatever was
        // set above.
        mainBinding.pager.isUserInputEnabled = mainActivityModel.isSyncRequestedFlow.value != true

        setAllCheckTextColor(false)

        // Reloads only the current shelf's page, then the count and the tabs.
        checkReload(mainActivityModel.sortKey)

    }

    fun setAllCheckTextColor(check: Boolean) {
        val mainBinding = binding
        // 폰트 및 버튼색 처리 (전체선택)
        if (check) {
            val allCheckButtonRes = if (EbookUtils.isEinkMode()) {
                R.drawable.outlq_check_ic_on
            } else {
                R.drawable.ic_button_check_on
            }
            mainBinding.backButton.setLeftImage(allCheckButtonRes)
        } else {
            val allCheckButtonRes = if (check) {
                R.drawable.ic_button_check_on
            } else {
                R.drawable.ic_button_check_off
            }
            mainBinding.backButton.setLeftImage(allCheckButtonRes)
        }

        val textColor = if (check) {
            if (!EbookUtils.isEinkMode()) {
                requireContext().getColor(2131099960)
            } else {
                requireContext().getColor(R.color.eink_style_black_base)
            }
        } else {
            requireContext().getColor(R.color.eink_style_black_base)
        }
        mainBinding.backButton.setTextColor(textColor)

        if (check) {
            mainBinding.backButton.setBold(true)
        } else {
            mainBinding.backButton.setBold(false)
        }
    }

    private fun onSelectAllClick() {
        checkCurRecyclerView()
        curRecyclerView?.let {
            // The button is set to the opposite of the old all-selected state. A full selection is
            // then cleared; anything less becomes a full selection.
            val selectAll = (it.adapter as BookInfoItemAdapter).isAllSelected()

            setAllCheckTextColor(!selectAll)

            if (selectAll) {
                (it.adapter as BookInfoItemAdapter).deselectAll()
            } else {
                (it.adapter as BookInfoItemAdapter).selectAll()
            }
        }

    }

    private fun onEbookCaseClick(view: View) {
        // Leaves edit mode, opens the ebook case screen and watches for its result, which is cast
        // to ApplyResult.
        mainActivityModel.clearSyncRequested()
        findNavController().navigate(R.id.action_mainFragment_to_ebookcaseFragment, null, null)
        PurchaseUtils.observeResult(findNavController(), viewLifecycleOwner, 2131363007, R.id.bookshelfListFragment) {
            bookShelfSyncOnResult(it as ApplyResult)
        }
    }

    private fun bookShelfSyncOnResult(it: ApplyResult) {
        // Any result other than ApplyResult.OK changes nothing.
        if (it == ApplyResult.OK) {
            bookShelfSync()
            // Signed out or with the shelf sync off no sync reloads the tabs: they show the stored shelves now.
            if (DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin() == null || !mainPreferences.bookshelfSync) reloadAllView()
        }
    }

    private fun onDeleteClick(view: View) {
        // bookInfoLoad runs first so shelfKey names the shelf being edited.
        bookInfoLoad()
        deleteItem()
    }

    private fun onMoveClick(view: View) {
        // bookInfoLoad runs first so shelfKey names the source shelf.
        bookInfoLoad()
        moveItem()
    }

    private fun onBookshelfSettingsClick(view: View) {
        mainActivityModel.clearSyncRequested()
        // Edit mode ends before leaving, so coming back shows the normal menu.
        findNavController().navigate(R.id.action_mainFragment_to_bookshelfModifyFragment, null, null)
    }

    private fun onLoginCheckClick(view: View) {

        // Needs both a stored user and a network. Without a network a short toast shows; without a
        // user a login alert shows.
        if (DBHelper.getInstance(context).al_selectUserInfo_forAladin() != null) {
            if (NetworkUtil.isNetworkAvailable(requireContext())) {
                findNavController().navigate(R.id.action_mainFragment_to_loginCheckPop, null, null)
            } else {
                ALToast.shortMSG(context, R.string.a3_msg_please_check_network_option)
            }
        } else {
            Alert.OK(context, R.string.a3_msg_need_to_login)
        }
    }

    private fun onBookshelfSyncResetClick(view: View) {
        // A confirmation dialog. OK runs the listener built by onBookshelfSyncResetConfirmed.
        Alert.OKCancel(mActivity, R.string.bookshelf_sync_restart_msg, onBookshelfSyncResetConfirmed())
    }

    fun onBookshelfSyncResetConfirmed(): DialogInterface.OnClickListener {
        // Inside the wait dialog's runnable it reloads the local shelves, turns sync off and
        // clears the last sync date. View work is posted to the main handler: a rebuild, and
        // hiding the button row that setBookshelfSyncFC showed.
        return DialogInterface.OnClickListener { _, _ ->
            WaitDialog(mActivity).wait(R.string.a3_msg_wait, Runnable {
                BookshelfSync.loadLocalBookshelf(mActivity)
                mainPreferences.bookshelfSync = false
                CommonUtils.setString("KEY_EBOOKCASE_LASTSYNCDATE", "")
                mHandler.post {
                    reloadAllView(true)
                    binding.buttonRow.visibility = View.GONE
                }
            })
        }
    }

    fun onBookshelfResultReceived(requestKey: String, bundle: Bundle) {
        // An empty bundle only rebuilds everything.
        if (bundle.isEmpty) {
            reloadAllView(true)
        } else {
            val isSelect = bundle.getBoolean("isSelect", false)
            val bookshelfId = bundle.getString("bookshelf_id")
            val uniqueId = bundle.getString("uniqueId")

            // isSelect with a non-empty shelf id moves books. A uniqueId moves that single book;
            // otherwise the page adapter's selection moves. For example, {isSelect=true,
            // bookshelf_id="5"} with two books selected calls setEditSelectBook(1, null, those
            // two, allSelected, "5").
            if (isSelect) {
                if (bookshelfId != null && bookshelfId.length > 0) {
                    checkCurRecyclerView()
                    if (uniqueId != null) {
                        setEditSelectBook(1, uniqueId, null, false, bookshelfId)
                    } else {
                        curRecyclerView?.adapter?.let {
                            val itemAdapter = it as BookInfoItemAdapter
                            val items = itemAdapter.getSelectedItems()
                            setEditSelectBook(1, null, items, itemAdapter.isAllSelected(), bookshelfId)
                        }
                    }
                }

            } else {
                // Without isSelect, a shelf id becomes the current shelf and the view is rebuilt.
                // isDelete then also runs bookShelfSync.
                if (bookshelfId != null) {
                    mainActivityModel.sortKey = bookshelfId
                    reloadAllView(true)
                }
                if (bundle.getBoolean("isDelete")) {
                    bookShelfSync()
                }
            }

        }


    }

    fun checkReload(bookshelfId: String? = null) {

        // Does nothing unless isSafe is true, because it touches the binding.
        if (!isSafe) return

        // With an id, only that shelf's page is refreshed through the pager adapter. Without one,
        // every page is refreshed.
        if (bookshelfId != null) {

            (binding.pager.adapter as BookShelfAdapter).notifyBookShelfChanged(bookshelfId)
        } else {
            binding.pager.adapter?.notifyDataSetChanged()
        }

        updateCurShelfCnt()
        binding.tabLayout.notifyDataSetChanged()
    }

    private fun onNotificationCountChanged(notificationCount: Int?) {
        // The !! throws on a null count. Zero or a negative count hides the badge.
        if (notificationCount!! > 0) {
            binding.priceText.text = notificationCount.toString()
            binding.priceText.visibility = View.VISIBLE
        } else {
            binding.priceText.visibility = View.GONE
        }
    }

    fun reloadAllView(smoothScroll: Boolean = false, force: Boolean = false, lastPosition: Int = -1) {
        if (isSafe) {
            // Reads every shelf from the database into the view model. The position is sortKey's
            // index unless lastPosition is given. An out-of-range position falls back to 0: with 3
            // shelves and lastPosition 5, 3 <= 5 gives 0.
            viewmodel.bookShelves = DBHelper.getInstance(viewmodel.context).al_getBookShelfAll()
            var position =
                if (lastPosition == -1) viewmodel.indexOfBookshelf(mainActivityModel.sortKey) else lastPosition

            if (viewmodel.bookShelves.size <= position) {
                position = 0
            }
            if (CommonUtils.readFlagWithDefault("KEY_BOOKSHELF_HEADIMAGE", !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21)) {
                val coverUrl = viewmodel.bookShelves[position].coverUrl
                // 이미지 해상도 조정
                if (!TextUtils.isEmpty(coverUrl)) {
                    // Screens whose screen_dpi integer is above 650 ask the resizer for width
                    // 1000, others for 800. An empty URL shows the default no-image background.
                    val width = if (requireContext().resources.getInteger(R.integer.screen_dpi) > 650) 1000 else 800
                    val imageUrl = ImageUrlResizer.resize(coverUrl, width, true)
                    binding.coverImage.load(imageUrl)
                } else {
                    val defResId = R.drawable.bg_main_bookshelf_no_img
                    binding.coverImage.load(defResId)
                }
            }

            // force is passed on, so true rebuilds the adapter and false only notifies it.
            reloadPager(force)

            if (EbookUtils.isEinkMode()) {
                binding.pager.isUserInputEnabled = false
            }

            // Both mediator flags follow tabEnabled. Outside e-ink, tabs refresh with the
            // adapter's changes and scroll smoothly; in e-ink neither happens.
            val tabEnabled = !EbookUtils.isEinkMode()
            // The old mediator is detached first, because a TabLayout cannot serve two attached
            // mediators.
            tabMediator?.detach()
            tabMediator = TabLayoutMediator(binding.tabLayout, binding.pager, tabEnabled, tabEnabled) { tab, index ->

                var title = ""
                // An index past the shelf list gives an empty title instead of throwing.
                if (index < viewmodel.bookShelves.size) {
                    val tempTitle = viewmodel.bookShelves[index].name
                    title = CommonUtils.truncateTitle(TAB_TITLE_MAX_LENGTH, tempTitle)
                }

                tab.text = title

                try {
                    // Turns off all-caps on every TextView child of the tab. Any exception is
                    // dropped, so the tab keeps its default style.
                    val tabLayout = tab.view
                    var i = 0
                    while (i < tabLayout.childCount) {
                        val tabViewChild = tabLayout.getChildAt(i)
                        if (tabViewChild is TextView || tabViewChild is AppCompatTextView) {
                            (tabViewChild as TextView).isAllCaps = false
                        }
                        i++
                    }
                } catch (e: Exception) {
                }

                // Logs tab 0 as the default shelf and every other tab as custom, the same events
                // onTabCustomClick sends.
                tab.view.setOnClickListener {
                    if (index == 0) {
                        PurchaseUtils.logEvent(requireContext(), "Bookshelf_Tab_default")
                    } else {
                        PurchaseUtils.logEvent(requireContext(), "Bookshelf_Tab_custom")
                    }
                }
            }
            tabMediator?.attach()


            if (smoothScroll) {
                val pager = binding.pager
                // The scroll waits for the pre-draw pass, so the pager has laid out the new pages
                // before moving.
                pager.doOnPreDraw {
                    pager.setCurrentItem(position, true)
                }
            }
        }
    }

    fun reloadPager(force: Boolean = false) {
        // With an adapter and no force, it swaps in fresh shelves and sends range events by size.
        // 4 to 6 shelves: 4 changed, 2 inserted at 4. 6 to 4: 4 changed, 2 removed at 4. Equal
        // non-zero sizes: all changed. Zero to zero: notifyBookShelfChanged(sortKey).
        if (binding.pager.adapter != null && !force) {
            (binding.pager.adapter as BookShelfAdapter).run {

                val adapterShelveSize = bookShelves.size
                val newBookShelves = DBHelper.getInstance(activity).al_getBookShelfAll()
                bookShelves = newBookShelves
                val newBookShelveSize = newBookShelves.size
                if (newBookShelveSize > adapterShelveSize) {
                    notifyItemRangeChanged(0, adapterShelveSize)
                    notifyItemRangeInserted(
                        adapterShelveSize,
                        newBookShelveSize - adapterShelveSize
                    )
                } else if (newBookShelveSize < adapterShelveSize) {
                    notifyItemRangeChanged(0, newBookShelveSize)
                    notifyItemRangeRemoved(
                        newBookShelveSize,
                        adapterShelveSize - newBookShelveSize
                    )
                } else {
                    if (newBookShelveSize > 0) {
                        notifyItemRangeChanged(0, newBookShelveSize)
                    } else {
                        notifyBookShelfChanged(viewmodel.sortKey)
                    }
                }

            }

            updateCurShelfCnt()

        } else {
            // A new adapter recreates every page. This happens on force and on the first load.
            binding.pager.adapter = BookShelfAdapter(
                requireActivity(),
                this,
                findNavController(),
                viewLifecycleOwner,
                mainActivityModel,
                mainPreferences
            )
            // Keeps one page on each side of the current one alive.
            binding.pager.offscreenPageLimit = 1
        }
        binding.tabLayout.notifyDataSetChanged()
    }

    fun setHeadBookshelf(index: Int) {
        // Makes the shelf at this index current and shows its name and book count. The index must
        // be within viewmodel.bookShelves.
        val shelf = viewmodel.bookShelves[index]
        mainActivityModel.sortKey = shelf.bookshelfId
        binding.labelText.text = shelf.name
        updateCurShelfCnt()

        val fontColor = shelf.fontColor
        try {
            // An empty colour becomes FFFFFF and a leading '#' is stripped: "#1a2b3c" becomes
            // "1a2b3c" and is parsed as "#1a2b3c". A value that cannot be parsed falls back to
            // FFFFFF in the catch.
            if (fontColor == null || fontColor.length == 0) {
                shelf.fontColor = "FFFFFF"
            }
            shelf.fontColor = shelf.fontColor.replace("#", "")
            binding.labelText.setTextColor(Color.parseColor("#${shelf.fontColor}"))
            binding.countText.setTextColor(Color.parseColor("#${shelf.fontColor}"))

        } catch (e: Exception) {
            shelf.fontColor = "FFFFFF"
            binding.labelText.setTextColor(Color.parseColor("#${shelf.fontColor}"))
            binding.countText.setTextColor(Color.parseColor("#${shelf.fontColor}"))
        }

        // White text gets a black shadow and every other colour a light grey one, which keeps the
        // label readable over the cover.
        if (shelf.fontColor.uppercase() == "FFFFFF") {
            binding.labelText.setShadowLayer(1f, 0.1f, 0.1f, Color.BLACK)
            binding.countText.setShadowLayer(1f, 0.1f, 0.1f, Color.BLACK)
        } else {
            binding.labelText.setShadowLayer(1f, 0.1f, 0.1f, Color.LTGRAY)
            binding.countText.setShadowLayer(1f, 0.1f, 0.1f, Color.LTGRAY)
        }

        if (CommonUtils.readFlagWithDefault("KEY_BOOKSHELF_HEADIMAGE", !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21)) {

            val context = context
            if (context != null) {
                val headUrl = shelf.coverUrl

                run loadCover@{
                    // With no cover URL and no case image (coverType "2" with a value), the
                    // default image shows. A stored "000000" colour is written back to the
                    // database as empty, then FFFFFF is used in memory, and return@loadCover skips
                    // the final load.
                    if (headUrl == null || headUrl.length == 0) {
                        val value = shelf.coverValue
                        if (shelf.coverType != "2" || value == null || value.length == 0) {
                            val defResId = if (EbookUtils.isEinkMode()) R.drawable.bg_main_bookshelf_no_e_img else R.drawable.bg_main_bookshelf_no_img
                            binding.coverImage.load(defResId)

                            if (shelf.fontColor == "000000") {
                                shelf.fontColor = ""
                                getDbHelper().updateBookShelf_statusUp(shelf)
                            }
                            shelf.fontColor = "FFFFFF"
                            return@loadCover
                        }
                        try {
                            // The case image with that sequence number supplies the URL and
                            // colour. A non-numeric value makes toInt throw; that is swallowed,
                            // and the empty URL is loaded.
                            val image: EbookCaseImage? = EbookManager.getCaseImageBySeq(context, shelf.coverValue.toInt())
                            if (image != null) {
                                shelf.coverUrl = image.url
                                shelf.fontColor = image.fontColor.replace("#", "")
                            }
                        } catch (e: Exception) {
                        }
                    }

                    binding.coverImage.load(shelf.coverUrl)
                }
                // The cover's current pixel width is the scale base for the landscape padding.
                setHeadBookShelfImagePadding(resources.configuration.orientation, binding.coverImage.width.toDouble())

            }
        }
    }

    private fun initStartCheck() {
        // The push token is fetched here with the preferences; the returned value is not used in
        // this method.
        FirebaseMessagingService.getPushToken(requireContext(), mainPreferences)

        // Reads AIRPLANE_MODE_ON through Settings.System. A value of 1 shows a long toast saying
        // there is no connection.
        val airPlane = Settings.System.getInt(
            mActivity.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        )
        if (airPlane == 1) {
            ALToast.longMSG(mActivity, R.string.f_no_book_internet)
        }
        // A set broken-login flag skips every start check below and forces a logout in the else
        // branch instead.
        if (!CommonUtils.getFlag("key_broken_login_logout_needed")) {
            val el = DBHelper.getInstance(context).al_selectUserInfo_forAladin()
            // Network calls and database reads run on IO. The MainActivity calls inside are posted
            // back to Main.
            CoroutineScope(Dispatchers.IO).launch {
                // 최초실행 / 업데이트 이력 전송
                if (NetworkUtil.isNetworkAvailable(mActivity)) {

                    // An empty stored version sends history type 1, a different one sends type 2,
                    // and an equal one sends nothing. The current version is stored in every case
                    // while the network is up; !! throws if it is null.
                    val updatedVersion = mainPreferences.ebookAppUpdatedVersion
                    val curVersion = CommonUtils.getAppVersion(mActivity)
                    val custkeyNumber = if (el != null && !TextUtils.isEmpty(el.userNo)) {
                        // Drops every "A" from userNo, so "A12345" becomes "12345". An empty
                        // result is sent as "0".
                        Regex("A").replace(el.userNo, "")
                    } else null
                    if (TextUtils.isEmpty(updatedVersion)) {
                        val historyContext = mActivity
                        val history = RequestHistory(historyContext)
                        history.custKey = if (TextUtils.isEmpty(custkeyNumber)) "0" else custkeyNumber
                        history.historyType = 1
                        if (historyContext != null) {
                            RemoteApiRepository(historyContext, null).sendHistory(history.methodName, history.toJson())
                        }
                    } else if (updatedVersion != curVersion) {
                        val historyContext = mActivity
                        val history = RequestHistory(historyContext)
                        history.custKey = if (TextUtils.isEmpty(custkeyNumber)) "0" else custkeyNumber
                        history.historyType = 2
                        if (historyContext != null) {
                            RemoteApiRepository(historyContext, null).sendHistory(history.methodName, history.toJson())
                        }
                    }
                    mainPreferences.ebookAppUpdatedVersion = curVersion!!
                }

                if (el != null) {

                    // Migration 체크
                    if (getDbHelper().hasPurchaseToMigrate() && !purchasePreferences.purchaseFullLoad) {

                        val remotePurchasedBooks = DBHelper.getInstance(mActivity).hasPurchaseToMigrate()
                        val migrationNeeded = DBHelper.getInstance(mActivity).selectBookInfoAllCount() > 0

                        if (!remotePurchasedBooks && !migrationNeeded) {
                            CoroutineScope(Dispatchers.Main).launch {
                                (mActivity as MainActivity?)?.startMigration(false, null)
                            }
                        } else {
                            CoroutineScope(Dispatchers.Main).launch {
                                (mActivity as MainActivity?)?.startPurchaseImport()
                            }
                        }

                    } else {

                        // Otherwise the device is registered with api/v2/device, using the stored
                        // SNS Custkey (or "") and the push token. A parsed resultCode of -104
                        // shows the login retry prompt; any other parsed response is saved and
                        // marks the login as OK.
                        val pushToken = FirebaseMessagingService.getPushToken(mActivity, mainPreferences)
                        val ab = SnsLoginStore.loadSnsLogin()
                        val userNumber = ab?.loginResult?.Custkey ?: ""
                        val request: AGsonObject = AuthReq(
                            mActivity,
                            userNumber,
                            ab?.loginResult?.Custkey,
                            null,
                            pushToken,
                            null
                        )
                        val resultObject: AResult = RemoteApiRepository(mActivity, null).post("api/v2/device", request.toJson())
                        // A negative Result, an unusable view or a parse failure leaves the login
                        // state unchanged.
                        if (resultObject.Result >= 0 && isSafe) {
                            var result: Auth_Response? = null
                            try {
                                result = Gson().fromJson(
                                    resultObject.content,
                                    Auth_Response::class.java
                                )
                            } catch (e: Exception) {
                            }
                            if (result != null) {
                                if (result.resultCode == -104) {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        (mActivity as MainActivity?)?.loginRetryShow()
                                    }
                                } else {
                                    UserManager.saveSnsLogin(result)
                                    UserManager.setLoginOK(mActivity, el.userId, purchasePreferences)
                                }
                            }
                        }
                    }
                } else {
                    // With no user, any purchases to migrate or any local book info starts
                    // MainActivity's shelf load on Main.
                    val remotePurchasedBooks = DBHelper.getInstance(mActivity).hasPurchaseToMigrate()
                    val migrationNeeded = DBHelper.getInstance(mActivity).selectBookInfoAllCount() > 0

                    if (remotePurchasedBooks || migrationNeeded) {
                        CoroutineScope(Dispatchers.Main).launch {
                            (mActivity as MainActivity?)?.startLoadBookShelf()
                        }
                    }
                }

                // Online, the version check runs on this IO coroutine. Shelf sync is posted to
                // Main and runs only with a user and a usable view, and the login state is then
                // refreshed.
                if (NetworkUtil.isNetworkAvailable(mActivity)) {
                    checkVersionAndUpdate()
                    CoroutineScope(Dispatchers.Main).launch {
                        if (el != null && isSafe) {
                            bookShelfSync()
                        }
                    }
                    SnsLoginStore.refreshLoginState(mActivity)
                }
            }
            // Reading sync and the DRM error check start right away, without waiting for the
            // coroutine above.
            ReadingManager.startReadingSync(activity, null, -1, false)
            activity?.let {
                EbookManager.checkUnDrmErrors(it)
            }

            // Without a user, a set KEY_BOOKSHELF_START opens the start screen 300 ms later with
            // ARG_KEY_APPSTART. The flag is cleared only if navigation succeeds; an exception is
            // sent to Crashlytics and the flag stays set.
            if (AppPrefs.readFlag("KEY_BOOKSHELF_START") && (el == null)) {

                mHandler.postDelayed({
                    try {
                        navigate(2131363017, bundleOf("ARG_KEY_APPSTART" to true))
                        CommonUtils.writeFlag("KEY_BOOKSHELF_START", false)
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                }, 300)
            }

            if (mActivity is MainActivity) {
                // The notification-permission check runs only while no denial date is stored.
                val notdenial = CommonUtils.getString("KEY_NOTI_PERMISSION_DENIED_DATE")
                if (notdenial.isNullOrEmpty()) {
                    (mActivity as MainActivity).checkNotiPermissionStatus()
                }
            }

            val configuration = mActivity.resources.configuration
            val sizeWidth = configuration.screenWidthDp
            val sizeHeight = configuration.screenHeightDp
            // Logical resolution in dp, longer side first, so portrait 800×1280 and landscape
            // 1280×800 both log "1280x800".
            val screenRelution = if (sizeHeight > sizeWidth) {
                "${sizeHeight}x$sizeWidth"
            } else {
                "${sizeWidth}x$sizeHeight"
            }
            Firebase.analytics.setUserProperty("logical_resolution", screenRelution)//화면 해상도 로그 수집

        } else {
            // The flag is cleared first, so the forced logout runs once. The user is logged out,
            // OK in the alert routes to login, and the rebuild shows the shelves as seen without a
            // user.
            CommonUtils.setFlag("key_broken_login_logout_needed", false)
            UserManager.logout(mActivity, DBHelper.getInstance(context), "keph_aladin", purchasePreferences)
            Alert.OK(mActivity, R.string.a3_msg_need_to_login_again, DialogInterface.OnClickListener { _, _ ->
                (mActivity as? MainActivity)?.setLoginCheckAndMove(false, 2131363015)
            })
            reloadAllView(false)
        }

    }

    private fun checkVersionAndUpdate() {
        val hostActivity = mActivity
        // Slot 0 asks for the update dialog. Slot 1 is true when the current version is older than
        // the usable one. null means no version data or an exception, and then no dialog.
        var checkResult: BooleanArray? = booleanArrayOf(false, false)
        try {
            var latestSetting: String? = if (hostActivity != null) {
                // Requests the version data with the method, appid and ostype properties from
                // appmng.aspx. This runs on the IO coroutine of initStartCheck.
                val repository = RemoteApiRepository(hostActivity, EbookApiType.WWW, 0)
                val properties = Properties()
                properties.setProperty("method", "GetVersion")
                properties.setProperty("appid", "3")
                properties.setProperty("ostype", "2")
                repository.requestString("appmng.aspx", RequestDataBuilder.makeRequestData(hostActivity, properties, true))
            } else {
                null
            }
            val cached = CommonUtils.getString("KEY_NEWAPPVERSION_2016")
            // A null reply falls back to the cached JSON. With neither, checkResult becomes null.
            if (latestSetting == null && cached != null) {
                latestSetting = cached
            }
            if (latestSetting != null) {
                val currentVersion = CommonUtils.getAppVersion(hostActivity)

                val latestInfo: VersionCheck? = Gson().fromJson(
                    latestSetting,
                    VersionCheck::class.java
                )
                val cachedInfo: VersionCheck? =
                    Gson().fromJson(cached, VersionCheck::class.java)
                // Starts as "current is older than latest". popupType 1 keeps that. popupType 2
                // keeps it only when latestVersion differs from the cached one; any other type
                // gives false. So with type 2, latest "3.1" and cached "3.1" the result is false,
                // and the notice comes once per new version.
                var hasUpdate = if (latestInfo != null) {
                    LoginHelper.isOlderVersion(currentVersion!!, latestInfo.latestVersion)
                } else {
                    false
                }
                if (latestInfo != null && latestInfo.popupType == 1 && hasUpdate) {
                    hasUpdate = true
                } else if (latestInfo == null || latestInfo.popupType != 2
                    || latestInfo.latestVersion == cachedInfo?.latestVersion
                ) {
                    hasUpdate = false
                }
                checkResult!![0] = hasUpdate

                if (latestInfo != null) {
                    checkResult!![1] =
                        LoginHelper.isOlderVersion(currentVersion!!, latestInfo.usableVersion)
                }
                // The new JSON is cached after parsing, and the type-2 comparison above reads that
                // cache.
                CommonUtils.setString("KEY_NEWAPPVERSION_2016", latestSetting)
            } else {
                checkResult = null
            }
        } catch (e: Exception) {
            checkResult = null
        }

        if (checkResult != null) {
            // An unusable version takes priority over an update notice. Both dialogs are posted to
            // Main and shown only when DeviceModel.isSupportedModel is false.
            if (checkResult[1]) {
                //사용 불가 버전
                if (!DeviceModel.isSupportedModel()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        showOutdatedVersionDialog(this@MainFragment)
                    }
                }
            } else if (checkResult[0] && !DeviceModel.isSupportedModel()) {
                //최신 버전
                CoroutineScope(Dispatchers.Main).launch {
                    showUpdatedVersionDialog(this@MainFragment)
                }
            }
        }
    }

    fun setBookshelfSyncFC(type: String) {
        // Runs in the wait dialog's runnable. With a user and a successful upload of the given
        // type, the view work is posted to the main handler. A failed upload or no user changes
        // nothing on screen.
        WaitDialog(mActivity).wait(R.string.a3_msg_wait, Runnable {
            val info = DBHelper.getInstance(mActivity).al_selectUserInfo_forAladin()
            if (info != null && BookshelfSync.uploadBookshelf(
                    mActivity, type, info.userNo, null, false, mainPreferences
                )
            ) {
                val file =
                    File(mActivity.getExternalFilesDir(null)!!.absolutePath + "/bookshelf.json")
                val exists = file.exists()
                mHandler.post {
                    // Type "F" with bookshelf.json present shows a row where the positive button
                    // offers a sync reset and the negative button only hides the row. Every
                    // successful upload rebuilds the view.
                    if (type == "F" && exists && isSafe) {
                        binding.buttonRow.visibility = View.VISIBLE
                        binding.positiveButton.setOnClickListener { onBookshelfSyncResetClick(it) }
                        binding.negativeButton.setOnClickListener {
                            binding.buttonRow.visibility = View.GONE
                        }
                    }
                    reloadAllView(true)
                }
            }
        })
    }

    private fun setBookshelfSyncU() {
        // The progress bar shows before the sync starts.
        binding.progressBar.visibility = View.VISIBLE
        // The current shelf's position is read on the main thread before the background work
        // starts and is passed on to the result handler.
        val pos = viewmodel.indexOfBookshelf(mainActivityModel.sortKey)
        CoroutineScope(Dispatchers.Default).launch {
            // The v2 flag picks the sync mode: "U" when set, "R" otherwise. The same flag value is
            // passed on with the result.
            val useSyncV2 = CommonUtils.getFlag("KEY_BOOKSHELFSYNC_v2")
            val result = BookshelfSync.syncBookshelf(
                mActivity,
                if (useSyncV2) "U" else "R",
                null,
                mainPreferences
            )
            // The result goes to BookshelfSyncCoroutine, which stores the v2 flag once a sync with the
            // flag off succeeds (a "U" merge that fails on a shelf turns it off again).
            CoroutineScope(Dispatchers.Main).launch {
                BookshelfSyncCoroutine(this@MainFragment, result, pos, useSyncV2).invokeSuspend()
            }
        }
    }

    override fun setKeyUp() {
        checkCurRecyclerView()
        bookInfoLoad()
        curRecyclerView?.let {
            // GridLayoutManager extends LinearLayoutManager, so the first branch covers both; any
            // other manager makes the cast throw.
            val manager = if (it.layoutManager is LinearLayoutManager) it.layoutManager as LinearLayoutManager else it.layoutManager as GridLayoutManager
            // Page up: the first visible item minus the number of attached children, clamped at 0.
            // First 20 with 8 children gives 12; first 5 gives 0.
            var pos = manager.findFirstVisibleItemPosition() - it.childCount
            if (pos <= 0) {
                pos = 0
            }
            CoroutineScope(Dispatchers.Main).launch {
                it.scrollToPosition(pos)
            }
        }
    }

    override fun setKeyDown() {
        checkCurRecyclerView()
        bookInfoLoad()
        curRecyclerView?.let {
            val manager = if (it.layoutManager is LinearLayoutManager) it.layoutManager as LinearLayoutManager else it.layoutManager as GridLayoutManager
            val first = manager.findFirstVisibleItemPosition()
            val childCount = it.childCount
            it.adapter?.let { adapter ->
                var pos = first + childCount
                if (pos > (adapter.itemCount - 1)) pos = adapter.itemCount - 1
                CoroutineScope(Dispatchers.Main).launch {
                    it.scrollToPosition(pos)
                }
            }
        }
    }

    override fun setKeyUpTop() {
        checkCurRecyclerView()
        bookInfoLoad()
        curRecyclerView?.let {
            val adapter = it.adapter
            // Jumps to the top only when the page has items.
            if (adapter != null && adapter.itemCount > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    it.scrollToPosition(0)
                }
            }
        }
    }

    override fun setKeyDownBottom() {
        checkCurRecyclerView()
        bookInfoLoad()
        curRecyclerView?.let {
            val adapter = it.adapter
            // Jumps to the last item only when the page has items.
            if (adapter != null && adapter.itemCount > 0) {
                CoroutineScope(Dispatchers.Main).launch {
                    it.scrollToPosition(adapter.itemCount - 1)
                }
            }
        }
    }

    // 현재 화면에 사용하는 recyclerView 선언
    private fun checkCurRecyclerView() {
        view?.let {
            // Pages tag their list as "main_recycler" plus the shelf key. The lookup uses sortKey,
            // so sortKey must name the page on screen. Every hit sets a new BiometricHolder(8,
            // this) as the adapter's bookRepository.
            val recyclerView = it.findViewWithTag<RecyclerView>(
                "main_recycler" + mainActivityModel.sortKey
            )
            if (recyclerView != null) {
                curRecyclerView = recyclerView
                val adapter = recyclerView.adapter
                if (adapter != null && adapter is BookInfoItemAdapter) {
                    adapter.bookRepository = BiometricHolder(8, this)
                }
            }
        }
    }

    // 삭제 메세지 표시
    private fun deleteItem() {
        checkCurRecyclerView()
        curRecyclerView?.let {
            it.adapter?.let { adapter ->
                val itemAdapter = adapter as BookInfoItemAdapter
                // With a selection, a confirmation dialog opens, and the selection is read when OK
                // is pressed. Without one, a toast asks the user to choose a book.
                if (itemAdapter.hasSelection()) {
                    Alert.OKCancel(activity, R.string.a2_delete_confirm, DialogInterface.OnClickListener { _, _ ->
                        setEditSelectBook(0, null, itemAdapter.getSelectedItems(), itemAdapter.isAllSelected())
                    })
                    return
                }
                ALToast.shortMSG(activity, R.string.a3_msg_choice_book)
            }
        }
    }

    // 이동 메세지 표시
    private fun moveItem() {
        checkCurRecyclerView()
        curRecyclerView?.let {
            it.adapter?.let { adapter ->

                val itemAdapter = adapter as BookInfoItemAdapter
                // With a selection, the ebook case screen opens with type 1 and destination
                // "MainFragment". The move itself is done by setEditSelectBook with action 1,
                // which onBookshelfResultReceived and onShelfSelectConfirmed call.
                if (itemAdapter.hasSelection()) {

                    navigate(
                        R.id.action_mainFragment_to_ebookcaseFragment,
                        bundleOf("type" to 1, "destination" to "MainFragment")
                    )
                    return
                }
                ALToast.shortMSG(activity, R.string.a3_msg_choice_book)
            }
        }
    }


    // action: 1 = 이동, 0 = 삭제
    fun setEditSelectBook(action: Int, selectedUniqueIds: String? = null, selectedItems: ArrayList<BookInfoBundle>?, isSelectAll: Boolean = false, bookshelfId: String = "") {
        // Set before the wait dialog starts, so a sync triggered meanwhile is skipped.
        isMoveAndDelete = true
        WaitDialog(activity).wait(R.string.a3_msg_wait) {

            // Builds the items from either the unique-id string or the selected bundles. An empty
            // result clears the flag and ends the work.
            val items = EditHelper.collect(action, selectedUniqueIds, selectedItems)
            if (items.isEmpty()) {
                isMoveAndDelete = false
                return@wait
            }
            // A move needs a target shelf. The editor runs from the main handler. When everything
            // was selected, edit mode also ends and the view type returns to MAIN before the pager
            // refreshes.
            if (action == 1 && bookshelfId.length > 0) {
                mHandler.post {
                    val hostActivity = requireActivity()
                    BookShelfEditor.moveBooks(hostActivity, items, bookshelfId) {
                        bookInfoLoad()
                        if (isSelectAll) {
                            mainActivityModel.clearSyncRequested()
                            mainActivityModel.viewType = BookShelfView.MAIN
                            setViewPagerLayout(mainActivityModel.viewType)
                        }
                        reloadPager(false)
                        isMoveAndDelete = false
                    }
                }
            } else if (action == 0) {
                // A delete refreshes only the current shelf's page with checkReload, then clears
                // the flag.
                mHandler.post {
                    val hostActivity = requireActivity()
                    BookShelfEditor.deleteBooks(hostActivity, items, true) {
                        bookInfoLoad()
                        if (isSelectAll) {
                            mainActivityModel.clearSyncRequested()
                            mainActivityModel.viewType = BookShelfView.MAIN
                            setViewPagerLayout(mainActivityModel.viewType)
                        }
                        checkReload(mainActivityModel.sortKey)
                        isMoveAndDelete = false
                    }
                }
            } else {
                // Any other action, or a move without a target shelf, only clears the flag.
                isMoveAndDelete = false
            }
        }
    }


    private fun setHeadBookShelfImagePadding(newConfig: Int, const: Double) {
        // Only case-image covers (coverType 2) in landscape shift up, by const / base × y with
        // base 1000 on screens above 650 and 800 otherwise. const 2000, base 800 and y 120 give a
        // top padding of -300. Portrait resets the padding, and the toolbar height is reset on
        // every call.
        if (CommonUtils.readFlagWithDefault("KEY_BOOKSHELF_HEADIMAGE", !EbookUtils.isEinkMode() || EbookUtils.getEinkBgType() == 21)) {
            val mainModel: BookshelfViewModel by activityViewModels()
            val shelf = viewmodel.findBookShelf(mainModel.sortKey)
            if (shelf != null) {
                try {
                    val coverType = shelf.coverType
                    if (coverType != null && coverType.toInt() == 2) {
                        val coverValue = shelf.coverValue
                        if (coverValue != null) {
                            val caseImage: EbookCaseImage? = EbookManager.getCaseImageBySeq(requireContext(), coverValue.toInt())
                            if (caseImage != null && caseImage.y != 0) {
                                if (newConfig == Configuration.ORIENTATION_LANDSCAPE) {
                                    val isLarge = resources.getInteger(R.integer.screen_dpi) > 650
                                    val size = const / (if (isLarge) 1000 else 800) * caseImage.y
                                    binding.coverImage.setPadding(0, -size.toInt(), 0, 0)
                                } else {
                                    binding.coverImage.setPadding(0, 0, 0, 0)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            binding.collapsingToolbar.layoutParams.height = resources.getDimension(R.dimen.bookshelf_toolbar_height).toInt()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // On tablets, landscape keeps the header collapsed and locked, and portrait unlocks it.
        if (resources.getBoolean(R.bool.isTablet)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lockAppBarLayout()
            } else {
                unlockAppBarLayout()
            }
        }
        // The padding is recomputed only when the orientation really changes. The scale is
        // screenWidthDp times the bookshelf_visual_128 dimension in pixels.
        if (viewmodel.orientation == newConfig.orientation) {
            return
        }

        viewmodel.orientation = newConfig.orientation

        setHeadBookShelfImagePadding(viewmodel.orientation, newConfig.screenWidthDp.toDouble() * resources.getDimension(R.dimen.bookshelf_visual_128))
    }

    override fun onResume() {
        super.onResume()
        val entry = findNavController().currentBackStackEntry
        // Sync runs on every resume unless the current back-stack destination has that id. It
        // still checks its own conditions.
        if (entry == null || entry.destination.id != 2131362994) {
            bookShelfSync()
        }
        // The result of the native check is compared with a decoded constant. On a mismatch, the
        // checkPrint text (plus the user's key as Base64 when a user is stored) goes to
        // Crashlytics as a non-fatal exception, and the activity finishes after a delay taken from
        // Random.nextInt() × 1000.
        MazeLib().tick(mActivity)
        val check = MazeLib().check2()
        // 네이티브 검사 결과가 기대값과 다르면 보고
        if (check != CommonUtils.decode("5OlG5op21q+YtNU2rc+SM86S9hASMHJw6tSWtxXSmV4=")) {
            var message = MazeLib().checkPrint(requireContext())
            val info = DBHelper.getInstance(requireContext()).al_selectUserInfo_forAladin()
            if (info != null) {
                val encoded = Base64.encodeToString(info.custKey().toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                message = "$message, $encoded"
            }
            FirebaseCrashlytics.getInstance().recordException(Exception("LinkNative.check Main $message"))
            mHandler.postDelayed({
                mActivity.finish()
            }, (Random.nextInt() * 1000).toLong())
        }
    }

    private fun lockAppBarLayout() {
        // Collapses without animation and stops the custom behaviour from scrolling, so the header
        // cannot be dragged open.
        binding.appBar.setExpanded(false, false)
        binding.appBar.isActivated = false
        val lp = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior as BlockAbleAppBarLayoutBehavior
        behavior.scrollEnabled = false
    }

    private fun unlockAppBarLayout() {
        // Expands without animation and lets the behaviour scroll again.
        binding.appBar.setExpanded(true, false)
        binding.appBar.isActivated = true
        val lp = binding.appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = lp.behavior as BlockAbleAppBarLayoutBehavior
        behavior.scrollEnabled = true
    }

    private fun updateCurShelfCnt() {
        // Counts book info for sortKey on IO with three zero arguments, then writes the count on
        // Main only if the view is usable. sortKey is read when the coroutine runs, not when this
        // is called.
        CoroutineScope(Dispatchers.IO).launch {
            val curShelfCnt = countBookInfo(
                0,
                0,
                0,
                mainActivityModel.sortKey
            )

            CoroutineScope(Dispatchers.Main).launch {
                if (isSafe) {
                    binding.countText.text = curShelfCnt.toString()
                }
            }
        }
    }

    fun showBookAddDialog() {
        val currentIndex = binding.pager.currentItem
        var items = R.array.a6_bookshelf_add_options
        val item = viewmodel.bookShelves[currentIndex]
        // The genie shelf, or a shelf with no items, gets the genie options array.
        if (item.bookshelfId == "genie_shelf") {
            items = R.array.a6_bookshelf_add_options_genie
        } else if (getDbHelper().getBookshelfItemCount(item.bookshelfId) == 0) {
            items = R.array.a6_bookshelf_add_options_genie
        }

        // Option 0 opens shelf editing in add mode. Option 2, or option 1 of the genie array,
        // opens the system document picker for any file type with several files allowed. Anything
        // else downloads the shelf's purchased items.
        AlertDialog.Builder(context).setItems(
            items,
            DialogInterface.OnClickListener { dialog, which ->
                if (which == 0) {
                    val shelf = viewmodel.bookShelves[currentIndex]
                    findNavController().navigate(
                        R.id.action_mainFragment_to_bookshelfModifyFragment,
                        bundleOf(
                            "bookshelf_id" to shelf.bookshelfId,
                            "isAdd" to true
                        ),
                        null
                    )

                } else if (which == 2 || (which == 1 && items == R.array.a6_bookshelf_add_options_genie)) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                    intent.type = "*/*"
                    fileLoadRequest.launch(intent)
                } else {
                    val bookshelfId = item.bookshelfId
                    loadBookshelfItemDownCheck(bookshelfId)
                }
            }).show()
    }

    /**
     * Registered as a property initializer, because the activity-result API needs registration
     * before the fragment is started. On RESULT_OK a single uri and a clipData are each passed to
     * MainActivity with the current shelf's id.
     */
    private val fileLoadRequest = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val position = binding.pager.currentItem
            val bookShelfId = viewmodel.bookShelves[position].bookshelfId
            val data = result.data
            data?.data?.let { uri ->
                (mActivity as MainActivity).setUriFileAdd(uri, null, bookShelfId!!)
            }
            data?.clipData?.let { clipData ->
                (mActivity as MainActivity).setUriFileAdd(null, clipData, bookShelfId!!)
            }
        }
    }

    fun loadBookshelfItemDownCheck(bookshelfId: String) {
        // With the 3G/LTE setting on and a mobile connection, the download waits for confirmation
        // in a dialog.
        if (EbookUtils.is3gLteSetting() && NetworkUtil.checkCurrentNetworkType3GLTE(mActivity)) {
            Alert.OKCancel(mActivity, R.string.dowonload_noti_50mb, DialogInterface.OnClickListener { _, _ ->
                loadBookshelfItemDown(bookshelfId)
            })
            return
        }
        loadBookshelfItemDown(bookshelfId)
    }

    //서버에 구매한 정보를 동패치 함.
    fun loadBookshelfItemDown(bookshelfId: String) {
        // Runs in the wait dialog's runnable after a 100 ms pause. It repeats the device request
        // from initStartCheck, and a parsed unsuccessful reply shows the login-again alert and
        // stops.
        WaitDialog(mActivity).wait(R.string.a3_msg_wait, Runnable {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
            }
            val pushToken = FirebaseMessagingService.getPushToken(mActivity, mainPreferences)
            val l = SnsLoginStore.loadSnsLogin()
            val userNumber = l?.loginResult?.Custkey ?: ""
            val request: AGsonObject = AuthReq(
                mActivity,
                userNumber,
                l?.loginResult?.Custkey,
                null, pushToken, null
            )
            val resultObject: AResult = RemoteApiRepository(mActivity, null).post("api/v2/device", request.toJson())
            if (resultObject.Result >= 0 && isSafe) {
                var result: AResultBase? = null
                try {
                    result = Gson().fromJson(resultObject.content, Auth_Response::class.java)
                } catch (e: Exception) {
                }
                if (result != null && !result.isSuccess()) {
                    CoroutineScope(Dispatchers.Main).launch {
                        Alert.OK(mActivity, R.string.a3_msg_need_to_login_again)
                    }
                    return@Runnable
                }
            }
            // A failed request or parse still falls through to the download. The !! throws if the
            // database returns null for the shelf.
            val bookshelfItems = getDbHelper().getBookshelfItems(bookshelfId)!!
            for (itemId in bookshelfItems) {
                val recordDao = BookDbSync.bookInfoDatabase.recordDao()
                // Only items with no book info record are downloaded, and only when a purchase
                // record is found for them. The item id !! throws on a null entry.
                if (recordDao.getBookInfoRecordItemid(itemId!!) == null) {
                    val purchaseRecord: PurchaseRecord? = recordDao.getPurchaseItemIdByOrderRule(itemId)
                    if (purchaseRecord != null) {
                        (mActivity as MainActivity).startDownloadService(null, purchaseRecord)
                    }
                }
            }
        })
    }
}
