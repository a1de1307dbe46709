package messaging.ipc

import android.os.Handler
import android.os.HandlerThread
import app.dispatch.ViewerController
import app.background.AppConstants as LogConfig
import app.render.PendingSelection
import app.selection.DelayedSelection
import app.touch.SpeedTracker
import app.touch.TouchState
import app.viewer.ViewerScreen
import epub.render.PageEventListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountTask

/**
 * Multi-purpose helper whose fields take different roles depending on how it
 * was created: touch speed tracking and page event handling.
 */
class MessengerIpcClient : PageEventListener {
    /**
     * Roles depend on the constructor. With a controller, requestQueue is the
     * controller and context, executor and state hold a pending path, its text and its chapter.
     */
    @JvmField var context: Any? = null
    @JvmField var executor: Any? = null
    @JvmField var requestQueue: Any? = null
    @JvmField var state: Int = 0

    constructor(controller: ViewerController) {
        requestQueue = controller
        // -1 means no pending path, as checked in onPageSelected.
        state = -1
        context = null
        executor = null
    }

    /**
     * Leaves every field null and state 0; its users fill them in.
     */
    constructor()

    override fun onPageSelected(chapter: Int, page: Int, remember: Boolean) {
        val pendingChapter = state
        val path = context as String?
        LogConfig.level
        // A stored path applies only on page 1 of the chapter saved by onPathSelected.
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
                        val selection = PendingSelection(context as String)
                        selection.text = executor as String?
                        Handler().postDelayed(DelayedSelection(this, chapter, selection), 300L)
                        return
                    }
                }
            }
            // Otherwise the pending path is dropped, so it is tried at most once.
            state = -1
            context = null
            executor = null
        }
        val controller = requestQueue as ViewerController
        if (controller.callback != null) {
            val index = controller.pageMap.indexOf(chapter, page)
            // A throwing callback is swallowed, so savedPosition is still updated.
            try {
                controller.callback!!.onPositionChanged(index, chapter, page)
            } catch (e: Exception) {
                e.message
                LogConfig.level
            }
        }
        if (remember) {
            val position = controller.savedPosition
            position.chapter = chapter
            position.page = page
        }
    }

    override fun onStarted() {}

    override fun onFinished() {
        if ((requestQueue as ViewerController).callback != null) {
            LogConfig.level
        }
    }

    fun onTouchMove(x: Float, y: Float) {
        System.currentTimeMillis()
        val touch = context as TouchState
        val from = touch.from
        val origin = touch.origin
        // The start point is the touch-down origin, not the previous move.
        from.x = origin.x
        from.y = origin.y
        val to = touch.to
        to.x = x
        to.y = y
        touch.deltaX = 0.0f
        touch.deltaY = 0.0f
        val tracker = executor as SpeedTracker
        val now = System.currentTimeMillis()
        val elapsed = now - tracker.timestamp
        val last = tracker.last
        val elapsedTime = elapsed.toFloat()
        // Speed is in pixels per millisecond. Moving 30 px and 40 px in 10 ms gives 5. Zero
        // elapsed time gives an infinite or NaN speed, and both set state 1.
        val speedX = (to.x - last.x) / elapsedTime
        val speedY = (to.y - last.y) / elapsedTime
        tracker.speed = Math.sqrt((speedY * speedY + speedX * speedX).toDouble()).toFloat()
        last.x = to.x
        last.y = to.y
        tracker.timestamp = now
        // State 0 when speed is below 0.01, otherwise 1.
        if (tracker.speed < 0.01f) {
            state = 0
            return
        }
        state = 1
    }

    override fun onLayoutChanged(chapter: Int, page: Int) {
        LogConfig.level
        val controller = requestQueue as ViewerController
        val pendingTask = controller.pendingTask
        if (pendingTask != null) {
            // A pending task runs 100 ms after the layout, and page counting runs after 500 ms.
            controller.handler.postDelayed(pendingTask, 100L)
        }
        val callback = controller.callback
        if (callback != null) {
            callback.onLayout(chapter, page)
        }
        if (controller.pageCounter != null) {
            controller.handler.postDelayed(PageCountTask(25, this), 500L)
        }
    }

    override fun onSelectionShown(chapter: Int, page: Int, selection: PendingSelection) {
        val controller = requestQueue as ViewerController
        if (controller.callback != null) {
            val index = controller.pageMap.indexOf(chapter, page)
            val callback = controller.callback!!
            LogConfig.level
            (callback.host as ViewerScreen).binding.viewer.pageIndicator.setPage(index)
        }
        // savedPosition changes only for confirmed selections.
        if (selection.isConfirmed()) {
            val position = controller.savedPosition
            position.chapter = chapter
            position.page = page
        }
    }

    override fun onPathSelected(chapter: Int, path: String?, text: String?) {
        // The chapter goes into state and is matched on page 1 in onPageSelected.
        this.state = chapter
        this.context = path
        this.executor = text
    }

    fun onTouchDown(x: Float, y: Float) {
        val touch = context as TouchState
        val origin = touch.origin
        origin.x = x
        origin.y = y
        val to = touch.to
        to.x = x
        to.y = y
        val from = touch.from
        from.x = x
        from.y = y
        System.currentTimeMillis()
        touch.deltaX = 0.0f
        touch.deltaY = 0.0f
        state = 1
        val start = touch.origin
        val tracker = executor as SpeedTracker
        tracker.timestamp = System.currentTimeMillis()
        val last = tracker.last
        last.x = start.x
        last.y = start.y
    }

    companion object {
        @JvmField
        var handlerThread: HandlerThread? = null

        @JvmField
        var handler: Handler? = null

    }
}
