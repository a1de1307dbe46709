/*
 * Routes the PDF layout view's callbacks for gestures, taps, page changes and annotation edits
 * into the owning fragment, the activity's database helper and popup menus. Taps and flings become
 * page turns or menus. Page changes drive e-ink refresh counting and the undo history of page
 * jumps. Drawing callbacks create, shift, re-encode or delete BookDrawing rows, and text
 * highlights become BookAnnotation rows that are also cached in the fragment's highlightMap, keyed
 * by page number plus one. The three popups and two of the bindings are created lazily and reused;
 * popupClear dismisses the popups and sets them back to null.
 */
package kr.co.belrolor.ebook.cpviewer

import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import audio.AudioHelper
import audio.AudioItem
import app.background.CommonUtils
import app.binding.EmptyBinding
import app.binding.StatsBinding
import app.binding.ToolbarBinding
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.garvirio.crema.module.db.`object`.BookDrawing
import com.radaee.pdf.Page
import com.radaee.reader.PdfHighlightManager
import com.radaee.util.RadaeePluginCallback
import com.radaee.view.ILayoutView
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.ViewClickHandler
import kr.co.belrolor.ebook.cpviewer.viewmodel.PdfViewModel
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.NotificationChannels
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.lib.ui.Alert
import app.ui.postit.PostItView
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import kotlin.math.abs

/**
 * 뷰어페이지에서 이벤트 처리
 */
class PdfEventHandler(val fragment: CremaPDFMainFragment) :
    ILayoutView.PDFLayoutListener {

    /**
     * Anchor of the last popup in pixels, relative to the window of the view it is shown on. The x
     * value is clamped so a menu 176 density units wide stays on screen.
     */
    var menuX = 0
    var menuY = 0
    /**
     * Each popup is built on first use and reused until popupClear nulls it. getIsPopup treats any
     * non-null popup as open, whether or not it is showing.
     */
    var contextMenuPopup: PopupWindow? = null
    var tapeMenuPopup: PopupWindow? = null
    var annotationPopup: PopupWindow? = null
    /**
     * Inflated once by popupContextMenu and kept across popupClear, so later calls only change
     * visibilities and the color listener.
     */
    var contextMenuViews: StatsBinding? = null
    var drawMenuViews: ToolbarBinding? = null
    /**
     * Inflated once by OnPDFAnnotTapped; its remove button gets its listener only at that time.
     */
    var annotationRemoveViews: EmptyBinding? = null

    override fun OnALPDFFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ) {
        // Set before the swipe checks, so even an ignored fling leaves the flag on.
        // OnPDFPageChanged clears it only when it actually requests an e-ink refresh.
        fragment.isPageEffectApplied = true
        try {
            // A vertical drift over 250 px cancels the gesture. Otherwise a horizontal travel over
            // 120 px at more than 1000 px/s turns the page. Example: e1.x=600, e2.x=400,
            // velocityX=-1500 gives 200 > 120, so scrollDown(-1) runs. -1 stands in for the tap y
            // that the tap handler passes. Any exception is swallowed.
            if (abs(e1.y - e2.y) > 250) return else if (e1.x - e2.x > 120 && abs(velocityX) > 1000) {
                fragment.scrollDown(-1)
            } else if (e2.x - e1.x > 120 && abs(velocityX) > 1000) {
                fragment.scrollUp(-1)
            }
        } catch (e: Exception) {
        }
    }

    override fun OnPDFAnnotTapped(
        pageNo: Int,
        annot: Page.Annotation?,
        x: Float,
        y: Float
    ) {
        // Taps that carry no annotation are ignored, and no popup is shown.
        if (annot == null) return
        val f = fragment
        val binding = f.binding!!
        menuX = x.toInt()
        menuY = y.toInt()

        // keep the menu inside the screen
        val maxX = f.requireView().width - CommonUtils.getDensityScale(f.context).toInt() * 176
        if (menuX > maxX) menuX = maxX

        // Annotation Pop Up
        if (annotationRemoveViews == null) {
            // Inflated without a parent. A missing remove button throws NullPointerException here,
            // before the binding is stored, so the next tap tries again.
            val inflater = f.requireActivity().layoutInflater
            val container = inflater.inflate(R.layout.pdf_context_ann_remove, null, false)

            val annotRemoveButton = ViewBindings.findChildViewById<android.view.View>(container, R.id.pdf_contextmenu_button_ann_remove_bt) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(R.id.pdf_contextmenu_button_ann_remove_bt))

            annotationRemoveViews = EmptyBinding(container as LinearLayout, annotRemoveButton)
            annotRemoveButton.setOnClickListener(AnnotationPopupClickListener(this, f))

        }

        if (annotationPopup == null) {
            // -2 is WRAP_CONTENT for both width and height. The popup is made non-focusable after
            // construction and accepts outside touches.
            annotationPopup = PopupWindow(annotationRemoveViews?.root, -2, -2, true)
            annotationPopup?.isFocusable = false
            annotationPopup?.isOutsideTouchable = true
            annotationPopup?.animationStyle = android.R.style.Animation_Dialog
        }

        val bindroot = binding.viewerViewSubPen
        // Shown at the clamped tap position over the PDF layout view on every annotation tap, even
        // when the popup is already up.
        annotationPopup?.showAtLocation(binding.pdfLayoutViewRadaee as View, Gravity.NO_GRAVITY, menuX, menuY)

        // The plugin is told about the tapped annotation only while the pen sub-menu is visible.
        if (bindroot.root.visibility == View.VISIBLE) {
            // Annot callback
            RadaeePluginCallback.getInstance().onAnnotTapped(annot)
        }

        // The delete button of the pen sub-menu is enabled on every non-null annotation tap.
        bindroot.viewerIbtSubAnnotDelete.setEnable()
    }

    override fun OnPDFBlankTapped(
        x: Float,
        y: Float
    ) {
        val f = fragment
        val binding = f.binding!!
        // Taps act only when getAnnotStatus() returns 0.
        if (binding.pdfLayoutViewRadaee.getAnnotStatus() == 0) {
            val screenWidth = f.viewerActivity.resources.displayMetrics.widthPixels
            val leftThreshold = screenWidth / 3
            // The screen is split into thirds by pixel width. Example: width 1080 gives 360 and
            // 720; x < 360 calls scrollUp(y), x > 720 calls scrollDown(y), and x in 360..720,
            // edges included, opens the menu.
            val rightThreshold = screenWidth - leftThreshold

            if (leftThreshold > x) {
                f.scrollUp(y.toInt())
            } else if (rightThreshold < x) {
                f.scrollDown(y.toInt())
            } else {
                // The main menu is not opened while the pen sub-menu is on screen.
                if (binding.viewerViewSubPen.root.visibility != View.VISIBLE) {
                    f.showMenu()
                }
            }
        }
    }

    override fun OnPDFDoubleTapped(
        pageNo: Int,
        x: Float,
        y: Float
    ): Boolean {
        return false
    }

    override fun OnPDFLongPressed(
        pageNo: Int,
        x: Float,
        y: Float
    ) {
    }

    override fun OnPDFOpen3D(path3d: String?) {
    }

    override fun OnPDFOpenAttachment(path: String?) {
    }

    override fun OnPDFOpenJS(js: String?) {
    }

    override fun OnPDFOpenMovie(path: String?) {
        // The path is parsed as a Uri and sent to any activity that views the "video/mp4" type.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(Uri.parse(path), "video/mp4")
        fragment.startActivity(intent)
    }

    override fun OnPDFOpenRendition(path: String?) {
    }

    override fun OnPDFOpenSound(csound: IntArray?, path: String) {
        try {
            // Any failure, including a save path with no parent directory, is swallowed, and
            // nothing plays.
            val instance = AudioHelper.getInstance(fragment.viewerActivity)
            val bundle = fragment.viewerViewModel.getBookInfo()
            val bookTitle = bundle.title
            val nm: String = File(path).name
            val albumCover = bundle.cover
            val dir: String = File(bundle.bookInfoRecord.savePath).parentFile.absolutePath
            // The sound file plays under the book's title, with its file name as the artist line.
            val item = AudioItem(
                path,
                bookTitle,
                nm,
                albumCover,
                bundle.bookInfoRecord.uid)

            // With no bound service the item is stored as pending and replaces any earlier pending
            // item.
            if (instance.service != null) {
                instance.service!!.playItem(item)
            } else {
                instance.pendingItem = item
            }
        } catch (e: Exception) {
        }
    }

    override fun OnPDFOpenURI(uri: String?) {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse(uri)
        // Uses the fragment's activity; when the fragment is detached the safe call skips the
        // launch.
        fragment.activity?.startActivity(intent)
    }

    override fun OnPDFPageChanged(n: Int) {
        val f = fragment
        // A value above -1 turns on periodic e-ink refresh. lastSeekPage counts page changes, and
        // the change after it reaches epdRefreshPage refreshes and resets it. Example: with
        // epdRefreshPage=3 the counter goes 0→1→2→3, and the fourth change refreshes and sets it
        // back to 0.
        if (f.epdRefreshPage > -1) {
            val seek = f.lastSeekPage

            if (seek >= f.epdRefreshPage) {
                f.lastSeekPage = 0
                CommonUtils.requestRefresh(f.mActivity)
            } else {
                f.lastSeekPage = seek + 1
            }
        }

        // currentPage is updated on every change, even when the rest of this method is skipped.
        f.currentPage = n
        // A pending previousPage that differs from n suppresses the history and goto work for this
        // change. A match, or -1, lets it run and clears the marker.
        if (f.previousPage == -1 || f.previousPage == n) {
            f.previousPage = -1
            try {
                // A visible overlay consumes one page change: the flag is cleared and nothing is
                // recorded in the undo history.
                if (f.isOverlayVisible) {
                    f.isOverlayVisible = false
                } else {
                    // A chapterNo of -1 is rewritten to 0 on the record held in bookInfoState,
                    // when that record and its sync state exist.
                    if (f.viewerViewModel.getBookInfo().syncRecordState.chapterNo == -1) {
                        val fragRecord = f.viewerViewModel.bookInfoState.value
                        if (fragRecord != null) {
                            val r = fragRecord.syncRecordState
                            if (r != null) {
                                r.chapterNo = 0
                            }
                        }
                    }
                    // Page 0 is recorded only while loading, or when chapterNo is 0. Every other
                    // page is always eligible.
                    if (f.isLoadingPage || n != 0 || f.viewerViewModel.getBookInfo().syncRecordState.chapterNo == 0) {
                        val currentTasks = (f.undoManager.data as ArrayList<*>)
                        // The entry at index maxValue is taken as the latest one. A new
                        // PageGotoTask is added only if that entry targets another page, so
                        // repeated events for one page add a single entry. A cast failure is
                        // swallowed by the catch below.
                        val pgTask = if (currentTasks.size > 0) currentTasks[f.undoManager.maxValue] else null
                        if (pgTask == null || (pgTask as PageGotoTask).pageIndex != n) {
                            f.undoManager.addItem(PageGotoTask(f, n))
                        }
                    }
                }
            } catch (e: Exception) {
            }

            // Runs whenever the guard at the top of this block passes, even if the history step
            // threw.
            f.gotoPage(f.currentPage, 0, false)
            if (f.isPageEffectApplied) {
                // After a fling, a refresh is requested only in e-ink mode with fling refresh
                // enabled. Otherwise isPageEffectApplied stays true for the next change.
                if (EbookUtils.isEinkMode() && ConnectivityHelper.getInstance()
                        .isFlingRefreshEnable(f.requireContext())
                ) {
                    CommonUtils.requestRefresh(f.mActivity)
                    f.isPageEffectApplied = false
                }
            }
        }
    }

    override fun OnPDFPageDisplayed(canvas: Canvas?, vpage: ILayoutView.IVPage) {
    }

    override fun OnPDFPageModified(n: Int) {
    }

    override fun OnPDFPageModifiedAddAnnot(
        n: Int,
        bookDrawing: BookDrawing
    ) {
        // Produces text such as yyyy-MM-dd'T'HH:mm:ss followed by a numeric zone offset, in the
        // device's default time zone.
        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val f = fragment
        bookDrawing.ebookId = f.viewerViewModel.getBookInfo().bookInfoRecord.ebookId
        bookDrawing.lastSyncDate = sdf.format(Date(System.currentTimeMillis()))
        // "C" marks the row as created before restoreBookDrawing stores it. The page argument n is
        // not applied here.
        bookDrawing.statusCd = "C"
        f.viewerActivity.dbHelper.restoreBookDrawing(bookDrawing)
    }

    override fun OnPDFPageModifiedDelAnnot(annotationId: String): Boolean {
        // Every "alTapeHead_" occurrence is removed, not only a leading one. Example:
        // "alTapeHead_42" becomes "42" before the delete.
        val id = annotationId.replace("alTapeHead_", "")
        return fragment.viewerActivity.dbHelper.deleteBookDrawing(id)
    }

    override fun OnPDFPageModifiedDelResult(
        n: Int,
        anntationIDList: String
    ) {
        val f = fragment
        // Drawings of page n, whose page is passed as a string, are deleted unless their id
        // appears in anntationIDList.
        for (book in f.viewerActivity.dbHelper.selectBookDrawingListByPage(
            f.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, "" + n)) {
            // This is a substring test on the joined string, so an id that appears inside another
            // listed id counts as present and is kept.
            if (!anntationIDList.contains(book.annotationId)) {
                f.viewerActivity.dbHelper.deleteBookDrawing(book.annotationId)
            }
        }
    }

    override fun OnPDFPageModifiedUpdateAnnot(
        n: Int,
        id: String?,
        inks: String?,
        rect: FloatArray?
    ) {
        val f = fragment
        val dbHelper = f.viewerActivity.dbHelper
        // Every matching drawing gets status "U". Only types 0, 15 and 13 are written back, and
        // any other type is left unsaved.
        val book: BookDrawing? = dbHelper.selectBookDrawing(id)
        if (book != null) {
            book.statusCd = "U"
            if (book.type == 15 || book.type == 0) {
                // A non-empty ink string replaces the strokes directly. The rect path runs only
                // when inks is empty and a rect is given.
                if (!TextUtils.isEmpty(inks)) {
                    book.strokes = CommonUtils.encodeStrokes(inks!!)
                    dbHelper.updateBookDrawing(book)
                } else if (rect != null) {
                    val rootPath = EbookConfig.rootPath
                    var strokes: List<FloatArray?>? =
                        null
                    // Strokes come from the JSON in data first, and from the decoded strokes field
                    // only when data is empty.
                    if (!TextUtils.isEmpty(book.data)) {
                        strokes = Gson().fromJson(
                            book.data,
                            object : TypeToken<List<FloatArray>>() {
                            }.type
                        )
                    } else if (!TextUtils.isEmpty(book.strokes)) {
                        val data = CommonUtils.decodeStrokes(book.strokes)
                        strokes = Gson().fromJson(
                            data,
                            object : TypeToken<List<FloatArray>>() {
                            }.type
                        )
                    }
                    if (strokes != null && !strokes.isEmpty()) {
                        val strokeList: MutableList<String?> = ArrayList()
                        // The offset is taken from the first stroke's elements 1 and 2. Example:
                        // rect[0]=100 and rect[1]=200 with a first stroke [t, 40, 60, …] give
                        // gapX=60 and gapY=140, and every stroke moves by that amount.
                        val gapX =
                            rect[0] - strokes.get(0)!![1]
                        val gapY =
                            rect[1] - strokes.get(0)!![2]
                        for (stroke in strokes) {
                            // Strokes with two or fewer values are neither shifted nor written
                            // out, so they drop from the saved drawing.
                            if (stroke!!.size > 2) {
                                stroke[1] = stroke[1] + gapX
                                stroke[2] = stroke[2] + gapY
                                strokeList.add(stroke.contentToString())
                            }
                        }

                        // Each stroke becomes "[a, b, …]", and the array is joined into one
                        // bracketed string before encoding. data is cleared so later reads use the
                        // strokes field, and the drawing moves to page n.
                        val strokeArray = strokeList.toTypedArray<String?>()
                        book.setPage(n)
                        book.data = ""
                        book.strokes = CommonUtils.encodeStrokes(strokeArray.contentToString())
                        dbHelper.updateBookDrawing(book)
                    }
                }
            } else if (book.type == 13) {
                // For type 13 the ink string is stored raw in data, and an empty or null value is
                // saved as is.
                book.data = inks
                dbHelper.updateBookDrawing(book)
            }
        }
    }

    override fun OnPDFPageRendered(vpage: ILayoutView.IVPage) {
        // Redraws the stored ink for the page the view has just rendered.
        fragment.renderInkPage(vpage.GetPageNo())
    }

    override fun OnPDFSearchFinished(searchResult: Boolean) {
    }

    override fun OnPDFSelectEnd(selection: String?) {
        // Every finished text selection becomes a highlight in the highlight color from
        // preferences.
        fragment.binding!!.pdfLayoutViewRadaee.createHighLightCur(NotificationChannels.getPdfHighlightColor())
    }

    override fun OnPDFSingleTapped(x: Float, y: Float) {
    }

    override fun OnPDFZoomEnd() {
    }

    override fun OnPDFZoomStart() {
    }

    override fun drawHighlight(info: PdfHighlightManager.HighlightInfo) {
        val f = fragment
        val bundle = f.viewerViewModel.getBookInfo()
        val bookInfoRecord = bundle.bookInfoRecord

        val chapterNum: Int = info.chapterNum
        val startIndex = info.startIndex
        val endIndex = info.endIndex
        // 누락글자 처리 공백제거
        var text = info.highlightString
        if (text != null) {
            var tempStr: String = text
            var tempStr2 = ""
            val hpRegExRmWhiteSpcPtn =
                Pattern.compile("([^\uAC00-\uD7A3\u3131-\u314Ea-zA-Z0-9_\\f\\n\\r\\t\u2E80-\u2EFF\u3040-\u309F\u30A0-\u30FF\u31C0-\u31EF\u3200-\u32FF\u3400-\u4DBF\u4E00-\u9FBF\uF900-\uFAFF !@#\$%^\\*\\(\\)\\-_=+\\|\\[\\]{};:\\'\\\",.<>\\/?&~]+)")
            var mtch = hpRegExRmWhiteSpcPtn.matcher(tempStr)
            val strPattern = hpRegExRmWhiteSpcPtn.pattern()
            val bool = mtch.matches()
            val bool2 = mtch.find()

            while (true) {
                // A new matcher is made on the shrinking remainder on each pass. The loop ends
                // when no further run is found.
                mtch = hpRegExRmWhiteSpcPtn.matcher(tempStr)
                val bool6 = mtch.matches()
                val bool3 = mtch.find()

                if (!bool3) break

                val strt: Int = mtch.start()
                val end: Int = mtch.end()

                tempStr2 += tempStr.substring(0, strt)
                if ("\u200A\u2013\u200A" == mtch.group(0)) tempStr2 += "-"
                else if ("\r\n" == mtch.group(0)) {
                    tempStr2 += "\r\n"
                }
                tempStr = tempStr.substring(end)
            }
            tempStr2 += tempStr
            text = tempStr2
        }

        val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

        val a = BookAnnotation()
        a.ebookId = bookInfoRecord.ebookId
        try {
            // Integer division. Example: chapterNum 25 of 200 pages gives "12". A null document or
            // zero page count throws, and the percent is left unset.
            a.pagePercent =
                "" + (chapterNum * 100 / f.pdfDocument!!.GetPageCount()).toString()
        } catch (e: Exception) {
        }

        // chapterNum serves as both chapter and page number. The start and end indices fill both
        // the offset fields and the path fields.
        a.chapterNo = "" + chapterNum
        a.pageNo = "" + chapterNum
        a.startOffset = "" + startIndex
        a.endOffset = "" + endIndex
        a.startPath = "" + startIndex
        a.endPath = "" + endIndex
        a.memo = ""
        a.regDt = sdf.format(Date(System.currentTimeMillis()))
        a.lastUpdateDate = sdf.format(Date(System.currentTimeMillis()))
        a.backColor = CommonUtils.toHexColor(info.color)
        a.selectedText = text
        a.syncTypeCd = "2"

        // The id is ebookId__startIndex__count, with count starting at the book's current
        // annotation total. Example: 7 annotations and start 130 try "…__130__7", then "…__130__8"
        // and so on, until no row has that id.
        var count = f.viewerActivity.dbHelper.selectBookAnnotationList(
            bundle.bookInfoRecord.ebookId, true).size
        a.annotationId = a.ebookId + "__" + a.startPath + "__" + count
        if (f.viewerActivity.dbHelper.selectBookAnnotation(a.annotationId) != null) {
            while (true) {
                count += 1
                a.annotationId = a.ebookId + "__" + a.startPath + "__" + count
                if (f.viewerActivity.dbHelper.selectBookAnnotation(a.annotationId) == null) break
            }
        }

        val state =
            bundle.syncRecordState
        a.ebookSeq = state.ebookSeq
        // New highlights are marked created ("C") with sync type "0".
        a.statusCd = "C"
        a.syncType = "0"
        a.storeId = "keph_aladin"

        // The row is inserted before the cache is updated, so highlightMap only holds stored
        // annotations.
        f.viewerActivity.dbHelper.insertBookAnnotation(a)

        // Cache keys are the parsed chapter number plus one, as text. This is the same keying that
        // refreshHighlight and updateHighlight read.
        val key = (EbookManager.parseChapterNo(a) + 1).toString()
        if (f.highlightMap[key] == null) {
            val list = ArrayList<BookAnnotation>()
            list.add(a)
            f.highlightMap[key] = list
        } else {
            val tmpList =
                f.highlightMap[key] as ArrayList<BookAnnotation>?
            tmpList?.add(a)
        }
    }

    override fun getAnnotation(id: String?): BookDrawing? {
        return fragment.viewerActivity.dbHelper.selectBookDrawing(id)
    }

    override fun getAnnotationInkId(pageIndex: Int): List<BookDrawing?> {
        val f = fragment
        // The page index is passed as a string, matching how drawings are looked up elsewhere in
        // this class.
        return f.viewerActivity.dbHelper.selectBookDrawingListByPage(f.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, "" + pageIndex
        )
    }

    override fun getCurrentPageNo(): Int {
        return fragment.currentPage
    }

    override fun getEraserWidthIndex(): Int {
        // The stored index defaults to 1. It is returned unchecked, unlike the tape width index.
        return CommonUtils.getPrefs().getInt(
            "KEY_PDF_ERASER_WIDTH_INDEX", 1
        )
    }

    override fun getIsPopup(): Boolean {
        return contextMenuPopup != null || tapeMenuPopup != null || annotationPopup != null
    }

    override fun getPressdrawingSavePath(): String {
        return PdfViewModel.getPressDrawingPath(fragment.viewerViewModel.getBookInfo())
    }

    override fun getTapeColor(): Int {
        return NotificationChannels.getPdfTapeColor()
    }

    override fun getTapeHidden(): Boolean {
        return CommonUtils.readBoolean("KEY_PDF_TAPE_HIDDEN")
    }

    override fun getTapeHorizontalLock(): Boolean {
        /** 밑줄 방향 가로세로 통일 로직 */
        if(NotificationChannels.pendingOffset == -1) {
            NotificationChannels.pendingOffset =
                (if (CommonUtils.readBooleanFlag("KEY_PDF_TAPE_HORIZONTAL")) 1 else 0)
            return NotificationChannels.pendingOffset == 1
        }else{
            return NotificationChannels.pendingOffset == 1
        }
    }

    override fun getTapeWidth(): Float {
        val widthIndex = CommonUtils.getPrefs().getInt(
            "KEY_PDF_TAPE_WIDTH_INDEX", 1
        )
        val f = fragment
        // Indexes outside 0..2 fall back to entry 1. The chosen size is multiplied by the density
        // scale. Example: index 2 at scale 3 returns SIZE_PEN_TAPE[2] * 3.
        return if (widthIndex < 0 || widthIndex >= 3) NotificationChannels.SIZE_PEN_TAPE[1] * CommonUtils.getDensityScale(
                f.context)
        else NotificationChannels.SIZE_PEN_TAPE[widthIndex] * CommonUtils.getDensityScale(f.context)
    }

    override fun onLastScrolled() {
        fragment.viewerActivity.notifyLastScrolled()
    }

    override fun openPostItView(
        result_width: Int,
        annot: Page.Annotation?
    ) {
        val f = fragment
        // A copy of the page's drawings, shared by the new PostItView and its callback.
        val ids = ArrayList(this.getAnnotationInkId(f.currentPage))
        // Any open ink view is hidden and dropped first, so only one is attached by this method.
        if (f.inkView != null) {
            f.hideDrawMode()
            f.inkView = null
        }
        f.inkView = PostItView(
            f.viewerActivity, f.currentPage, result_width,
            ids as ArrayList<BookDrawing>,
            FragmentListCallback(f, ids))

        f.isInkViewShown = true

        // pen state
        var penWidth = CommonUtils.readInt("PDF_DRAW_INK_WIDTH")
        // A stored width of 0 means unset and becomes 10. A zero color is replaced by the fixed
        // fallback below.
        if (penWidth == 0) penWidth = 10
        var penColor = NotificationChannels.getPdfDrawInkColor()
        if (penColor == 0) penColor = -0x1000000

        f.inkView?.setWidth(penWidth.toFloat())
        f.inkView?.setColor(penColor)
        f.inkView?.setIsPenOnlyDraw(CommonUtils.readBoolean("DRAW_ONLY_PEN"))

        f.resetInkMode()
        // On tablets the pen sub-menu is shown and the pen button is clicked. The highlight, tape,
        // undo and redo buttons are hidden while the post-it is open.
        if (CommonUtils.isTablet()) {
            f.isAnnotationMenuOpen = true
            val menuBinding = f.binding!!.viewerViewSubPen
            menuBinding.root.visibility = View.VISIBLE
            menuBinding.root.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
            val binding = f.toolbarBinding
            binding?.subPenButton?.callOnClick()
            binding?.highlightButton?.visibility = View.INVISIBLE
            binding?.tapeButton?.visibility = View.INVISIBLE
            menuBinding.viewerIbtSubPenREDO.visibility = View.INVISIBLE
            menuBinding.viewerIbtSubPenUNDO.visibility = View.INVISIBLE
        }

        val con = f.context!!
        val dm: DisplayMetrics = con.resources.displayMetrics

        val w_l = 500
        val h_l = 500 + 50

        val lp_draw: FrameLayout.LayoutParams
        // Tablets get 500 × 550 dp. Phones get full width and a height of width plus 50 dp.
        // Example: 1080 px at density 3 gives 1080 × 1230.
        if (CommonUtils.isTablet()) {
            lp_draw = FrameLayout.LayoutParams(
                (w_l * dm.density).toInt(),
                (h_l * dm.density).toInt()
            )
        } else {
            lp_draw = FrameLayout.LayoutParams(
                dm.widthPixels,
                (50 * dm.density).toInt() + dm.widthPixels
            )
        }

        // With the settings panel on, the view sits at the bottom right with a 200 px right
        // margin; otherwise it is centered at the bottom. Both use a 100 px bottom margin.
        if (f.isEnvSettingOn()) {
            lp_draw.gravity = Gravity.RIGHT or Gravity.BOTTOM
            lp_draw.rightMargin = 200
        } else {
            lp_draw.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }

        lp_draw.bottomMargin = 100

        f.inkView?.layoutParams = lp_draw

        // The view is added to the root of the fragment's view hierarchy rather than to the
        // fragment's own layout.
        val landscapeView = f.view?.rootView as ViewGroup
        landscapeView.addView(f.inkView)
    }

    override fun popupClear() {
        // Each popup is dismissed only if showing and then nulled, so the next request builds a
        // new PopupWindow. The inflated bindings are kept.
        if (contextMenuPopup != null) {
            if (contextMenuPopup?.isShowing!!) {
                contextMenuPopup?.dismiss()
            }
            contextMenuPopup = null
        }

        if (tapeMenuPopup != null) {
            if (tapeMenuPopup?.isShowing!!) {
                tapeMenuPopup?.dismiss()
            }
            tapeMenuPopup = null
        }
        if (annotationPopup != null) {
            if (annotationPopup?.isShowing!!) {
                annotationPopup?.dismiss()
            }
            annotationPopup = null
        }
    }

    override fun popupContextMenu(
        left: Int,
        top: Int,
        cview: View?,
        type: Int
    ) {
        menuX = left
        menuY = top

        val f = fragment
        // The density scale truncated to an int, used as the unit for the width clamp and the
        // color menu.
        val padding = CommonUtils.getDensityScale(f.context).toInt()

        // Inflated and wired only on the first call. ColorMenuClickListener keeps the type and
        // cview of the latest call: it is set again below on every call.
        if (contextMenuViews == null) {
            // A missing button throws NullPointerException before contextMenuViews is set, so
            // inflation is retried on the next call.
            val inflater = f.requireActivity().layoutInflater
            val container = inflater.inflate( R.layout.pdf_context_menu, null, false)


            val contextmenu_button_colorchange =
                ViewBindings.findChildViewById<android.view.View>(
                    container,
                    R.id.pdf_contextmenu_button_set_colorchange_bt
                ) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_colorchange_bt
                            ))
            val contextmenu_button_del =
                ViewBindings
                    .findChildViewById<android.view.View>(container, R.id.pdf_contextmenu_button_set_del_bt) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_del_bt
                            ))

            val contextmenu_button_drawhighlight =
                ViewBindings
                    .findChildViewById<android.view.View>(
                        container,
                        R.id.pdf_contextmenu_button_set_drawViewOn
                    ) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_drawViewOn
                            ))

            val contextmenu_button_highlight =
                ViewBindings
                    .findChildViewById<android.view.View>(
                        container,
                        R.id.pdf_contextmenu_button_set_highlight_bt
                    ) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_highlight_bt
                            ))
            val contextmenu_button_memo =
                ViewBindings
                    .findChildViewById<android.view.View>(container, R.id.pdf_contextmenu_button_set_memo_bt) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_memo_bt
                            ))
            val contextmenu_button_postIt =
                ViewBindings
                    .findChildViewById<android.view.View>(
                        container,
                        R.id.pdf_contextmenu_button_set_postIt
                    ) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_postIt
                            ))

            val contextmenu_button_share =
                ViewBindings
                    .findChildViewById<android.view.View>(container, R.id.pdf_contextmenu_button_set_share_bt) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + container.resources.getResourceName(
                                R.id.pdf_contextmenu_button_set_share_bt
                            ))

            val views = StatsBinding(
                container as LinearLayout,
                contextmenu_button_colorchange,
                contextmenu_button_del,
                contextmenu_button_drawhighlight,
                contextmenu_button_highlight,
                contextmenu_button_memo,
                contextmenu_button_postIt,
                contextmenu_button_share
            )
            contextMenuViews = views

            // Each button is tied to an action code (0, 5, 6, 7, 8), and memo uses its own
            // handler. These listeners are set once.
            contextmenu_button_highlight.setOnClickListener(
                AnnotationPopupClickListener(f, this, 0))
            contextmenu_button_memo.setOnClickListener(ViewClickHandler(1))
            contextmenu_button_share.setOnClickListener(AnnotationPopupClickListener(f, this, 5))
            contextmenu_button_del.setOnClickListener(AnnotationPopupClickListener(f, this, 6))
            contextmenu_button_drawhighlight.setOnClickListener(AnnotationPopupClickListener(f, this, 7))
            contextmenu_button_postIt.setOnClickListener(AnnotationPopupClickListener(f, this, 8))

        }

        // The color-change listener is replaced on every call with this call's type and view, and
        // falls back to the PDF layout view when cview is null.
        contextMenuViews?.let { views ->
            views.root.findViewById<View>(R.id.pdf_contextmenu_button_set_colorchange_bt)
                .setOnClickListener(ColorMenuClickListener(this, f, padding, views, type, cview ?: f.binding!!.pdfLayoutViewRadaee))
        }

        // keep the menu inside the screen
        val screenWidth = f.requireView().width

        // Same clamp as for annotation taps. Example: width 1080 at scale 3 caps menuX at 552.
        if (menuX > screenWidth - padding * 176) {
            menuX = screenWidth - padding * 176
        }

        // Visibilities are reset on every call before the type applies. labelThree and labelSeven
        // are on by default. Type 0 adds labelFour, type 1 swaps labelThree for labelOne and
        // labelTwo, and type 10 hides labelSeven.
        contextMenuViews?.let { bind ->
            bind.labelThree.visibility = View.VISIBLE
            bind.labelFour.visibility = View.GONE
            bind.labelFive.visibility = View.GONE
            bind.labelSeven.visibility = View.VISIBLE
            bind.labelOne.visibility = View.GONE
            bind.labelTwo.visibility = View.GONE
            bind.labelSix.visibility = View.GONE

            when (type) {
                0 -> bind.labelFour.visibility = View.VISIBLE
                1 -> {
                    bind.labelOne.visibility = View.VISIBLE
                    bind.labelTwo.visibility = View.VISIBLE
                    bind.labelThree.visibility = View.GONE
                }
                10 -> {
                    bind.labelSeven.visibility = View.GONE
                }
            }
        }

        if (contextMenuPopup == null) {
            contextMenuPopup = PopupWindow(contextMenuViews?.root, -2, -2, true)
            contextMenuPopup!!.isFocusable = false
            contextMenuPopup!!.isOutsideTouchable = true
            contextMenuPopup!!.animationStyle = android.R.style.Animation_Dialog
        }

        // For type 0 the menu is raised 20 density units above top. Other types open at top.
        if (type == 0) {
            contextMenuPopup?.showAtLocation(cview, Gravity.NO_GRAVITY, menuX, top - CommonUtils.getDensityScale(f.mActivity).toInt() * 20)
        } else {
            contextMenuPopup?.showAtLocation(cview, Gravity.NO_GRAVITY, menuX, top)
        }
    }

    override fun refreshHighlight() {
        val arrRefreshHighlights = ArrayList<BookAnnotation>()
        // Style 6 reads one more page. Example: currentPage 9 reads keys "9", "10" and "11", or up
        // to "12" for style 6. Keys absent from highlightMap are skipped.
        val size =
            if (fragment.binding!!.pdfLayoutViewRadaee.getStyle() == 6) 3 else 2
        for (i in -1 until size) {
            try {
                val pairs_list: ArrayList<BookAnnotation> =
                    fragment.highlightMap[(fragment.currentPage + 1 + i).toString()] as ArrayList<BookAnnotation>? ?: continue

                for (j in pairs_list.indices) {
                    arrRefreshHighlights.add(pairs_list.get(j))
                }
            } catch (e: Exception) {
            }
        }
        // The view always gets the full gathered list, which is empty when no nearby page has
        // highlights.
        fragment.binding!!.pdfLayoutViewRadaee.refreshHighLight(arrRefreshHighlights)
    }

    override fun refreshUnReDoUI() {
        val f = fragment
        val binding = f.binding!!
        // The redo and undo buttons follow the drawing view's own undo and redo state.
        binding.viewerViewSubPen.viewerIbtSubPenREDO.setEnabled(binding.pdfLayoutViewRadaee.canDrawRedo())
        binding.viewerViewSubPen.viewerIbtSubPenUNDO.setEnabled(binding.pdfLayoutViewRadaee.canDrawUndo())
    }

    override fun selectPageNoText() {
        // Shows a fixed OK alert, with no other state change.
        Alert.OK(
            fragment.viewerActivity,
            "본 페이지는 하이라이트를 할 수 없습니다.\n그리기의 펜을 이용해 주세요")
    }

    override fun setDrawOff() {
        fragment.resetInkMode()
    }

    override fun setPageChanged(n: Int) {
        val page = n
        // The jump runs 200 ms later on the fragment's handler and then hides the keyboard.
        fragment.mHandler.postDelayed({
            fragment.gotoPage(page, 0, true)
            HideKeypad(fragment.viewerActivity)
        }, 200)
    }

    override fun setPageUpDown(n: Boolean) {
        val f = fragment
        // true scrolls down and false scrolls up, with -1 in place of a tap position.
        if (n) f.scrollDown(-1)
        else f.scrollUp(-1)
    }

    override fun updateHighlight(info: PdfHighlightManager.HighlightInfo) {
        val f = fragment
        val list =
            f.highlightMap[(info.chapterNum + 1).toString()] as ArrayList<BookAnnotation>?

        if (list != null) {
            for (i in list.indices) {
                val cmp = list[i]
                // Entries match on start path, end path and chapter number, all compared as
                // strings.
                if (cmp.endPath == info.endIndex.toString() && cmp.startPath == info.startIndex.toString() && cmp.chapterNo == info.chapterNum.toString()) {
                    val dbHelper = f.viewerActivity.dbHelper
                    val ori = dbHelper.selectBookAnnotation(
                        cmp.annotationId)
                    if (ori != null) {
                        // The write happens only when the stored color differs. A synced row ("S")
                        // becomes "U", and other statuses such as "C" stay. The cached object,
                        // with its new color and timestamp, is what gets saved.
                        if (ori.backColor != CommonUtils.toHexColor(info.color)) {
                            if (ori.statusCd == "S") {
                                cmp.statusCd = "U"
                            }

                            val sdf: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                            cmp.lastUpdateDate = sdf.format(Date(System.currentTimeMillis()))
                            cmp.backColor = CommonUtils.toHexColor(info.color)
                            dbHelper.updateBookAnnotation(cmp)
                        }
                        // The scan stops at the first match that has a database row. A match with
                        // no row is skipped, and the scan continues.
                        return
                    }
                }
            }
        }
    }
}
