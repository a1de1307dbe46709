package app.handler

import autoscroll.ListAutoScroller

import diagnostics.TaskTrace

import dragging.DragTracker

import extraction.ContainerExtractor

import layouts.LayoutUpdater

import app.background.AppConstants as LogConfig

import menus.MenuModel

import navigation.PendingScroll

import pairs.ValuePair

import power.TimedWakeLock

import reader.OpenRequest
import reader.PageJump
import app.sheet.ReaderCallback
import reader.ReaderView

import render.BookRenderer
import render.MoveRequest
import render.RenderBinding
import render.RenderPage
import render.RenderSession

import scheduling.ScheduledTask
import scheduling.TaskScheduler

import screens.ScreenBinding

import scripting.ScriptResultHandler

import sheets.SettleTracker

import tasks.CancelListener
import tasks.CancelNotifier

import toolbar.ToolbarMenuHost

import tracing.TraceSession

import viewer.RendererHost

import android.app.Dialog
import android.os.Messenger
import android.os.SystemClock
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils

import androidx.core.view.Y_2
import androidx.lifecycle.C_2
import androidx.media3.exoplayer.source.M_2

import com.google.android.gms.measurement.internal.N0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.nhn.android.naverlogin.data.OAuthErrorCode
import com.nhn.android.naverlogin.ui.OAuthCustomTabActivity

import java.lang.ref.ReferenceQueue
import java.util.logging.Level

import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.PageScrollTracker
import kr.co.belrolor.epubreader.readonbook.bookrender.PageTurnTracker
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountTask
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCounter

/**
 * kind selects the action, and target must be the type that kind casts it to, or run() throws
 * ClassCastException. Kinds without their own branch fall into the page-count refresh at the end.
 */
class DispatchRunnable : Runnable {

    val kind: Int
    val target: Any?

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(binding: RenderBinding, mode: Int, flags: Int) {
        // mode and flags are ignored, and this form always runs kind 19.
        kind = 19
        target = binding
    }

    override fun run() {

        when (kind) {
            0 -> {
                val period = target as M_2
                for (sampleQueue in period.P0) {
                    sampleQueue.o(true)
                    val session = sampleQueue.h
                    if (session != null) {
                        // Each session is released once and then nulled, so a later pass skips it.
                        session.release(sampleQueue.e)
                        sampleQueue.h = null
                        sampleQueue.g = null
                    }
                }

                val extractorHolder = period.H0
                val extractor = extractorHolder.x0 as ContainerExtractor?
                if (extractor != null) {
                    extractor.release()
                    extractorHolder.x0 = null
                }
                // y0 is cleared even when there was no extractor to release.
                extractorHolder.y0 = null
            }
            1 -> {
                TraceSession.flush(target as TraceSession)
            }
            2 -> {
                val updater = target as LayoutUpdater
                // The flag is cleared before update() so that update can post another pass.
                updater.updatePosted = false
                updater.update()
            }
            4 -> {
                val helper = target as ListAutoScroller
                if (helper.animating) {
                    val needsReset = helper.needsReset
                    val scroller = helper.scroller
                    if (needsReset) {
                        helper.needsReset = false
                        val now = AnimationUtils.currentAnimationTimeMillis()
                        scroller.startTime = now
                        scroller.stopTime = -1L
                        scroller.deltaTime = now
                        scroller.stopValue = 0.5f
                    }
                    // A stopTime of -1 means no stop was requested. Once stopped, scrolling ends
                    // after the ramp-down duration, or at once if shouldAnimate() turns false.
                    if (scroller.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration || !helper.shouldAnimate()) {
                        helper.animating = false
                    } else {
                        val needsCancel = helper.needsCancel
                        val view: View = helper.target
                        if (needsCancel) {
                            helper.needsCancel = false
                            // Cancels any touch sequence the view is still tracking
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val event = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0)
                            view.onTouchEvent(event)
                            event.recycle()
                        }
                        // A deltaTime of 0 means start() never ran, so elapsed time can't be
                        // measured.
                        if (scroller.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = scroller.valueAt(currentTime)
                        val elapsed = currentTime - scroller.deltaTime
                        scroller.deltaTime = currentTime
                        // The factor 4v(1 - v) peaks at 1 when v is 0.5 and drops to 0 at v = 0 or
                        // 1. For example, 16 ms elapsed, v = 0.25 and velocity 2 give 16 * 0.75 *
                        // 2 = 24 px.
                        val delta = (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.targetVelocityY).toInt()
                        helper.listView.scrollListBy(delta)
                        Y_2.a
                        // Reposting itself keeps scrolling one step per frame until animating is
                        // cleared.
                        view.postOnAnimation(this)
                    }
                }
            }
            6 -> {
                val wakeLock = target as TimedWakeLock
                synchronized(wakeLock.lock) {
                    if (wakeLock.isHeld()) {
                        wakeLock.tag.toString() + " ** IS FORCE-RELEASED ON TIMEOUT **"
                        // If the lock is still held after one release, nested acquisitions remain.
                        // Forcing the count to 1 lets releaseInternal drop it completely.
                        wakeLock.release()
                        if (wakeLock.isHeld()) {
                            wakeLock.count = 1
                            wakeLock.releaseInternal()
                        }
                    }
                }
            }
            3 -> {
                // Runs queued tasks on this thread, naming the thread after each task while it runs
                val scheduler = target as TaskScheduler
                var task: ScheduledTask?
                synchronized(scheduler) {
                    scheduler.runCount++
                    task = scheduler.nextTask()
                }

                if (task != null) {
                    val thread: Thread = Thread.currentThread()
                    val oldName: String = thread.name
                    try {
                        while (true) {
                            val current: ScheduledTask = task!!
                            try {
                                thread.name = current.name
                                val logger = scheduler.logger
                                val queue = current.queue!!
                                val loggable: Boolean = logger.isLoggable(Level.FINE)
                                val startNs: Long
                                if (loggable) {
                                    queue.owner.backend
                                    // startNs is only read when loggable, so -1 is never used as a
                                    // start time.
                                    startNs = System.nanoTime()
                                    TaskTrace.log(logger, current, queue, "starting")
                                } else {
                                    startNs = -1L
                                }

                                val delayNs: Long = try {
                                    current.runOnce()
                                } catch (e: Throwable) {
                                    if (loggable) {
                                        queue.owner.backend
                                        TaskTrace.log(logger, current, queue, "failed a run in " + TaskTrace.formatDuration(System.nanoTime() - startNs))
                                    }
                                    throw e
                                }

                                if (loggable) {
                                    queue.owner.backend
                                    TaskTrace.log(logger, current, queue, "finished run in " + TaskTrace.formatDuration(System.nanoTime() - startNs))
                                }

                                synchronized(scheduler) {
                                    // After a successful run, the scheduler gets the delay runOnce
                                    // returned and picks the next task under the same lock, so no
                                    // other thread sees a gap between them.
                                    TaskScheduler.afterRun(scheduler, current, delayNs, true)
                                    task = scheduler.nextTask()
                                }
                            } catch (e: Throwable) {
                                synchronized(scheduler) {
                                    // A failed run is reported with delay -1 and false. An
                                    // interrupt is re-flagged and stops the loop, and any other
                                    // throwable is rethrown.
                                    TaskScheduler.afterRun(scheduler, current, -1L, false)
                                }
                                if (e !is InterruptedException) {
                                    throw e
                                }
                                Thread.currentThread().interrupt()
                                return
                            }

                            if (task == null) {
                                return
                            }
                        }
                    } finally {
                        // The thread's own name is restored however the loop ends, including on
                        // rethrow.
                        thread.name = oldName
                    }
                }
            }
            7 -> {
                dispatchCallback()
            }

            5 -> {
                (target as DragTracker).setDragState(0)
            }

            9 -> {
                val tracker = target as SettleTracker
                tracker.settlePosted = false
                val behavior = tracker.behavior as BottomSheetBehavior<*>
                val dragTracker = behavior.O
                // While the drag helper is still settling, the settle step is repeated. Only when
                // N_3 equals 2 is the target state applied directly.
                if (dragTracker != null && dragTracker.continueSettling()) {
                    tracker.settleTo(tracker.targetState)
                } else if (behavior.N_3 == 2) {
                    behavior.J(tracker.targetState)
                }
            }

            17 -> {
                LogConfig.level
                val renderer = (target as MoveRequest).renderer
                val request = renderer.pendingMove
                val animate = request.animate
                renderer.moveTo(request.target, animate)
            }

            10 -> {
                flushPendingBindings()
            }

            13 -> {
                val pager = target as androidx.viewpager.widget.l_2
                pager.setScrollState(0)
                pager.populate()
            }

            12 -> {
                val connection = target as androidx.media.a_2
                connection.f.z0.remove((connection.d.w0 as Messenger).binder)
            }

            11 -> {
                deliverResult()
            }

            15 -> {
                val cleaner = target as com.google.common.reflect.j

                // Keeps draining released references; an interrupt is re-flagged and draining goes on
                while (true) {
                    try {
                        while (true) {
                            cleaner.g((cleaner.x0 as ReferenceQueue<*>).remove() as com.bumptech.glide.load.engine.a_2)
                        }
                    } catch (e: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            14 -> {
                val request = target as com.bumptech.glide.k_2
                request.x0.d(request)
            }
            18 -> {
                val pending = target as PendingScroll
                val renderer = pending.renderer as BookRenderer
                val bridge = renderer.scriptBridge
                val selection = (bridge.w0 as ReaderView).selection
                LogConfig.level
                val animate = pending.animate
                val path = pending.path as String?
                if (path == null && selection == null) {
                    renderer.config
                    if (renderer.activity.scrollSetting.isEnabled()) {
                        renderer.scriptBridge.L(null, animate)
                    } else {
                        val scrollBridge = renderer.scriptBridge
                        val callback = ReaderCallback(2, this)
                        val readerView = scrollBridge.w0 as ReaderView
                        val wrapped = ReaderCallback(0, callback)
                        readerView.container.childCount
                        // This is the number of whole lines scrolled past. For example, a top of
                        // -300 with lineHeight 20 gives 15.
                        val offset = -(readerView.container.getChildAt(0).top / readerView.lineHeight).toInt()
                        val pageView = readerView.pageViews.lookup(readerView.currentIndex)
                        if (pageView != null) {
                            val host = pageView.scriptHost
                            host.scrollCallback = wrapped
                            host.channel.evaluate("Eywa.onGetCurrentScrollXPath", ScriptResultHandler(host, 0), offset)
                            readerView.scrolledIndex = readerView.currentIndex
                        }
                    }
                } else {
                    bridge.L(path, animate)
                }
            }
            25 -> {
                (target as PageScrollTracker).scrollState = 0
            }

            16 -> {
                val menuHost = target as ToolbarMenuHost
                val callback = menuHost.windowCallback
                val menu: Menu = menuHost.obtainMenu()
                val menuModel: MenuModel? = if (menu is MenuModel) menu else null
                menuModel?.stopItemUpdates()
                try {
                    menu.clear()
                    // If either callback returns false, the menu is cleared again so no half-built
                    // items remain.
                    if (!callback.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear()
                    }
                } finally {
                    // Item updates resume even when a callback throws.
                    menuModel?.startItemUpdates()
                }
            }

            8 -> {
                val activity = target as OAuthCustomTabActivity
                // Unless w0 is set, a user cancel is reported with CLIENT_USER_CANCEL's code and
                // text.
                if (!activity.w0) {
                    val code = OAuthErrorCode.CLIENT_USER_CANCEL
                    activity.g(null, code.code, code.desc)
                }
            }

            19 -> {
                (target as RenderBinding).owner.menuController?.update()
            }

            20 -> {
                try {
                    // This blocks the running thread for 500 ms. An interrupt only cuts the wait
                    // short, and pendingJob is still cleared.
                    Thread.sleep(500L)
                } catch (e: InterruptedException) {
                }
                (target as RenderSession).owner.pendingJob = null
            }

            21 -> {
                val jump = (target as ReaderCallback).target as PageJump
                val history = (((jump.binding as ScreenBinding).holder as RendererHost).renderer as BookRenderer).history
                val index = jump.index
                history.record(jump.position, index, false)
                (((jump.binding as ScreenBinding).holder as RendererHost).renderer as BookRenderer).refresh()
            }

            22 -> {
                val request = target as OpenRequest
                val page = request.page as RenderPage
                val index = (page.host.renderer as BookRenderer).currentIndex()
                // An index of -1 leaves the navigator unchanged, but openAt still runs with the
                // pager's current page.
                if (index != -1) {
                    (page.host.renderer as BookRenderer).activity.pageNavigator.select(index)
                }
                val pageNumber = (page.host.renderer as BookRenderer).pager.currentPage()
                (page.host.renderer as BookRenderer).openAt(pageNumber, request.anchor as String?)
            }

            23 -> {
                (target as MainFragment).mActivity.finish()
            }

            24 -> {
                (target as PageTurnTracker).turnState = 0
            }

            26 -> {
                val binding = ((target as N0_2).x0 as PageCounter).renderBinding
                LogConfig.level
                val controller = binding.owner.menuController
                if (controller != null) {
                    val activity: ReadONBookRenderActivity = controller.activity
                    activity.pageNavigator.refresh()
                    val fragment: XBaseDialogFragment? = activity.dialogFragment
                    // The list is refreshed only while the dialog fragment reports isSafe() and
                    // its dialog is showing.
                    if (fragment != null && fragment.isSafe()) {
                        val menuFragment: MenuDialogFragment? = activity.dialogFragment
                        if (menuFragment != null) {
                            val dialog: Dialog? = menuFragment.dialog
                            if (dialog != null && dialog.isShowing) {
                                menuFragment.refreshList()
                                menuFragment.setEditMode(false)
                                menuFragment.updateButtons()
                            }
                        }
                    }
                }
            }

            27 -> {
                val countTask = target as PageCountTask
                val pending = countTask.counter.pendingCallback
                if (pending != null) {
                    pending.run()
                    // The callback runs once and is then cleared. If it throws, it stays set.
                    countTask.counter.pendingCallback = null
                }
            }

            28 -> {
                try {
                    val args = target as ValuePair
                    val countTask = args.second as PageCountTask
                    countTask.counter.countPages(args.first, countTask.pageIndex)
                } catch (e: Exception) {
                    e.message
                    LogConfig.level
                }
            }

            else -> {
                val binding = (target as PageCountListener).owner.binding
                LogConfig.level
                val controller = binding.owner.menuController
                if (controller != null) {
                    val activity: ReadONBookRenderActivity = controller.activity
                    activity.pageNavigator.refresh()
                    val fragment: XBaseDialogFragment? = activity.dialogFragment
                    if (fragment != null && fragment.isSafe()) {
                        val menuFragment: MenuDialogFragment? = activity.dialogFragment
                        if (menuFragment != null) {
                            val dialog: Dialog? = menuFragment.dialog
                            if (dialog != null && dialog.isShowing) {
                                menuFragment.refreshList()
                                menuFragment.setEditMode(false)
                                menuFragment.updateButtons()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun dispatchCallback() {
        val notifier = target as CancelNotifier

        synchronized(notifier.lock) {
            val listener = notifier.listener as CancelListener?

            if (listener != null) {
                // The listener runs while notifier.lock is held. A null listener means nothing to
                // notify.
                listener.onCancel()
            }
        }
    }

    private fun flushPendingBindings() {
        synchronized(this) {
            (target as androidx.databinding.m_2).w0 = false
        }

        // Drops listeners whose referents were collected
        while (true) {
            val reference = androidx.databinding.m_2.J0.poll() ?: break
            if (reference is androidx.databinding.n_2) {
                reference.a()
            }
        }

        val binding = target as androidx.databinding.m_2
        if (!binding.y0.isAttachedToWindow) {
            // Defers the rebind until the root view is attached again
            val root: View = binding.y0
            val listener = androidx.databinding.m_2.K0
            root.removeOnAttachStateChangeListener(listener)
            // The listener is removed before being added, so repeated deferrals register it only
            // once.
            binding.y0.addOnAttachStateChangeListener(listener)
            return
        }
        binding.W()
    }

    private fun deliverResult() {
        val liveData = target as C_2
        val pendingValue = synchronized(liveData.a) {
            val value = liveData.f
            // The value is swapped for the C_2.k marker under the lock, then delivered outside it
            // so new values can be posted during delivery.
            liveData.f = C_2.k
            value
        }
        liveData.j(pendingValue)
    }
}
