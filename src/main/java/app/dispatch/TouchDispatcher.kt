/*
 * Routes touch events from several views through one listener. The constructor's kind picks a
 * branch, and that branch casts target to the type it expects. Kind 0 drives the reader page: each
 * event goes to the viewer's gesture and scale detectors, then the action decides whether a
 * selection-handle drag starts, moves or ends, and whether scroll mode auto-scrolls. A shared tail
 * then forwards the event to the render controller unless a zoom, a multi-finger tap or an active
 * selection holds it back. State carried across events lives on the viewer and its selection
 * state, so flags set on down are read by later move and up events. Kinds 1 and 2 each do one side
 * effect, and any other kind defers to a list view's gesture detector.
 */
package app.dispatch

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import app.background.CommonUtils
import app.gesture.GestureHelper
import app.reader.PageController
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.PenSettingDialog
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.TtsWidgetClickListener
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.toclist.EPListView

/** Touch listener shared by several views; [kind] selects how [target] handles the event. */
class TouchDispatcher(@JvmField val kind: Int,
    @JvmField val target: Any) : View.OnTouchListener {
    /**
     * Most paths return false so the view keeps its default handling; kind 0 returns true only for
     * move events and for an up that skipNextUp swallows.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean = when (kind) {
        0 -> run {
            val helper = target as GestureHelper
            val viewer = helper.viewer as ViewerController
            // A locked viewer ignores the event entirely and leaves the flags from earlier events
            // untouched.
            if (viewer.locked) return@run false
            val x = event.x.toInt()
            val y = event.y.toInt()
            ConnectivityHelper.getInstance()
            val adjY: Int
            if (ConnectivityHelper.isScrollMode(viewer.hostActivity)) {
                val pageController = viewer.epubEngine.w0 as PageController
                // In scroll mode adjY adds how far the first visible page is scrolled up to y, e.g. 1200 + 300 = 1500. In paged
                // mode it stays -1.
                adjY = -pageController.getFirstVisibleTop(y) + y
                // The page list may scroll only while no selection is active and one finger is
                // down, so handle drags and pinches don't scroll the page.
                val scrollEnabled = !viewer.bookActions.isSelecting() && !CommonUtils.isMultiTouch(event)
                pageController.pageList?.setEnableScrolling(scrollEnabled)
            } else {
                adjY = -1
            }
            // 0 = down, 1 = up, 2 = move, 3 = cancel, 5 = pointer down
            val engineAction = event.action
            // Both detectors see every event before the action switch; their results later decide
            // whether an up ends a zoom and whether the event reaches the renderer.
            val flingHandled = viewer.gestureDetector.onTouchEvent(event)
            val zoomHandled = viewer.scaleDetector.onTouchEvent(event)
            // cleared when a long press already handled this gesture
            var dispatchUp = true
            if (engineAction == 0) {
                viewer.pendingTap = false
                viewer.downSeen = true
                viewer.touching = true
                viewer.longPressHandled = false
                val state = viewer.state
                val vr = state.view
                vr.bookActions.hasSelection()
                if ((!vr.isReady || !vr.bookActions.hasSelection()) && x > 0 && y > 0) {
                    var startY = y
                    val startBottom = state.startRect.bottom
                    // A touch up to handleOffset below a handle rect's bottom is pulled to bottom
                    // - 1 so it counts as inside, e.g. bottom 500, offset 40, y 520 becomes 499,
                    // while y 545 stays outside.
                    if (startY >= startBottom && startY - vr.handleOffset <= startBottom) startY = startBottom - 1
                    var endY = y
                    val endBottom = state.endRect.bottom
                    if (endY >= endBottom && endY - vr.handleOffset <= endBottom) endY = endBottom - 1
                    // The start handle is tested first, so where both rects hold the point the
                    // start handle wins; state 4 marks a start-handle drag and 6 an end-handle
                    // drag, which the move branch reads.
                    if (state.startRect.contains(x, startY)) {
                        vr.moving = true
                        vr.selectionStarted = true
                        vr.bookActions.setHandleDragging(true)
                        state.state = 4
                    } else if (state.endRect.contains(x, endY)) {
                        vr.moving = true
                        vr.selectionStarted = true
                        vr.bookActions.setHandleDragging(true)
                        state.state = 6
                    }
                }
            } else if (engineAction == 5) {
                // A second finger marks the gesture as a pending multi-finger tap, which the up
                // branch resolves and which keeps the event from the renderer in the tail.
                if (event.pointerCount >= 2) {
                    viewer.pendingTap = true
                    viewer.renderController.flushPending()
                }
            } else if (engineAction == 2) {
                val iv = viewer.state; val mode = iv.state
                // Mode 4 moves the start handle (last argument true), mode 6 moves the end handle
                // (false), and mode 1 switches to end-handle dragging once pendingOpen is set.
                if (mode != 6) { if (mode == 4) { iv.moveSelection(x, y, adjY, true) } else { if (mode == 1) { if (iv.view.pendingOpen) iv.state = 6 } } } else { iv.moveSelection(x, y, adjY, false) }
                ConnectivityHelper.getInstance()
                if (ConnectivityHelper.isScrollMode(viewer.hostActivity)) {
                    val m = viewer.state.state
                    if (m == 4 || m == 6) {
                        (viewer.epubEngine.w0 as PageController).pageList?.setEnableScrolling(false)
                        // Auto-scroll starts when adjY comes within half a handle height of the
                        // content view's bottom, e.g. height 1600 and handleHeight 60 trigger at
                        // 1570 or more.
                        if (adjY >= viewer.contentView.height - viewer.state.handleHeight / 2) {
                            val pc = viewer.epubEngine.w0 as PageController
                            val container = pc.pageList
                            // while a handle is dragged near the bottom, scroll on every other move
                            if (container != null && (pc.visiblePageCount <= 1 || y < -container.getChildAt(0).top) && pc.forceReload) {
                                // The distance is 30 scaled by the page scale, e.g. a scale of 1.5
                                // gives 45.
                                container.smoothScrollBy((pc.pageScale * 30.0f).toInt(), 10)
                            }
                            // The flag flips whether or not the scroll ran, so it alternates on
                            // every move that lands in the bottom zone.
                            pc.forceReload = pc.forceReload xor true
                        }
                    } else {
                        // In scroll mode, any mode other than a handle drag drops the selection as
                        // soon as the finger moves.
                        viewer.resetSelection()
                    }
                }
                if (!viewer.scaleInProgress && GestureHelper.shouldDispatch(helper, event) && !viewer.bookActions.isSelecting()) {
                    viewer.renderController.onTouchEvent(event, false)
                }
                // Move events are consumed here and skip the shared forwarding tail below.
                return@run true
            } else if (engineAction == 1) {
                // A zoom above 2x sets pendingFlag, so an up the scale detector handled ends the
                // gesture as a zoom rather than a tap.
                if (viewer.zoomScale > 2.0f) viewer.pendingFlag = true
                if (zoomHandled && viewer.pendingFlag) {
                    viewer.state.onGestureEnd(x, y, false)
                    viewer.renderController.flushPending()
                } else if (viewer.pendingTap) {
                    viewer.state.onGestureEnd(x, y, true)
                    viewer.renderController.flushPending()
                }
                viewer.touching = false
                val iv = viewer.state; val mode = iv.state
                val vr = iv.view
                // With selection disabled, or when the mode is already 2, the up only sets mode 2.
                if (vr.selectionEnabled && mode != 2) {
                    val selectionStarted = vr.selectionStarted
                    val longPressHandled = vr.longPressHandled
                    val pendingOpen = vr.pendingOpen
                    if (!selectionStarted) {
                        val runnable = SelectionRunnable(iv, adjY, 1)
                        // Without a handled long press, or with pendingOpen set, the selected word
                        // is fetched through the page script and the callback runs the selection
                        // task; otherwise the runnable is wrapped in a DelayedAction kept as the
                        // pending action.
                        if (!longPressHandled || pendingOpen) {
                            val activity = vr.bookActions.activity
                            val selTask = SelectionTask(5, activity, runnable)
                            val pageView = (activity.bookCtrl.epubEngine.w0 as PageController).getCurrentPage()
                            if (pageView != null) {
                                val bridge = pageView.bridge
                                // If there is no current page, no lookup is made, but the mode
                                // still becomes 2.
                                pageView.webBridge.evaluate("Eywa.selection.getSelectedWord", JsHighlightCallback(bridge, selTask, 3), 1)
                            }
                            iv.state = 2
                        } else {
                            vr.pendingAction = DelayedAction(0, iv, runnable)
                        }
                    } else if (!longPressHandled || pendingOpen) {
                        val empty = Rect()
                        // Two empty rects mean no handles are placed, so the menu is deferred to
                        // SelectionRunnable.
                        if (iv.startRect == empty && iv.endRect == empty) {
                            vr.pendingAction = SelectionRunnable(iv, adjY, 1)
                        } else {
                            val handler = vr.state
                            val selRight = handler.startRect.right
                            var selTop = handler.startRect.top
                            var selBottom = handler.startRect.bottom
                            val endLeft = handler.endRect.left
                            val endTop = handler.endRect.top
                            val endBottom = handler.endRect.bottom
                            ConnectivityHelper.getInstance()
                            // In paged mode the vertical span uses the smaller top and smaller
                            // bottom of the two handle rects, e.g. start top 300 and end top 250
                            // give 250; scroll mode keeps the start rect's values.
                            if (!ConnectivityHelper.isScrollMode(vr.hostActivity)) {
                                if (selTop > endTop) selTop = endTop
                                if (selBottom > endBottom) selBottom = endBottom
                            }
                            // The first argument is 10 for an extended selection and 0 otherwise;
                            // adjY is -1 in paged mode.
                            vr.bookActions.postPageUpdate(if (iv.extended) 10 else 0,
                                      selRight,
                                      selTop,
                                      selBottom,
                                      endLeft,
                                      endTop,
                                      endBottom,
                                      adjY,
                                      null)
                        }
                        iv.state = 2
                    } else {
                        // A handled long press without pendingOpen defers a SelectionRunnable
                        // built with 0 instead of 1.
                        vr.pendingAction = SelectionRunnable(iv, adjY, 0)
                    }
                } else {
                    iv.state = 2
                }
                ConnectivityHelper.getInstance()
                // Scrolling is turned back on after each up unless a selection is still active.
                if (ConnectivityHelper.isScrollMode(viewer.hostActivity) && !viewer.bookActions.isSelecting()) (viewer.epubEngine.w0 as PageController).pageList?.setEnableScrolling(true)
                // A long press already consumed this gesture, so the flag is cleared for the next
                // one and the up is kept from the renderer below.
                if (viewer.longPressHandled) {
                    viewer.longPressHandled = false
                    dispatchUp = false
                }
                viewer.moving = false
                // Zoom resets to 1 at each up, so the 2x check only sees scale set after this
                // point.
                viewer.zoomScale = 1.0f
            } else if (engineAction == 3) {
                ConnectivityHelper.getInstance()
                if (ConnectivityHelper.isScrollMode(viewer.hostActivity)) {
                    // A cancelled gesture drops the selection only in scroll mode; paged mode
                    // keeps it.
                    viewer.resetSelection()
                }
            }
            GestureHelper.shouldDispatch(helper, event)
            // Precedence groups this as (not flung and not up) or not dispatchable or selecting.
            // In that case the event only records a down position; otherwise it is forwarded.
            if (!flingHandled && engineAction != 1 || !GestureHelper.shouldDispatch(helper, event) || viewer.bookActions.isSelecting()) {
                if (engineAction == 0) {
                    val renderer = viewer.renderController
                    // The start point is recorded only on a down, and only when the renderer is in
                    // mode 0.
                    if (renderer.mode == 0) {
                        renderer.renderer?.let {
                            it.startX = event.x
                            it.startY = event.y
                        }
                    }
                }
            } else {
                // Zoom ends and multi-finger taps keep the event from the renderer, and their
                // flags are cleared just after.
                if (!viewer.scaleInProgress && !viewer.pendingFlag && !viewer.pendingTap) {
                    if (engineAction == 1) {
                        val seen = viewer.downSeen
                        // skipNextUp swallows exactly one up, clears any stored long press and
                        // returns true.
                        if (viewer.skipNextUp) {
                            viewer.skipNextUp = false
                            viewer.pendingLongPress = null
                            return@run true
                        }
                        if (dispatchUp) {
                            // If a down was seen, the up goes straight to the renderer with true;
                            // otherwise a LongPressAction holding the event and its coordinates is
                            // stored on the viewer.
                            if (seen) viewer.renderController.onTouchEvent(event, true) else {
                                val tx = event.x
                                val ty = event.y
                                viewer.pendingLongPress = LongPressAction(this, event, tx, ty)
                            }
                        } else {
                            viewer.pendingLongPress = null
                        }
                    } else {
                        viewer.renderController.onTouchEvent(event, false)
                    }
                }
                if (viewer.pendingFlag) { viewer.pendingFlag = false }
                if (viewer.pendingTap) { viewer.pendingTap = false }
            }
            // A NullPointerException from reading the current page view is swallowed, so the touch
            // still returns false.
            try {
                (viewer.epubEngine.w0 as PageController).bookAdapterState?.currentPageView()
            } catch (ignored: NullPointerException) { }
            false
        }
        // Any touch on the pen settings view closes the dialog and leaves the event unhandled.
        1 -> {
            (target as PenSettingDialog).dismiss()
            false
        }
        2 -> {
            val activity = target as ReadONBookRenderActivity
            // Only when activity.ttsState.b is 1 does a touch install a click listener on the
            // title view; the touch itself is not consumed.
            if (activity.ttsState.b == 1) {
                activity.binding.bookPanel.titleView.setOnClickListener(TtsWidgetClickListener(activity, 8))
            }
            false
        }
        else -> {
            (target as EPListView).gestureDetector.onTouchEvent(event)
        }
    }
}
