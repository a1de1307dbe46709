/*
 * Each mode reads the string in mResult, which must be set before run, and acts on it with the
 * objects in first and second. Mode 0 hands rectangles to a renderer and forwards the string, 1
 * changes a highlight colour, and 2 shows a memo or jumps to an anchor. Mode 3 fills start and end
 * rectangles from a start_end pair, 4 reports whether any listed annotation has a memo, 5 stores
 * the last selection, 6 saves page percentages on an annotation, and other modes post the string
 * to a render controller. Modes 0 and 5 pass the string on by setting mResult on another Task and
 * running it, so tasks can be chained.
 */
package app.reader

import android.graphics.Rect
import android.text.TextUtils
import app.background.CommonUtils
import app.background.AppConstants as DebugFlags
import app.book.query.SwitchingCallback
import app.background.AppConstants
import task.Task
import app.dispatch.LinkTask
import app.dispatch.BookAnnotationHelper
import app.dispatch.SelectionHandler
import app.dispatch.ViewerController
import app.handler.DispatchRunnable
import epub.render.BookRenderController2
import app.reader.render.ReaderSession
import com.google.android.gms.measurement.internal.q1_2
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

class SelectionTask(val mode: Int, val first: Any?, val second: Any?) : Task() {
    /**
     * Takes second before first and passes them to the primary constructor in its own order; flag
     * is not stored.
     */
    constructor(second: Any?, first: Any?, flag: Boolean, mode: Int) : this(mode, first, second)

    override fun run() {
        when (mode) {
            0 -> {
                val cfiRange = this.mResult
                val isRect = com.bumptech.glide.f_2.d(cfiRange)
                AppConstants.BASE_CODE
                // The rectangle list is only built and drawn when the check on the result passes,
                // but the result is forwarded to the next task either way.
                if (isRect) {
                    val w = first as ReaderSession
                    w.webView.invalidate()
                    val rectList = com.bumptech.glide.f_2.n(cfiRange)
                    w.renderer.drawState.setRects(rectList)
                    w.renderer.invalidate()
                    rectList?.clear()
                }
                val next = second as Task
                next.mResult = cfiRange
                next.run()
            }
            1 -> {
                val colorHex = this.mResult
                val owner = second as ViewerController
                val page = (owner.epubEngine.w0 as PageController).getCurrentPage()
                if (page != null) {
                    val js = page.webBridge
                    // A null colour skips the JavaScript call, but annotations are refreshed in
                    // every case, even when there is no current page.
                    if (colorHex != null) {
                        js.execute("Eywa.selection.changeHighLightColor", colorHex, first as String)
                    } else {
                        AppConstants.BASE_CODE
                    }
                }
                owner.refreshAnnotations()
            }
            2 -> {
                val content = this.mResult
                AppConstants.BASE_CODE
                val request = second as LinkTask
                val cfiRange = first as String
                val holder = request.controller
                // An empty result, the literal text null, or a result without a second part falls
                // back to jumping to the anchor given in first.
                if (TextUtils.isEmpty(content) || content == "null") {
                    val cfi = (holder.viewer as ViewerController).epubEngine.J()
                    (holder.viewer as ViewerController).goToAnchor(cfi, cfiRange)
                } else {
                    // Trailing empty parts are dropped, so abc!split! yields one part and also
                    // falls back.
                    val parts = content!!.split("!split!").dropLastWhile { it.isEmpty() }
                    if (parts.size > 1) {
                        val cfi = parts[0]
                        val text = parts[1].replace("\\t", "\t").replace("\\n", "\n")
                        val text2 = if (text.contains("\\u")) CommonUtils.unescapeUnicode(text) else text
                        val cfi2 = if (cfi.contains("\\u")) CommonUtils.unescapeUnicode(cfi) else cfi
                        (holder.viewer as ViewerController).selectionPopup.showMemo(cfi2, text2, DispatchRunnable(22, this))
                    } else {
                        val cfi = (holder.viewer as ViewerController).epubEngine.J()
                        (holder.viewer as ViewerController).goToAnchor(cfi, cfiRange)
                    }
                }
            }
            3 -> {
                var highlightCfi = this.mResult
                // A null result does nothing, including not running the runnable in first.
                if (highlightCfi != null) {
                    val endCfi: String
                    // A start_end pair is split; with no second part, as in a_, split leaves only
                    // a and the end reuses the start.
                    if (highlightCfi.contains("_")) {
                        val split = highlightCfi.split("_").dropLastWhile { it.isEmpty() }
                        highlightCfi = split[0]
                        endCfi = split.getOrElse(1) { split[0] }
                    } else {
                        endCfi = highlightCfi
                    }
                    val handler = second as SelectionHandler
                    // Both rectangles are replaced on every run, so a CFI that does not parse
                    // leaves an empty Rect and not an earlier value.
                    handler.startRect = Rect()
                    handler.endRect = Rect()
                    val owner = handler.view
                    val startPoint = owner.pageRenderer.parseRect(highlightCfi)
                    if (startPoint != null) {
                        handler.startRect!!.set(startPoint)
                    }
                    val endPoint = owner.pageRenderer.parseEndRect(endCfi)
                    if (endPoint != null) {
                        handler.endRect!!.set(endPoint)
                    }
                    (first as Runnable).run()
                }
            }
            4 -> {
                val cfi = this.mResult
                var hasMemo = false
                val listener = first as SwitchingCallback
                // The result is a comma-separated CFI list, and the first annotation with a
                // non-empty memo ends the search; the listener is always called, with false for a
                // null or empty list.
                if (cfi != null && cfi.isNotEmpty()) {
                    val cfiList = cfi.split(",")
                    val activity = second as ReadONBookRenderActivity
                    val connector = activity.bookCtrl.dbConnector
                    for (item in cfiList) {
                        val anno = BookAnnotationHelper.getAnnotation(connector, item)
                        if (anno?.memo != null && anno.memo.isNotEmpty()) {
                            hasMemo = true
                            break
                        }
                    }
                }
                listener.invoke(hasMemo)
            }
            5 -> {
                val mode = this.mResult
                val activity = first as ReadONBookRenderActivity
                activity.lastSelection = mode
                // The @lastselect@ marker is stripped from the stored selection, but the callback
                // gets the raw result with the marker still in it.
                if (mode != null) {
                    activity.lastSelection = mode.replace("@lastselect@", "")
                }
                DebugFlags.LOG_LEVEL
                if (activity.lastSelection.isNullOrEmpty()) {
                    activity.bookCtrl.clearPageState()
                } else {
                    try {
                        val cb = second as Task?
                        if (!this.mResult!!.contains(" ") || this.mResult!!.contains("@lastselect@")) {
                            cb!!.mResult = this.mResult
                            cb.run()
                            return
                        }
                    } catch (e: NullPointerException) {
                    }
                    DebugFlags.LOG_LEVEL
                    activity.startWordSelection(false)
                }
            }
            6 -> {
                val activity = first as ReadONBookRenderActivity
                val result = this.mResult
                DebugFlags.LOG_LEVEL
                try {
                    // A result such as 12.5;13.0 stores the strings 12.5 and 13.0 as the
                    // annotation's start and end percentages. Fewer than two values change
                    // nothing, and a bad number or a missing annotation is caught and ignored.
                    val values = result!!.split(";")
                    if (values.size >= 2) {
                        val startPercent = values[0].toFloat()
                        val endPercent = values[1].toFloat()
                        val bookCtrl = activity.bookCtrl
                        val annotation = BookAnnotationHelper.getAnnotation(bookCtrl.dbConnector, (second as BookAnnotation).annotationId)!!
                        annotation.pagePercentApp = startPercent.toString()
                        annotation.pageEndPercentApp = endPercent.toString()
                        val bookCtrl2 = activity.bookCtrl
                        BookAnnotationHelper.updateAnnotation(bookCtrl2.dbConnector, annotation)
                    }
                } catch (e: Exception) {
                    e.toString()
                    DebugFlags.LOG_LEVEL
                }
            }
            else -> {
                val msg = this.mResult
                AppConstants.BASE_CODE
                // Only a non-null result is posted, so it runs later on the render controller's
                // handler.
                if (msg != null) {
                    (second as BookRenderController2).postHandler.post(q1_2(this, msg, false, 23))
                }
            }
        }
    }
}
