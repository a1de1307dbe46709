/*
 * Runs one action chosen by mode when executed, casting target to the type that action expects and
 * using arg as a page or chapter number. Modes 7 and 8 start new threads that are handed this same
 * task. Mode 13 clears the request's position and callback after it tries to navigate. Any mode
 * other than 6, 7, 8, 12, 13 or 16 does nothing.
 */
package app.task2

import app.reader.PageController
import app.reader.render.MetaPath
import app.sheet.ReaderCallback
import com.radaee.reader.PDFLayoutView
import epub.render.BookRenderController2
import paint.PaintHost
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable
import app.background.AppConstants as LogConfig
import threading.TaskRunnable

/**
 * Runnable that performs one of several small actions, chosen by [mode],
 * on [target] with the integer [arg].
 */
class DispatchTask : Runnable {

    /**
     * Selects the branch in run(). The same value also decides which type target must have.
     */
    @JvmField
    val mode: Int

    /**
     * In modes 6, 7 and 13, the cast of target sits outside any try block. A target of the wrong
     * type therefore throws ClassCastException out of run(). Mode 8 never reads target.
     */
    @JvmField
    val target: Any?

    @JvmField
    val arg: Int

    /**
     * arg comes first in the parameter list, even though it is the last field declared.
     */
    constructor(arg: Int, mode: Int, target: Any?) {
        this.mode = mode
        this.target = target
        this.arg = arg
    }

    override fun run() {
        when (mode) {
            6 -> {
                LogConfig.logLevel
                val view = target as PDFLayoutView
                val page = view.m_layout.vGetPage(arg)
                val layout = view.m_layout
                val top = page.GetY()
                // Page bottom minus view height. For example, a top of 1000, a height of 800 and a
                // view height of 600 give 1200; with a gap of 20 the layout is set to 1210.
                val offset = page.GetHeight() + top - view.m_layout.vGetHeight()
                layout.vSetY(view.m_layout.m_page_gap / 2 + offset)
            }
            7 -> {
                val callback = target as PageCountCallback
                // Once arg reaches the chapter count, counting goes on with pageSource. Below that
                // count, a TaskRunnable of mode 28 runs this task on a fresh thread.
                if (arg >= callback.host.chapterSource.count()) {
                    LogConfig.logLevel
                    callback.continueCounting(callback.pageSource)
                } else {
                    Thread(TaskRunnable(28, this)).start()
                }
            }
            8 -> Thread(PageCountRunnable(0, this)).start()
            12 -> try {
                val controller = target as BookRenderController2
                val position = controller.position
                // page has to be set first, because chapterIndex() and pageInChapter() are read
                // afterwards and copied into pageCursor.
                position.page = arg
                val chapter = position.chapterIndex()
                val pageInChapter = controller.position.pageInChapter()
                val location = controller.pageCursor
                location.chapterIndex = chapter
                location.pageIndex = pageInChapter
                controller.engineHost.T(chapter, pageInChapter, controller.pageState, controller.flipAnimation)
            } catch (e: Exception) {
            }
            13 -> {
                val request = target as ReaderCallback
                try {
                    val pageControl = (request.owner as BookRenderController2).engineHost
                    val index = this.arg
                    // The callback field is read as a nullable chapter path string.
                    val chapterPath = MetaPath(request.callback as String?)
                    val owner = request.owner as BookRenderController2
                    val pending = owner.pageState
                    val twoPage = owner.flipAnimation
                    (pageControl.w0 as PageController).goToPosition(index, -1, chapterPath, null, null, pending, twoPage, false)
                } catch (e: NullPointerException) {
                }
                // These resets run even when navigation threw a NullPointerException.
                request.position = -1
                request.callback = null
            }
            16 -> try {
                LogConfig.logLevel
                // Follows the payload chain from PageCountRunnable to PooledBuffer to PaintHost to
                // painter. arg is the chapter that gets counted.
                val counter = (((target as PageCountRunnable).payload as PooledBuffer).data as PaintHost).painter
                counter.countChapter(arg, counter.settings)
            } catch (e: Exception) {
                e.message
                LogConfig.logLevel
            }
        }
    }
}
