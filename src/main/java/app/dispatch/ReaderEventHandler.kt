/*
 * Handles page-layer callbacks for one ViewerController, which every method reaches through the
 * controller field. It keeps the stored paging rows for the current layout in step with new page
 * counts. It loads chapter file text, decrypting purchased books through the controller's DRM
 * helper. It turns a page's HTML into TTS sentence segments, each with a path prefix, and it reads
 * and updates bookmark and highlight annotations. UI work goes through controller.bookActions and
 * its activity, and most of those steps are skipped when bookActions is null. getPaginationEngine
 * creates the LayerRegistry in pageInfoStore on first use, and pageCounts, isBookmarked and
 * getChapterTitle read that same store.
 */
package app.dispatch

import android.view.View
import com.bdb.UnDrmInputStream
import com.garvirio.crema.module.db.DBHelper
import dao.PageInfoDao
import fontpicker.ConnectivityHelper
import paging.ChapterPagingInfo
import paging.pagingFor
import page.PageEventSink
import app.reader.render.MetaPath
import web.bridge.ReadOnWebView
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TextSegmenter
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.epubreader.definition.ChapterDefinition
import kr.co.belrolor.epubreader.definition.HighlightStore
import kr.co.belrolor.epubreader.definition.LayerRegistry
import kr.co.belrolor.lib.ui.ALToast
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.util.ConcurrentModificationException
import java.util.Locale
import java.util.TreeMap
import database.DatabaseSet
import storage.BookDbHolder
import app.background.CommonUtils
import app.background.AppConstants as ViewerConstants
import app.background.AppConstants
import annotation.AnnotationEntry
import app.reader.PageController

/**
 * Of the PageEventSink overrides, only onPageShown does any work; onFinished, onPageChanged,
 * onPageMoved, onPageRequested and reset are empty.
 */
class ReaderEventHandler(
    @JvmField
    val controller: ViewerController
) : PageEventSink {

    override fun onFinished() {

    }

    /**
     * 更新各分页信息中当前章节的总页数，没有分页信息时插入新的分页信息
     * @param chapterIndex    章节位置
     * @param newTotalPage  新的分页信息中，当前章节的总页数
     */
    fun updatePagingInfo(chapterIndex: Int, newTotalPage: Int) {
        val ctrl = controller
        // The connector's payload must be a PageInfoDao, or the cast throws.
        val dbhelper = ctrl.dbConnector.payload as PageInfoDao
        val key = ctrl.hostActivity.getPageSizeKey()
        // The packet describes the current layout for the page-size key: view size, font, spacing
        // and margins. Its fields are the lookup key for the stored paging records.
        val pagingPacket = ctrl.pageInfoStore.pagingFor(
            ctrl.bookInfo,
            ctrl.chapterId,
            key
        )
        val bookId = ctrl.bookInfo.bookInfoRecord.bookId

        // Finds every stored paging record for this book whose eight layout values all match the
        // packet; there may be more than one.
        val pagingIds = dbhelper.findPagingIds(
            bookId,
            pagingPacket.viewWidth,
            pagingPacket.viewHeight,
            pagingPacket.fontSize,
            pagingPacket.fontName,
            pagingPacket.lineSpacing,
            pagingPacket.paragraphSpacing,
            pagingPacket.horizontalMargin,
            pagingPacket.verticalMargin
        )

        // When records match, each one's chapter rows are rewritten. When none match, the else
        // branch inserts a new paging record built from the packet, and newTotalPage is not
        // written there.
        if (pagingIds != null && pagingIds.size > 0) {
            val nPagingIds = pagingIds.size
            val baseCode = AppConstants.BASE_CODE
            for (i in pagingIds.indices) {
                val baseCode = AppConstants.BASE_CODE
                val query: String = String.format(
                    "SELECT * FROM \t\t%s WHERE \t\t%s=%d",
                    "TB_CHAPTERINFOONPAGING", "_pagingInfoId", pagingIds[i]
                )

                // chapterMap stays null when the query returns no rows, so the update block below
                // is skipped for that paging id.
                var chapterMap: TreeMap<Int, ChapterPagingInfo>? = null
                val helper = dbhelper.db
                val cursor = helper.readableDatabase.rawQuery(query, null)

                if (cursor != null && cursor.count > 0) {
                    chapterMap = TreeMap()
                    while (cursor.moveToNext()) {
                        val chapterInfoOnPaging = ChapterPagingInfo()
                        chapterInfoOnPaging.id =
                            cursor.getInt(cursor.getColumnIndex("_id"))
                        chapterInfoOnPaging.chapterXPaths =
                            cursor.getString(cursor.getColumnIndex("_chapterXPaths"))
                        chapterInfoOnPaging.chapterIndex =
                            cursor.getInt(cursor.getColumnIndex("_chapterIndex"))
                        chapterInfoOnPaging.totalPagePerChapter =
                            cursor.getInt(cursor.getColumnIndex("_totalPagePerChapter"))
                        // Rows are keyed by their stored _chapterIndex, and a later row with the
                        // same index replaces the earlier one.
                        chapterMap[chapterInfoOnPaging.chapterIndex] = chapterInfoOnPaging
                    }
                }
                // The cursor is closed here because every needed column has already been copied
                // into the map.
                cursor.close()

                chapterMap?.let { chapterPaging ->
                    val chapterInfoOnPaging: ChapterPagingInfo? =
                        chapterPaging[chapterIndex + 1]
                    chapterInfoOnPaging?.let { chapter ->
                        val id = chapter.id.toInt()
                        // 如果从数据中获得的章节信息_id不为有效值，则不处理。
                        if (id != -1 && chapter.totalPagePerChapter != newTotalPage) {
                            val baseCode = AppConstants.BASE_CODE


                            // The update is a delete followed by an insert, and it runs only when
                            // the count differs (stored 12 and new 12 does nothing). The old row
                            // is removed by its _id. The new row gets a fresh id from the null
                            // first column and keeps the same paging id, XPaths and index, with
                            // the new count.
                            val sb = StringBuffer(256)
                            helper.execSql(
                                sb.append("DELETE FROM ").append(
                                    "TB_CHAPTERINFOONPAGING"
                                ).append(" WHERE ").append(
                                    "_id"
                                ).append(" = ").append(
                                    chapter.id.toInt()
                                ).append(";").toString()
                            )

                            chapter.totalPagePerChapter = newTotalPage
                            chapter.toString()
                            // Single quotes in the XPaths are doubled so the quoted literal in the
                            // statement stays intact.
                            helper.execSql(
                                String.format(
                                    "INSERT INTO %s VALUES ( null, \t\t%d, '%s', %d, %d);",
                                    "TB_CHAPTERINFOONPAGING",
                                    pagingIds[i],
                                    chapter.chapterXPaths?.replace("'", "''"),
                                    chapter.chapterIndex,
                                    chapter.totalPagePerChapter
                                )
                            )
                        }
                    }
                }
            }
        } else {
            val baseCode = AppConstants.BASE_CODE
            // The new record is built from the same packet that was used for the lookup.
            ctrl.insertPagingInfo(ctrl.bookInfo.bookInfoRecord.bookId, pagingPacket)
        }
    }

    fun closeMenuDialogs() {
        val actions = controller.bookActions
        if (actions != null) {
            val activity = actions.activity
            val ctrl = activity.bookCtrl
            // The dialog and memo steps run only when the engine's cancelPending() returns true.
            if (ctrl.epubEngine.cancelPending()) {
                val frag = activity.dialogFragment
                // The menu dialog's progress bars are turned off and its page info refreshed only
                // while the fragment reports isSafe(); the memo controller is dismissed either
                // way.
                if (frag != null && frag.isSafe()) {
                    activity.dialogFragment?.let { m ->
                        m.updateProgressBars(false)
                        m.updatePageInfo()
                    }
                }
                activity.memoController?.dismiss()
            }
        }
    }

    override fun onPageShown(position: Int, page: Int) {
        val viewer = controller
        // The engine's w0 must be a PageController, bookActions must be set, and the adapter must
        // hold a page at this position. The casts and !! throw otherwise.
        val driver = viewer.epubEngine.w0 as PageController
        val entry = driver.bookAdapterState?.pageAt(position)
        val actions = viewer.bookActions!!
        val item = entry!!

        // When the main dialog is open, it is pointed at the shown page's web view, and the page
        // counter takes that view as primary with the dialog's font size level as its text zoom.
        actions.activity.mainDialog?.let { dlg ->
            val surface = item.w0 as ReadOnWebView
            dlg.webView = surface
            dlg.pageCountController.run {
                primary = surface
                applyTextZoom(dlg.fontStyle.mFontSizeLevel)
            }
        }
    }

    override fun onPageChanged(chapterIndex: Int, currentPage: Int, isTwoColumn: Boolean) {
    }

    override fun onPageMoved(chapterIndex: Int, page: Int, path: MetaPath) {
    }

    override fun onPageRequested(chapterIndex: Int, text: String?, extra: String?) {
    }

    fun isReady(): Boolean {
        var ready = false
        val activity = controller.hostActivity
        if (activity != null) {
            // Returns true only when the host activity exists and its TTS state's a() returns
            // true.
            if (activity.ttsState.a()) {
                ready = true
            }
        }
        return ready
    }

    override fun reset() {}

    fun getBookmarkAndMemoLists(currentPage: Int): Array<String?>? {
        try {
            // Index 0 holds the page's bookmark list as JSON and index 1 its memo list from the
            // highlight layer, each under its own key with a list field. A
            // ConcurrentModificationException during serialization returns null instead of a
            // half-filled array.
            val bookmarkAndHighLightList = arrayOfNulls<String>(2)
            val manager = controller.dictionaryManager
            val debug = AppConstants.BASE_CODE
            val bookmarklistInfo =
                (manager.bookmarkLayer as HighlightStore).toJson(currentPage, "bookmarklistInfo", "list")
            bookmarkAndHighLightList[0] = bookmarklistInfo
            bookmarkAndHighLightList[1] = (manager.highlightLayer as HighlightStore).toJson(currentPage, "memolistInfo", "list")
            return bookmarkAndHighLightList
        } catch (e: ConcurrentModificationException) {
            return null
        }
    }

    fun getDefinition(curPos: Int): String? {
        var result: String? = null
        val viewer = controller
        val hostActivity = viewer.hostActivity
        ConnectivityHelper.getInstance()
        ConnectivityHelper.getInstance()
        // The highlight annotations for curPos are exported only while the device is online. When
        // offline, or when the export throws, null is returned.
        val isNetWorkConnected = ConnectivityHelper.isOnline(hostActivity)
        if (isNetWorkConnected) {
            try {
                result = (viewer.dictionaryManager.highlightLayer as HighlightStore).exportAnnotations(curPos, -1, -1)
            } catch (_: Exception) {
            }
        }
        return result
    }

    fun saveAnnotation(
        chapterIndex: Int,
        pageIndexInChapter: Int,
        annotationKey: String?,
        ranges: String?,
        beforeAnnotList: String?,
        afterAnnotList: String?
    ) {
        val baseCode = AppConstants.BASE_CODE
        val ctrl = controller
        val hostCtrl = ctrl.hostActivity
        // In scroll mode the page inside the chapter is always recorded as 0. For example, page 5
        // is stored as 0 in scroll mode and as 5 otherwise.
        val topPageNumber = if (hostCtrl != null && ConnectivityHelper.isScrollMode(hostCtrl)) 0 else pageIndexInChapter

        // The annotation update runs only when a chapter id is set. The cache update and the state
        // restore below run regardless.
        ctrl.chapterId?.let { _ ->
            ctrl.dictionaryManager.updateAnnotations(
                ctrl.bookInfo,
                chapterIndex,
                topPageNumber,
                annotationKey,
                ranges,
                beforeAnnotList,
                afterAnnotList
            )
        }

        ctrl.pageInfoStore.updateCache(
            chapterIndex,
            topPageNumber
        )

        ctrl.bookActions?.restoreState()
    }

    // members used by the page layer's Java (ChapterWebView, PageEventListener, InvalidateTask)
    /** The controller, under the name the chapter web view reads (a field: its Java reads it as one). */
    @JvmField
    val viewerController: ViewerController = controller

    /** The text of a chapter file of the book (readFileText), which the chapter page loader builds its page from. */
    fun resolvePath(fileName: String): String? = readFileText(fileName)

    fun refreshPage(position: Int, originalLeft: Int) {
        val baseCode = AppConstants.BASE_CODE
        val ctrl = controller
        val key = ctrl.hostActivity.getPageSizeKey()
        val pagingPacket = ctrl.pageInfoStore.pagingFor(
            ctrl.bookInfo,
            ctrl.chapterId,
            key
        )

        // The current layout's packet is passed to insertPagingInfo on every call.
        ctrl.insertPagingInfo(ctrl.bookInfo.bookInfoRecord.bookId, pagingPacket)

        ctrl.bookActions?.let { action ->
            val records = ctrl.dictionaryManager.selectAnnotationAtPage(ctrl.isTwoPageMode())

            action.activity.overlayController.setOverlayVisible(records)
            ctrl.bookActions.updateToolbarVisibility()
        }
    }

    /**
     * A null layer entry for the chapter counts as not bookmarked.
     */
    fun isBookmarked(chapterIndex: Int): Boolean =
        (controller.pageInfoStore.layers[chapterIndex] as ChapterDefinition?)?.bookmarked ?: false

    fun updateAnnotationPercent(annotationKey: String, chapterIndex: Int, startPerc: Float, endPerc: Float) {
        val manager = controller.dictionaryManager
        // The key is looked up first in the chapter's bookmark pages and then in its highlight
        // pages. Any exception during the lookup counts as not found, and the method then returns
        // without changes.
        var an: AnnotationEntry? = try {
            (manager.bookmarkLayer as HighlightStore).pages[chapterIndex]?.get(annotationKey)
                ?: (manager.highlightLayer as HighlightStore).pages[chapterIndex]?.get(annotationKey)
        } catch (_: Exception) { null }

        val entity = an ?: return

        val bc = AppConstants.BASE_CODE
        // Percents are compared to three decimals by truncating value×1000. A stored 0.1234 and a
        // new 0.1239 both give 123, so nothing changes, while 0.125 gives 125 and the update runs.
        // A start of 0 or less is never applied.
        if (startPerc > 0 && (entity.start * 1000f).toInt() != (startPerc * 1000f).toInt()) {
            entity.start = startPerc
            entity.end = endPerc

            // The in-memory entry is updated even without a book session. The database is written
            // only when a session exists, and the end percent only when it is positive.
            val h = manager.bookSession as BookDbHolder?

            if (h != null) {
                val pperc = "" + startPerc
                (h.dbHelper as DBHelper).updateBookAnnotation(annotationKey, "pagePercentApp", pperc)

                if (endPerc > 0) {
                    (h.dbHelper as DBHelper).updateBookAnnotation(annotationKey, "pageEndPercentApp", "" + endPerc)
                }
            }
        }
    }

    fun buildTtsSentences(
        currentPage: Int,
        html: String
    ) {
        val activity = controller.hostActivity
        if (activity != null) {
            val isTtsStopped = activity.isTtsStopped
            val state = activity.ttsState
            // Sentences are built while TTS is running, and also when it is stopped but the TTS
            // state's a() is true.
            val shouldBuild = !isTtsStopped || state.a()

            if (shouldBuild) {
                // current page.
                val frag = activity.bookCtrl.getCurrentPageIndex()
                // Only the page that is currently shown is processed; a call for any other page
                // returns before the segment holder is touched.
                if (currentPage != frag) {
                    val bc = ViewerConstants.BASE_CODE
                    activity.bookCtrl.getCurrentPageIndex()

                    return
                } else {
                    val bc = ViewerConstants.BASE_CODE
                    activity.bookCtrl.getCurrentPageIndex()

                }

                val holder = activity.pageState
                // The old start paths are cleared before the new segments are added.
                holder.startsXPaths = null

                val doc = Jsoup.parse(html)
                val chapterList = ArrayList<Element>()

                val body = doc.body()
                var els = body.children()
                body.children().size

                // Only the body's direct children that contain text are considered. A child with
                // no child elements is taken whole, and so is a p tag or any tag TextUtils2 treats
                // as a paragraph. Any other container passes its text-bearing children to
                // TextUtils2.addTextChildren.
                for (el in els) {
                    val tag: String = el!!.tagName()
                    var els2 = el.children()

                    if (el.hasText()) {
                        if (els2.isEmpty()) {
                            chapterList.add(el)
                        } else {
                            if (tag == "p" || TextUtils2.isParagraphTag(tag)) {
                                chapterList.add(el)
                            } else {
                                TextUtils2.addTextChildren(chapterList, el)
                            }
                        }
                    }
                }

                val bc3 = ViewerConstants.BASE_CODE
                chapterList.size


                // 각 문장 요소의 XPath를 만든다
                for (el in chapterList) {
                    val sb = StringBuilder()
                    val parents = el!!.parents()


                    // Ancestors are walked from the outermost inward, because parents() lists the
                    // nearest first, so the path reads from the root down.
                    for (n in parents.size - 1 downTo 0) {
                        val parent = parents[n]
                        sb.append("/")
                        var tag = parent!!.tagName().lowercase(Locale.getDefault())
                        sb.append(tag)

                        // html and body get no index. Any other ancestor gets its 1-based position
                        // among same-tag siblings, counted up to itself, written only when above
                        // 1. So the second div gets div[2], while the first div stays plain div
                        // even when later divs exist.
                        if (tag == "body" || tag == "html") {
                        } else {
                            val grantParent = parent.parent()
                            var size = grantParent!!.children().size
                            if (size > 0) {
                                size = 0
                                for (j in 0 until grantParent.children().size) {
                                    val child = grantParent.child(j)
                                    if (tag == child!!.tagName().lowercase(Locale.getDefault())) {
                                        size++
                                    }
                                    if (child == parent) {
                                        if (size > 1) {
                                            sb.append("[" + size + "]")
                                        }
                                        break
                                    }
                                }
                            }
                        }

                        // At the element's own parent, the element's tag is added with the same
                        // sibling index, then a colon and a character offset.
                        if (parent == el.parent()) {
                            tag = el.tagName().lowercase(Locale.getDefault())
                            sb.append("/")
                            sb.append(tag)

                            var size = 0
                            for (j in 0 until parent.children().size) {
                                val child = parent.child(j)

                                if (tag == child!!.tagName().lowercase(Locale.getDefault())) {
                                    size++
                                }

                                if (child == el) {
                                    var cnt = 0
                                    // A link child whose text contains "http" after its first
                                    // character is removed, and so is every sup or sub child, so
                                    // none of them is read. When such a link's text starts the
                                    // element's text, its length becomes the offset.
                                    for (x in el.children()) {
                                        if (x.nodeName() == "a" && x.text().indexOf("http") > 0) {
                                            if (el.text().indexOf(x.text()) == 0) {
                                                cnt = x.text().length
                                            }
                                            x.remove()
                                        } else if (x.nodeName() == "sup" || x.nodeName() == "sub") {
                                            x.remove()
                                        }
                                    }
                                    if (size > 1) {
                                        sb.append("[" + size + "]:")
                                    } else {
                                        sb.append(":")
                                    }

                                    // For example, the second p directly under body, with no such
                                    // link, gives /html/body/p[2]:0, which becomes
                                    // /HTML/BODY/P[2]:0 below.
                                    if (cnt > 0) {
                                        sb.append("" + cnt)
                                    } else {
                                        sb.append("0")
                                    }
                                    break
                                }
                            }
                        }
                    }

                    // The prefix is uppercased, so its tag names are always capitals, and every
                    // segment starts at offset 0.
                    val prefix = sb.toString().uppercase(Locale.getDefault())
                    holder.addChapter(TextSegmenter(el.text(), prefix, 0))
                }

                holder.chapterCount()
                val bc5 = ViewerConstants.BASE_CODE

                // After all segments are added, the holder is positioned with move type NONE.
                // Unless the TTS state's c flag is set, search is then marked ready and the
                // activity moves the page for TTS.
                holder.moveTo(TTSPageMoveType.NONE)

                if (!state.c) {
                    activity.bookCtrl.setSearchReady()
                    activity.movePageForTts()
                }
            }
        }
    }

    fun onSearchFinished() {
        try {
            val dv = controller.bookActions?.activity?.dictionaryView
            // The nothing-found view is shown only when the search adapter has no items. Searching
            // is then switched off and a completion toast appears. Any exception here is
            // swallowed.
            dv?.let { view ->
                view.progressBar?.visibility = View.GONE
                if (view.searchAdapter.items.size > 0) {
                    view.nothingFoundView.visibility = View.GONE
                } else {
                    view.nothingFoundView.visibility = View.VISIBLE
                }
                view.setSearching(false)

                ALToast.shortMSG(
                    view.context,
                    "검색이 완료되었습니다."
                )
            }
        } catch (e: Exception) {
            e.toString()
            val bc = AppConstants.BASE_CODE
        }
    }

    fun getPaginationEngine(): LayerRegistry {
        val viewer = controller
        // The registry is created once. When pageInfoStore is null, a LayerRegistry is built and
        // loaded from the database set unless it is already initialized, then stored, so later
        // calls return the same instance.
        if (viewer.pageInfoStore == null) {
            if (viewer.databaseSet == null) {
                // An unset database set falls back to the DatabaseSet object.
                viewer.databaseSet = DatabaseSet
            }
            val engine = LayerRegistry(
                viewer.hostActivity,
                viewer.dbConnector,
                viewer.bookInfo,
                viewer.readerSettings
            )
            if (!engine.initialized) {
                engine.load(viewer.databaseSet, viewer.readerSettings)
            }
            viewer.pageInfoStore = engine
        }
        return viewer.pageInfoStore
    }

    fun showBindingView() {
        val actions = controller.bookActions
        if (actions != null) {
            val debug = ViewerConstants.BASE_CODE
            // Only the activity's progress bar is shown, and only while bookActions exists.
            actions.activity.binding.progressBar.visibility = View.VISIBLE
        }
    }

    fun hideBindingView() {
        val debug = AppConstants.BASE_CODE
        val actions = controller.bookActions
        if (actions != null) {
            val bc = ViewerConstants.BASE_CODE
            // Only the activity's progress bar is hidden, and only while bookActions exists.
            actions.activity.binding.progressBar.visibility = View.GONE
        }
    }

    fun openFileStream(path: String): InputStream? {
        var contentPath = path
        contentPath = CommonUtils.normalizePath(contentPath).replace("file://", "")
        var stream: InputStream? = null
        val ctrl = controller
        // Only purchased books go through DRM. The helper is created when first needed, and a file
        // it reports as encrypted for its file version is opened as a decrypting stream in
        // position mode.
        if (ctrl.bookInfo.purchaseRecord.isPurchaseBook) {
            if (ctrl.drmHelper == null) {
                ctrl.getUnDrmHelper()
            }
            val drmHelper = ctrl.drmHelper

            if (drmHelper!!.isEncrypt(contentPath, drmHelper.fileVersion)) {
                // 복호화
                val debug = ViewerConstants.BASE_CODE
                stream = UnDrmInputStream(
                    ctrl.hostActivity,
                    drmHelper.decFileKey,
                    drmHelper.fileVersion,
                    contentPath
                )
                (stream as UnDrmInputStream).setPositionMode(true)
            }
        }

        // Unencrypted and non-purchased files are opened directly. If that open fails, null is
        // returned.
        if (stream == null) {
            val debug = ViewerConstants.BASE_CODE
            try {
                stream = FileInputStream(contentPath)
            } catch (ep: Exception) {
                ep.message
                val bc = ViewerConstants.BASE_CODE
            }
        }
        return stream
    }

    fun readFileText(contentPath: String): String? {
        var result: String? = null
        val bc = AppConstants.BASE_CODE
        try {
            var fa: File? = null
            val off = controller.bookInfo
            off.bookInfoRecord.savePath

            // Non-purchased books are read as plain text, line by line. Line breaks are lost
            // because readLine strips them and nothing is put back between lines. An IOException
            // leaves result null.
            if (!off.purchaseRecord.isPurchaseBook) {
                try {
                    val sb = StringBuffer(4096)

                    // file 획득
                    fa = File(CommonUtils.normalizePath(contentPath.replace("file://", "")))
                    fa.toString()

                    fa.absolutePath
                    fa.exists()
                    fa.canRead()

                    // file read
                    val brxml = BufferedReader(FileReader(fa))

                    while (true) {
                        val contentsLine = brxml.readLine()
                        if (contentsLine == null) break
                        sb.append(contentsLine)
                    }
                    brxml.close()

                    result = sb.toString()
                    return result

                } catch (e: IOException) {

                }
            } else {
                val sb = StringBuffer(4096)
                val off = controller
                if (off.drmHelper == null) {
                    off.getUnDrmHelper()
                }

                // Purchased content is read under a lock on the DRM helper, so only one thread at
                // a time reads through it.
                synchronized(off.drmHelper!!) {

                    // file 획득
                    fa = File(contentPath.replace("file://", ""))

                    // file read
                    if (fa!!.exists() && fa!!.canRead()) {
                        val byteContents =
                            off.drmHelper!!.getFileContent(contentPath.replace("file://", ""))
                        if (byteContents == null) {
                            return null
                        } else {
                            // The bytes are decoded with the platform default charset, which is
                            // UTF-8 on Android.
                            sb.append(String(byteContents))
                        }
                    }
                }

                if (sb.length < 1) return null

                result = sb.toString()

                if (result.isEmpty()) {
                    return null
                }

                return result
            }
        } catch (ep: Exception) {
            ep.message
            val bc = AppConstants.BASE_CODE
        }
        return result
    }

    // members used by app.reader.PageController (its names for a chapter page's data)
    /** The chapter page's two scripts: the bookmark list and the memo list (getBookmarkAndMemoLists). */
    fun getChapterFiles(chapterIndex: Int): Array<String?>? = getBookmarkAndMemoLists(chapterIndex)

    /** Whether the chapter holds a bookmark (isBookmarked). */
    fun getChapterPreference(chapterIndex: Int): Boolean = isBookmarked(chapterIndex)

    /** The chapter's title in the table of contents, or null. */
    fun getChapterTitle(chapterIndex: Int): String? =
        (controller.pageInfoStore.layers.getOrNull(chapterIndex) as ChapterDefinition?)?.title

    // members used by kr/co/belrolor/epubreader/viewer/epubengine/pagecount/PageCountDispatchTask.java
    /**
     * Counting ended: each chapter's count goes into the page info store and the totals are shown
     * (the same steps PageController takes for counts it already has).
     */
    fun onCountFinished(chapterCount: Int, totalPages: Int) {
        // Each chapter's count is copied from the engine into the store. A failure for one index
        // is skipped, so the remaining chapters still get their counts.
        for (index in 0 until chapterCount) {
            try {
                controller.pageInfoStore.setPageCount(index, controller.epubEngine.pageCountAt(index))
            } catch (e: Exception) {
            }
        }
        // The display update goes to the controller's handler with the chapter count and the
        // total, and only while bookActions exists.
        if (controller.bookActions != null) {
            controller.handler.post(app.handler.DispatchRunnable(this, chapterCount, totalPages))
        }
    }

    // members used by app.reader.PageEventListener and app.reader.InvalidateTask (the page navigator)
    /** The chapters' page counts the navigator shows (the page info store). */
    fun pageCounts(): LayerRegistry = controller.pageInfoStore

    /** A chapter's new page count is kept in the stored paging info of this layout. */
    fun setPageCount(chapterIndex: Int, pageCount: Int) = updatePagingInfo(chapterIndex, pageCount)

    /** The page numbers shown are brought up to date, on the main thread. */
    fun notifyChanged() {
        if (controller.bookActions != null) {
            // DispatchRunnable receives zero for both counts here.
            controller.handler.post(app.handler.DispatchRunnable(this, 0, 0))
        }
    }

    /** The page numbers shown are brought up to date (the layout is counted again). */
    fun refresh() {
        // Nothing happens when bookActions is null.
        controller.bookActions?.refresh()
    }
}
