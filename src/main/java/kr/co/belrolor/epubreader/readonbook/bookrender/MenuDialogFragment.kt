/*
 * Shows the reader's full-screen menu over the book page. The menu has a header with the book
 * title and a brightness slider, a page slider with page text, page-history back and forward
 * buttons, previous and next volume buttons, and an end-of-book purchase button. The host must
 * assign menuEventListener, pageHistoryCircle, purchaseSeriesInfo and headerTitle before the view
 * is created, because onViewCreated reads all four. Clicks and slider moves go to
 * MenuButtonClickListener and MenuSeekBarListener, each with an integer code per control. The
 * public update methods let the host refresh the sliders, page text and history buttons while the
 * menu is open.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.media3.session.legacy.c_2

import binding.ButtonRowBinding
import extensions.configureWindow
import fontpicker.ConnectivityHelper
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseSeriesInfo
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.R
import binding.ButtonRowBinding as FragmentBinding

@SuppressLint("ParcelCreator")
class MenuDialogFragment : XBaseDialogFragment<FragmentBinding>() {
    /**
     * Supplies isReflowable, pageCount and a currentPage counted from 1. It must also be a
     * MenuActionHandler, because checkForIP, updatePageInfo, onViewCreated and updateProgressBars
     * cast it to reach the activity and its bookCtrl.
     */
    lateinit var menuEventListener: MenuPresenter
    /**
     * Supplies canGoBack and canGoForward to updatePageButtons, which onViewCreated calls, so it
     * must be set before the view is created.
     */
    lateinit var pageHistoryCircle: PageHistoryCircle

    val viewModel : RenderViewModel by activityViewModels()
    var headerTitle: String? = null
    /**
     * Supplies prevItemId and nextItemId for the volume buttons in onViewCreated; reading it
     * before assignment throws.
     */
    lateinit var purchaseSeriesInfo: PurchaseSeriesInfo
    val bookmarkIconRes = R.drawable.vic_bookmark
    val bookmarkFillIconRes = R.drawable.vic_bookmark_fill
    @JvmField
    var seekBarTouched = false
    @JvmField
    var nextItemStatus: Int = -100
    @JvmField
    var prevItemStatus: Int = -100
    /**
     * Listener with code 3; onViewCreated attaches it to nextButton, which the status colouring
     * treats as the previous-volume button.
     */
    private val prevClickListener = MenuButtonClickListener(this,3)
    /**
     * Listener with code 4, attached to prevButton, which is coloured from nextItemStatus and the
     * next item id.
     */
    private val nextClickListener = MenuButtonClickListener(this,4)

    override fun getFragmentBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBinding {
        return ButtonRowBinding.inflate(inflater, container, false)
    }

    /**
     * When checkForIP reports image mode and the book is not reflowable, header buttons 3 and 4
     * are disabled and made unclickable. In every other case both are re-enabled, so calling this
     * again after either value changes restores them.
     */
    fun updateButtonsEnabled() {
        if (checkForIP() && !menuEventListener.isReflowable) {
            (binding as ButtonRowBinding).playerControls.headerButton4.setDisable()
            (binding as ButtonRowBinding).playerControls.headerButton3.setDisable()
            (binding as ButtonRowBinding).playerControls.headerButton4.isClickable = false
            (binding as ButtonRowBinding).playerControls.headerButton3.isClickable = false
        } else {
            (binding as ButtonRowBinding).playerControls.headerButton4.setEnable()
            (binding as ButtonRowBinding).playerControls.headerButton3.setEnable()
            (binding as ButtonRowBinding).playerControls.headerButton4.isClickable = true
            (binding as ButtonRowBinding).playerControls.headerButton3.isClickable = true
        }
    }

    private fun checkForIP(): Boolean {
        // Asks ConnectivityHelper about the activity's context; the cast requires
        // menuEventListener to be a MenuActionHandler.
        return ConnectivityHelper.getInstance().isImageMode((menuEventListener as MenuActionHandler).activity.context)
    }

    /**
     * Joins the two strings and colours only the first with font_black; the rest keeps the view's
     * own colour. For "12" and " / 300" the text is "12 / 300", with the span covering indices 0
     * to 2.
     */
    fun buildPageInfoText(currentPageStr: String, totalPageCountStr: String): SpannableStringBuilder{
        val page = currentPageStr.toString()
        val pageCount = totalPageCountStr.toString()
        val fullText = page + pageCount
        val spannable = SpannableStringBuilder(fullText)
        spannable.setSpan(
            ForegroundColorSpan(requireContext().getColor(R.color.font_black)),
            0,
            page.length ,  // start index
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE // span flags
        )
        return spannable
    }

    fun updatePageInfo() {
        val isReflowble = menuEventListener.isReflowable
        // Runs only for reflowable books whose current page is above zero; otherwise the text
        // stays as it was. The total shown is seekBar1.max + 1, which equals pageCount only once
        // seekBar1.max has been set to pageCount - 1.
        if (isReflowble && menuEventListener.currentPage > 0) {
            val pageCount = menuEventListener.pageCount
            val page = menuEventListener.currentPage
            val activity = (menuEventListener as MenuActionHandler).activity
            // In two-page mode a range is shown unless the current page is the last one: page 5 of
            // 10 gives "5-6 / 10", and page 10 of 10 gives "10 / 10".
            val s1 = buildPageInfoText(if (activity.bookCtrl.isTwoPageMode && pageCount != page) "${page}-${page + 1}" else "$page"," / ${((binding as ButtonRowBinding).playerControls.seekBar1.max + 1)}")
            (binding as ButtonRowBinding).playerControls.timeView.text = s1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog)
        // Without a header title the menu closes itself at once, so headerTitle must be set on the
        // instance before it is added.
        if (headerTitle == null) dismiss()
        dialog?.let { dialog ->
            dialog.window?.let { window ->
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.statusBarColor = Color.BLACK
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
                // Returning true consumes the back key, so pressing back does not close the menu.
                // Every other key returns false and keeps its normal handling.
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        return true
                    }
                }
                return false
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity.configureWindow(dialog!!.window)
        dialog?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        dialog?.window?.apply {
            // -1 is MATCH_PARENT for both width and height, so the dialog covers the whole screen.
            setLayout(-1, -1)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // From API 35 the window paints a coloured band only behind the top inset; older
            // versions get a fully transparent background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                val requireActDecorView = requireActivity().window.decorView
                val wInsetCompat = requireActDecorView.rootWindowInsets

                // system Status bar
                val statusBarHeightCompat = wInsetCompat?.getInsets(WindowInsets.Type.statusBars())?.top ?: 0

                // cutout
                val cutoutHeightCompat = wInsetCompat?.getInsets(WindowInsets.Type.displayCutout())?.top ?: 0

                // Takes the taller of the status-bar and cutout top insets. When both are 0, or
                // the insets are not available yet, the platform's status_bar_height dimension is
                // used instead.
                val height = maxOf(statusBarHeightCompat, cutoutHeightCompat)
                val insetHeight =
                    if (height == 0) resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")) else height

                val statusBarColor = requireContext().getColor(R.color.back_20)
                val statusBarDrawable = ColorDrawable(statusBarColor)
                val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)
                // Layer 0 is transparent and fills the window; layer 1 carries the back_20 colour.
                val layeredDrawable = LayerDrawable(arrayOf(backgroundDrawable, statusBarDrawable))

                val screenHeight =resources.displayMetrics.heightPixels
                val topInset = insetHeight
                val bottomInset = screenHeight - topInset
                // Insetting layer 1 from the bottom by the screen height minus the top inset
                // leaves it only as tall as the inset. With heightPixels 2400 and an inset of 80,
                // the bottom inset is 2320 and the coloured strip is the top 80 pixels.
                layeredDrawable.setLayerInset(1, 0, 0, 0, bottomInset)

                setBackgroundDrawable(layeredDrawable)
            } else {
                setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
            }
        }

        // The view model's boolean decides whether the end-purchase button shows. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.liveData.observe(viewLifecycleOwner) { setUIVisibility(it) }
        (binding as ButtonRowBinding).root.fitsSystemWindows = true
        (binding as ButtonRowBinding).dividerView.setOnClickListener(MenuButtonClickListener(this,0))
        (binding as ButtonRowBinding).seekBarPanel.timeView.text = headerTitle
        (binding as ButtonRowBinding).labelView.visibility = View.GONE
        // seekBar1 counts from 0, so its maximum is one less than the page count.
        if (menuEventListener.isReflowable) (binding as ButtonRowBinding).playerControls.seekBar1.max = menuEventListener.pageCount - 1
        (binding as ButtonRowBinding).playerControls.seekBar1.setOnSeekBarChangeListener(MenuSeekBarListener(this,1))
        (binding as ButtonRowBinding).playerControls.seekBar2.max = (menuEventListener as MenuActionHandler).activity.bookCtrl.epubEngine.getPageCount() - 1
        (binding as ButtonRowBinding).playerControls.seekBar2.setOnSeekBarChangeListener(MenuSeekBarListener(this,2))
        (binding as ButtonRowBinding).seekBarPanel.imageButton.setOnClickListener(MenuButtonClickListener(this,1))
        (binding as ButtonRowBinding).seekBarPanel.headerButton2.setOnClickListener(MenuButtonClickListener(this,2))
        (binding as ButtonRowBinding).seekBarPanel.headerButton1.setOnClickListener(MenuButtonClickListener(this,7))
        (binding as ButtonRowBinding).playerControls.headerButton4.setOnClickListener(MenuButtonClickListener(this,8))
        (binding as ButtonRowBinding).playerControls.headerButton3.setOnClickListener(MenuButtonClickListener(this,9))
        (binding as ButtonRowBinding).playerControls.headerButton2.setOnClickListener(MenuButtonClickListener(this,10))
        (binding as ButtonRowBinding).playerControls.headerButton1.setOnClickListener(MenuButtonClickListener(this,11))
        (binding as ButtonRowBinding).seekBarPanel.seekLayout.visibility = if (ConnectivityHelper.getInstance().isImageMode(mActivity)) View.VISIBLE else View.GONE
        (binding as ButtonRowBinding).seekBarPanel.seekBar.max = 255
        (binding as ButtonRowBinding).seekBarPanel.seekBar.progress = ConnectivityHelper.getInstance().getBrightness(mActivity, "epub_env_setting")
        (binding as ButtonRowBinding).seekBarPanel.seekBar.setOnSeekBarChangeListener(MenuSeekBarListener(this,0))
        (binding as ButtonRowBinding).playerControls.playButton.setOnClickListener(MenuButtonClickListener(this,12))
        (binding as ButtonRowBinding).playerControls.stopButton.setOnClickListener(MenuButtonClickListener(this,13))
        updateButtonsEnabled()
        // Forced because a DialogFragment's dialog is not shown until onStart. It also refreshes
        // seekBar1.max, which updatePageInfo on the next line reads for the total.
        updateProgressBars(force = true)
        updatePageInfo()
        updatePageButtons()
        (binding as ButtonRowBinding).playerControls.imageButton.setOnClickListener(MenuButtonClickListener(this,14))
        (binding as ButtonRowBinding).playerControls.imageButton.visibility = View.VISIBLE
        requireContext()
        // The image button made visible just above is hidden again whenever c_2.v() returns true.
        if (c_2.v()) (binding as ButtonRowBinding).playerControls.imageButton.visibility = View.GONE


        val path = EbookConfig.rootPath

        // True when either the previous or the next item id is valid.
        val isPreviousItemExists = isValidItemId(purchaseSeriesInfo.prevItemId) || isValidItemId(purchaseSeriesInfo.nextItemId)

        // With neither neighbour, the controls row is hidden, the page text is centred, and both
        // statuses stay at -100.
        if (!isPreviousItemExists ) {
            (binding as ButtonRowBinding).playerControls.timeView.gravity = Gravity.CENTER
            (binding as ButtonRowBinding).playerControls.controlsLayout.visibility = View.GONE
        }
        else
        {
            // The previous item's status comes from getPurchaseStatusCode and the next item's from
            // getPurchaseStatus, so the two fields are filled by different calls.
            prevItemStatus = PurchaseUtils.getPurchaseStatusCode(requireContext(),
                purchaseSeriesInfo.prevItemId)
            nextItemStatus = PurchaseUtils.getPurchaseStatus(requireContext(),
                purchaseSeriesInfo.nextItemId)

            (binding as ButtonRowBinding).playerControls.timeView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            (binding as ButtonRowBinding).playerControls.nextButton.setOnClickListener (prevClickListener)
            (binding as ButtonRowBinding).playerControls.prevButton.setOnClickListener (nextClickListener)
            // prevButton gets grey text and a grey right arrow for status 200 or 202. It is also
            // greyed when the status is still -100 and the next id is invalid; any other status
            // leaves its look unchanged.
            when (nextItemStatus) {
                200 -> {
                    (binding as ButtonRowBinding).playerControls.prevButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                    (binding as ButtonRowBinding).playerControls.prevButton.setRightImage(R.drawable.vic_arr_next_14_gray)
                }
                202 -> {
                    (binding as ButtonRowBinding).playerControls.prevButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                    (binding as ButtonRowBinding).playerControls.prevButton.setRightImage(R.drawable.vic_arr_next_14_gray)
                }
                -100 -> {
                    if (!isValidItemId(purchaseSeriesInfo.nextItemId)) {
                        (binding as ButtonRowBinding).playerControls.prevButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                        (binding as ButtonRowBinding).playerControls.prevButton.setRightImage(R.drawable.vic_arr_next_14_gray)

                    }
                }
            }
            // nextButton gets grey text and a grey left arrow for status 100 or 102, or for -100
            // when the previous id is invalid.
            when (prevItemStatus) {
                100 -> {
                    (binding as ButtonRowBinding).playerControls.nextButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                    (binding as ButtonRowBinding).playerControls.nextButton.setLeftImage(R.drawable.vic_arr_prev_14_gray)
                }
                102 -> {
                    (binding as ButtonRowBinding).playerControls.nextButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                    (binding as ButtonRowBinding).playerControls.nextButton.setLeftImage(R.drawable.vic_arr_prev_14_gray)
                }
                -100 -> {
                    if (!isValidItemId(purchaseSeriesInfo.prevItemId)) {
                        (binding as ButtonRowBinding).playerControls.nextButton.setTextColor(requireContext().getColor(R.color.font_99_66))
                        (binding as ButtonRowBinding).playerControls.nextButton.setLeftImage(R.drawable.vic_arr_prev_14_gray)
                    }
                }
            }

        }
    }

    @JvmName("isValidItem")
    private fun isValidItemId(itemId: String?) = itemId != "0" && itemId != null

    fun updateProgressBars(force: Boolean) {
        val dialog = dialog
        // Does nothing when there is no dialog, or when it is hidden and force is false. Both bars
        // are hidden first, so only the one matching the book type ends up visible.
        if (dialog != null && (dialog.isShowing || force)) {
            (binding as ButtonRowBinding).playerControls.seekBar1.visibility = View.GONE
            (binding as ButtonRowBinding).playerControls.seekBar2.visibility = View.GONE
            // currentPage counts from 1 while the bar counts from 0, so page 1 of 10 gives max 9
            // and progress 0.
            if (menuEventListener.isReflowable) {
                (binding as ButtonRowBinding).playerControls.seekBar1.max = menuEventListener.pageCount - 1
                (binding as ButtonRowBinding).playerControls.seekBar1.progress = menuEventListener.currentPage - 1
                (binding as ButtonRowBinding).playerControls.seekBar1.visibility = View.VISIBLE
            } else {
                // Any exception from the engine or the casts is swallowed, and seekBar2 stays
                // hidden because its visibility is set last.
                try {
                    (binding as ButtonRowBinding).playerControls.seekBar2.max = (menuEventListener as MenuActionHandler).activity.bookCtrl.epubEngine.getPageCount() - 1
                    (binding as ButtonRowBinding).playerControls.seekBar2.progress = (menuEventListener as MenuActionHandler).activity.bookCtrl.getCurrentPageIndex()
                    (binding as ButtonRowBinding).playerControls.seekBar2.visibility = View.VISIBLE
                } catch ( e: Exception) {
                }
            }
        }
    }

    /**
     * stopButton follows canGoBack and playButton follows canGoForward. Both are hidden only when
     * neither direction is possible; otherwise both show and the unavailable one is disabled.
     */
    fun updatePageButtons() {
        (binding as ButtonRowBinding).playerControls.stopButton.setEnabled(pageHistoryCircle.canGoBack())
        (binding as ButtonRowBinding).playerControls.stopButton.setClickable(pageHistoryCircle.canGoBack())
        (binding as ButtonRowBinding).playerControls.playButton.setEnabled(pageHistoryCircle.canGoForward())
        (binding as ButtonRowBinding).playerControls.playButton.setClickable(pageHistoryCircle.canGoForward())
        if (!pageHistoryCircle.canGoBack() && !pageHistoryCircle.canGoForward()){
            (binding as ButtonRowBinding).playerControls.stopButton.visibility = View.GONE
            (binding as ButtonRowBinding).playerControls.playButton.visibility = View.GONE
        } else {

            (binding as ButtonRowBinding).playerControls.stopButton.visibility = View.VISIBLE
            (binding as ButtonRowBinding).playerControls.playButton.visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the action button from the LiveData value; when the button is shown, it is
     * set up from nextItemStatus.
     */
    private fun setUIVisibility(isWebPurchaseEnd: Boolean) {
        (binding as ButtonRowBinding).actionButton.visibility = if (isWebPurchaseEnd) View.VISIBLE else View.GONE
        if (isWebPurchaseEnd) {
            showEndPurchaseButton(nextItemStatus)
        }
    }

    fun showEndPurchaseButton(itemStatus: Int) {
        (binding as ButtonRowBinding).actionButton.visibility = View.VISIBLE
        // Status 200 sets the next-volume purchase text with code 6, and status 100 sets the
        // previous-volume text with code 5. Any other status leaves the button visible with
        // whatever text and listener it already had.
        when (itemStatus) {
            200 -> {
                (binding as ButtonRowBinding).actionButton.setText(R.string.viewerend_next_purchase)
                (binding as ButtonRowBinding).actionButton.setOnClickListener (MenuButtonClickListener(this,6))
            }
            100 -> {
                (binding as ButtonRowBinding).actionButton.setText(R.string.viewerend_prev_purchase)
                (binding as ButtonRowBinding).actionButton.setOnClickListener (MenuButtonClickListener(this,5))
            }
        }
    }


    companion object {
        /** An item id that names another volume ("0" and none don't); MenuButtonClickListener asks it. */
        @JvmStatic
        fun isValidItemId(itemId: String?): Boolean = itemId != "0" && itemId != null
    }
}
