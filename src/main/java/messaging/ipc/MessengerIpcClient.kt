package messaging.ipc

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.RemoteException
import android.util.Log
import android.util.SparseIntArray
import androidx.collection.SparseArrayCompat
import app.concurrent.thread.NamedThreadFactory
import app.dispatch.ViewerController
import app.background.AppConstants as LogConfig
import app.referrer.ReferrerServiceProxy
import app.render.PendingSelection
import app.selection.DelayedSelection
import app.touch.SpeedTracker
import app.touch.TouchState
import app.viewer.ViewerScreen
import epub.render.PageEventListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountTask
import metrics.MetricsListener
import navigation.BookInfo2
import navigation.DestinationGraph
import navigation.DestinationMatch
import tasks.PendingTask
import java.util.concurrent.Executors

/**
 * Multi-purpose helper whose fields take different roles depending on how it
 * was created: IPC client, graph node lookup, install referrer connection,
 * touch speed tracking and page event handling.
 */
class MessengerIpcClient : PageEventListener {
    /**
     * Roles depend on the constructor. In getInstance, primary is the application context,
     * secondary the executor, tertiary the IpcConnection. With a controller, tertiary is the
     * controller and primary, secondary and state hold a pending path, its text and its chapter.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null
    var state: Int = 0

    constructor(controller: ViewerController) {
        tertiary = controller
        // -1 means no pending path, as checked in onPageSelected.
        state = -1
        primary = null
        secondary = null
    }

    constructor(kind: Int) {
        when (kind) {
            5 -> {
                // release() synchronizes on primary, so it must not be null.
                primary = Any()
                secondary = null
                tertiary = null
                state = 0
            }
            else -> {
                primary = arrayOfNulls<SparseIntArray>(9)
                secondary = ArrayList<Any?>()
                tertiary = MetricsListener(this)
                state = 1
            }
        }
    }

    /**
     * Leaves every field null and state 0. getInstance fills them in.
     */
    constructor()

    /**
     * Looks up the node with [id] in this graph, optionally in child graphs,
     * and then in the parent graphs.
     */
    fun findNode(
        id: Int,
        lastVisited: BookInfo2?,
        match: BookInfo2?,
        searchChildren: Boolean
    ): BookInfo2? {
        val nodes = secondary as SparseArrayCompat<*>
        // The direct nodes are checked first. When match is given, a hit counts only if it equals
        // match and has the same parent.
        var found = nodes.b(id) as BookInfo2?
        if (match != null) {
            if (found == match && found?.parent == match.parent) {
                return found
            }
            found = null
        } else if (found != null) {
            return found
        }
        val graph = primary as DestinationGraph
        // Child graphs are searched depth first. lastVisited is skipped and this graph is passed
        // down, so the search never walks back into the graph it came from.
        if (searchChildren) {
            val iterator = androidx.collection.o_2(0, nodes).asSequence().iterator()
            do {
                if (!iterator.hasNext()) {
                    found = null
                    break
                }
                val child = iterator.next() as BookInfo2
                found = if (child is DestinationGraph && child != lastVisited) {
                    child.graphImpl.findNode(id, graph, match, true)
                } else {
                    null
                }
            } while (found == null)
        }
        if (found == null) {
            // Falls back to the parent, passing this graph so the parent does not descend into it
            // again.
            val parent = graph.parent
            if (parent != null && parent != lastVisited) {
                return parent.graphImpl.findNode(id, graph, match, searchChildren)
            }
            return null
        }
        return found
    }

    override fun onPageSelected(chapter: Int, page: Int, remember: Boolean) {
        val pendingChapter = state
        val path = primary as String?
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
                        val selection = PendingSelection(primary as String)
                        selection.text = secondary as String?
                        Handler().postDelayed(DelayedSelection(this, chapter, selection), 300L)
                        return
                    }
                }
            }
            // Otherwise the pending path is dropped, so it is tried at most once.
            state = -1
            primary = null
            secondary = null
        }
        val controller = tertiary as ViewerController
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

    @Throws(RemoteException::class)
    fun getReferrerDetails(): android.support.v4.media.d_2 {
        // State 2 means connected. Every other state throws before any IPC call is made.
        if (state != 2 || secondary == null || tertiary == null) {
            throw IllegalStateException("Service not connected. Please start a connection before using the service.")
        }
        val bundle = Bundle()
        bundle.putString("package_name", (primary as Context).packageName)
        try {
            return android.support.v4.media.d_2(3, (secondary as ReferrerServiceProxy).getInstallReferrer(bundle))
        } catch (e: RemoteException) {
            com.bumptech.glide.e_2.Q("RemoteException getting install referrer information")
            // Resets to disconnected, so later calls throw IllegalStateException until a new
            // connection is made.
            state = 0
            throw e
        }
    }

    /**
     * Returns the best of [current], the best match among the children other
     * than [lastVisited] and, if [searchParent] is set, the parent's match.
     */
    fun matchBest(
        current: DestinationMatch?,
        request: com.google.android.gms.auth.c_2,
        searchParent: Boolean,
        lastVisited: BookInfo2
    ): DestinationMatch? {
        val list = ArrayList<DestinationMatch>()
        val graph = primary as DestinationGraph
        val iterator = graph.iterator()
        var childMatch: DestinationMatch?
        while (true) {
            val hasNext = iterator.hasNext()
            // childMatch is null once the loop ends, so without a parent search the third
            // candidate is always null.
            childMatch = null
            if (!hasNext) {
                break
            }
            val child = iterator.next() as BookInfo2
            if (child != lastVisited) {
                childMatch = child.matchRequest(request)
            }
            if (childMatch != null) {
                list.add(childMatch)
            }
        }
        val bestChildMatch = list.maxOrNull()
        val parent = graph.parent
        // Missing candidates are dropped, and the best is picked by DestinationMatch ordering. The
        // result is null only when every candidate is null.
        return listOfNotNull(
            current,
            bestChildMatch,
            if (parent != null && searchParent && parent != lastVisited) {
                parent.matchRequestExcluding(request, graph)
            } else {
                childMatch
            }
        ).maxOrNull()
    }

    override fun onStarted() {}

    override fun onFinished() {
        if ((tertiary as ViewerController).callback != null) {
            LogConfig.level
        }
    }

    fun onTouchMove(x: Float, y: Float) {
        System.currentTimeMillis()
        val touch = primary as TouchState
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
        val tracker = secondary as SpeedTracker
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
        val controller = tertiary as ViewerController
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
        val controller = tertiary as ViewerController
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
        this.primary = path
        this.secondary = text
    }

    fun release() {
        synchronized(primary!!) {
            com.google.common.base.o_2.t(state > 0)
            // State is a use count. The thread is quit and the fields are cleared only when the
            // count reaches zero.
            if (--state == 0) {
                val thread = tertiary as HandlerThread?
                if (thread != null) {
                    thread.quit()
                    tertiary = null
                    secondary = null
                }
            }
        }
    }

    fun onTouchDown(x: Float, y: Float) {
        val touch = primary as TouchState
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
        val tracker = secondary as SpeedTracker
        tracker.timestamp = System.currentTimeMillis()
        val last = tracker.last
        last.x = start.x
        last.y = start.y
    }

    @Synchronized
    fun enqueue(request: IpcRequest): PendingTask {
        if (Log.isLoggable("MessengerIpcClient", 3)) {
            "Queueing ".plus(request.toString())
        }
        // If the current connection refuses, it is replaced, and the request goes to the new
        // connection without checking the result.
        if (!(tertiary as IpcConnection).trySend(request)) {
            val connection = IpcConnection(this)
            tertiary = connection
            connection.trySend(request)
        }
        return request.completion.task
    }

    companion object {
        @JvmField
        var handlerThread: HandlerThread? = null

        @JvmField
        var handler: Handler? = null

        @JvmField
        var instance: MessengerIpcClient? = null

        @JvmStatic
        fun getInstance(context: Context): MessengerIpcClient? =
            synchronized(MessengerIpcClient::class.java) {
                // One client per process. It keeps the application context, not the caller's, and
                // uses a single thread that callers cannot reconfigure.
                if (instance == null) {
                    val service = Executors.unconfigurableScheduledExecutorService(
                        Executors.newScheduledThreadPool(1, NamedThreadFactory("MessengerIpcClient"))
                    )
                    val client = MessengerIpcClient()
                    client.tertiary = IpcConnection(client)
                    client.state = 1
                    client.secondary = service
                    client.primary = context.applicationContext
                    instance = client
                }
                instance
            }
    }
}
