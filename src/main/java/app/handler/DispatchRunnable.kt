package app.handler






import app.background.AppConstants as LogConfig


import app.ui.task.DeferredTask

import app.task2.DispatchTask as ValuePair


import app.reader.SelectionTask
import app.reader.PageTaskRunnable
import app.reader.ReaderTask
import app.sheet.ReaderCallback
import app.reader.PageController

import render.BookRenderer
import render.MoveRequest
import app.dispatch.ReaderEventHandler
import app.dispatch.ViewerController
import app.dispatch.LinkTask
import render.RenderSession


import app.viewer.gesture.MultiGestureListener

import app.reader.render.JsHighlightCallback




import app.background.TimeoutInputStream

import app.gesture.GestureHelper

import android.app.Dialog
import android.os.SystemClock
import android.view.View


import com.google.android.gms.measurement.internal.N0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.SheetSettling
import fontpicker.ConnectivityHelper


import kr.co.belrolor.ebook.ui.main.MainFragment
import kr.co.belrolor.ebook.ui.module.XBaseDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.MenuDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.PageScrollTracker
import kr.co.belrolor.epubreader.readonbook.bookrender.EnvSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountDispatchTask
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback as PageCountTask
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

    constructor(binding: ReaderEventHandler, mode: Int, flags: Int) {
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
                val tracker = target as ReaderCallback
                tracker.flag = false
                val behavior = tracker.owner as BottomSheetBehavior<*>
                val dragTracker = SheetSettling.continueSettling(behavior)
                // While the drag helper is still settling, the settle step is repeated. Only when
                // N_3 equals 2 is the target state applied directly.
                if (dragTracker) {
                    tracker.scheduleSettle(tracker.position)
                } else if (behavior.state == 2) {
                    SheetSettling.setStateInternal(behavior, tracker.position)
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
                val pending = target as DeferredTask
                val renderer = pending.owner as ViewerController
                val bridge = renderer.epubEngine
                val selection = (bridge.w0 as PageController).selectionState
                LogConfig.logLevel
                val animate = pending.done
                val path = pending.target as String?
                if (path == null && selection == null) {
                    renderer.readerSettings
                    if (!ConnectivityHelper.isScrollMode(renderer.hostActivity)) {
                        renderer.epubEngine.L(null, animate)
                    } else {
                        val scrollBridge = renderer.epubEngine
                        val callback = PageTaskRunnable(2, this)
                        val readerView = scrollBridge.w0 as PageController
                        val wrapped = PageTaskRunnable(0, callback)
                        readerView.container.childCount
                        // The scroll past the first view's top in the page's own units. For
                        // example, a top of -300 at pageScale 1.5 gives 200.
                        val offset = -(readerView.container.getChildAt(0).top / readerView.pageScale).toInt()
                        val pageView = readerView.getPageAt(readerView.currentPageIndex)
                        if (pageView != null) {
                            val host = pageView.bridge
                            pageView.webBridge.evaluate("Eywa.onGetCurrentScrollXPath", JsHighlightCallback(host, wrapped, 2), offset)
                            readerView.lastScrollPage = readerView.currentPageIndex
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
                (target as ReaderEventHandler).controller.bookActions?.update()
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
                val jump = (target as PageTaskRunnable).payload as ReaderTask
                val history = (((jump.target as MultiGestureListener).target as GestureHelper).viewer as ViewerController).state
                val index = jump.offset
                history.startSelection(jump.position, index, false)
                (((jump.target as MultiGestureListener).target as GestureHelper).viewer as ViewerController).contentView.invalidate()
            }

            22 -> {
                val request = target as SelectionTask
                val page = request.second as LinkTask
                val index = (page.controller.viewer as ViewerController).getCurrentPageIndex()
                // An index of -1 leaves the navigator unchanged, but goToAnchor still runs with the
                // renderer's current page.
                if (index != -1) {
                    (page.controller.viewer as ViewerController).hostActivity.gestureHelper.push(index)
                }
                val pageNumber = (page.controller.viewer as ViewerController).epubEngine.J()
                (page.controller.viewer as ViewerController).goToAnchor(pageNumber, request.first as String?)
            }

            23 -> {
                (target as MainFragment).mActivity.finish()
            }

            24 -> {
                (target as EnvSettingDialog).clickBlockDelay = 0
            }

            26 -> {
                val binding = ((target as N0_2).x0 as PageCounter)
                LogConfig.logLevel
                val controller = binding.activity.menuController
                if (controller != null) {
                    val activity: ReadONBookRenderActivity = controller.activity
                    activity.gestureHelper.notifyChanged()
                    val fragment: XBaseDialogFragment<*>? = activity.dialogFragment
                    // The list is refreshed only while the dialog fragment reports isSafe() and
                    // its dialog is showing.
                    if (fragment != null && fragment.isSafe()) {
                        val menuFragment: MenuDialogFragment? = activity.dialogFragment
                        if (menuFragment != null) {
                            val dialog: Dialog? = menuFragment.dialog
                            if (dialog != null && dialog.isShowing) {
                                menuFragment.updateProgressBars(false)
                                menuFragment.updatePageInfo()
                                menuFragment.updatePageButtons()
                            }
                        }
                    }
                }
            }

            27 -> {
                val countTask = target as PageCountCallback
                val pending = countTask.host.pendingCount
                if (pending != null) {
                    pending.run()
                    // The callback runs once and is then cleared. If it throws, it stays set.
                    countTask.host.pendingCount = null
                }
            }

            28 -> {
                try {
                    val args = target as ValuePair
                    val countTask = args.target as PageCountTask
                    countTask.host.loadChapter(args.arg, countTask.forceFinal)
                } catch (e: Exception) {
                    e.message
                    LogConfig.logLevel
                }
            }

            else -> {
                val binding = (target as PageCountDispatchTask).owner
                LogConfig.logLevel
                val controller = binding.activity.menuController
                if (controller != null) {
                    val activity: ReadONBookRenderActivity = controller.activity
                    activity.gestureHelper.notifyChanged()
                    val fragment: XBaseDialogFragment<*>? = activity.dialogFragment
                    if (fragment != null && fragment.isSafe()) {
                        val menuFragment: MenuDialogFragment? = activity.dialogFragment
                        if (menuFragment != null) {
                            val dialog: Dialog? = menuFragment.dialog
                            if (dialog != null && dialog.isShowing) {
                                menuFragment.updateProgressBars(false)
                                menuFragment.updatePageInfo()
                                menuFragment.updatePageButtons()
                            }
                        }
                    }
                }
            }
        }
    }

}
