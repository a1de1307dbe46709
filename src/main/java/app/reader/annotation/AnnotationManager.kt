package app.reader.annotation

import app.reader.PageController
import android.support.v4.media.session.q
import android.text.TextUtils
import app.background.AppConstants
import app.background.CommonUtils
import app.book.query.BookInfoBundle
import app.dispatch.BookAnnotationHelper
import app.dispatch.ViewerController
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import compat.Util
import epub.render.BookRenderController
import kr.co.belrolor.epubreader.definition.ChapterDefinition
import kr.co.belrolor.epubreader.definition.HighlightStore
import kr.co.belrolor.epubreader.definition.LayerRegistry
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import annotation.AnnotationEntry
import storage.BookDbHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Vector

/**
 * Keeps two HighlightStore layers that mirror the annotation rows per chapter, keyed by
 * annotationId. The bookmark layer is built with true and the highlight layer with false.
 */
class AnnotationManager() {

    lateinit var bookController: ViewerController

    lateinit var highlightLayer: HighlightStore

    lateinit var bookmarkLayer: HighlightStore

    @JvmField
    var activity: ReadONBookRenderActivity? = null

    @JvmField
    var bookInfo: BookInfoBundle? = null

    @JvmField
    var bookSession: BookDbHolder? = null

    @JvmField
    var chapterLayers: LayerRegistry? = null

    @JvmField
    var pageCalculator: q? = null

    @JvmField
    var pagePosition: BookRenderController? = null

    /**
     * Only this constructor sets the lateinit fields. On an instance made with the no-arg
     * constructor, any method touching them throws UninitializedPropertyAccessException.
     */
    constructor(bookController: ViewerController) : this() {
        this.bookController = bookController
        bookmarkLayer = HighlightStore(true)
        highlightLayer = HighlightStore(false)
    }

    /**
     * Skips rows whose chapterNo is empty or not an integer, and a missing percent becomes 0. An
     * end percent of -1 marks a bookmark as having no end. Any exception is swallowed, so a bad
     * row is dropped silently.
     */
    fun addBookmark(ann: BookAnnotation) {
        try {
            if (TextUtils.isEmpty(ann.chapterNo)) return
            val chapter = ann.chapterNo?.toIntOrNull() ?: return
            val pct = if (!TextUtils.isEmpty(ann.pagePercentApp))
                ann.pagePercentApp?.toFloatOrNull() ?: 0f else 0f
            // Key format is "path:offset", e.g. startPath "/4/2" and offset 15 give "/4/2:15".
            val pathKey = "${ann.startPath}:${ann.startOffset}"
            bookmarkLayer.putItem(chapter, pct, -1.0f, pathKey, ann.annotationId, false, null)
        } catch (_: Exception) { }
    }

    fun addHighlight(ann: BookAnnotation) {
        try {
            val startPath = "${ann.startPath}:${ann.startOffset}"
            val endPath = "${ann.endPath}:${ann.endOffset}"
            // Start and end keys are joined with '!', e.g. "/4/2:3!/4/2:17".
            val compositeKey = "$startPath!$endPath"
            if (TextUtils.isEmpty(ann.chapterNo)) return
            val chapter = ann.chapterNo?.toIntOrNull() ?: return
            val startPct = if (!TextUtils.isEmpty(ann.pagePercentApp))
                ann.pagePercentApp?.toFloatOrNull() ?: 0f else 0f
            val endPct = if (!TextUtils.isEmpty(ann.pageEndPercentApp))
                // A missing or unparsable end percent is stored as -1, the same "unknown" value
                // used elsewhere.
                ann.pageEndPercentApp?.toFloatOrNull() ?: -1.0f else -1.0f
            val hasMemo = !TextUtils.isEmpty(ann.memo)
            highlightLayer.putItem(chapter, startPct, endPct, compositeKey, ann.annotationId, hasMemo, ann.backColor)
        } catch (_: Exception) { }
    }

    fun updateMemo(memo: String?, chapterNo: Int, annotationId: String?, hasMemo: Boolean) {
        // A chapterNo of -1 means the chapter currently shown, as reported by pagePosition.
        var chapterIndex = chapterNo
        if (chapterIndex == -1) {
            val position = pagePosition ?: return
            chapterIndex = position.getPageX()
        }
        val uh = bookSession ?: return
        val dbHelper = uh.dbHelper as DBHelper? ?: return
        val ann = dbHelper.selectBookAnnotation(annotationId) ?: return
        // The database row is updated first. If the layer has no entry for this id, the memo is
        // still saved but nothing is redrawn.
        ann.memo = memo
        bookSession?.let { BookAnnotationHelper.updateAnnotation(it, ann) }

        val store = highlightLayer
        val PRE_FLAG = app.background.AppConstants.DEFAULT_CODE
        val pages = store.pages
        val entry = if (pages.containsKey(chapterIndex) && pages[chapterIndex]!!.containsKey(annotationId))
            pages[chapterIndex]!![annotationId] else null
        if (entry != null) {
            entry.isMemo = hasMemo
            if (store.pages.containsKey(chapterIndex)) {
                store.pages[chapterIndex]!![annotationId] = entry
            }
            val memoShown = entry.isMemo
            val backColor = ann.backColor
            val controller = bookController
            // Redraw the highlight in the current page view with or without the memo mark
            val webView = (controller.epubEngine.w0 as PageController).getCurrentPage()
            if (webView != null) {
                if (annotationId != null) {
                    webView.webBridge.execute("Eywa.selection.toggleMemoHighlight", annotationId, backColor, memoShown)
                }
            }
            controller.refreshAnnotations()
        }
    }

    fun addAnnotation(strStartXPath: String, startPercent: Float, strEndXPath: String, endPercent: Float,
                      strSelectedText: String, memo: String?, strColor: String): String? {
        val PRE_FLAG = app.background.AppConstants.DEFAULT_CODE
        val pp = pagePosition ?: return null
        val pc = pageCalculator ?: return null
        val bi = bookInfo ?: return null
        val uh = bookSession ?: return null

        var pct = startPercent
        // A start percent of -1 means none was supplied, so it is derived from the current chapter
        // and page.
        if (startPercent == -1.0f) {
            val page = pp.getPageY()
            pct = pc.percentAt(pp.getPageX(), page)
        }

        val chapterNo = pp.getPageX()
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        var result: String? = null
        val ba = BookAnnotation()

        val parts = strStartXPath.split(":")
        if (parts.isEmpty()) return null

        val bookInfo = bi.bookInfoRecord
        ba.ebookId = bookInfo.ebookId
        ba.startPath = parts[0]
        // A path without ':' gets offset "0".
        ba.startOffset = if (parts.size > 1) parts[1] else "0"

        val endParts = strEndXPath.split(":")
        if (endParts.isNotEmpty()) {
            ba.endPath = endParts[0]
            ba.endOffset = if (endParts.size > 1) endParts[1] else "0"
        }

        ba.chapterNo = chapterNo.toString()
        ba.memo = memo
        ba.regDt = sdf.format(Date(System.currentTimeMillis()))
        ba.lastUpdateDate = sdf.format(Date(System.currentTimeMillis()))

        ba.backColor = strColor
        ba.selectedText = strSelectedText

        // Rows typed "1" are rebuilt as bookmarks in getChaptersNeedingPercent; this "2" makes the
        // row load back as a highlight.
        val annTypeCd = 2
        ba.syncTypeCd = annTypeCd.toString()

        val dbHelper = uh.dbHelper as DBHelper
        val annotations = dbHelper.selectBookAnnotationList(bookInfo.ebookId, true)
        // Ids are "ebookId__startPath__seq", with seq starting at the row count. Seq is bumped
        // until unused, so ids stay unique after deletions. E.g. with 5 rows where "__5" exists,
        // "__6" is tried.
        var seq = annotations.size
        ba.annotationId = "${ba.ebookId}__${ba.startPath}__$seq"
        while (dbHelper.selectBookAnnotation(ba.annotationId) != null) {
            seq++
            ba.annotationId = "${ba.ebookId}__${ba.startPath}__$seq"
        }

        val record = bi.syncRecordState
        ba.ebookSeq = if (TextUtils.isEmpty(record.ebookSeq)) "0" else record.ebookSeq
        ba.statusCd = "C"
        ba.syncType = "0"
        ba.storeId = "keph_aladin"

        // A value of -1 leaves the percent unset, which makes the chapter show up in
        // getChaptersNeedingPercent.
        if (pct > -1.0f) {
            ba.pagePercentApp = pct.toString()
        }
        if (endPercent > -1.0f) {
            ba.pageEndPercentApp = endPercent.toString()
        }

        // The row is inserted before the layer entry is added, so the returned id always has a
        // database row.
        dbHelper.insertBookAnnotation(ba)
        result = ba.annotationId

        addHighlight(ba)
        return result
    }

    fun clear() {
        chapterLayers?.clear()
        bookmarkLayer.resetRanges()
        highlightLayer.resetRanges()
    }

    /**
     * Rebuilds both layers from the database after clearing them. Returns each chapter that has an
     * annotation without a non-negative start percent, listed once in the order first met.
     */
    fun getChaptersNeedingPercent(): IntArray {
        val list = Vector<Int>()
        val bi = bookInfo ?: return list.toIntArray()
        val uh = bookSession ?: return list.toIntArray()
        val bookId = bi.bookInfoRecord.ebookId

        val annotations = (uh.dbHelper as DBHelper).selectBookAnnotationList(bookId, false)

        bookmarkLayer.let { bm ->
            highlightLayer.let { hl ->
                bm.pages.clear()
                hl.pages.clear()

                for (ann in annotations) {
                    // Paths are normalized before any key is built from them.
                    if (CommonUtils.isPathEncoded(ann.startPath)) {
                        ann.startPath = CommonUtils.normalizePath(ann.startPath)
                    }
                    if (CommonUtils.isPathEncoded(ann.endPath)) {
                        ann.endPath = CommonUtils.normalizePath(ann.endPath)
                    }

                    // Skips rows with chapter "-1", an empty start path or the literal text
                    // "null".
                    if (!TextUtils.isEmpty(ann.chapterNo) && ann.chapterNo != "-1" &&
                        !TextUtils.isEmpty(ann.startPath) && ann.startPath != "null") {

                        val chapter = ann.chapterNo?.toIntOrNull() ?: continue
                        // Both maps are created for every accepted chapter, even if it holds only
                        // one kind of annotation.
                        if (!bm.pages.containsKey(chapter)) bm.pages[chapter] = HashMap()
                        if (!hl.pages.containsKey(chapter)) hl.pages[chapter] = HashMap()

                        var pct = -1.0f

                        try {
                            // An unparsable percent stays -1 and counts as needing a percent.
                            pct = ann.pagePercentApp?.toFloatOrNull() ?: -1.0f
                        } catch (ex: Exception) { }

                        val PRE_FLAG = AppConstants.DEFAULT_CODE
                        // Chapters whose annotations have no page percent yet
                        if (pct < 0 && !list.contains(chapter)) {
                            list.add(chapter)
                        }

                        if (ann.syncTypeCd == "1") {
                            val pageMap = bm.pages[chapter] ?: continue
                            val pathKey = Util.concat3(ann.startPath, ":", ann.startOffset)
                            pageMap[ann.annotationId] = AnnotationEntry().apply {
                                this.end = -1.0f
                                this.isMemo = false
                                this.color = ""
                                this.selectedText = ""
                                this.xPathRange = pathKey
                                this.start = pct
                            }
                        } else {
                            var endPct = -1.0f
                            try {
                                endPct = ann.pageEndPercentApp?.toFloatOrNull() ?: -1.0f
                            } catch (_: Exception) { }

                            val pageMap = hl.pages[chapter] ?: continue
                            val startPath = Util.concat3(ann.startPath, ":", ann.startOffset)
                            val endPath = Util.concat3(ann.endPath, ":", ann.endOffset)
                            val compositeKey = Util.concat3(startPath, "!", endPath)
                            val hasMemo = !TextUtils.isEmpty(ann.memo)
                            pageMap[ann.annotationId] = AnnotationEntry(compositeKey, pct, endPct, ann.backColor, hasMemo)
                        }
                    }
                }
            }
        }
        return list.toIntArray()
    }

    fun removeBookmark(pageId: Int, strBookmarkKeyId: String) {
        val uh = bookSession ?: return
        val bi = bookInfo ?: return
        val dbHelper = uh.dbHelper as DBHelper
        val ann = dbHelper.selectBookAnnotation(strBookmarkKeyId)
        if (ann != null) {
            dbHelper.deleteBookAnnotation(bi.bookInfoRecord.ebookId, strBookmarkKeyId)
        }
        bookmarkLayer.remove(pageId, strBookmarkKeyId)
    }

    fun removeHighlight(pageId: Int, szAnnotationID: String) {
        val PRE_FLAG = app.background.AppConstants.DEFAULT_CODE
        val uh = bookSession ?: return
        val bi = bookInfo ?: return
        val dbHelper = uh.dbHelper as DBHelper
        val ann = dbHelper.selectBookAnnotation(szAnnotationID)
        if (ann != null) {
            dbHelper.deleteBookAnnotation(bi.bookInfoRecord.ebookId, szAnnotationID)
        }
        highlightLayer.remove(pageId, szAnnotationID)
    }

    /**
     * Returns true if a bookmark starts on the current page; in dual-page mode the following page
     * also counts. When keepLast is set, lastKey records the first match found, or null if none
     * matches. The map is a HashMap, so which key is recorded when several match is not fixed.
     */
    fun selectAnnotationAtPage(dualPage: Boolean): Boolean {
        val pageY = pagePosition ?: return false
        val pageX = pageCalculator ?: return false
        val chapterNo = pageY.getPageX()
        val totalPages = pageX.pageCountAt(pageY.getPageX())
        val targetPage = pageY.getPageY()

        bookmarkLayer.let { bm ->
            val pageMap = bm.pages[chapterNo]
            val PRE_FLAG = app.background.AppConstants.DEFAULT_CODE

            if (pageMap != null) {
                for (key in pageMap.keys) {
                    val percent = pageMap[key]!!.start
                    // Page of the chapter on which the bookmark starts
                    val calculatedPage = (totalPages * percent).toInt() + 1

                    if (calculatedPage == targetPage) {
                        if (bm.keepLast) {
                            bm.lastKey = key
                            return true
                        }
                        return true
                    }
                    // && binds tighter than ||, so this skips in single-page mode, or when neither
                    // page of the pair matches.
                    if (!dualPage || calculatedPage != targetPage && calculatedPage != targetPage + 1) continue
                    if (bm.keepLast) {
                        bm.lastKey = key
                    }
                    return true
                }
            }
            if (bm.keepLast) {
                bm.lastKey = null
            }
            return false
        }
    }

    /**
     * Updates the chapter record under the registry lock, then applies the new ranges to both
     * layers. The database sync runs after that, so rows receive the fresh percents.
     */
    fun updateAnnotations(bookInfo: BookInfoBundle, pageIndex: Int, totalPages: Int, title: String?, startPath: String?, bookmarkRanges: String?, highlightRanges: String?) {
        val PRE_FLAG = app.background.AppConstants.DEFAULT_CODE
        if (startPath != null) {
            val registry = chapterLayers
            if (registry != null) {
                synchronized(registry) {
                    val rec = registry.layers.get(pageIndex) as ChapterDefinition?
                    if (rec != null) {
                        registry.removeLayer(pageIndex)
                        rec.setStartPath(startPath)
                        rec.pageNo = totalPages
                        if (title != null) rec.title = title
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(bookmarkRanges)) {
            bookmarkLayer.applyRanges(pageIndex, totalPages, bookmarkRanges)
        }
        if (!TextUtils.isEmpty(highlightRanges)) {
            highlightLayer.applyRanges(pageIndex, totalPages, highlightRanges)
        }

        val act = activity ?: return
        val uh = bookSession ?: return
        DBHelper.getInstance(act).beginTransaction()
        try {
            val bookId = bookInfo.bookInfoRecord.ebookId
            val annotations = (uh.dbHelper as DBHelper).selectBookAnnotationListAtChapter(bookId, pageIndex)
            val pageMap = bookmarkLayer.pages[pageIndex] as? HashMap<String?, AnnotationEntry>
            val hlMap = highlightLayer.pages[pageIndex] as? HashMap<String?, AnnotationEntry>
            bookmarkLayer.pages.size
            pageMap?.size ?: 0

            for (ann in annotations) {
                // The bookmark map is checked before the highlight map; rows in neither are left
                // unchanged.
                val entry = pageMap?.get(ann.annotationId) ?: hlMap?.get(ann.annotationId) ?: continue
                val id = ann.annotationId
                var changed = false
                var textChanged = false

                // Compares string forms: a stored "0.50" differs from "0.5" and is rewritten.
                if (TextUtils.isEmpty(ann.pagePercentApp) || ann.pagePercentApp != entry.start.toString()) {
                    ann.pagePercentApp = entry.start.toString()
                    changed = true
                }
                if (TextUtils.isEmpty(ann.pageEndPercentApp) || ann.pageEndPercentApp != entry.end.toString()) {
                    ann.pageEndPercentApp = entry.end.toString()
                    changed = true
                }
                if (TextUtils.isEmpty(ann.selectedText) && !TextUtils.isEmpty(entry.selectedText)) {
                    ann.selectedText = entry.selectedText
                    textChanged = true
                }

                if (changed || textChanged) {
                    // A synced row ("S") whose text was just filled in becomes "U".
                    if (textChanged && BookAnnotationHelper.truncateForTts(ann.selectedText, ann.startOffset)!!.isNotEmpty() && ann.statusCd == "S") {
                        ann.statusCd = "U"
                    }
                    (uh.dbHelper as DBHelper).updateBookAnnotation(ann)
                }
            }
        } catch (ex: Exception) {
            ex.toString()
        }
        // Reached even after an exception, so updates made before the failure are committed.
        DBHelper.getInstance(act).setTransactionSuccessful()
        DBHelper.getInstance(act).endTransaction()
    }

}
