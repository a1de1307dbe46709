package app.reader

import android.graphics.Bitmap
import android.support.v4.media.session.q
import app.background.AppConstants as DebugFlags
import app.background.AppConstants
import app.dispatch.ViewerController
import app.viewer.gesture.MultiGestureListener
import app.page.RenderPageTask
import epub.render.BookRenderController2
import app.perf.net.MultiTypeHolder
import app.gesture.GestureHelper
import app.reader.render.ChapterWebView
import app.reader.render.ChapterWebListener
import app.reader.render.JsResultCallback
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCounter
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder

/**
 * mode picks both the type of target and how position and offset are read. Each branch gives them
 * its own meaning.
 */
class ReaderTask(val target: Any, val position: Int, val offset: Int, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val controller = target as PageController
                // A positive offset scrolls the item that many pixels above the top edge. Zero or
                // a negative offset aligns it with the top.
                controller.pageList.setSelectionFromTop(position, if (offset > 0) -offset else 0)
            }
            1 -> {
                val viewer = ((target as MultiGestureListener).target as GestureHelper).viewer
                if (viewer.selectionActive) {
                    val popup = viewer.selectionPopup
                    if (popup != null) {
                        val viewMode = viewer.state.state
                        if (viewMode != 4 && viewMode != 6 && !popup.isShowing()) {
                            // If the animation state cannot be read, the whole run is abandoned
                            // and no selection starts.
                            val animating: Boolean = try {
                                val renderController = viewer.renderController
                                if (renderController.mode != 1) {
                                    false
                                } else {
                                    val gestureHandler = renderController.engine.renderThread.gestureHandler
                                    // isAnimating is read under the gesture handler's lock so it
                                    // agrees with the thread that drives the animation.
                                    synchronized(gestureHandler) {
                                        gestureHandler.touchState.animating
                                    }
                                }
                            } catch (e: Exception) {
                                return
                            }
                            // Selection state is reset only when no page animation is running.
                            // This keeps a mid-turn touch from starting a selection.
                            if (!animating) {
                                viewer.selectionStarted = true
                                viewer.selectionMoved = false
                                viewer.selectionCount = 0
                                AppConstants.BASE_CODE
                                viewer.renderController.setSelecting(false)
                                viewer.selectionFinished = false
                                val callback = PageTaskRunnable(4, this)
                                val pages = viewer.epubEngine.w0 as PageController
                                val page = pages.getPageAt(offset)
                                if (page != null) {
                                    val chapterView = page.webView as ChapterWebView?
                                    if (chapterView != null && chapterView.getCurPageCount() == 0) {
                                        callback.mResult = ""
                                        callback.run()
                                    } else {
                                        // Page coordinates are scaled back to web content coordinates
                                        val start = Math.round(position / pages.pageScale)
                                        // Rounding maps pixels to content units. For example, 300
                                        // at scale 1.5 becomes 200.
                                        val end = Math.round(offset / pages.pageScale)
                                        val bridge = page.webBridge
                                        // The script is called only when both converted
                                        // coordinates are non-negative. Otherwise the callback is
                                        // never run.
                                        if (start >= 0 && end >= 0) {
                                            bridge.evaluate("Eywa.selection.checkTagName", JsResultCallback(callback, 4), start, end)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                DebugFlags.LOG_LEVEL
                val fragment = target as CremaPDFMainFragment
                fragment.prepareTts()
                if (!fragment.isAppTtsMode && fragment.tts == null) {
                    fragment.initTts()
                }
                fragment.pageTexts = fragment.binding!!.pdfLayoutViewRadaee.getCurPageText()?.toList()?.let { ArrayList(it) }
                if (fragment.pageTexts != null) {
                    // In portrait, position % 2 picks one of two page texts. Any other mode always
                    // uses the first.
                    fragment.sentenceIndex = if (CremaPDFMainFragment.isPortraitMode(fragment.requireContext())) position % 2 else 0
                    val text = fragment.pageTexts!!.get(fragment.sentenceIndex)!!
                    val sentences = CremaPDFMainFragment.splitSentences(text)
                    sentences.size
                    sentences.toString()
                    var index = 0
                    if (offset == 0) {
                        fragment.ttsSpeaker.chapterIndex = 0
                    } else {
                        // Find the sentence that contains the character offset
                        var remaining = offset
                        if (sentences.isNotEmpty()) {
                            var foundIndex = 0
                            for (s in sentences) {
                                DebugFlags.LOG_LEVEL
                                // The extra 1 accounts for one separator character between
                                // sentences. For example, with offset 12 and sentences of length 6
                                // and 11, the remaining value goes 5 and then -7. The loop stops
                                // at the second sentence and stores 2, one past its zero-based
                                // position.
                                remaining = (remaining - s.length) - 1
                                if (remaining <= 0) {
                                    index = foundIndex + 1
                                    break
                                }
                                foundIndex++
                            }
                        }
                        // An offset past the end of every sentence leaves index at 0.
                        fragment.ttsSpeaker.chapterIndex = index
                    }
                    fragment.scrollPrevPage(true)
                }
            }
            3 -> {
                val stateHolder = target as ReaderStateHolder
                val pageCounter = stateHolder.secondary as PageCounter
                val factory = pageCounter.webViewFactory
                val stopped = pageCounter.stopped
                val lastPath = pageCounter.lastPath
                // The counter's stop flag and last path are read before loading. All web views are
                // stopped immediately after.
                factory.onPageSelected(position, offset, lastPath, stopped)
                PageCounter.stopAllWebViews(stateHolder.secondary as PageCounter)
            }
            4 -> {
                try {
                    val renderTask = target as RenderPageTask
                    // Status is written under the state lock. Readers see 0 when there is no
                    // bitmap or rendering failed, 1 while rendering, and 2 on success.
                    synchronized(renderTask.state) {
                        var bitmap: Bitmap? = null
                        val source = renderTask.state.source as q?
                        if (source != null) {
                            bitmap = source.x0 as Bitmap?
                        }
                        if (bitmap == null) {
                            renderTask.state.status = 0
                        } else {
                            renderTask.state.status = 1
                            // Rendering happens while the lock is held, so readers of status wait
                            // for it to finish.
                            if (!renderTask.renderer.render(position, offset, bitmap)) {
                                renderTask.state.status = 0
                            } else {
                                renderTask.state.status = 2
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            5 -> {
                val webListener = target as ChapterWebListener
                webListener.owner.pageCallback.onPageChanged(position, offset, true)
            }
            else -> {
                try {
                    val left = position
                    val top = offset
                    AppConstants.BASE_CODE
                    val gestureHandler = (target as BookRenderController2).renderThread
                    val cache = gestureHandler.pageCache
                    // The cache changes are bracketed by beginUpdate and endUpdate. The page
                    // loader is scheduled only after the update is closed.
                    cache.beginUpdate()
                    gestureHandler.currentPage = 0
                    val animator = gestureHandler.pageAnimator
                    animator.scroller.scrollTo(left, top)
                    // Setting velocity to zero keeps a running fling from carrying the scroller
                    // past the new position.
                    animator.scroller.velocity = 0
                    animator.pending = true
                    cache.endUpdate()
                    MultiTypeHolder.processQueue(gestureHandler.pageLoader)
                } catch (e: Exception) {
                }
            }
        }
    }
}
