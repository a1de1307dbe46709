package messaging.ipc

import android.os.Handler
import android.os.HandlerThread
import epub.render.PageTouchNavigator
import app.background.AppConstants as LogConfig
import app.reader.render.MetaPath
import app.sheet.DeferredAction
import app.reader.page.SwipeState
import app.reader.page.PageAnimation
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import page.PageEventSink
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable

/**
 * Multi-purpose helper whose fields take different roles depending on how it
 * was created: touch speed tracking and page event handling.
 */
class MessengerIpcClient : PageEventSink {
    /**
     * Roles depend on the constructor. With a controller, requestQueue is the
     * controller and context, executor and state hold a pending path, its text and its chapter.
     */
    @JvmField var context: Any? = null
    @JvmField var executor: Any? = null
    @JvmField var requestQueue: Any? = null
    @JvmField var state: Int = 0

    constructor(controller: PageTouchNavigator) {
        requestQueue = controller
        // -1 means no pending path, as checked in onPageChanged.
        state = -1
        context = null
        executor = null
    }

    /**
     * Leaves every field null and state 0; its users fill them in.
     */
    constructor()

    override fun onPageChanged(chapter: Int, page: Int, remember: Boolean) {
        val pendingChapter = state
        val path = context as String?
        LogConfig.level
        // A stored path applies only on page 1 of the chapter saved by onPageRequested.
        if (page == 1 && pendingChapter != -1 && pendingChapter == chapter && path != null) {
            // Split like java.lang.String.split, which drops trailing empty parts
            val parts = path.split("/").dropLastWhile { it.isEmpty() }
            if (parts.size > 1) {
                var paragraphIndex = -1
                var textIndex = -1
                for (index in parts.indices) {
                    if (parts[index].contains("p[")) {
                        paragraphIndex = index
                    } else if (parts[index].contains("text()")) {
                        textIndex = index
                    }
                }
                if (paragraphIndex != -1 && textIndex != -1) {
                    val paragraphPart = parts[paragraphIndex]
                    val textPart = parts[textIndex]
                    LogConfig.level
                    // For example, "p[3]" is longer than 1 and "text()[2]" is longer than 6, so
                    // the selection is posted after 300 ms. The early return keeps the path and
                    // skips the position callback for this call.
                    if (paragraphPart.length > 1 && parts[textIndex].length > 6) {
                        val selection = MetaPath(context as String)
                        selection.text = executor as String?
                        Handler().postDelayed(DeferredAction(this, chapter, selection), 300L)
                        return
                    }
                }
            }
            // Otherwise the pending path is dropped, so it is tried at most once.
            state = -1
            context = null
            executor = null
        }
        val controller = requestQueue as PageTouchNavigator
        if (controller.callback != null) {
            val index = controller.session.getOverallPageIndex(chapter, page)
            // A throwing callback is swallowed, so the cursor is still updated.
            try {
                controller.callback!!.onPositionChanged(index, chapter, page)
            } catch (e: Exception) {
                e.message
                LogConfig.level
            }
        }
        if (remember) {
            val position = controller.cursor
            position.chapterIndex = chapter
            position.pageIndex = page
        }
    }

    override fun reset() {}

    override fun onFinished() {
        if ((requestQueue as PageTouchNavigator).callback != null) {
            LogConfig.level
        }
    }

    fun updateTouch(x: Float, y: Float) {
        System.currentTimeMillis()
        val touch = context as PageAnimation
        val from = touch.leftAnim
        val origin = touch.currentAnim
        // The start point is the touch-down origin, not the previous move.
        from.scaleX = origin.scaleX
        from.scaleY = origin.scaleY
        val to = touch.rightAnim
        to.scaleX = x
        to.scaleY = y
        touch.offset = 0.0f
        touch.progress = 0.0f
        val tracker = executor as SwipeState
        val now = System.currentTimeMillis()
        val elapsed = now - tracker.startTime
        val last = tracker.animation
        val elapsedTime = elapsed.toFloat()
        // Speed is in pixels per millisecond. Moving 30 px and 40 px in 10 ms gives 5. Zero
        // elapsed time gives an infinite or NaN speed, and both set state 1.
        val speedX = (to.scaleX - last.scaleX) / elapsedTime
        val speedY = (to.scaleY - last.scaleY) / elapsedTime
        tracker.progress = Math.sqrt((speedY * speedY + speedX * speedX).toDouble()).toFloat()
        last.scaleX = to.scaleX
        last.scaleY = to.scaleY
        tracker.startTime = now
        // State 0 when speed is below 0.01, otherwise 1.
        if (tracker.progress < 0.01f) {
            state = 0
            return
        }
        state = 1
    }

    override fun onPageShown(chapter: Int, page: Int) {
        LogConfig.level
        val controller = requestQueue as PageTouchNavigator
        val pendingTask = controller.pendingAction
        if (pendingTask != null) {
            // A pending task runs 100 ms after the layout, and a pending highlight runs after 500 ms.
            controller.touchView.postDelayed(pendingTask, 100L)
        }
        val callback = controller.callback
        if (callback != null) {
            callback.onLayout(chapter, page)
        }
        if (controller.highlightCallback != null) {
            controller.touchView.postDelayed(PageCountRunnable(25, this), 500L)
        }
    }

    override fun onPageMoved(chapter: Int, page: Int, selection: MetaPath) {
        val controller = requestQueue as PageTouchNavigator
        if (controller.callback != null) {
            val index = controller.session.getOverallPageIndex(chapter, page)
            val callback = controller.callback!!
            LogConfig.level
            (callback.host as ReadONBookRenderActivity).overlayController.updatePageInfo()
        }
        // The cursor moves only for a valid path.
        if (selection.isValid()) {
            val position = controller.cursor
            position.chapterIndex = chapter
            position.pageIndex = page
        }
    }

    override fun onPageRequested(chapter: Int, path: String?, text: String?) {
        // The chapter goes into state and is matched on page 1 in onPageChanged.
        this.state = chapter
        this.context = path
        this.executor = text
    }

    fun setTouchOrigin(x: Float, y: Float) {
        val touch = context as PageAnimation
        val origin = touch.currentAnim
        origin.scaleX = x
        origin.scaleY = y
        val to = touch.rightAnim
        to.scaleX = x
        to.scaleY = y
        val from = touch.leftAnim
        from.scaleX = x
        from.scaleY = y
        System.currentTimeMillis()
        touch.offset = 0.0f
        touch.progress = 0.0f
        state = 1
        val start = touch.currentAnim
        val tracker = executor as SwipeState
        tracker.startTime = System.currentTimeMillis()
        val last = tracker.animation
        last.scaleX = start.scaleX
        last.scaleY = start.scaleY
    }

    /** The touch's current point in view pixels (the end point updateTouch and setTouchOrigin keep). */
    val touchPoint: android.graphics.PointF
        get() = (context as PageAnimation).rightAnim.let { android.graphics.PointF(it.scaleX, it.scaleY) }

    companion object {
        @JvmField
        var handlerThread: HandlerThread? = null

        @JvmField
        var handler: Handler? = null

    }
}
