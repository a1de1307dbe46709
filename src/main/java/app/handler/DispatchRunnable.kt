package app.handler






import app.background.AppConstants as LogConfig


import navigation.PendingScroll

import pairs.ValuePair


import reader.OpenRequest
import reader.PageJump
import app.sheet.ReaderCallback
import reader.ReaderView

import render.BookRenderer
import render.MoveRequest
import render.RenderBinding
import render.RenderPage
import render.RenderSession


import screens.ScreenBinding

import scripting.ScriptResultHandler

import sheets.SettleTracker



import app.background.TimeoutInputStream

import viewer.RendererHost

import android.app.Dialog
import android.os.SystemClock
import android.view.View


import com.google.android.gms.measurement.internal.N0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior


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
            1 -> {
                TimeoutInputStream.runPumpLoop(target as TimeoutInputStream)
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
                LogConfig.logLevel
                val renderer = (target as MoveRequest).renderer
                val request = renderer.pendingMove
                val animate = request.animate
                renderer.moveTo(request.target, animate)
            }

            18 -> {
                val pending = target as PendingScroll
                val renderer = pending.renderer as BookRenderer
                val bridge = renderer.scriptBridge
                val selection = (bridge.w0 as ReaderView).selection
                LogConfig.logLevel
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
                LogConfig.logLevel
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
                    LogConfig.logLevel
                }
            }

            else -> {
                val binding = (target as PageCountListener).owner.binding
                LogConfig.logLevel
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

}
