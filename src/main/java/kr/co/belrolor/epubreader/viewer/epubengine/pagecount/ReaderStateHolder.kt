/*
 * Holds two untyped slots that each method casts according to its role. The style methods treat
 * primary as a ReadOnWebView and secondary as a FontStyle, and push one CSS change at a time as a
 * javascript: changeStyleSheet URL. onPageCounted treats primary as a ReaderEventHandler and
 * secondary as a PageCounter. It records each chapter's page count and fills table-of-contents
 * page numbers from anchor positions. It then saves the annotation, posts UI updates and queues
 * the next chapter to count.
 */
package kr.co.belrolor.epubreader.viewer.epubengine.pagecount

import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.background.DeviceModel
import kr.co.belrolor.epubreader.definition.BookDefinition
import kr.co.belrolor.epubreader.definition.FontStyle
import app.dispatch.ReaderEventHandler
import runners.TaskRunnable
import styling.DrawableTintCompat
import app.reader.ReaderTask
import app.task2.DispatchTask
import web.bridge.ReadOnWebView
import epub.render.BookRenderController2
import jsbridge.ChapterCountListener

/**
 * Multi-purpose holder: what [primary] and [secondary] contain depends on [kind].
 */
class ReaderStateHolder(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
) : ChapterCountListener {

    /**
     * The flag is ignored, and both slots start null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The arguments arrive as secondary before primary and are swapped into the primary
     * constructor's order.
     */
    constructor(secondary: Any?, primary: Any?, flag: Boolean, kind: Int) : this(kind, primary, secondary)

    /**
     * Handler() with no arguments binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    constructor(host: BookRenderController2) : this(28, null, host) {
        Paint()
        primary = Handler()
    }

    /**
     * Kind 0 puts the listener in primary and the counter in secondary, matching the casts in
     * onPageCounted.
     */
    constructor(manager: PageCounter, listener: ReaderEventHandler?) : this(0, listener, manager)

    // Kind 19: set by the colour preset and colour mode listeners of the font dialog.
    var customColorSelected = false

    // Kind 19: called once fontAdded() has registered the new face on the page.
    fun onFontAdded() = applyFontFamily()

    /**
     * A negative idx other than -1 is a literal zoom percentage: idx -120 gives textZoom 120. Both
     * -1 and any non-negative idx reset zoom to 135 on Crema Grande and to 100 elsewhere.
     */
    fun applyTextZoom(idx: Int) {
        // The pixel size is derived from idx even when idx is negative, and it is always sent
        // after the zoom is set.
        val position = DrawableTintCompat.toFontSize(idx)
        if (idx < 0) {
            if (idx == -1) {
                if (DeviceModel.isCremaGrande) {
                    (primary as ReadOnWebView).settings.textZoom = 135
                } else {
                    (primary as ReadOnWebView).settings.textZoom = 100
                }
            } else {
                (primary as ReadOnWebView).settings.textZoom = -idx
            }
        } else if (DeviceModel.isCremaGrande) {
            (primary as ReadOnWebView).settings.textZoom = 135
        } else {
            (primary as ReadOnWebView).settings.textZoom = 100
        }

        val javascript = String.format(
            "javascript:changeStyleSheet('font-size', '%dpx')",
            position
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    /**
     * The doubled percent sign emits a literal %, so an indent of 3 becomes '3%'.
     */
    fun applyTextIndent() {
        val javascript = String.format(
            "javascript:changeStyleSheet('text-indent', '%d%%')",
            (secondary as FontStyle).mTextIndent
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    /**
     * The stored level is a step index, mapped to a percentage before being sent.
     */
    fun applyLineHeight() {
        val javascript =
            "javascript:changeStyleSheet('line-height', '" + DrawableTintCompat.toLineHeight((secondary as FontStyle).mLineHeightLevel) + "%')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    /**
     * The same margin is applied to both sides, and the width is then reduced to fit.
     */
    fun applyMargins() {
        val margin = (secondary as FontStyle).mMargin
        var javascript = String.format("javascript:changeStyleSheet('margin-left', '%d%%')", margin)
        (primary as ReadOnWebView).loadUrl(javascript)
        javascript = String.format("javascript:changeStyleSheet('margin-right', '%d%%')", margin)
        (primary as ReadOnWebView).loadUrl(javascript)
        // For example, a margin of 5 leaves a width of 100 - 10 = 90%.
        val width = 100 - (margin * 2)
        javascript = String.format("javascript:changeStyleSheet('width', '%d%%')", width)
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    /**
     * The value "default" stands for black text on a white background. The flag chooses the _F
     * property names, and both colours go in a single changeStyleSheet2 call.
     */
    fun applyColorScheme(isFullOrientation: Boolean) {
        val oFontStyle = secondary as FontStyle
        var foregroundColor: String = oFontStyle.mForegroundColor
        var backgroundColor: String = oFontStyle.mBackgroundColor
        if (foregroundColor == "default") foregroundColor = "#000000"
        if (backgroundColor == "default") backgroundColor = "#ffffff"

        val foregroundProperty = if (isFullOrientation) "color_F" else "color"
        val backgroundProperty = if (isFullOrientation) "background_F" else "background"
        val javascript = "javascript:changeStyleSheet2('" + foregroundProperty + "', '" + foregroundColor + "', '" +
                backgroundProperty + "', '" + backgroundColor + "')"
        (primary as ReadOnWebView).loadUrl(javascript)
        (primary as ReadOnWebView).invalidate()
    }

    fun applyParagraphSpacing() {
        val javascript = String.format(
            "javascript:changeStyleSheet('margin-bottom', '%d%%')",
            (secondary as FontStyle).mParagraphHeight
        )
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyTextAlign() {
        var align: String = (secondary as FontStyle).mTextAlign
        // This label is sent to the page as "-1" instead of as an alignment keyword.
        if (align == "원본") {
            align = "-1"
        }
        val javascript = "javascript:changeStyleSheet('text-align', '$align')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    fun applyFontFamily() {
        var family: String = (secondary as FontStyle).m_szFontFace
        // An empty face name becomes "-1", the same sentinel that text-align uses.
        if (family.isEmpty()) family = "-1"
        val javascript = "javascript:changeStyleSheet('font-family', '$family')"
        (primary as ReadOnWebView).loadUrl(javascript)
    }

    override fun onPageCounted(
        tag: String?,
        chapterIndex: Int,
        pageCount: Int,
        pageValue: String?,
        anchorPages: String?,
        firstText: String?,
        lastText: String?,
        extra: String?,
    ) {
        // parseInt throws on a null or non-numeric pageValue, so the callback aborts before either
        // branch runs.
        val parsedPage = Integer.parseInt(pageValue)
        val manager = secondary as PageCounter
        // A non-negative currentIndex marks a single pending request. It is served once and then
        // reset to -1, so later callbacks take the full-count path. The annotation is saved here
        // only when first or last text exists.
        if (manager.currentIndex > -1) {
            if (manager.webViewFactory != null) {
                manager.uiHandler.post(ReaderTask(this, chapterIndex, parsedPage, 3))
            }
            manager.currentIndex = -1
            if (!TextUtils.isEmpty(firstText) || !TextUtils.isEmpty(lastText)) {
                (primary as ReaderEventHandler).saveAnnotation(chapterIndex, pageCount, null, null, firstText, lastText)
                return
            }
        } else {
            // Full-count path: the chapter's count is stored first, so the posted UI tasks below
            // can read it.
            manager.pageRepository.setPageCount(chapterIndex, pageCount)
            val listener = primary as ReaderEventHandler?
            if (listener != null) {
                // Failures while reaching the controller are swallowed, so the count is still
                // processed.
                try {
                    val readerView = listener.controller
                    readerView.handler.post(TaskRunnable(listener, chapterIndex, pageCount))
                    readerView.handler.post { readerView.updateCurrentPage(false) }
                } catch (e: Exception) {
                }
            }
            if (manager.chapterInfo != null && !TextUtils.isEmpty(anchorPages)) {
                // Entries look like "anchorId#page", separated by commas
                val pages = HashMap<String, String>()
                // "a1#3,a2#7" yields {a1=3, a2=7}. Trailing empty pieces are dropped, so an entry
                // like "a1#" has one part and is skipped.
                for (entry in anchorPages!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }) {
                    val parts = entry.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                    if (parts.size == 2) {
                        pages[parts[0]] = parts[1]
                    }
                }
                if (pages.size > 0) {
                    val entries = manager.chapterInfo.entries
                    if (entries != null) {
                        for (i in 0 until entries.size) {
                            // Only entries from this chapter whose anchor appears in the map are
                            // updated.
                            val tocEntry = entries[i] as BookDefinition?
                            if (tocEntry != null && tocEntry.chapterIndex == chapterIndex &&
                                tocEntry.anchorId.length > 0 && pages.containsKey(tocEntry.anchorId)
                            ) {
                                var page = 0
                                try {
                                    // A non-numeric page leaves 0.
                                    page = Integer.parseInt(pages[tocEntry.anchorId])
                                } catch (e: Exception) {
                                }
                                tocEntry.pageNumber = page
                            }
                        }
                    }
                }
            }
            (primary as ReaderEventHandler).saveAnnotation(chapterIndex, pageCount, null, null, firstText, lastText)
            // Marks this chapter as counted, which the pending-order walk below checks.
            manager.pageStates.put(chapterIndex, true)
            val position = manager.currentPage
            val targetChapter = position.startIndex
            // Reacts only when the target chapter is this one or a later one. When it is this one,
            // the parsed page becomes its count.
            if (targetChapter != -1 && targetChapter >= chapterIndex) {
                if (targetChapter == chapterIndex) {
                    position.count = parsedPage
                }
                val order = manager.pendingPages
                if (order != null) {
                    val iterator = order.iterator()
                    // Walks pendingPages in order and stops silently at the first chapter not yet
                    // counted. It skips counted chapters other than the target and posts the
                    // update on reaching the counted target or the end of the list.
                    while (true) {
                        if (iterator.hasNext()) {
                            val chapter = iterator.next() as Int
                            if (!(manager.pageStates.get(chapter) as Boolean)) {
                                break
                            }
                            if (chapter != manager.currentPage.startIndex) {
                                continue
                            }
                        }
                        manager.uiHandler.post(PageCountRunnable(this, chapterIndex, pageCount))
                        break
                    }
                }
            }
            // Counting advances two chapters at a time: after chapter 3, chapter 5 is dispatched
            // with code 8 while it stays below count() and counting is not stopped.
            val nextChapter = chapterIndex + 2
            val cancelled = manager.stopped
            if (nextChapter < manager.currentPage.count() && !cancelled) {
                if (nextChapter < manager.currentPage.count()) {
                    manager.workHandler.post(DispatchTask(nextChapter, 8, manager))
                }
            } else {
                // When stopped, finish() runs first. In both the stopped case and the past-the-end
                // case, the target start chapter is then dispatched again if it is set.
                if (cancelled) {
                    manager.finish()
                }
                val current = manager.currentPage.startIndex
                if (current != -1) {
                    manager.workHandler.post(DispatchTask(current, 8, manager))
                }
            }
        }
    }
}
