package kr.co.belrolor.epubreader.readonbook.bookrender

import android.view.GestureDetector
import android.view.MotionEvent
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import app.reader.page.BookView
import app.reader.page.GestureHandler
import app.reader.page.DelayedPageTask
import app.reader.page.PageTurnTask
import epub.render.PageTouchNavigator

/**
 * Gesture listener for the TTS screen (mode 0), the page touch navigator (mode 1)
 * and the page-curl gesture handler (other modes).
 *
 * The gesture handler's touch direction is 0 when idle, 1 after touch down and 2 while a page is dragged.
 */
class BookGestureListener(val mode: Int, val target: Any) : GestureDetector.OnGestureListener {

    /**
     * Ends a page drag when the touch is released.
     */
    fun onTouchUp(event: MotionEvent) {
        // This works only with a GestureHandler target. Other targets throw ClassCastException.
        val handler = target as GestureHandler
        handler.bookModel.updateTouch(event.x, event.y)
        // During a drag (direction 2), release finishes the scroll at the touch y with zero
        // velocity. Otherwise it is handled as a tap.
        val handled = if (handler.touchState.direction == 2) {
            handler.onScroll(event.y, 0.0f)
        } else {
            handler.onFling(event.x, event.y)
        }
        // If nothing consumed the release, a turn is posted when a page exists in that direction.
        // Animating true means forward (next), false means back (prev), and -1 means no page.
        if (!handled && (handler.navigator.getNextPageType() != -1 && handler.touchState.animating ||
                    handler.navigator.getPrevPageType() != -1 && !handler.touchState.animating)
        ) {
            val navigator = handler.navigator
            val forward = handler.touchState.animating
            navigator.reader.handler.post(PageTurnTask(navigator, forward, 1))
        }
        // The state always returns to idle after release.
        handler.touchState.direction = 0
    }

    override fun onLongPress(e: MotionEvent) {}

    override fun onDown(e: MotionEvent): Boolean {
        return when (mode) {
            0 -> false
            1 -> {
                // Only the down point is recorded; the event is not consumed.
                val navigator = target as PageTouchNavigator
                navigator.startX = e.x
                navigator.startY = e.y
                false
            }

            else -> {
                val handler = target as GestureHandler
                // A drag starts only when the handler accepts touches. pivotY is later the start y
                // for the curl's vertical offset.
                if (!handler.canHandleTouch(handler.touchState.enabled)) {
                    false
                } else {
                    val touchState = handler.touchState
                    touchState.direction = 1
                    touchState.pivotX = e.x
                    handler.touchState.pivotY = e.y
                    true
                }
            }
        }
    }

    override fun onShowPress(e: MotionEvent) {}

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return when {
            mode != 0 -> when (mode) {
                1 -> (target as PageTouchNavigator).onTouchEvent(e)
                else -> {
                    val handler = target as GestureHandler
                    // Resetting first keeps a tap from continuing an earlier drag.
                    handler.touchState.direction = 0

                    if (!handler.onFling(e.x, e.y)) {
                        val canMoveNext = handler.navigator.getNextPageType() != -1 && handler.touchState.animating
                        val canMovePrev = handler.navigator.getPrevPageType() != -1 && handler.touchState.animating.not()

                        if (canMoveNext || canMovePrev) {
                            val navigator = handler.navigator
                            val forward = handler.touchState.animating
                            navigator.reader.handler.post(PageTurnTask(navigator, forward, 1))
                        }
                    }
                    true
                }
            }

            else -> false
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return when {
            mode != 0 -> when (mode) {
                1 -> false
                else -> {
                    val handler = target as GestureHandler
                    handler.bookModel.updateTouch(e2.x, e2.y)

                    // A fling ends the drag at the book view's touch y with the horizontal
                    // velocity.
                    if (!handler.onScroll(handler.bookModel.touchPoint.y, velocityX)) {
                        val canMoveNext = handler.navigator.getNextPageType() != -1 && handler.touchState.animating
                        val canMovePrev = handler.navigator.getPrevPageType() != -1 && handler.touchState.animating.not()

                        if (canMoveNext || canMovePrev) {
                            val navigator = handler.navigator
                            val forward = handler.touchState.animating
                            navigator.reader.handler.post(PageTurnTask(navigator, forward, 1))
                        }
                    }

                    handler.touchState.direction = 0
                    true
                }
            }

            else -> {
                val activity = target as ReadONBookRenderActivity
                when {
                    // Velocity is in pixels per second. A rightward fling of at least 20 goes to
                    // the previous sentence only while no page move is pending, while a leftward
                    // fling always goes to the next.
                    velocityX >= 20.0f -> {
                        if (activity.ttsState.f == TTSPageMoveType.NONE) {
                            activity.moveToPrevSentence()
                        }
                    }

                    velocityX <= -20.0f -> {
                        activity.moveToNextSentence()
                    }
                }
                false
            }
        }
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return when {
            mode != 0 -> when (mode) {
                1 -> false
                else -> {
                    val handler = target as GestureHandler
                    handler.bookModel.updateTouch(e2.x, e2.y)
                    val touchState = handler.touchState
                    val direction = touchState.direction

                    if (direction == 1) {
                        // distanceX is the previous x minus the current x, so a positive value
                        // (finger moving left) means forward.
                        touchState.animating = distanceX > 0.0f

                        val elapsed = System.currentTimeMillis() - handler.lastGestureTime
                        // The curl starts only 350 ms after the last gesture and once the adjacent
                        // page is preloaded. Otherwise direction stays 1 and the next scroll
                        // retries.
                        if (elapsed >= 350L && handler.canNavigate() && handler.navigator.preloadPage(handler.touchState.animating)) {
                            if (!handler.touchState.animating) {
                                // Going back, if shifting one page fails, the event is consumed
                                // without starting a curl.
                                if (!handler.navigator.shiftPage(-1)) {
                                    return true
                                }
                            } else {
                                val pageView = handler.navigator.reader
                                val nextIndex = pageView.currentPage + 1
                                pageView.handler.post(DelayedPageTask(pageView, nextIndex, 0))
                            }

                            val renderer = handler.navigator.currentPage()
                            if (renderer != null) {
                                val flipAnimation = synchronized(renderer) {
                                    val animation = renderer.flipAnimation
                                    // Mode 1 is set under the renderer lock, which later scrolls
                                    // check before writing the offset.
                                    animation.mode = 1
                                    animation
                                }
                                flipAnimation.animating = false
                                renderer.startCurl()
                            }

                            if (handler.touchState.animating) {
                                // The curl starts from the right edge going forward and from the
                                // left edge going back.
                                handler.bookModel.setTouchOrigin(handler.viewWidth, e2.y)
                            } else {
                                handler.bookModel.setTouchOrigin(0.0f, e2.y)
                            }
                            // Direction 2 makes later scroll events update the curl instead of
                            // starting it.
                            handler.touchState.direction = 2
                        }
                    } else if (direction == 2) {
                        val point = handler.bookModel.touchPoint
                        val posX = point.x
                        val posY = point.y
                        val startY = touchState.pivotY

                        val elapsed = System.currentTimeMillis() - handler.lastGestureTime
                        if (elapsed >= 350L) {
                            val navigator = handler.navigator
                            val renderer = navigator.currentPage()
                            if (renderer != null) {
                                val ratioX = posX / handler.viewWidth
                                // x is clamped only above. For width 1000 and x 250, progress is
                                // 0.75 and touch x becomes -0.5 (vertical) or -2. A negative x
                                // gives progress above 1.
                                val progress = 1.0f - (if (ratioX > 1.0f) 1.0f else ratioX)

                                synchronized(renderer) {
                                    if (renderer.flipVertical) {
                                        renderer.touchPoint.x = 1.0f - progress * 2.0f
                                    } else {
                                        renderer.touchPoint.x = 1.0f - progress * 4.0f
                                    }

                                    synchronized(renderer) {
                                        val animation = renderer.flipAnimation
                                        // The offset is written only while the animation is still
                                        // in mode 1.
                                        if (animation.mode == 1) {
                                            animation.offset = progress
                                        }
                                    }
                                }
                            }

                            val canvasRenderer = navigator.currentPage()
                            if (canvasRenderer != null) {
                                val width = handler.viewWidth
                                val leftPos = posX - width
                                val topPos = startY - posY
                                val curX = posX / width
                                var curY = 1.0f - posY / handler.viewHeight

                                // This maps 0..1 to -1..1 with only the upper bound clamped. For x
                                // 750 of 1000, the result is 0.5.
                                val normX = (if (curX > 1.0f) 1.0f else curX) * 2.0f - 1.0f
                                val normY = (if (curY > 1.0f) 1.0f else curY) * 2.0f - 1.0f

                                // The clamp comes after normY is computed, so only the vertical
                                // offset uses it.
                                if (curY < 0.0f) {
                                    curY = 0.0f
                                }

                                // For pivotY 400, posY 600 and height 1000, topPos is -200 and
                                // curY 0.4, giving -80, which becomes 80 when going back.
                                val verticalOffset = if (topPos < 0.0f)
                                    topPos * curY else topPos * (1.0f - curY)

                                val targetY = if (!handler.touchState.animating) verticalOffset * -1.0f else verticalOffset

                                canvasRenderer.touchPoint.x = normX
                                canvasRenderer.touchPoint.y = normY

                                // For normX 0.5, depth is 0.25 when vertical and 0.125 otherwise.
                                val depthScale = if (canvasRenderer.flipVertical)
                                    (1.0f - normX) / 2.0f else (1.0f - normX) / 4.0f

                                val animation = canvasRenderer.flipAnimation
                                animation.mode = 1
                                animation.offset = depthScale

                                val targetPoint = canvasRenderer.targetPoint
                                targetPoint.x = leftPos
                                targetPoint.y = targetY
                                targetPoint.update()
                                canvasRenderer.updateCurl()
                            }
                        }
                    }
                    // Handler modes always consume the scroll, even before the curl starts.
                    true
                }
            }

            else -> false
        }
    }
}
