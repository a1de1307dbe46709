/*
 * Builds and drives a full-screen reader menu dialog with a top header (title, bookmark, inverse,
 * pen mode, search) and a bottom control bar (page seek bar, undo/redo, previous/next volume
 * buttons). getFragmentBinding inflates the layout, checks each required view by ID and assembles
 * a CardBinding from a ControlBarBinding and a HeaderBinding. onAttach stores the context,
 * onCreate reads the dialog arguments and builds purchaseSeriesInfo, and onViewCreated wires click
 * listeners tagged with numeric codes and shows or hides controls by menu type. The caller must
 * set menuEventListener and undoManager before the view is created; without the listener the
 * dialog dismisses itself. The update methods re-read page, inverse, bookmark and undo/redo state
 * from menuEventListener, undoManager and bookmarkStatus, and refreshIfShowing repeats that while
 * the dialog is visible.
 */
package kr.co.belrolor.ebook.cpviewer.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels

import android.support.v4.media.EbookUtils
import androidx.media3.session.legacy.ViewerPreferences

import app.binding.CardBinding
import app.binding.ControlBarBinding
import app.binding.HeaderBinding
import androidx.viewbinding.ViewBinding as FragmentBinding
import app.book.query.findBookInfo
import app.book.query.BookDbSync
import compat.Util
import app.render2.RenderHelper
import app.background.CommonUtils

import kotlin.math.max

import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.SeekBarListener
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.viewmodel.AppViewModel
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseSeriesInfo
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.lib.widget.ButtonHeader
import kr.co.belrolor.lib.widget.LRImageButton

/**
 * Every view access goes through menuBinding, which casts the base class binding, so
 * getFragmentBinding must keep returning a CardBinding.
 */
class MenuDialogFragment : XBaseDialogFragment<FragmentBinding>() {

    /**
     * The outline icon is shown when bookmarkStatus is false and the filled one when it is true;
     * see updateBookmarkIcon.
     */
    private val bookmarkIconRes = R.drawable.viewer_btn_bookmark
    private val bookmarkFillIconRes = R.drawable.viewer_btn_bookmark_fill

    /**
     * These are compared exactly against menuType at the end of onViewCreated; any other value,
     * including the text "null" from a missing argument, skips the type-specific visibility block.
     */
    private val typeEpub = "EPUB"
    private val typePdf = "PDF"
    private val typeCpub = "CPUB"

    /**
     * These are scaleX values for the inverse button icon: 1 draws it normally and -1 mirrors it
     * horizontally. updateInverseButton flips the value only when it exactly equals the other one.
     */
    private val scaleOn = 1.0f
    private val scaleOff = -1.0f

    // Data fields
    private var title: String = ""
    private var menuType: String = ""
    /**
     * This becomes the seek bar maximum and the total after the slash in the page text;
     * Bundle.getInt gives 0 when the argument is absent.
     */
    var pageTotal = 0
    /**
     * This can be changed from outside, but the icon only follows after updateBookmarkIcon is
     * called.
     */
    var bookmarkStatus = false
    /**
     * Set in onAttach and shadows Fragment.getContext inside this class; updateInverseButton,
     * buildPageText and the purchase lookups read it, so they must not run before attach.
     */
    private lateinit var context: Context

    // View model lazy delegate
    val viewModelValue = activityViewModels<AppViewModel>()
    private val viewModel: AppViewModel by viewModelValue
    /**
     * Filled in onViewCreated from the icon view's layoutParams.width, which can be a layout
     * constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than a pixel count.
     */
    var savedLayoutWidth = 0

    /**
     * This must be assigned before onViewCreated, because updateUndoRedoButtons reads canGoBack
     * and canGoForward during view setup and an unset lateinit throws.
     */
    lateinit var undoManager: RenderHelper
    /**
     * Assigned in onCreate only when a book uid argument resolves to a stored book; onViewCreated
     * reads its prevItemId and nextItemId, so it must be set by then.
     */
    lateinit var purchaseSeriesInfo: PurchaseSeriesInfo

    // -100 : Uninitialized
    var nextBookState = -100
    /**
     * Both hold codes returned by PurchaseUtils once onViewCreated finds a valid item id on either
     * side; a code that stays -100 while its own item id is invalid greys out that side's button.
     */
    var prevBookState = -100
    /**
     * These listeners are created once and attached in onViewCreated: the one tagged 4 goes on
     * cover.nextButton and the one tagged 5 on cover.prevButton.
     */
    private val prevClickListener = MenuItemClickListener(this, 4)
    private val nextClickListener = MenuItemClickListener(this, 5)

    /**
     * Recasts binding on every access; the cast holds because getFragmentBinding builds and
     * returns a CardBinding.
     */
    private val menuBinding: CardBinding
        get() = binding as CardBinding

    /**
     * Inflates the menu layout and binds its views.
     */
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBinding {
        // attachToRoot is false, so the view is returned unattached; the later cast to
        // ConstraintLayout requires the layout root to be one.
        val view = inflater.inflate(R.layout.fragment_menu_dialog, container, false)

        // Bottom menu ControlBarBinding
        val bottomMenu =
            view.findViewById<View>(R.id.bottomMenu)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.bottomMenu)}")

        // Every lookup from here fails fast with a NullPointerException naming the missing
        // resource ID, so a layout that drops a required view crashes at inflation rather than on
        // first use.
        val bottomLevelContainer =
            bottomMenu.findViewById<LinearLayoutCompat>(R.id.ll_book_control_container)
                ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.ll_book_control_container)}")

        // Looked up only to confirm the view exists; the result is discarded and not passed into
        // any binding, and the same holds for the other lookups whose result is not stored.
        bottomMenu.findViewById<ConstraintLayout>(R.id.progressbar_container)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.progressbar_container)}")

        // The view with ID tv_next_book is kept as headerPrevBook and tv_prev_book as
        // headerNextBook; the positional order in the ControlBarBinding call decides which
        // property each becomes.
        val headerPrevBook = bottomMenu.findViewById<LRImageButton>(R.id.tv_next_book)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.tv_next_book)}")

        val headerNextBook = bottomMenu.findViewById<LRImageButton>(R.id.tv_prev_book)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.tv_prev_book)}")

        val headerRedo = bottomMenu.findViewById<AppCompatButton>(R.id.viewer_button_redo)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_button_redo)}")

        val headerUndo = bottomMenu.findViewById<AppCompatButton>(R.id.viewer_button_undo)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_button_undo)}")

        val headerOne = bottomMenu.findViewById<ButtonHeader>(R.id.viewer_correction_btn)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_correction_btn)}")

        bottomMenu.findViewById<ConstraintLayout>(R.id.viewer_dialog_container)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_dialog_container)}")

        bottomMenu.findViewById<ConstraintLayout>(R.id.viewer_pagecnt_conatiner)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_pagecnt_conatiner)}")

        val headerTwo = bottomMenu.findViewById<ButtonHeader>(R.id.viewer_pelronex_btn)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_pelronex_btn)}")

        val seekBar =
            bottomMenu.findViewById<AppCompatSeekBar>(R.id.viewer_seekbar_page)
                ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_seekbar_page)}")

        val headerThree = bottomMenu.findViewById<ButtonHeader>(R.id.viewer_setting_btn)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_setting_btn)}")

        val setting =
            bottomMenu.findViewById<AppCompatTextView>(R.id.viewer_text_title)
                ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_text_title)}")

        val headerFour = bottomMenu.findViewById<ButtonHeader>(R.id.viewer_toc_btn)
            ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_toc_btn)}")

        val ttsContainer =
            bottomMenu.findViewById<AppCompatImageButton>(R.id.viewer_tts_btn)
                ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewer_tts_btn)}")

        val menuCpubPageInfo =
            bottomMenu.findViewById<AppCompatTextView>(R.id.viewermenu_text_page_info)
                ?: throw NullPointerException("Missing required view with ID: ${bottomMenu.resources.getResourceName(R.id.viewermenu_text_page_info)}")

        // Arguments are positional and must match the ControlBarBinding constructor order; the
        // bottom menu root is cast to ConstraintLayout, which throws if the layout changes its
        // type.
        val bottomMenuViews = ControlBarBinding(
            bottomMenu as ConstraintLayout,
            bottomLevelContainer,
            headerPrevBook,
            headerNextBook,
            headerRedo,
            headerUndo,
            headerOne,
            headerTwo,
            seekBar,
            headerThree,
            setting,
            headerFour,
            ttsContainer,
            menuCpubPageInfo
        )

        // The same root is passed twice to CardBinding below, as the first and the third argument.
        val rootLayout = view as ConstraintLayout

        val cardView =
            view.findViewById<CardView>(R.id.menuviewer_cardView_thumb)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menuviewer_cardView_thumb)}")

        val btnTopMenu =
            view.findViewById<AppCompatButton>(R.id.menuviewer_continuous_button)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menuviewer_continuous_button)}")

        val icon =
            view.findViewById<ImageView>(R.id.menuviewer_image_thumb)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menuviewer_image_thumb)}")

        val icon2 =
            view.findViewById<ImageView>(R.id.menuviewer_image_thumb2)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menuviewer_image_thumb2)}")

        val titleText =
            view.findViewById<TextView>(R.id.menuviewer_textView_selectToc)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.menuviewer_textView_selectToc)}")

        // Top menu
        val topMenu =
            view.findViewById<View>(R.id.topMenu)
                ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.topMenu)}")

        // Top menu lookups follow the same fail-fast pattern; the search field and the search
        // buttons are only checked, not kept.
        val btnBookmarkHeader =
            topMenu.findViewById<AppCompatImageButton>(R.id.viewer_bookmark_btn)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_bookmark_btn)}")

        topMenu.findViewById<EditText>(R.id.viewer_edittext_search)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_edittext_search)}")

        topMenu.findViewById<LinearLayout>(R.id.viewer_header_btn_container)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_header_btn_container)}")

        val tvTitle =
            topMenu.findViewById<AppCompatTextView>(R.id.viewer_header_title)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_header_title)}")

        topMenu.findViewById<ImageButton>(R.id.viewer_ImageButton_searchDelete)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_ImageButton_searchDelete)}")

        topMenu.findViewById<ImageButton>(R.id.viewer_ImageButton_searchNext)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_ImageButton_searchNext)}")

        topMenu.findViewById<ImageButton>(R.id.viewer_ImageButton_searchPrev)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_ImageButton_searchPrev)}")

        topMenu.findViewById<ImageButton>(R.id.viewer_ImageButton_searchRun)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_ImageButton_searchRun)}")

        val btnInverseHeader =
            topMenu.findViewById<ButtonHeader>(R.id.viewer_inverse_btn)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_inverse_btn)}")

        val btnPenModeHeader =
            topMenu.findViewById<ButtonHeader>(R.id.viewer_penmode_btn)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_penmode_btn)}")

        val btnMenuHeader =
            topMenu.findViewById<AppCompatImageButton>(R.id.viewer_pre_btn)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_pre_btn)}")

        val btnSearchHeader =
            topMenu.findViewById<ButtonHeader>(R.id.viewer_search_btn)
                ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_search_btn)}")

        topMenu.findViewById<LinearLayout>(R.id.viewer_view_subsearch)
            ?: throw NullPointerException("Missing required view with ID: ${topMenu.resources.getResourceName(R.id.viewer_view_subsearch)}")

        // Only the bookmark button, title, inverse, pen mode, pre and search buttons are carried
        // into the header binding.
        val topMenuViews = HeaderBinding(
            topMenu as LinearLayout,
            btnBookmarkHeader,
            tvTitle,
            btnInverseHeader,
            btnPenModeHeader,
            btnMenuHeader,
            btnSearchHeader
        )

        // menuBinding later casts back to this type, and the cover and pageIndicator properties
        // used throughout come from the two nested bindings.
        return CardBinding(
            rootLayout,
            bottomMenuViews,
            rootLayout,
            cardView,
            btnTopMenu,
            icon,
            icon2,
            titleText,
            topMenuViews,
        )
    }

    /**
     * Receives the menu's events.
     */
    lateinit var menuEventListener: PageSource

    /**
     * When bookmarkStatus is false it shows the outline icon and clears any tint. When true it
     * shows the filled icon and tints it with back_b only in e-ink mode, so outside e-ink mode the
     * filled icon keeps whatever color filter it already had. It does nothing while isSafe() is
     * false.
     */
    fun updateBookmarkIcon() {
        if (!isSafe()) return

        if (!bookmarkStatus) {
            menuBinding.pageIndicator.backButton.setImageResource(bookmarkIconRes)
            menuBinding.pageIndicator.backButton.clearColorFilter()
        } else {
            menuBinding.pageIndicator.backButton.setImageResource(bookmarkFillIconRes)
            if (EbookUtils.isEinkMode()) {
                menuBinding.pageIndicator.backButton.setColorFilter(
                    mActivity!!.getColor(R.color.back_b)
                )
            }
        }
    }


    /**
     * Mirrors menuEventListener.isOpen(): true mirrors the icon, shows the inverseOff label and
     * switches the seek bar to the inverse progress drawable; false restores the icon, the
     * inverseOn label and the normal drawable. Resetting the image first makes both branches start
     * from the same icon. Needs context and menuEventListener set.
     */
    private fun updateInverseButton() {

        // 기본 이미지 초기화
        menuBinding.pageIndicator.headerLeft.setImageResource(R.drawable.vic_reverse)

        if (menuEventListener.isOpen()) {
            // 원래 상태가 scaleX = 1f 인 경우, -1f로 전환
            if (menuBinding.pageIndicator.headerLeft.binding.icon.scaleX == scaleOn) {
                menuBinding.pageIndicator.headerLeft.binding.icon.scaleX = scaleOff
            }
            menuBinding.pageIndicator.headerLeft.setText(R.string.viewerTopmenu_inverseOff)

            // 진행바 drawable 변경
            val progressDrawable = context.getDrawable(R.drawable.al_progress_bright_inverse)
            // The drawable is replaced on every call, so the seek bar look follows the state each
            // time updatePageInfo runs.
            menuBinding.cover.seekBar.progressDrawable = progressDrawable

        } else {
            // 원래 상태가 scaleX = -1f 인 경우, 다시 1f로 전환
            if (menuBinding.pageIndicator.headerLeft.binding.icon.scaleX == scaleOff) {
                menuBinding.pageIndicator.headerLeft.binding.icon.scaleX = scaleOn
            }
            menuBinding.pageIndicator.headerLeft.setText(R.string.viewerTopmenu_inverseOn)

            // 진행바 drawable 원래 상태로 복원
            val progressDrawable = context.getDrawable(R.drawable.al_progress_bright)
            menuBinding.cover.seekBar.progressDrawable = progressDrawable
        }
    }


    /**
     * Updates dialog if it's currently showing.
     */
    fun refreshIfShowing() {
        // Does nothing when there is no dialog or it is not showing. Otherwise it hands
        // RenderCallback with code 0 to runOnUiThread, which runs it at once on the UI thread or
        // queues it from another thread, then calls updatePageInfo directly on the calling thread.
        dialog?.let { dialog ->
            if (dialog.isShowing) {
                // Update UI on main thread
                requireActivity().runOnUiThread(RenderCallback(this, 0))
                updatePageInfo()
            }
        }
    }

    /**
     * Refreshes the inverse state, then sets seek bar progress from getPageCount() and the label
     * from getTitle() plus " / pageTotal". Example: a title of "12" with pageTotal 300 shows "12 /
     * 300" with "12" colored. getTitle() is force-unwrapped, so it must not return null.
     */
    fun updatePageInfo() {
        updateInverseButton()

        menuBinding.cover.seekBar.progress = menuEventListener.getPageCount()
        val pageInfo = buildPageText(menuEventListener.getTitle()!!, " / $pageTotal")

        menuBinding.cover.pageText.text = pageInfo
    }


    /**
     * Joins the two parts with Util.concatStrings and colors the first currentPage.length
     * characters; the span range relies on the joined text starting with currentPage unchanged.
     * Example: "12" and " / 300" colors characters 0 to 2.
     */
    fun buildPageText(currentPage: String, totalText: String): SpannableStringBuilder {

        val pageText = Util.concatStrings(currentPage, totalText)

        val spannable = SpannableStringBuilder(pageText)

        val color = context.getColor(R.color.font_black)

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the range from
        // taking the color.
        spannable.setSpan(
            ForegroundColorSpan(color),
            0,
            currentPage.length,

            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }



    /**
     * closeButton follows canGoBack and menuButton follows canGoForward, for both enabled and
     * clickable. If neither direction is possible both are GONE and free their space; otherwise
     * both are shown and the unusable one is disabled. Example: back true and forward false leaves
     * both visible with menuButton disabled.
     */
    fun updateUndoRedoButtons() {
        menuBinding.cover.closeButton.apply {
            isEnabled = this@MenuDialogFragment.undoManager.canGoBack()
            isClickable = this@MenuDialogFragment.undoManager.canGoBack()
        }
        menuBinding.cover.menuButton.apply {
            isEnabled = this@MenuDialogFragment.undoManager.canGoForward()
            isClickable = this@MenuDialogFragment.undoManager.canGoForward()
        }

        if (!undoManager.canGoForward() && !undoManager.canGoBack() ) {
            menuBinding.cover.closeButton.visibility = View.GONE
            menuBinding.cover.menuButton.visibility = View.GONE


        } else {
            menuBinding.cover.closeButton.visibility = View.VISIBLE
            menuBinding.cover.menuButton.visibility = View.VISIBLE

        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Every later use of context inside the class reads this stored value, not
        // Fragment.getContext().
        this.context = context
    }

    /*
    * title, menuType, pageTotal, bookmark, bookInfo_uid 추출해서 정의
    * fullscreen 형태로 띄우기
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set full-screen dialog style
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)

        // Extract arguments safely
        arguments?.apply {
            // title falls back to an empty string, but menuType goes through toString, so a
            // missing argument becomes the text "null", which matches none of the three types.
            title = getString("title") ?: ""
            menuType = getString("menuType").toString()
            // getInt and getBoolean return 0 and false when their keys are absent.
            pageTotal = getInt("pageTotal")
            bookmarkStatus = getBoolean("bookmarkStatus")

            // Purchase info is built only when a uid is present and findBookInfo finds the book;
            // return@let leaves just this block. isFinished is read from the bundle record on the
            // main-thread database only when a bundle code exists, and is false when the code or
            // the record is missing.
            getString("bookInfo_uid")?.let {
                val bookInfo = findBookInfo(it) ?: return@let
                val isFinished = bookInfo.purchaseRecord.bundleCode?.let { bundleCode ->
                    BookDbSync.bookInfoDatabaseMainThread.recordDao().getBundleRecord(bundleCode)?.isFinish
                } ?: false

                purchaseSeriesInfo = PurchaseSeriesInfo(bookInfo, isFinished)
            }

        }
    }
    /**
     * Notifies the listener before the base class tears down the view; the isInitialized check
     * skips this when no listener was ever set.
     */
    override fun onDestroyView() {

        if (::menuEventListener.isInitialized) {
            menuEventListener.onDismiss()
        }

        super.onDestroyView()
    }
    /**
     * Installs a MenuKeyListener on every resume, replacing any key listener set before.
     */
    override fun onResume() {
        super.onResume()

        dialog?.let { dialog ->

            dialog.setOnKeyListener(
                MenuKeyListener(this)
            )
        }
    }

    /**
     * Sets up the menu's views and listeners.
     *
     * @param view The view returned by onCreateView()
     * @param savedInstanceState If non-null, this fragment is being recreated from a previous saved state
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On API 35 and up, the window background paints a colored band only over the status bar
        // area. heightInPx is the larger of the status bar and cutout top insets, falling back to
        // the system status_bar_height dimension when both are 0 or the insets are null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val insets = requireActivity().window.decorView.rootWindowInsets
            val statusBarHeight = insets?.getInsets(WindowInsets.Type.statusBars())?.top ?: 0
            val cutoutInsets = insets?.getInsets(WindowInsets.Type.displayCutout())?.top ?: 0
            val cutoutHeight = max(statusBarHeight, cutoutInsets)
            val heightInPx = if (cutoutHeight == 0) {
                resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))
            } else {
                cutoutHeight
            }

            // 색상 1 (pStatusColor)
            val pStatusColor = requireContext().getColor(R.color.back_20)
            val colorDrawable1 = ColorDrawable(pStatusColor)

            // 색상 2 (Transparent)
            val colorDrawable2 = ColorDrawable(Color.TRANSPARENT)

            // Layer 0 is transparent across the whole window; layer 1 gets a bottom inset of
            // window height minus heightInPx, so it covers only the top heightInPx pixels.
            // Example: window height 2400 and heightInPx 80 give an inset of 2320 and a band 80
            // pixels tall.
            val layerDrawable = LayerDrawable(arrayOf(colorDrawable2, colorDrawable1))

            layerDrawable.setLayerInset(
                1, // 두 번째 레이어 (COLOR )
                0, // left inset
                0, // top inset
                0, // right inset
                requireActivity().windowManager.currentWindowMetrics.bounds.height() - heightInPx // bottom inset
            )

            // Dialog의 window background를 설정합니다.
            dialog?.window?.setBackgroundDrawable(layerDrawable)
        } else {
            // API 레벨이 35 미만인 경우
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Runs after the background is chosen; dialog is force-unwrapped, so it must exist at this
        // point.
        CommonUtils.setupWindow(dialog!!.window)

        // Wired before the listener check, so the info layout gets its click handler even on the
        // path that dismisses.
        menuBinding.infoLayout.setOnClickListener(MenuItemClickListener(this, 2))

        // The remaining setup calls menuEventListener through updateInverseButton and
        // updatePageInfo, so without it the dialog dismisses and stops here.
        if (!::menuEventListener.isInitialized) {
            dismiss()
            return
        }

        savedLayoutWidth = menuBinding.iconView.layoutParams.width
        menuBinding.pageIndicator.titleView.text = title
        menuBinding.captionText.visibility = View.GONE
        // Sets the seek bar range to 0..pageTotal; SeekBarListener receives this fragment with
        // code 1.
        menuBinding.cover.seekBar.max = pageTotal
        menuBinding.cover.seekBar.setOnSeekBarChangeListener(SeekBarListener(1, this))

        menuBinding.pageIndicator.menuButton.setOnClickListener(
            MenuItemClickListener(this, 3)
        )

        menuBinding.pageIndicator.headerRight.setOnClickListener(
            MenuItemClickListener(this, 0)
        )

        menuBinding.pageIndicator.headerLeft.setOnClickListener(
            MenuItemClickListener(this, 6)
        )
        // Runs after headerLeft gets its listener, so its icon, label and seek bar drawable match
        // the listener's state before display.
        updateInverseButton()
        menuBinding.pageIndicator.headerCenter.setOnClickListener(
            MenuItemClickListener(this, 9)
        )
        // This is the bookmark button; it is always made visible, tagged 10, and
        // updateBookmarkIcon then draws it from bookmarkStatus.
        menuBinding.pageIndicator.backButton.apply {
            visibility = View.VISIBLE
            setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 10))
        }
        updateBookmarkIcon()

        menuBinding.cover.settingsButton.apply {
            setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 11))
        }

        menuBinding.cover.headerOne.apply {

            setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 12))
        }

        menuBinding.cover.headerFour.apply {

            setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 13))
        }

        // headerTwo and headerThree are forced visible here regardless of menu type, tagged 14 and
        // 15.
        menuBinding.cover.headerTwo.apply {
            visibility = View.VISIBLE
            this.setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 14))
        }
        menuBinding.cover.headerThree.apply {
            visibility = View.VISIBLE
            this.setOnClickListener(MenuItemClickListener(this@MenuDialogFragment, 15))
        }
        //다음권 이동 버튼 visible
        if (isValidItemId(purchaseSeriesInfo.prevItemId) || isValidItemId(purchaseSeriesInfo.nextItemId))
        {


            val bookCode = EbookConfig.rootPath
            // Both states are fetched when at least one item id is valid, so a lookup can run with
            // the other side's invalid id; its result still goes through the -100 checks below.
            prevBookState = PurchaseUtils.getPurchaseStatusCode(context = context, ebookSeq = purchaseSeriesInfo.prevItemId)
            nextBookState =  PurchaseUtils.getPurchaseStatus(context = context, ebookSeq =  purchaseSeriesInfo.nextItemId)
            // The page text moves left to leave room for the volume buttons; in the else branch it
            // is centered and the toolbar holding them is hidden.
            menuBinding.cover.pageText.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

            menuBinding.cover.nextButton.setOnClickListener(prevClickListener)
            menuBinding.cover.prevButton.setOnClickListener(nextClickListener)

            // Codes 200 and 202 grey out prevButton's text and right arrow; any other code leaves
            // its layout default look.
            when (nextBookState ) {
                200 -> {
                    menuBinding.cover.prevButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                    menuBinding.cover.prevButton.setRightImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_next_14_gray)
                }
                202 -> {
                    menuBinding.cover.prevButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                    menuBinding.cover.prevButton.setRightImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_next_14_gray)
                }
            }
            // prevButton is also greyed when the state is -100 and the next item id is invalid.
            if(nextBookState == -100  && !isValidItemId(purchaseSeriesInfo.nextItemId)){
                menuBinding.cover.prevButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                menuBinding.cover.prevButton.setRightImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_next_14_gray)
            }

            // Codes 100 and 102 grey out nextButton's text and left arrow, and the -100 check
            // below does the same for an invalid previous item id.
            when (prevBookState ) {
                100 -> {
                    menuBinding.cover.nextButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                    menuBinding.cover.nextButton.setLeftImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_prev_14_gray)
                }
                102 -> {
                    menuBinding.cover.nextButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                    menuBinding.cover.nextButton.setLeftImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_prev_14_gray)
                }
            }
            if(prevBookState == -100 && !isValidItemId(purchaseSeriesInfo.prevItemId)){
                menuBinding.cover.nextButton.setTextColor(requireContext().getColor(kr.co.belrolor.epubreader.R.color.font_99_66))
                menuBinding.cover.nextButton.setLeftImage(kr.co.belrolor.epubreader.R.drawable.vic_arr_prev_14_gray)
            }
        }else{
            menuBinding.cover.pageText.gravity = Gravity.CENTER
            menuBinding.cover.toolbar.visibility = View.GONE
        }

        // Sets the cover title text for all types; whether it shows is decided by the type block
        // at the end.
        menuBinding.cover.titleText.text = title

        // menuButton and closeButton are the redo and undo controls whose state
        // updateUndoRedoButtons sets, tagged 16 and 1.
        menuBinding.cover.menuButton.setOnClickListener(
            MenuItemClickListener(this, 16)
        )
        menuBinding.cover.closeButton.setOnClickListener(
            MenuItemClickListener(this, 1)
        )
        // Runs after the seek bar max is set, so progress lands within the new range;
        // updateUndoRedoButtons then requires undoManager to be initialized.
        updatePageInfo()
        updateUndoRedoButtons()


        // EPUB hides the cover title and shows headerCenter, headerFour and settingsButton unless
        // TTS is hidden. CPUB shows the cover title, hides settingsButton and hides headerLeft
        // when viewModeCpub is 1. PDF does what EPUB does, also shows headerRight, and hides
        // headerLeft when viewModePdf is 1. Views a branch does not touch keep their layout
        // defaults.
        when{
            menuType == typeEpub ->{
                menuBinding.cover.titleText.visibility = View.GONE
                menuBinding.pageIndicator.headerCenter.visibility = View.VISIBLE
                menuBinding.cover.headerFour.visibility = View.VISIBLE
                menuBinding.cover.settingsButton.visibility = if (ViewerPreferences.isTtsHidden()) View.GONE else View.VISIBLE
            }
            menuType == typeCpub -> {
                menuBinding.cover.titleText.visibility = View.VISIBLE

                when (ViewerPreferences.viewModeCpub) {
                    1 -> {
                        menuBinding.pageIndicator.headerLeft.visibility = View.GONE
                    }
                    else -> {
                        menuBinding.pageIndicator.headerLeft.visibility = View.VISIBLE
                    }
                }

                menuBinding.cover.settingsButton.visibility = View.GONE

            }
            menuType == typePdf -> {
                menuBinding.cover.titleText.visibility = View.GONE
                menuBinding.pageIndicator.headerRight.visibility = View.VISIBLE
                when (ViewerPreferences.viewModePdf) {

                    1 -> {
                        menuBinding.pageIndicator.headerLeft.visibility = View.GONE
                    }
                    else -> {
                        menuBinding.pageIndicator.headerLeft.visibility = View.VISIBLE
                    }
                }

                menuBinding.pageIndicator.headerCenter.visibility = View.VISIBLE
                menuBinding.cover.headerFour.visibility = View.VISIBLE


                menuBinding.cover.settingsButton.visibility = if (ViewerPreferences.isTtsHidden()) View.GONE else View.VISIBLE

            }
        }


    }

    /**
     * actionButton is made visible for any result. 100 sets the previous-purchase label with code
     * 7, 200 the next-purchase label with code 8, and any other value shows the button with
     * whatever text and listener it already had.
     */
    fun showPurchaseButton(result: Int) {
        menuBinding.actionButton.visibility = View.VISIBLE
        when (result) {
            100 -> {
                menuBinding.actionButton.setText(kr.co.belrolor.epubreader.R.string.viewerend_prev_purchase)
                menuBinding.actionButton.setOnClickListener(
                    MenuItemClickListener(this, 7)
                )
            }

            200 -> {
                menuBinding.actionButton.setText(kr.co.belrolor.epubreader.R.string.viewerend_next_purchase)
                menuBinding.actionButton.setOnClickListener(
                    MenuItemClickListener(this, 8)
                )
            }
        }



    }

    companion object {
        // Null and "0" are not valid item ids.
        @JvmStatic
        fun isValidItemId(itemId: String?): Boolean = itemId != null && itemId != "0"
    }
}
