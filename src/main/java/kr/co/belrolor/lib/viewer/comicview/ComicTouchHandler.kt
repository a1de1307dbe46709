/*
 * Turns one-finger drags and flings on a comic page into changes to the display matrix of the
 * BookInfo2 held by owner.target. onTouchEvent follows a single active pointer across events
 * through lastX, lastY, activePointerId and pointerIndex. A move past the touch slop translates
 * the matrix and decides whether the parent view may intercept. A fast release starts an
 * OverScroller fling through a ScrollTask posted to the image view. Moves are not applied while
 * that BookInfo2's scale detector reports a pinch, and scaleDetector here reports its steps to a
 * ScaleGestureHandler bound to this handler.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewParent
import android.widget.OverScroller
import com.bumptech.glide.c_2
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder
import app.reader.ScrollTask
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class ComicTouchHandler(context: Context, val owner: BiometricHolder) {
    /**
     * Both thresholds come from ViewConfiguration in init and are density-scaled pixels;
     * minFlingVelocity is compared with pixels per second.
     */
    private val minFlingVelocity: Float
    private val touchSlop: Float
    /**
     * Set once a gesture has moved touchSlop from its down point; only ACTION_DOWN clears it.
     */
    private var isDragging: Boolean = false
    val scaleDetector: ScaleGestureDetector

    var lastX = 0f
    var lastY = 0f
    /**
     * Recomputed at the end of every onTouchEvent call, so each event reads coordinates at the
     * index found for the event before it.
     */
    var pointerIndex = 0

    /**
     * -1 means no active pointer; a pointer ID, unlike its index, stays the same while other
     * fingers go down or up.
     */
    var activePointerId = -1

    var velocityTracker: VelocityTracker? = null

    init {
        val vc = ViewConfiguration.get(context)
        minFlingVelocity = vc.scaledMinimumFlingVelocity.toFloat()
        touchSlop = vc.scaledTouchSlop.toFloat()
        scaleDetector = ScaleGestureDetector(context, ScaleGestureHandler(this))
    }

    fun onTouchEvent(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                activePointerId = event.getPointerId(0)
                velocityTracker = VelocityTracker.obtain().also { it?.addMovement(event) }
                // An invalid pointerIndex, such as -1 from a missing ID, makes getX throw, and the
                // catch reads the first pointer's coordinate instead.
                lastX = try {
                    event.getX(pointerIndex)
                } catch (_: Exception) {
                    event.x
                }
                lastY = try {
                    event.getY(pointerIndex)
                } catch (_: Exception) {
                    event.y
                }
                isDragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                val x = try {
                    event.getX(pointerIndex)
                } catch (_: Exception) {
                    event.x
                }
                val y = try {
                    event.getY(pointerIndex)
                } catch (_: Exception) {
                    event.y
                }
                val dx = x - lastX
                val dy = y - lastY
                // lastX and lastY advance only while dragging, so before the slop is crossed the
                // distance is measured from the down point; with touchSlop 8, dx 6 and dy 6 give
                // about 8.49, which starts the drag, and the whole 6,6 offset is applied on that
                // event.
                if (!isDragging) {
                    isDragging =
                        sqrt((dy * dy + dx * dx).toDouble()) >= touchSlop
                }
                if (isDragging) {
                    val bookInfo2: BookInfo2 = owner.target as BookInfo2
                    if (!bookInfo2.scaleDragDetector.scaleDetector.isInProgress) {
                        bookInfo2.displayMatrix.postTranslate(dx, dy)
                        bookInfo2.fitToBounds()
                        val imageView: ComicImageView = bookInfo2.imageView
                        val parent: ViewParent? = imageView.parent
                        if (bookInfo2.interceptParentEnabled
                            && !bookInfo2.scaleDragDetector.scaleDetector.isInProgress
                            && !bookInfo2.isBlocked
                        ) {
                            // The parent may intercept again when edgeX is 2, when it is 0 and the
                            // finger moves right by at least 1 px, or when it is 1 and the finger
                            // moves left by at least 1 px; edgeY does the same for 0 and 1 with
                            // downward and upward moves.
                            val horizontalEdge = bookInfo2.edgeX
                            val edgeX = (horizontalEdge == 2
                                    || (horizontalEdge == 0 && dx >= 1f)
                                    || (horizontalEdge == 1 && dx <= -1f))
                            val verticalEdge = bookInfo2.edgeY
                            val edgeY = ((verticalEdge == 0 && dy >= 1f)
                                    || (verticalEdge == 1 && dy <= -1f))
                            // Let the parent take over once the drag runs past an edge
                            if (edgeX || edgeY) {
                                parent?.requestDisallowInterceptTouchEvent(false)
                            }
                        } else {
                            // When interception is disabled, a pinch runs or isBlocked is set, the
                            // parent is kept from taking the gesture.
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                    lastX = x
                    lastY = y
                    // Only drag moves reach the tracker, so the release velocity reflects the drag
                    // alone.
                    velocityTracker?.addMovement(event)
                }
            }

            // isDragging is left as it is here; the next ACTION_DOWN clears it.
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                velocityTracker?.recycle()
                velocityTracker = null
            }

            MotionEvent.ACTION_UP -> {
                activePointerId = -1
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = try {
                            event.getX(pointerIndex)
                        } catch (_: Exception) {
                            event.x
                        }
                        lastY = try {
                            event.getY(pointerIndex)
                        } catch (_: Exception) {
                            event.y
                        }
                        velocityTracker!!.addMovement(event)
                        // An argument of 1000 gives pixels per second, the unit of
                        // minFlingVelocity; a fling starts when either axis reaches it.
                        velocityTracker!!.computeCurrentVelocity(1000)
                        val vX = velocityTracker!!.xVelocity
                        val vY = velocityTracker!!.yVelocity
                        if (max(
                                abs(vX.toDouble()),
                                abs(vY.toDouble())
                            ) >= minFlingVelocity
                        ) {
                            val bookInfo2: BookInfo2 = owner.target as BookInfo2
                            val scrollTask = ScrollTask(bookInfo2, bookInfo2.imageView.context)
                            bookInfo2.scrollTask = scrollTask
                            val imageView: ComicImageView = bookInfo2.imageView
                            val paddedWidth: Int =
                                imageView.width - imageView.paddingLeft - imageView.paddingRight
                            val paddedHeight: Int =
                                imageView.height - imageView.paddingTop - imageView.paddingBottom
                            // The velocities are negated because the fling runs over an offset
                            // that grows as the image moves left or up, opposite to the finger.
                            val velocityX = (-vX).toInt()
                            val velocityY = (-vY).toInt()
                            bookInfo2.cancelScroll()
                            val matrix = bookInfo2.currentMatrix()
                            val drawable: Drawable? = imageView.drawable
                            var intrinsicRect: RectF? = null
                            if (drawable != null) {
                                // Maps the drawable's intrinsic bounds through the current matrix
                                // into displayRect, which gives the image's on-screen rectangle.
                                intrinsicRect = bookInfo2.displayRect
                                intrinsicRect!!.set(
                                    0f,
                                    0f,
                                    drawable.intrinsicWidth.toFloat(),
                                    drawable.intrinsicHeight.toFloat()
                                )
                                matrix.mapRect(intrinsicRect)
                            }
                            if (intrinsicRect != null) {
                                // With rect left -100, width 1500 and paddedWidth 1000, c_2.o
                                // receives 100 for the start and 500 for the end of the range,
                                // which begins at 0.
                                val left: Int = c_2.o(-intrinsicRect.left)
                                var minX: Int
                                var maxX: Int
                                val minY: Int
                                val maxY: Int
                                // When the image fits within the padded width, min and max both
                                // equal the start, so the fling cannot move horizontally.
                                if (paddedWidth < intrinsicRect.width()) {
                                    maxX = c_2.o(intrinsicRect.width().minus(paddedWidth.toFloat()))
                                    minX = 0
                                } else {
                                    minX = left
                                    maxX = minX
                                }
                                val top: Int = c_2.o(-intrinsicRect.top)
                                if (paddedHeight < intrinsicRect.height()) {
                                    maxY = c_2.o(intrinsicRect.height().minus(paddedHeight.toFloat()))
                                    minY = 0
                                } else {
                                    minY = top
                                    maxY = minY
                                }
                                scrollTask.startX = left
                                scrollTask.startY = top
                                // The fling is skipped only when both start offsets already equal
                                // their maxima; the task is posted afterwards either way.
                                if (left != maxX || top != maxY) {
                                    (scrollTask.payload as OverScroller).fling(
                                        left,
                                        top,
                                        velocityX,
                                        velocityY,
                                        minX,
                                        maxX,
                                        minY,
                                        maxY,
                                        0,
                                        0
                                    )
                                }
                            }
                            imageView.post(bookInfo2.scrollTask)
                        }
                    }
                }
                // The tracker is released on every ACTION_UP, whether or not a fling started.
                velocityTracker?.recycle()
                velocityTracker = null
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // Takes the lifted pointer's index from the action bits; the infix `and` and `shr`
                // share precedence and group left to right, so the mask is applied before the
                // shift.
                val releasedIndex = event.action and MotionEvent.ACTION_POINTER_INDEX_MASK shr
                        MotionEvent.ACTION_POINTER_INDEX_SHIFT
                if (event.getPointerId(releasedIndex) == activePointerId) {
                    // When the active finger lifts, tracking moves to index 1 or 0 and lastX and
                    // lastY reset to that finger, so the next delta does not jump by the gap
                    // between fingers.
                    val newIndex = if (releasedIndex == 0) 1 else 0
                    activePointerId = event.getPointerId(newIndex)
                    lastX = event.getX(newIndex)
                    lastY = event.getY(newIndex)
                }
            }
        }
        // With no active pointer, ID 0 is looked up; findPointerIndex gives -1 when that ID is
        // absent, and the try/catch reads fall back for that case.
        pointerIndex = event.findPointerIndex(
            if (activePointerId != -1) activePointerId else 0
        )
    }
}
