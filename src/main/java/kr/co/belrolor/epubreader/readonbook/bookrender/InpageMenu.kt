/*
 * Keeps the reader's in-page header (page numbers, book and chapter titles) in step with the book
 * controller and the saved reader settings. initViews runs once mBookInfo is set: it records the
 * desk-mode state on devices with a cutout, loads the book's font style, applies its background
 * and wires the two header icons. After that, updatePageInfo rebuilds the labels on each call from
 * the "epub_env_setting" preferences and the controller's page index and count. The remaining
 * members forward bookmark, clickability and pending-move queries to the activity and its
 * controller.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.DisplayCutout
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import app.background.CommonUtils
import app.book.query.BookInfoBundle
import display.CutoutState
import fontpicker.ConnectivityHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle

/**
 * Owns no views apart from pageInfoLayout and panelView; every other view is reached through
 * activity.binding, so the activity's binding must exist before any method here runs.
 */
class InpageMenu(
    val activity: ReadONBookRenderActivity,
) {


    /**
     * Must be assigned before initViews, which reads the book id from it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mBookInfo: BookInfoBundle
    /**
     * Nullable, and every access uses a safe call, so while it is null, showing or hiding it does
     * nothing.
     */
    var pageInfoLayout: LinearLayoutCompat? = null
    /** The menu bar in use: the vertical one when the controller lays pages out vertically. */
    var panelView: View? = null

    fun initViews() {

        // getDisplayCutout needs API 28; the root insets are null until the decor view is
        // attached, and then the cutout stays null and dexMode is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cutout: DisplayCutout? =
                activity.window?.decorView?.rootWindowInsets?.getDisplayCutout()
            if (cutout != null) {
                CutoutState.dexMode = CommonUtils.isInDexMode()
            }
        }
        // Loads the style saved for this book id; the non-null assertion on the next line depends
        // on this assignment coming first.
        activity.fontStyle =
            FontStyle(activity.settingManager.getFontStyle(mBookInfo.bookInfoRecord.bookId))
        activity.binding.contentLayout.setBackgroundColor(activity.fontStyle!!.backgroundColor)
        activity.updateSystemUi()
        activity.binding.iconView2.setDrawingCacheEnabled(true)
        // Each icon gets its own listener instance, and the integer passed tells the two apart.
        activity.binding.iconView2.setOnClickListener(ReadONBookRenderClickListener(activity,1))

        activity.binding.iconView1.setOnClickListener(ReadONBookRenderClickListener(activity,2))


        // Hidden at start; updatePageInfo decides later whether to show it.
        pageInfoLayout?.visibility = View.GONE
    }


    fun updateBookmarkStatus(isForlogout: Boolean) {
        // Launches a new coroutine on the main dispatcher, so this returns before bookMarkStatus
        // has run.
        CoroutineScope(Dispatchers.Main).launch {
            activity.bookMarkStatus(isForlogout)
        }
    }

    /** Shows the bookmark mark when the page shown holds a bookmark. */
    fun setOverlayVisible(visible: Boolean) {
        // The flag is inverted: a visible overlay passes false, a hidden one passes true.
        updateBookmarkStatus(!visible)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setPageClickable(clickable: Boolean) {
        activity.binding.contentLayout.isClickable = clickable
    }

    fun updatePageInfo() {

        // Shows page info only when the helper does not hide it, pagination has finished, and at
        // least one of ToptitleView (default false) or PageNumView (default true) is on; otherwise
        // the else branch hides all four views.
        if (!ConnectivityHelper.getInstance().isPageInfoHidden(activity)
            && activity.bookCtrl.epubEngine.isPaginationDone()
            && (activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("ToptitleView", false)
                || activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("PageNumView", true))
        ) {
            pageInfoLayout?.visibility = View.VISIBLE
            activity.binding.titleView.visibility = View.GONE
            activity.binding.subtitleView.visibility = View.GONE
            activity.binding.messageView.visibility = View.GONE


            val newPageIndex = activity.bookCtrl.getCurrentPageIndex()
            var chapterName = activity.bookCtrl.pageInfoStore?.getChapterTitle(newPageIndex)
            var topTitleText: String? = null
            var pageText: String? = null
            if (activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("PageNumView", true)) {
                // With a page count of 250 this gives " / 250", which the page number is later
                // placed in front of.
                pageText = String.format(" / %d", activity.bookCtrl.epubEngine.getPageCount())
                topTitleText = pageText
            }
            var isSeperator = false
            if (activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("ToptitleView", false)) {
                val bookTitle: String? = activity.bookTitle
                var pageNumber: String? = null
                // In two-page mode the left label takes the book title and the right label the
                // chapter, falling back to the book title when there is no chapter. Single-page
                // mode uses only topTitleText.
                if (activity.bookCtrl.isTwoPageMode) {
                    if (chapterName != null) {
                        pageNumber = chapterName
                    } else {
                        pageNumber = bookTitle
                    }
                    chapterName = bookTitle
                }
                topTitleText = topTitleText?.let { topTitle ->
                    isSeperator = true
                    "$topTitle　 ${chapterName.orEmpty()}"
                } ?: chapterName
                pageText = pageText?.let { page ->
                    "$page　 $pageNumber"
                } ?: pageNumber
            }


            // Two-page spread: left and right labels for the current and the next page
            if (activity.bookCtrl.isTwoPageMode) {
                activity.binding.subtitleView.visibility = View.VISIBLE
                activity.binding.messageView.visibility = View.VISIBLE
                // With both settings on, the two labels sit at opposite sides, each 100 px in from
                // its edge; otherwise each label spans the full width and is centred.
                if (isSeperator) {
                    var params =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.setMargins(100, 0, 0, 0)
                    params.gravity = Gravity.LEFT
                    activity.binding.subtitleView.layoutParams = params
                    activity.binding.subtitleView.gravity = Gravity.LEFT
                    params =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.setMargins(0, 0, 100, 0)
                    params.gravity = Gravity.RIGHT
                    activity.binding.messageView.layoutParams = params
                    activity.binding.messageView.gravity = Gravity.RIGHT
                } else {
                    var params =
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        )
                    params.setMargins(0, 0, 0, 0)
                    params.gravity = Gravity.CENTER
                    activity.binding.subtitleView.layoutParams = params
                    // Both views get the same LayoutParams instance, which holds no margins.
                    activity.binding.messageView.layoutParams = params
                    activity.binding.subtitleView.gravity = Gravity.CENTER
                    activity.binding.messageView.gravity = Gravity.CENTER
                }

                if (!isSeperator && activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("ToptitleView", false)
                ) {
                    activity.binding.subtitleView.text = topTitleText
                    activity.binding.messageView.text = pageText
                } else {
                    val leftLabel = buildPageLabel(newPageIndex + 1, topTitleText)
                    activity.binding.subtitleView.text = leftLabel
                    val rightLabel = buildPageLabel(newPageIndex + 2, pageText)
                    activity.binding.messageView.text = rightLabel
                }
            } else {
                activity.binding.titleView.visibility = View.VISIBLE
                // Same choice as the two-page branch. With page numbers only and count 250, index
                // 9 shows "10 / 250".
                if (!isSeperator && activity.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE).getBoolean("ToptitleView", false)
                ) {
                    activity.binding.titleView.text = topTitleText
                } else {
                    val label = buildPageLabel(newPageIndex + 1, topTitleText)
                    activity.binding.titleView.text = label
                }
            }
        } else {
            pageInfoLayout?.visibility = View.GONE
            activity.binding.titleView.visibility = View.GONE
            activity.binding.subtitleView.visibility = View.GONE
            activity.binding.messageView.visibility = View.GONE
        }
    }


    // Page number followed by the suffix, each colored to suit the background
    private fun buildPageLabel(pageIndex: Int, suffix: String?): SpannableStringBuilder {

        // For pageIndex 10 and suffix " / 250", the first span covers characters 0 to 2 (the
        // digits) and the second covers 2 to 8 (the rest of the label).
        val label=  "$pageIndex$suffix"
        val span = SpannableStringBuilder(label)

        // Reads activity.curFontStyle, not the fontStyle set in initViews. It uses one pair of
        // color resources on a dark background and the other pair otherwise.
        if (CommonUtils.isDarkColor(activity.curFontStyle.backgroundColor)){

            val color = activity.context.getColor(R.color.font_ab)
            span.setSpan(ForegroundColorSpan(color), 0, ("" + pageIndex).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val color2 = activity.context.getColor(R.color.font_66)
            span.setSpan(ForegroundColorSpan(color2), ("" + pageIndex).length, (pageIndex.toString() + suffix).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return span
        }else{
            val color = activity.context.getColor(R.color.al_font_black)
            span.setSpan(ForegroundColorSpan(color), 0, ("" + pageIndex).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val color2 = activity.context.getColor(R.color.font_99)
            span.setSpan(ForegroundColorSpan(color2), ("" + pageIndex).length, (pageIndex.toString() + suffix).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            return span
        }

    }


    // members used by ReadOnBookCallbacks (read-aloud page moves)

    /** Book page index of the page shown, -1 while the book is not laid out. */
    fun pageIndex(): Int = if (activity.bookCtrl.isReady) activity.bookCtrl.getCurrentPageIndex() else -1

    /** Page number (from 1) of the page shown, -1 while the book is not laid out. */
    val currentPosition: Int
        get() = activity.bookCtrl.currentPageNumber()

    /** True while the pages are counted again or a page request waits for the page layer. */
    fun isMovePending(): Boolean = activity.bookCtrl.epubEngine.F() || activity.bookCtrl.epubEngine.pendingTask != null

    /** A page request that waited for the page layer was dropped: its loading dialog closes, the page info is brought up to date. */
    fun dismiss() {
        // The dialog closes first; updatePageInfo then checks pagination again, so the labels stay
        // hidden if counting is still not finished.
        activity.dismissLoadingDialog()
        updatePageInfo()
    }
}
