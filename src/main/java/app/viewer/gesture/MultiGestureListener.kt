/*
 * Routes touch gestures from an Android GestureDetector to one of several viewers, choosing the
 * behaviour by the integer kind fixed at construction and casting target to the type that kind
 * expects. Kind 0 drives a FlingScroller, kind 1 drives the EPUB reader through GestureHelper and
 * its viewer, kinds 2, 5 and 6 serve fragment, single-page and list comic views, kind 3 maps swipe
 * angles to page seeks, and kind 4 pages images on fling. For kind 1, onDown must run first: it
 * sets gestureState to 1 and g.state, which onScroll then reads to do its first-scroll work once
 * and move through later stages. Kinds a method does not match fall back to the
 * SimpleOnGestureListener defaults.
 */
package app.viewer.gesture

import android.view.GestureDetector
import android.view.MotionEvent

import gesture.SingleFlingListener as ImageGestureCallback

import app.dispatch.UrlTask as ReaderTaskHolder
import app.dispatch.LinkTask

import kotlin.math.atan2

import kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment
import kr.co.belrolor.ebook.cpviewer.PageNavigator
import kr.co.belrolor.ebook.cpviewer.adapter.ComicPagerAdapter
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.lib.viewer.comicview.ComicListView
import kr.co.belrolor.lib.viewer.comicview.ComicSinglePageView
import kr.co.belrolor.lib.viewer.comicview.ImageMatrixHelper
import kr.co.belrolor.lib.viewer.comicview.ViewMode

import app.reader.ReaderTask as DelayedPointTask
import app.reader.PageController
import app.reader.PageTaskRunnable

import app.reader.render.JsHighlightCallback

import fontpicker.ConnectivityHelper
import app.background.DeviceModel

import app.gesture.GestureHelper

import app.background.CommonUtils
import util.ViewerOptions

/**
 * Gesture listener shared by several viewers; [kind] selects how [target] is handled.
 */
class MultiGestureListener(val kind: Int, @JvmField val target: Any) : GestureDetector.SimpleOnGestureListener() {

    // Posts a delayed task for the touched point, preparing the viewer first if needed.
    fun scheduleSelection(event: MotionEvent) {
        // The cast throws ClassCastException unless target is a GestureHelper, so only the kind 1
        // paths (onLongPress and the stylus branch of onDown) call this.
        val g = target as GestureHelper
        val c = g.viewer
        // Preparation runs only when the viewer is neither ready nor already holds a selection
        // helper, so repeated calls do not prepare it twice.
        if (!c.selectionReady && c.selectionHelper == null) {
            c.prepareSelection()
        }
        // Coordinates are truncated toward zero, e.g. 120.8 becomes 120.
        val x = event.x.toInt()
        val y = event.y.toInt()
        // The task runs 300 ms later on the viewer's handler and receives this listener, the point
        // and the constant 1.
        g.viewer.handler.postDelayed(DelayedPointTask(this, x, y, 1), 300L)
    }

    /**
     * The returned value is what GestureDetector reports for the down event. Kind 1 claims it,
     * kind 2 declines it.
     */
    override fun onDown(motionEvent: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                val g = target as GestureHelper
                val c = g.viewer
                val region = c.touchRegion
                // Only touch regions 2 and 3 mark the gesture as a swipe start.
                if (region == 2 || region == 3) {
                    c.swipeStarted = true
                }
                // gestureState 1 marks a fresh gesture; onScroll advances it to 2, then 3.
                c.gestureState = 1
                // The order sets priority: single mode (4) wins over a showing popup (5), and 7 is
                // the default. onScroll hides the popup for 5, starts a selection for 7 and skips
                // brightness changes for 4.
                g.state = when {
                    c.isSingleMode -> 4
                    c.bookActions?.isPopupShowing == true -> 5
                    else -> 7
                }

                // onScroll changes brightness only when this flag is set at touch-down.
                c.isTapAllowed = g.isInContentArea(motionEvent)

                // A stylus also turns off scrolling of the page list and, from the default state,
                // starts the selection at once instead of waiting for a long press.
                if (CommonUtils.isStylusEvent(motionEvent)) {
                    // Slop scales with density: at density 2.0 a stylus gets 20 px and a finger
                    // gets 80 px.
                    c.touchSlop = c.density.times(10).toInt()

                    // Schedules the selection task without waiting for a long press
                    if (g.state == 7) {
                        // Moving to 8 keeps onScroll's first-scroll switch, which acts only on 5
                        // and 7, from starting a second selection.
                        g.state = 8
                        scheduleSelection(motionEvent)
                    }

                    (c.epubEngine.w0 as PageController).pageList?.setEnableScrolling(false)
                } else {
                    c.touchSlop = c.density.times(40).toInt()
                }
                true
            }
            2 -> false
            else -> super.onDown(motionEvent)
        }
    }

    /**
     * For kind 1, a tap is handled only when the viewer is neither busy nor running; the method
     * returns true once a path is taken and false otherwise.
     */
    override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
        return when (kind) {
            1 -> {
                val g = target as GestureHelper
                val c = g.viewer
                val isSingle = c.isSingleMode
                val running = c.isBusy
                val scrolling = c.isRunning

                if (!running && !scrolling) {
                    // On supported models the offset is the tap y minus the first visible top at
                    // that y, e.g. y 500 with top -200 gives 700; other models pass -1.
                    val offset = if (DeviceModel.isSupportedModel()) {
                        val layer = c.epubEngine.w0 as PageController
                        -layer.getFirstVisibleTop(motionEvent.y.toInt()) + motionEvent.y
                    } else {
                        -1f
                    }
                    val up = false
                    // skipTap is cleared before every dispatch so an earlier value cannot suppress
                    // this tap.
                    c.skipTap = false
                    val task = ReaderTaskHolder(this, offset, motionEvent)
                    val tx = motionEvent.x.toInt()
                    val ty = motionEvent.y.toInt()
                    // There are three paths: single mode runs the task at once with result "4", a
                    // showing popup hands the point to the engine with a PageTaskRunnable of 5,
                    // and otherwise the page script is queried with a LinkTask callback.
                    if (isSingle) {
                        task.result = "4"
                        task.run()
                    } else if (c.bookActions?.isPopupShowing == true) {
                        c.epubEngine.Z(tx, ty, c.pagePainter.selectionType(), up, PageTaskRunnable(5, task))
                    } else {
                        val callback = LinkTask(g, task, ty, tx)
                        val layer = c.epubEngine.w0 as PageController
                        val session = layer.getPageForScroll(ty)
                        val scale = layer.pageScale
                        // When no page lies under ty, nothing is dispatched but the method still
                        // returns true.
                        if (session != null) {
                            // Screen coordinates are divided by pageScale to get page coordinates,
                            // e.g. tx 300 at scale 1.5 becomes 200.
                            val x = Math.round(tx / scale)
                            val y = Math.round(ty / layer.pageScale)
                            val renderer = session
                            // Asks the page script whether the tapped point hits a memo or highlight
                            renderer.webBridge.evaluate(
                                "Eywa.selection.checkMemoHighlight",
                                JsHighlightCallback(renderer.bridge, callback, 0),
                                x,
                                y
                            )
                        }
                    }
                    return true
                }
                false
            }

            // The width is split into thirds with integer division: for 1080 px, x below 360 is
            // the left zone, x above 720 is the right zone, and the middle toggles the menu.
            // isRightToLeft swaps which edge goes forward.
            5 -> {
                val view = target as ComicSinglePageView

                val width = view.width
                val oneThirdWidth = width / 3
                if (motionEvent.x < oneThirdWidth) {
                    // With no pageNavigator, taps on this view do nothing.
                    view.pageNavigator?.let { nav ->
                        if (!view.isRightToLeft) {
                            (nav as PageNavigator).movePrevPage(motionEvent.y.toInt())
                        }
                        else {
                            (nav as PageNavigator).moveNextPage(motionEvent.y.toInt())
                        }
                    }

                } else if (width - oneThirdWidth < motionEvent.x) {
                    view.pageNavigator?.let { nav ->
                        if (!view.isRightToLeft) {
                            (nav as PageNavigator).moveNextPage(motionEvent.y.toInt())
                        }
                        else {
                            (nav as PageNavigator).movePrevPage(motionEvent.y.toInt())
                        }
                    }

                } else {
                    view.pageNavigator?.let { nav ->
                        (nav as PageNavigator).fragment.toggleMenu()
                    }
                }
                // Kind 5 always returns false, even after turning the page.
                false
            }

            else -> super.onSingleTapUp(motionEvent)
        }
    }

    /**
     * A long press in kind 1 schedules the same delayed selection task that a stylus touch
     * schedules on down.
     */
    override fun onLongPress(motionEvent: MotionEvent) {
        when (kind) {
            1 -> {
                scheduleSelection(motionEvent)
            }

            4 -> {
                target as ImageMatrixHelper
            }

            else -> super.onLongPress(motionEvent)
        }
    }

    /**
     * Kinds 2 and 6 forward double taps to a list view's handleDoubleTap and claim the event.
     */
    override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
        return when (kind) {
            2 -> {
                val fragment = target as CremaCPUBMainFragment
                // binding!! throws if the fragment's binding is null.
                fragment.binding!!.listView.handleDoubleTap(motionEvent)
                true
            }
            6 -> {
                val listView: ComicListView = target as ComicListView
                listView.handleDoubleTap(motionEvent)
                true
            }
            else -> super.onDoubleTap(motionEvent)
        }
    }

    /**
     * GestureDetector calls this only when no second tap follows, so the kind 2 tap zones do not
     * fire on a double tap.
     */
    override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
        return when (kind) {
            2 -> {
                val fragment = target as CremaCPUBMainFragment
                // The third is truncated to an int, e.g. screenWidth 1080 gives an edge of 360.
                // The edges turn pages only when tap paging is enabled, while the middle always
                // toggles the menu.
                val oneThird = (fragment.screenWidth / 3).toInt()
                val edge = oneThird.toFloat()
                val nav = fragment.pageNavigator

                if (motionEvent.x < edge) {
                    if (ViewerOptions.isTapPagingEnabled()) {
                        nav.movePrevPage(motionEvent.y.toInt())
                    }
                } else if (fragment.screenWidth - edge < motionEvent.x) {
                    if (ViewerOptions.isTapPagingEnabled()) {
                        nav.moveNextPage(motionEvent.y.toInt())
                    }
                } else {
                    nav.fragment.toggleMenu()
                }
                // The kind 2 result is whatever the base class returns, after the page move or
                // menu toggle.
                super.onSingleTapConfirmed(motionEvent)
            }
            5 -> {
                val view = target as ComicSinglePageView

                // The view's double-tap listener decides the result when present; performClick is
                // used only when no listener is set.
                view.doubleTapListener?.onSingleTapConfirmed(motionEvent) ?: view.performClick()
            }

            else -> super.onSingleTapConfirmed(motionEvent)
        }
    }

    /**
     * GestureDetector gives fling velocities in pixels per second, and the first event may be
     * null.
     */
    override fun onFling(motionEvent: MotionEvent?, motionEvent2: MotionEvent, v: Float, v1: Float): Boolean {
        return when (kind) {
            0 -> {
                val s = target as FlingScroller
                // The scroller state is reset to 0 before a new fling starts.
                s.scrollerState = 0
                // Only the vertical axis moves: x velocity and x bounds are 0, and the y velocity
                // is negated so an upward swipe (negative v1) scrolls in the positive direction
                // over an almost unbounded range.
                s.flinger.fling(
                    0,
                    0,
                    0,
                    (-v1).toInt(),
                    0,
                    0,
                    -Int.MAX_VALUE,
                    Int.MAX_VALUE
                )
                // Messages 0 and 1 are cleared before sending 0, so only one fling message is
                // pending.
                val handler = s.handler
                handler.removeMessages(0)
                handler.removeMessages(1)
                s.handler.sendEmptyMessage(0)
                true
            }
            // In e-ink mode a fling that starts in the refresh zone refreshes the screen unless
            // the FLINGREFRESH preference, true by default, is off.
            1 -> {
                val g = target as GestureHelper
                val c = g.viewer
                if (android.support.v4.media.EbookUtils.isEinkMode()) {
                    ConnectivityHelper.getInstance()
                    if (c.hostActivity.getSharedPreferences("epub_env_setting", 0).getBoolean("FLINGREFRESH", true)
                        && g.isInRefreshZone(motionEvent!!.x.toInt())
                    ) {
                        CommonUtils.refreshEinkScreen(c.hostActivity)
                    }
                }
                // Kind 1 declines the fling when state is 4 or 6 or the popup is showing;
                // bookActions!! throws if it is null.
                val mode = c.state.state
                !(mode == 4 || mode == 6 || c.bookActions!!.isPopupShowing)
            }
            2 -> {
                false
            }
            // The y difference is start minus end so that an upward swipe gives a positive angle.
            3 -> {
                if (motionEvent != null) {
                    // Angle of the swipe in degrees
                    val degrees = Math.toDegrees(
                        atan2(
                            (motionEvent.y - motionEvent2.y).toDouble(),
                            (motionEvent2.x - motionEvent.x).toDouble()
                        )
                    ).toFloat()
                    val activity = target as ReadONBookRenderActivity
                    // Right swipes (near 0°) seek with false, left swipes (near ±180°) with true.
                    // Down swipes (near -90°) seek with false and up swipes (near 90°) with true,
                    // but only on models that are not supported. An angle of exactly -45 matches
                    // no branch.
                    if (degrees > -45 && degrees <= 45) {
                        activity.seekPage(false)
                    } else if (degrees >= 135 && degrees <= 180 || degrees < -135 && degrees >= -180) {
                        activity.seekPage(true)
                    } else if (degrees < -45 && degrees >= -135) {
                        if (!DeviceModel.isSupportedModel()
                        ) activity.seekPage(false)
                    } else if (degrees > 45 && degrees <= 135) {
                        if (!DeviceModel.isSupportedModel()
                        ) activity.seekPage(true)
                    }
                }

                // Kind 3 claims every fling, including one with a null start event.
                true
            }
            // Kind 4 always returns false. It acts only when a fling listener is set and both
            // events have a single pointer.
            4 -> {
                val t = target as ImageMatrixHelper

                if (t.flingListener == null) return false

                if (motionEvent == null
                    || motionEvent.pointerCount > 1
                    || motionEvent2.pointerCount > 1
                ) {
                    return false
                }

                val callback = t.flingListener!! as ImageGestureCallback
                // Paging runs only in e-ink mode or when c_2.q() returns 0.
                if (android.support.v4.media.EbookUtils.isEinkMode()
                    || androidx.media3.session.legacy.c_2.q() == 0
                ) {
                    val listener = callback.pageAdapter as ComicPagerAdapter
                    try {
                        // Drift over 250 px in y blocks paging. A page turn needs more than 150 px
                        // in x and more than 1200 px/s of x velocity: for example, x from 800 to
                        // 500 at -2000 px/s turns to the next page in LEFT_TO_RIGHT mode.
                        if (Math.abs(motionEvent.y - motionEvent2.y) > 250) {
                            // ignore if the user's action was considered as vertical scroll
                        } else if (motionEvent.x - motionEvent2.x > 150
                            && Math.abs(v) > 1200
                        ) { // right to left scroll
                            // In LEFT_TO_RIGHT mode a leftward swipe goes to the next page, and
                            // other modes reverse this. The -1 replaces a tap y.
                            val nav = listener.listener
                            if (nav != null) {
                                if (listener.controller.orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
                                    (nav as PageNavigator).moveNextPage(-1)
                                } else {
                                    (nav as PageNavigator).movePrevPage(-1)
                                }
                            }
                        } else if (motionEvent2.x - motionEvent.x > 150
                            && Math.abs(v) > 1200
                        ) { // left to right scroll
                            val nav = listener.listener
                            if (nav != null) {
                                if (listener.controller.orientationMode == ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT) {
                                    (nav as PageNavigator).movePrevPage(-1)
                                } else {
                                    (nav as PageNavigator).moveNextPage(-1)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                    }
                }

                false
            }
            // A null start event is claimed without paging.
            5 -> {
                if (motionEvent == null) return true

                val view = target as ComicSinglePageView
                var consumed = true // 기본은 fling 처리
                try {
                    // a mostly vertical swipe is not treated as a page flip
                    if (Math.abs(motionEvent.y - motionEvent2.y) > 250) {
                        // Returning false for a mostly vertical swipe leaves it to other handlers.
                        // Any other fling is claimed even when it is too short or slow to turn a
                        // page.
                        consumed = false
                    } else if (motionEvent.x - motionEvent2.x > 150 && Math.abs(v) > 1200) {
                        // right to left scroll
                        view.pageNavigator?.let { nav ->
                            if (!view.isRightToLeft) {
                                (nav as PageNavigator).moveNextPage(-1)
                            }
                            else {
                                (nav as PageNavigator).movePrevPage(-1)
                            }
                        }
                    } else if (motionEvent2.x - motionEvent.x > 150 && Math.abs(v) > 1200) {
                        // left to right scroll
                        view.pageNavigator?.let { nav ->
                            if (!view.isRightToLeft) {
                                (nav as PageNavigator).movePrevPage(-1)
                            }
                            else {
                                (nav as PageNavigator).moveNextPage(-1)
                            }
                        }
                    }
                } catch (e: java.lang.Exception) {
                }
                consumed
            }
            else -> super.onFling(motionEvent, motionEvent2, v, v1)
        }

    }

    /**
     * GestureDetector's distances are previous minus current position, so distanceY is positive
     * when the finger moves up.
     */
    override fun onScroll(motionEvent: MotionEvent?, motionEvent2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when (kind) {
            0 -> true
            // Kind 1 runs a three-step sequence: the first scroll after down does the state work
            // and sets 2, the second sets 3, and later scrolls may adjust brightness.
            1 -> {
                val g = target as GestureHelper
                val c = g.viewer
                if (c.gestureState == 1) {
                    when (g.state) {
                        5 -> {
                            c.epubEngine.q()
                            c.bookActions!!.hidePopup(false)
                        }

                        7 -> {
                            c.epubEngine.q()
                            c.pagePainter.setSelecting(true)
                            c.pagePainter.startSelection(motionEvent, false)
                        }

                        else -> {}
                    }
                    c.gestureState = 2
                } else if (c.gestureState == 2) {
                    c.gestureState = 3
                } else {
                    if (!c.pendingFlag) {
                        if (c.isTapAllowed) {
                            if (g.isInContentArea(motionEvent2) && g.state != 4) {
                                // Brightness changes only on nearly vertical steps, with under 3
                                // px of horizontal movement, by a finger on a model that is not
                                // supported, and only when gestureBright is on.
                                if (Math.abs(distanceX) < 3) {
                                    // A vertical drag adjusts the screen brightness
                                    val oldBrightValue: Int
                                    val curBrightValue: Int
                                    val isStylus = CommonUtils.isStylusEvent(motionEvent2)
                                    if (!isStylus
                                        && !DeviceModel.isSupportedModel()
                                    ) {
                                        val hostAc = c.hostActivity.activityHolder
                                        if (hostAc != null) {
                                            val activity = hostAc.activity
                                            if (activity.gestureBright) {
                                                oldBrightValue = ConnectivityHelper.getInstance()
                                                    .getBrightness(
                                                        activity.context,
                                                        "epub_env_setting"
                                                    )
                                                // Half the vertical step is added to the stored
                                                // brightness, e.g. 100 plus round(30 / 2) gives 115.
                                                // The result is clamped to the range 0 to 255.
                                                curBrightValue = Math.round(distanceY / 2) + oldBrightValue
                                                if (curBrightValue > 255) {
                                                    activity.setScreenBrightness(255)
                                                } else if (curBrightValue < 0) {
                                                    activity.setScreenBrightness(0)
                                                } else {
                                                    activity.setScreenBrightness(curBrightValue)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Kind 1 claims every scroll, whatever stage it reached.
                true
            }

            2 -> {
                val fragment = target as CremaCPUBMainFragment
                // Kind 2 only sets mFlipNext and leaves the scroll unhandled.
                fragment.mFlipNext = true
                false
            }
            // Kind 3 claims every scroll, but it moves content only on supported models.
            3 -> {
                val activity = target as ReadONBookRenderActivity

                if (DeviceModel.isSupportedModel()) {
                    if (motionEvent != null) {
                        val degress = Math.toDegrees(
                            atan2(
                                (motionEvent.y - motionEvent2.y).toDouble(),
                                (motionEvent2.x - motionEvent.x).toDouble()
                            )
                        ).toFloat()
                        // Only up and down swipes, using the same angle bands as onFling, scroll
                        // the page list.
                        if (degress < -45 && degress >= -135 || degress > 45 && degress <= 135) {
                            val ctrl = activity.bookCtrl
                            val adapter = ctrl.epubEngine.w0 as PageController
                            val delta = -distanceY
                            // Scrolling requires a null bookAdapterState and a page adapter. The
                            // step is the truncated distanceY doubled, e.g. 12.7 becomes 24 px
                            // over 10 ms.
                            if (adapter.bookAdapterState == null && adapter.pageAdapter != null) adapter.pageList!!.smoothScrollBy(
                                -delta.toInt() * 2,
                                10
                            )
                        }
                    }
                }
                true
            }

            else -> super.onScroll(motionEvent, motionEvent2, distanceX, distanceY)
        }
    }
}
