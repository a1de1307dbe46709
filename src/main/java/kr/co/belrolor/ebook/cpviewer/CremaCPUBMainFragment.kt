package kr.co.belrolor.ebook.cpviewer

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.media3.session.legacy.c_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.background.CommonUtils
import app.binding.ComicViewerBinding
import app.provider.ComicPager
import app.render2.RenderHelper
import app.viewer.gesture.MultiGestureListener
import com.bdb.UnDrmHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPagerAdapter
import kr.co.belrolor.ebook.cpviewer.adapter.ZoomListAdapter
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.MenuDialogFragment
import kr.co.belrolor.ebook.manager.ExecutableTask
import kr.co.belrolor.ebook.manager.UnDrmError
import kr.co.belrolor.ebook.ui.UnDrmErrorDialog
import kr.co.belrolor.ebook.ui.module.BaseFragment
import kr.co.belrolor.lib.viewer.comicview.ComicListView
import kr.co.belrolor.lib.viewer.comicview.ComicSinglePageView
import kr.co.belrolor.lib.viewer.comicview.ComicViewPager
import kr.co.belrolor.lib.viewer.comicview.ViewMode
import kr.co.belrolor.lib.viewer.layout.ViewerEndDialog

/**
 * Viewer for comic books (EPUB_COMIC, CPUB and USER_ZIP): the page images of the book folder,
 * listed and decoded by ComicPager. The pages are shown in one of three views: a pager with a
 * slide effect (page effect on), a single page view without effect, or a vertical list (scroll
 * mode). Two-page spreads, reading direction and a blank first page come from ComicPager.
 */
class CremaCPUBMainFragment : BaseFragment() {

    companion object {
        /** Pages slide in a ViewPager when the comic page effect is on. */
        @JvmStatic
        fun isPagerMode(): Boolean = c_2.q() == 1

        @JvmStatic
        fun usesViewPager(): Boolean = isPagerMode()
    }

    /** The settings of a flip that waits for the next page turn. */
    class Settings {
        var pendingFlip = false
        val isPendingFlip: Boolean get() = pendingFlip
    }

    /** State of the pager: the first page selection only marks it ready. */
    inner class PagerState {
        var ready = false
        fun isSplitEnabled(): Boolean = comicPager?.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE
    }

    /** Page loads queued for the main thread. */
    inner class TaskQueue {
        fun enqueue(task: ExecutableTask) {
            mHandler.post { task.execute() }
        }

        fun post(task: ExecutableTask) = enqueue(task)
    }

    /** Stops the page loads still waiting, e.g. when the last page is reached. */
    inner class PagePlayer {
        fun stop() {
            mHandler.removeCallbacksAndMessages(null)
            renderJob.cancel(null)
        }
    }

    /**
     * The menu's results for the next volume of the series: the codes 100, 101 and 102 (and
     * 200..202) open it, buy it or show its information. isValidPage, the close arrow's check of
     * the page it closes on (one-based), is the viewer's checkReadComplete, as for the PDF.
     */
    inner class ReaderController {
        fun isValidPage(pageCount: Int, page: Int) = viewerActivity.checkReadComplete(pageCount, page)
        fun addNote(bookNo: String) = viewerActivity.openBook(bookNo)
        fun removeNote(bookNo: String) = viewerActivity.purchaseBook(bookNo)
        fun updateNote(bookNo: String) = viewerActivity.showBookInfo(bookNo)
    }

    /** The opened book and its reading position. */
    inner class SessionManager {
        fun current() = viewerViewModel.getBookInfo()

        /** Saves the reading position of the current page before the viewer closes. */
        fun saveAndClose() {
            val pager = comicPager ?: return
            viewerViewModel.updateReadingProgress(pager.currentPage, pager.pageCount, 0, false)
            ViewerActivity.saveBookInfo(viewerActivity, current())
        }
    }

    /** Two-page layout as stored for the current orientation in cpub_env_setting. */
    inner class ViewerPrefs {
        fun isTwoPage(): Boolean {
            val prefs = viewerActivity.getSharedPreferences("cpub_env_setting", 0)
            val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            return if (landscape) prefs.getInt("PageTwoPageType", 0) == 1
            else prefs.getInt("PageTwoPageType_vertical", 0) == 1
        }
    }

    val viewerViewModel: ViewerViewModel by activityViewModels()
    val cpViewModel: ViewerViewModel get() = viewerViewModel
    lateinit var viewerActivity: ViewerActivity

    var comicBinding: ComicViewerBinding? = null
    val binding: ComicViewerBinding? get() = comicBinding

    @JvmField
    var comicPager: ComicPager? = null
    @JvmField
    var drmHelper: UnDrmHelper? = null
    var unDrmHelper: UnDrmHelper
        get() = drmHelper!!
        set(value) {
            drmHelper = value
        }

    /** The content type the DRM engine checks the book file as (the PDF viewer passes "PDF"). */
    val deviceKey: String get() = viewerViewModel.getBookInfo().contentsType
    val pageListener = DrmFileReader(this)
    val viewerPrefs = ViewerPrefs()
    val settings = Settings()
    val pagerState = PagerState()
    val readerController = ReaderController()
    val sessionManager = SessionManager()
    val taskQueue = TaskQueue()
    val eventBus: TaskQueue get() = taskQueue
    val renderHelper = RenderHelper(5)
    val pageNavigator = PageNavigator(this)
    private val player = PagePlayer()
    var renderJob: Job = Job()

    lateinit var mPagerAdapter: ComicPagerAdapter
    lateinit var mZoomListAdapter: ZoomListAdapter
    val pagerAdapter: ComicPagerAdapter get() = mPagerAdapter
    lateinit var gestureDetector: GestureDetector

    var menuDialog: MenuDialogFragment? = null
    val menuDialogFragment: MenuDialogFragment? get() = menuDialog
    var correctionDialog: CorrectionDialogFragment? = null

    var pageIndex = 0
    var currentPageIndex = 0
    var selectedPage = 0
    var isInverseOn = false
    @JvmField
    var isReversed = false
    var isTouchActive = false
    var lastPageArmed = false
    var mFlipNext = false
    @JvmField
    var contentHeight = 0.0
    var screenWidth = 0f

    fun getViewerContext(): Context = viewerActivity

    fun getPlayer(): PagePlayer = player

    fun isZoomListMode(): Boolean = c_2.E() == 1

    fun isSinglePageLayout(): Boolean = isZoomListMode()

    fun isSinglePageMode(): Boolean = comicPager?.displayMode != ViewMode.DISPLAY_MODE.TWO_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewerActivity = requireActivity() as ViewerActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = FrameLayout(context)
        val loadingFrame = FrameLayout(context)
        val listView = ComicListView(context, null)
        val viewPager = ComicViewPager(context, null)
        viewPager.id = View.generateViewId()
        val singlePageView = ComicSinglePageView(context, null)
        val coverImage = AppCompatImageView(context)
        val closeButton = AppCompatImageButton(context)
        val progressBar = ProgressBar(context)
        root.addView(loadingFrame, FrameLayout.LayoutParams(-1, -1))
        loadingFrame.addView(listView, FrameLayout.LayoutParams(-1, -1))
        loadingFrame.addView(viewPager, FrameLayout.LayoutParams(-1, -1))
        loadingFrame.addView(singlePageView, FrameLayout.LayoutParams(-1, -1))
        root.addView(progressBar, FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        coverImage.visibility = View.GONE
        closeButton.visibility = View.GONE
        comicBinding = ComicViewerBinding(
            root, coverImage, closeButton, loadingFrame, progressBar, listView, viewPager, singlePageView
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = comicBinding!!
        val color = CommonUtils.getPrefString("COMIC_BG_COLOR")
        binding.loadingFrame.setBackgroundColor(
            if (color.isNullOrEmpty() || color == "default") Color.WHITE else Color.parseColor(color)
        )
        view.post {
            contentHeight = view.height.toDouble()
            screenWidth = view.width.toFloat()
            // The scroll mode's pages are as wide as the view; ScaledImageTarget2 sizes their height from it.
            mZoomListAdapter.zoomScale = screenWidth
        }
        gestureDetector = GestureDetector(requireContext(), MultiGestureListener(2, this))
        binding.listView.setOnTouchListener(CremaCPUBTouchListener(this))
        binding.listView.addOnScrollListener(CremaScrollListener(0, this))
        mPagerAdapter = ComicPagerAdapter(requireContext())
        mZoomListAdapter = ZoomListAdapter(requireContext())
        binding.viewPager.addOnPageChangeListener(PageChangeListener(this))
        binding.viewPager.setSwipeEffect(isPagerMode())
        binding.singlePageView.pageNavigator = pageNavigator
        // The page views stay hidden until the book is open (the list needs its adapter first).
        updateViewState(false)
        lifecycleScope.launch { LoadDataTask(this@CremaCPUBMainFragment).execute() }
    }

    /** Shows the views of the current mode once the book is open (or hides them all). */
    fun updateViewState(opened: Boolean) {
        val binding = comicBinding ?: return
        binding.listView.visibility = if (opened && isZoomListMode()) View.VISIBLE else View.GONE
        binding.viewPager.visibility =
            if (opened && !isZoomListMode() && isPagerMode()) View.VISIBLE else View.GONE
        binding.singlePageView.visibility =
            if (opened && !isZoomListMode() && !isPagerMode()) View.VISIBLE else View.GONE
    }

    /** Reports the DRM engine's check of a purchased book; a failure shows the DRM error. */
    fun loadBookStatus(viewState: Long, initState: Long) {
        if (viewState != UnDrmError.SUCCESS.code || initState != UnDrmError.SUCCESS.code) {
            UnDrmErrorDialog.showUnDrmError(requireActivity(), viewState, initState, FragmentActionHandler(this, 3))
        }
    }

    /** Records the opened book as being read. */
    suspend fun onLoadSuccess() {
        val pager = comicPager ?: return
        withContext(Dispatchers.Main) {
            viewerViewModel.updateReadingProgress(pager.currentPage, pager.pageCount, 0, false)
        }
    }

    /** Sets the pages, the mode and the direction of every view from ComicPager. */
    fun refreshPages() {
        val pager = comicPager ?: return
        val binding = comicBinding ?: return
        pager.setMode(
            pager.displayMode,
            if (isInverseOn) ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT else ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT,
            pager.emptyPageMode
        )
        if (isZoomListMode()) {
            mZoomListAdapter.controller = pager
            if (binding.listView.adapter == null) {
                binding.listView.adapter = mZoomListAdapter
            }
            mZoomListAdapter.notifyDataSetChanged()
            (binding.listView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pager.currentPage, 0)
        } else if (isPagerMode()) {
            mPagerAdapter.controller = pager
            mPagerAdapter.listener = pageNavigator
            if (binding.viewPager.adapter == null) {
                binding.viewPager.adapter = mPagerAdapter
            } else {
                // The reading direction changed: the menu mirrored the pager's item to keep the page
                // shown (its page change listener stepped the page as for a swipe and queued a load
                // of that page, dropped here), so the page is the one at that item.
                mHandler.removeCallbacksAndMessages(null)
                pager.setCurrentPage(pageAt(binding.viewPager.currentItem))
            }
            mPagerAdapter.notifyDataSetChanged()
            // The page change listener takes the page as set here instead of stepping to it.
            pagerState.ready = false
            binding.viewPager.setCurrentItem(pagerPosition(pager.currentPage), false)
            pagerState.ready = true
        } else {
            binding.singlePageView.setReverse(isInverseOn)
            refreshPage()
        }
        updatePageInfo()
    }

    /** Draws the current page (or spread) again in the single page view. */
    fun refreshPage() {
        val pager = comicPager ?: return
        if (isZoomListMode()) {
            val listView = comicBinding?.listView ?: return
            val layout = listView.layoutManager as LinearLayoutManager
            // At the list's end the last page is current, though shorter than the screen it never tops it.
            val shown = if (listView.canScrollVertically(1)) layout.findFirstVisibleItemPosition() else layout.findLastVisibleItemPosition()
            if (shown >= 0 && shown != pager.currentPage) {
                pager.setCurrentPage(shown)
                currentPageIndex = pager.currentPage
                updatePageInfo()
            }
            return
        }
        if (isPagerMode()) return
        renderJob.cancel(null)
        renderJob = lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.Default) { renderCurrent(pager) }
            showPage(bitmap)
        }
    }

    /** The current page, or its spread; spreads of a right-to-left book are counted from the end. */
    private fun renderCurrent(pager: ComicPager): Bitmap? {
        if (pager.displayMode != ViewMode.DISPLAY_MODE.TWO_PAGE) return pager.loadPageBitmap(pager.currentPage, true)
        val spreads = maxOf(pager.pageSplit.evenPages.size, pager.pageSplit.oddPages.size)
        val spread = pager.currentPage / 2
        val rightToLeft = pager.orientationMode == ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT
        return pager.createSpreadBitmap(if (rightToLeft) spreads - 1 - spread else spread)
    }

    /** Puts a rendered page on the single page view (the collectors of page bitmaps call this). */
    suspend fun showPage(bitmap: Bitmap?) {
        withContext(Dispatchers.Main) {
            if (bitmap != null) comicBinding?.singlePageView?.setImageBitmap(ComicPager.downscaleToLimit(bitmap))
        }
    }

    /** The pager position of a page: spreads take two pages, right-to-left runs backwards. */
    private fun pagerPosition(page: Int): Int {
        val position = if (comicPager?.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) page / 2 else page
        return if (isInverseOn) mPagerAdapter.count - position - 1 else position
    }

    /** The first page at a pager position (the inverse of pagerPosition). */
    private fun pageAt(position: Int): Int {
        val index = if (isInverseOn) mPagerAdapter.count - position - 1 else position
        return if (comicPager?.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) index * 2 else index
    }

    /** Moves to a page (zero-based) in every mode. */
    fun moveToPage(page: Int) {
        val pager = comicPager ?: return
        pager.setCurrentPage(page)
        currentPageIndex = pager.currentPage
        if (isPagerMode() && !isZoomListMode()) {
            // The page change listener takes the page as set here instead of stepping to it.
            pagerState.ready = false
            comicBinding?.viewPager?.setCurrentItem(pagerPosition(pager.currentPage), false)
            pagerState.ready = true
        } else if (isZoomListMode()) {
            (comicBinding!!.listView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pager.currentPage, 0)
        } else {
            refreshPage()
        }
        updatePageInfo()
    }

    /** Shows a page: the undo history of page jumps and the pager's page changes run this. */
    fun loadPage(index: Int) {
        if (index != comicPager?.currentPage) moveToPage(index) else updatePageInfo()
    }

    /** The menu's page slider: the label follows the chosen page and the view moves there. */
    fun updatePageLabel(page: Int) = moveToPage(page)

    /** Turns one page (or spread) in reading order; [backward] goes to the previous page. */
    fun turnPage(backward: Boolean) {
        val pager = comicPager ?: return
        val step = if (pager.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE) 2 else 1
        val target = (pager.currentPage + if (backward) -step else step).coerceIn(0, pager.pageCount - 1)
        if (target != pager.currentPage) moveToPage(target)
    }

    /** Saves the reading position and refreshes the open menu. */
    fun updatePageInfo() {
        val pager = comicPager ?: return
        currentPageIndex = pager.currentPage
        viewerViewModel.updateReadingProgress(pager.currentPage, pager.pageCount, 0, false)
        menuDialog?.refreshIfShowing()
    }

    /** The end of the book: the end-of-book dialog of the viewer. */
    fun showReadCompleteDialog() {
        val bookInfo = viewerViewModel.getBookInfo()
        cpViewModel.onLastPageReached()
        ViewerEndDialog(viewerActivity, bookInfo, ViewerActionCallback(viewerActivity, bookInfo)).show()
    }

    /** Adds a bookmark on the current page, or removes the one there. */
    fun toggleBookmark() {
        val pager = comicPager ?: return
        val db = viewerActivity.getDBHelper()
        val ebookId = viewerViewModel.getBookInfo().bookInfoRecord.ebookId
        val mark = db.al_selectBookAnnotationList_forCP(ebookId)
            .firstOrNull { it.syncTypeCd == "1" && it.chapterNo == pager.currentPage.toString() }
        if (mark != null) {
            db.deleteBookAnnotation(ebookId, mark.annotationId)
        } else {
            viewerViewModel.addAnnotation(pager.currentPage.toString(), pager.currentPage.toString())
        }
    }

    fun toggleMenu() {
        if (menuDialog?.isAdded == true) closeMenu() else showMenu()
    }

    fun showMenu() {
        val pager = comicPager ?: return
        val bookInfo = viewerViewModel.getBookInfo()
        val fragment = MenuDialogFragment()
        fragment.arguments = Bundle().apply {
            putString("title", bookInfo.title)
            putString("menuType", "CPUB")
            putString("bookInfo_uid", bookInfo.bookInfoRecord.uid)
            putInt("pageTotal", pager.pageCount)
        }
        menuDialog = fragment
        // The menu's undo and redo step through this fragment's page history.
        fragment.undoManager = renderHelper
        fragment.menuEventListener = ReaderViewCallback(this, pager, fragment)
        pushDialogFragment(fragment, MenuDialogFragment::class.java.name)
    }

    fun closeMenu() {
        menuDialog?.dismissAllowingStateLoss()
        menuDialog = null
    }

    override fun canHandleBack(): Boolean {
        val pager = comicPager ?: return true
        return !viewerActivity.handleBack(pager.pageCount, pager.currentPage + 1)
    }

    override fun onPause() {
        super.onPause()
        if (comicPager != null) sessionManager.saveAndClose()
    }

    override fun onDestroyView() {
        renderJob.cancel(null)
        comicPager?.clearCache()
        comicBinding = null
        super.onDestroyView()
    }
}
