package app.task2

import android.view.View
import app.dispatch.ViewerController as BookController
import bookctrl.BookEventSource
import bookhost.BookHost
import callbacks.RenderCallback
import chapterpage.ChapterPath
import chapters.ChapterCallback
import collection.CollectionItem
import com.radaee.reader.PDFLayoutView
import epub.render.BookRenderController2
import counting.ChapterPageCounter
import counting.CounterHolder
import counting.CounterTask
import engine.EngineTask
import engine.RenderEngine
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable
import listeners.IndexListener
import app.background.AppConstants as LogConfig
import pagedata.PageData
import requests.PendingRequest
import scrolling.ScrollTarget
import selection.PageSelector
import app.reader.render.ReaderSession
import slotcache.SlotCache
import app.reader.page.PageNavigator
import app.reader.page.PageSlot
import slots.SlotManager
import threading.TaskRunnable

/**
 * Runnable that performs one of several small actions, chosen by [mode],
 * on [target] with the integer [arg].
 */
class DispatchTask : Runnable {

    @JvmField
    val mode: Int

    @JvmField
    val target: Any?

    @JvmField
    val arg: Int

    /**
     * Arguments come in the order arg, mode, target, which differs from the field order.
     */
    constructor(arg: Int, mode: Int, target: Any?) {
        this.mode = mode
        this.target = target
        this.arg = arg
    }

    /**
     * Only host and arg are kept; reserved and reservedExtra are ignored and mode is fixed at 4.
     */
    constructor(host: BookHost, reserved: Int, reservedExtra: Int, arg: Int) {
        mode = 4
        target = host
        this.arg = arg
    }

    constructor(source: BookEventSource, arg: Int, reserved: Int) {
        mode = 5
        target = source
        this.arg = arg
    }

    constructor(arg: Int, scrollTarget: ScrollTarget) {
        mode = 1
        this.arg = arg
        target = scrollTarget
    }

    /**
     * The cast on target must match mode; a target of another type throws ClassCastException when
     * the task runs, not when it is built.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val listener = (target as CollectionItem).listener as IndexListener?
                listener?.onIndex(arg)
            }
            1 -> (target as ScrollTarget).scrollToPosition(arg)
            4 -> {
                LogConfig.logLevel
                val controller = (target as BookHost).bookController as BookController
                val task = EngineTask(3, this)
                // The request carries this task itself, so host and arg travel with it instead of
                // being handled here.
                controller.pageRequester.request(false, task)
            }
            5 -> {
                val listener = (target as BookEventSource).owner.renderListener
                if (listener != null) {
                    val activity = listener.activity
                    val bookCtrl = activity.bookCtrl
                    // Hide the notice unless the last page is shown.
                    if (bookCtrl.pageList.count() - 1 != arg) {
                        activity.lastPageBinding.noticeView?.visibility = View.GONE
                    }
                }
            }
            6 -> {
                LogConfig.logLevel
                val view = target as PDFLayoutView
                val page = view.m_layout.vGetPage(arg)
                val layout = view.m_layout
                val top = page.GetY()
                // Example: page top 1000, page height 800, view height 600 gives offset 1200. With
                // a gap of 20 the layout y is 1210, so the page bottom sits at the view bottom
                // plus half a gap.
                val offset = page.GetHeight() + top - view.m_layout.vGetHeight()
                layout.vSetY(view.m_layout.m_page_gap / 2 + offset)
            }
            7 -> {
                val callback = target as PageCountCallback
                // arg is a chapter index. Once it reaches the chapter count the collected result
                // is delivered; otherwise work continues on a new thread.
                if (arg >= callback.reader.chapters.size()) {
                    LogConfig.logLevel
                    callback.finish(callback.result)
                } else {
                    Thread(TaskRunnable(28, this)).start()
                }
            }
            8 -> Thread(PageCountRunnable(0, this)).start()
            9 -> (target as PageSelector).select(arg)
            10 -> {
                val session = target as ReaderSession
                // Preloading runs only when O(arg) returns false, a render manager exists and arg
                // is not negative.
                if (!session.pageControl.O(arg)) {
                    LogConfig.logLevel
                    val pageControl = session.pageControl
                    val twoPage = session.twoPage
                    val manager = (pageControl.w0 as RenderEngine).pageRenderManager
                    if (manager != null) {
                        val chapter = this.arg
                        if (chapter >= 0) {
                            val current = manager.currentChapter
                            // Prepare the previous chapter in a page when it is not loaded yet.
                            if (current - 1 == chapter && current + 1 != chapter) {
                                val path = manager.chapterPaths.pathAt(chapter)
                                // A page already bound to this chapter is never loaded twice.
                                if (path != null && manager.findPage(chapter) == null) {
                                    val key = androidx.media3.session.legacy.c_2.o(path)
                                    val free = manager.obtainFreePage()
                                    // A free page is reused before a new one is created for the
                                    // chapter.
                                    val page = free ?: manager.createPage(chapter)
                                    // Only a page whose web view is in load state 0 is set up.
                                    if (page.webView.loadState == 0) {
                                        val labels = manager.chapterLabels.labelsAt(chapter)
                                        val pageData = page.pageData as PageData
                                        // Labels are applied only when there are at least two,
                                        // taken as label and sub-label.
                                        if (labels != null && labels.size > 1) {
                                            pageData.label = labels[0]
                                            pageData.subLabel = labels[1]
                                        }
                                        page.prepare(chapter, 0, 3, twoPage, manager.chapterLabels.infoAt(chapter))
                                        page.webView.setOnChapterRenderCompletedListener(manager.renderCompletedListener)
                                        // The web view stays in state 0 through setup and is
                                        // switched to 1 only after the loader call.
                                        page.webView.setState(0)
                                        page.bindChapter(chapter)
                                        page.webView.setPreference(pageData.preference)
                                        page.webView.setOpenedByMetaPath(null)
                                        page.webView.reset()
                                        page.webView.setTwopageView(twoPage)
                                        page.webView.setCurrentChapterIndex(chapter)
                                        val loader = manager.loader
                                        val callback = ChapterCallback(manager, page, false)
                                        loader.b(chapter, path, page.pageData as PageData, callback, key, false, null, true)
                                        page.webView.setState(1)
                                        page.contentView.setRunnableAfterChapeterOpened(null)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            11 -> (target as RenderCallback).onIndex(arg)
            12 -> try {
                val controller = target as BookRenderController2
                // position.page is set first because chapterIndex() and pageInChapter() are
                // derived from it. Any exception stops the update silently.
                val position = controller.position
                position.page = arg
                val chapter = position.chapterIndex()
                val pageInChapter = controller.position.pageInChapter()
                val location = controller.location
                location.chapter = chapter
                location.page = pageInChapter
                controller.pageControl.T(chapter, pageInChapter, controller.pendingRequest, controller.twoPage)
            } catch (e: Exception) {
            }
            13 -> {
                val request = target as PendingRequest
                try {
                    val pageControl = (request.owner as BookRenderController2).pageControl
                    val index = this.arg
                    val chapterPath = ChapterPath(request.path as String?)
                    val owner = request.owner as BookRenderController2
                    val pending = owner.pendingRequest
                    val twoPage = owner.twoPage
                    (pageControl.w0 as RenderEngine).openChapter(index, -1, chapterPath, null, null, pending, twoPage, false)
                } catch (e: NullPointerException) {
                }
                // The request is cleared whether or not opening threw, so a NullPointerException
                // still leaves index -1 and a null path.
                request.index = -1
                request.path = null
            }
            14 -> try {
                // Here target is the mode 15 task that spawned this one, and that task's target
                // holds the counter.
                val counter = (target as DispatchTask).target as ChapterPageCounter
                counter.countChapter(arg, counter.settings)
            } catch (e: Exception) {
                e.message
                LogConfig.logLevel
            }
            15 -> {
                val counter = target as ChapterPageCounter
                // arg is the chapter just counted. With 3 chapters, arg 2 gives next 3, which ends
                // counting. Completion is posted only when a listener is set.
                val next = arg + 1
                try {
                    if (next >= counter.chapters.size()) {
                        if (counter.listener != null) {
                            counter.handler.post(CounterTask(counter, 1))
                        }
                    } else {
                        // Each following chapter is counted on its own new thread, so chapters are
                        // processed one after another.
                        Thread(DispatchTask(next, 14, this)).start()
                    }
                } catch (e: Exception) {
                }
            }
            16 -> try {
                LogConfig.logLevel
                val counter = (((target as PageCountRunnable).target as PooledBuffer).data as CounterHolder).counter
                counter.countChapter(arg, counter.settings)
            } catch (e: Exception) {
                e.message
                LogConfig.logLevel
            }
            17 -> {
                val session = (target as PageNavigator).host.session
                val position = session.position
                position.page = arg
                // The page is converted to a chapter index and preloading is posted as mode 10.
                // Without a handler nothing is posted.
                val chapter = position.chapterIndex()
                val handler = session.handler
                if (handler != null) {
                    handler.post(DispatchTask(chapter, 10, session))
                } else {
                    LogConfig.logLevel
                }
            }
            else -> {
                val cache = target as SlotCache
                cache.refresh()
                val pinned = cache.pinned as IntArray
                var isPinned = 0
                // Slot indices listed in pinned are never evicted.
                for (index in pinned) {
                    if (arg == index) {
                        isPinned = 1
                    }
                }
                if (isPinned == 0) {
                    val slots = cache.slots as LinkedHashMap<Int, PageSlot?>
                    val slot = slots[arg]
                    slots[arg - 1]
                    if (slot != null) {
                        val content = slot.content
                        val rendered = content.rendered
                        if (rendered != null) {
                            try {
                                (cache.manager as SlotManager).recycler.recycle(rendered)
                                // The reference is cleared only when recycling succeeded. The slot
                                // is reset and removed either way.
                                content.rendered = null
                            } catch (e: Exception) {
                            }
                        }
                        slot.state = 0
                        // The slot is removed by its own index field, not by arg.
                        slots.remove(slot.index)
                    }
                }
            }
        }
    }
}
