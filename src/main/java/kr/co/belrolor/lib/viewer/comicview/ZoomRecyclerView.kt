/*
 * Makes a RecyclerView zoomable by drawing all of its content through one canvas translation and
 * scale, kept in mTranX, mTranY and mScaleFactor. Touch events feed a scale detector and a gesture
 * detector, and one-finger drags move the translation while zoomed in. dispatchDraw clamps that
 * translation and applies it on every frame. Double taps and scale locking go through
 * animateScaleTo, which sets the translation bounds and animates scale and translation together
 * with one ValueAnimator.
 */
package kr.co.belrolor.lib.viewer.comicview

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.animation.ViewAnimatorListener
import app.background.AppConstants
import app.viewer.gesture.MultiGestureListener
import kr.co.belrolor.ebook.ui.R

/**
 * The concrete subclass must be a ComicListView, because the constructor and dispatchTouchEvent
 * cast this to that type.
 */
abstract class ZoomRecyclerView: RecyclerView {

    var mViewWidth: Float = 0.0F
    var mViewHeight: Float = 0.0F
    /**
     * Canvas translation in pixels. While zoomed in, dispatchDraw keeps it between
     * mMaxTranX/mMaxTranY and 0.
     */
    var mTranX: Float = 0.0F
    var mTranY: Float = 0.0F
    /**
     * Last pointer position for drag deltas. ACTION_CANCEL sets it to the noTouch sentinel (-1).
     */
    var mLastTouchX: Float = 0.0F
    var mLastTouchY: Float = 0.0F
    /**
     * While true, ACTION_MOVE does not pan.
     */
    var scaling: Boolean = false
    var mScaleAnimator: ValueAnimator? = null
    /**
     * Focal point that animateScaleTo holds in place while the scale changes.
     */
    var mScaleCenterX: Float = 0.0F
    var mScaleCenterY: Float = 0.0F
    /**
     * Lower translation bounds (zero or negative when zoomed in). Only animateScaleTo recomputes
     * them.
     */
    var mMaxTranX: Float = 0.0F
    var mMaxTranY: Float = 0.0F


    private val unitScale: Float = 1.0F
    /**
     * Names under which the animator stores the animated scale and translation values.
     */
    val scalePropertyName: String = "scale"
    val tranXPropertyName: String = "tranX"
    val tranYPropertyName: String = "tranY"
    private val noTouch: Int = -1

    var mScaleFactor: Float = 0.0F
    var mActivePointerId: Int = 0
    var mMaxScaleFactor: Float = 0.0F
    var mMinScaleFactor: Float = 0.0F
    var mDefaultScaleFactor: Float = 0.0F
    var mScaleDuration: Int = 0
    var enableScale: Boolean = false
    /**
     * Consumed at the start of the next dispatchDraw, which restores the default scale.
     */
    private var pendingScaleReset: Boolean = false

    private val mScaleDetector: ScaleGestureDetector
    private val mGestureDetector: GestureDetector

    private lateinit var layoutManager: ComicLinearLayoutManager
    var lastPosition: Int = 0

    /**
     * Returns the ComicLinearLayoutManager created in the constructor.
     */
    override fun getLayoutManager(): LinearLayoutManager {
        return layoutManager
    }

    /**
     * Falls back to min 1, max 3, default 1 and a 300 ms zoom duration when there are no
     * attributes or an attribute is missing.
     */
    constructor(context: Context, atts: AttributeSet?) : super(context, atts) {
        mActivePointerId = -1
        val pageView = this as ComicListView
        mScaleDetector = ScaleGestureDetector(context, ComicListScaleListener(pageView))
        mGestureDetector = GestureDetector(context, MultiGestureListener(6, pageView))

        layoutManager = ComicLinearLayoutManager(context, this as ComicListView)
        setLayoutManager(layoutManager)

        atts?.let {
            val a: TypedArray = context.obtainStyledAttributes(atts, R.styleable.ZoomRecyclerView, 0 ,0)
            mMinScaleFactor = a.getFloat(R.styleable.ZoomRecyclerView_min_scale, 1.0F)
            mMaxScaleFactor = a.getFloat(R.styleable.ZoomRecyclerView_max_scale, 3.0F)
            mDefaultScaleFactor = a.getFloat(R.styleable.ZoomRecyclerView_default_scale, 1.0F)
            mScaleFactor = mDefaultScaleFactor
            mScaleDuration = a.getInteger(R.styleable.ZoomRecyclerView_zoom_duration, 300)
            a.recycle()
        } ?:run {
            mMaxScaleFactor = 3.0F
            mMinScaleFactor = 1.0F
            mDefaultScaleFactor = 1.0F
            mScaleFactor = mDefaultScaleFactor
            mScaleDuration = 300
        }
    }

    final override fun dispatchDraw(canvas: Canvas) {

        if (pendingScaleReset) {
            mScaleFactor = mDefaultScaleFactor
            pendingScaleReset = false
        }

        // Draws with the transform while zoomed in or during a scale gesture. Otherwise it draws
        // untransformed.
        if(mScaleFactor > 1.0F || mScaleDetector.isInProgress) {
            val translatedPosition = clampTranslation(mTranX, mTranY)
            mTranX = translatedPosition[0]
            mTranY = translatedPosition[1]

            // Translating before scaling places a content point p at tran + scale*p on screen.
            canvas.translate(mTranX, mTranY)
            canvas.scale(mScaleFactor, mScaleFactor)

            super.dispatchDraw(canvas)

            // Requests another frame after every transformed draw, so translation changes show
            // without waiting for a scroll.
            this.invalidate()

            invalidateItemDecorations()
        } else {
            super.dispatchDraw(canvas)
        }
    }

    final override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val pageView = this as ComicListView

        val itemCount: Int = pageView.adapter!!.itemCount

        // Remaps the touch location only while lastItem is beyond lastPosition. In every other
        // case the event passes through unchanged.
        if(itemCount > 0 && pageView.lastItem > pageView.lastPosition) {
            val actionMasked = ev.actionMasked
            if(actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN
                || actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_UP
                || actionMasked == MotionEvent.ACTION_POINTER_UP) {

                // Map the touch point into the zoomed content space
                ev.setLocation(
                    ev.x - mTranX / mScaleFactor,
                    ev.y / mScaleFactor
                )
            }
            return super.dispatchTouchEvent(ev)
        } else {
            return super.dispatchTouchEvent(ev)
        }
    }

    final override fun onMeasure(widthSpec: Int, heightSpec: Int) {

        // Records the last adapter index once, while lastPosition is still 0 and the adapter has
        // items.
        if(lastPosition == 0) {
            adapter?.let { it ->
                if (it.itemCount > 0) {
                    lastPosition = adapter!!.itemCount - 1
                }
            }
        }

        // The measured size feeds mMaxTranX and mMaxTranY in animateScaleTo.
        mViewWidth = View.MeasureSpec.getSize(widthSpec).toFloat()
        mViewHeight = View.MeasureSpec.getSize(heightSpec).toFloat()

        super.onMeasure(widthSpec, heightSpec)
    }


    final override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
    }


    final override fun onTouchEvent(ev: MotionEvent): Boolean {

        // With scaling locked, events skip both detectors and the pan handling.
        if(!enableScale) {
            return super.onTouchEvent(ev)
        }
        val detected: Boolean
        // Both detectors are always fed, so neither can miss an event.
        val gestureDetected = mScaleDetector.onTouchEvent(ev)
        val resultDetected = mGestureDetector.onTouchEvent(ev)

        detected = if(gestureDetected.not() && resultDetected.not()) false else true

        when(ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val event = ev.actionIndex
                mLastTouchX = ev.getX(event)
                mLastTouchY = ev.getY(event)
                mActivePointerId = ev.getPointerId(0)
            }

            // When the tracked finger lifts, tracking moves to the other pointer (index 1 if index
            // 0 lifted, else 0). This keeps the next delta from jumping.
            MotionEvent.ACTION_POINTER_UP -> {
                val pointIndex = ev.actionIndex
                val pointId = ev.getPointerId(pointIndex)
                if(pointId == mActivePointerId) {
                    val newPointIndex = if(pointIndex == 0) 1 else 0
                    mLastTouchX = ev.getX(newPointIndex)
                    mLastTouchY = ev.getY(newPointIndex)
                    mActivePointerId = ev.getPointerId(newPointIndex)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                try {
                    // findPointerIndex returns -1 if the tracked id is not in this event. getX(-1)
                    // then throws, which sends control to the catch branch.
                    val pointerIndex: Int = ev.findPointerIndex(mActivePointerId)
                    val x = ev.getX(pointerIndex)
                    val y = ev.getY(pointerIndex)

                    // Pans by the finger delta only when zoomed in and no scale gesture is
                    // running.
                    if(scaling.not() && mScaleFactor > 1.0) {
                        val dx: Float = x - mLastTouchX
                        val dy: Float = y - mLastTouchY
                        mTranX += dx
                        mTranY += dy
                    }
                    this.invalidate()
                    mLastTouchX = x
                    mLastTouchY = y

                } catch (e: Exception) {
                    // The active pointer is unavailable; fall back to the primary pointer
                    e.message
                    AppConstants.BASE_CODE

                    // Uses the primary pointer. The sentinel check skips the pan after a cancel,
                    // so a stale -1 position gives no jump.
                    val x = ev.getX()
                    val y = ev.getY()

                    if(scaling.not() && mScaleFactor > 1.0F
                        && mLastTouchX != noTouch.toFloat()) {
                        mTranX += x - mLastTouchX
                        mTranY += y - mLastTouchY
                    }
                    this.invalidate()
                    mLastTouchX = x
                    mLastTouchY = y
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                mActivePointerId = -1
                mLastTouchX = noTouch.toFloat()
                mLastTouchY = noTouch.toFloat()
            }
        }

        // super.onTouchEvent is evaluated first, so RecyclerView scrolling still runs when a
        // detector consumed the event.
        return if((super.onTouchEvent(ev) || detected)) true else false
    }

    /**
     * Leaves the values untouched at scale 1 or less. Otherwise it clamps each axis into
     * [mMaxTran, 0]. Example: with mMaxTranX = -1080, tx = 50 becomes 0 and tx = -1500 becomes
     * -1080.
     */
    fun clampTranslation(tx: Float, ty: Float): FloatArray {

        if(mScaleFactor <= unitScale) {
            return floatArrayOf(tx, ty)
        }

        var ntx = tx
        if(ntx > 0.0F) ntx = 0.0F
        if(ntx < mMaxTranX) ntx = mMaxTranX

        var nty = ty
        if(nty > 0.0F) nty = 0.0F
        if(nty < mMaxTranY) nty = mMaxTranY

        return floatArrayOf(ntx, nty)
    }

    /**
     * Toggles between the default scale and 2x.
     */
    fun handleDoubleTap(motionEvent: MotionEvent) {

        mScaleFactor.let {
            if(it == mDefaultScaleFactor) {
                // Set before animating, so animateScaleTo derives its bounds from 2x. Example:
                // default 1 gives mMaxTranX = -mViewWidth.
                mScaleFactor = 2.0F
                mScaleCenterX = motionEvent.x
                mScaleCenterY = motionEvent.y
                animateScaleTo(it, mScaleFactor)
            } else {
                // The zoom-out focal point is -mTranX/(scale-1), which makes animateScaleTo end at
                // translation 0. Example: scale 2, mTranX -400 gives center 400 and endTx = -400 -
                // (1-2)*400 = 0.
                mScaleCenterX = if(mScaleFactor == unitScale) {
                    motionEvent.x
                } else {
                    -mTranX / (mScaleFactor - unitScale)
                }

                mScaleCenterY = if(mScaleFactor == unitScale) {
                    motionEvent.y
                } else {
                    -mTranY / (mScaleFactor - unitScale)
                }
                animateScaleTo(it, mDefaultScaleFactor)
            }
        }
    }

    /**
     * Acts only on a change. Locking while zoomed animates back to the default scale.
     */
    fun updateEnableScale(unlocked: Boolean) {

        if(enableScale != unlocked) {
            enableScale = unlocked
            if(enableScale.not() && mScaleFactor != unitScale) {
                animateScaleTo(mScaleFactor, mDefaultScaleFactor)
            }
        }
    }


    /**
     * Calls made while an animation is running are ignored, so the current animation always
     * finishes first.
     */
    fun animateScaleTo(startScale: Float, endScale: Float) {

        // Creates the animator and attaches its listeners only once. Later calls reuse it.
        mScaleAnimator?.run {
        } ?: run {
            mScaleAnimator = ValueAnimator()
            mScaleAnimator?.let {
                with (it) {
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(AnimationUpdateListener(0, this@ZoomRecyclerView))
                    addListener(ViewAnimatorListener(7, this@ZoomRecyclerView))
                }
            }
        }

        mScaleAnimator?.let { scaleAnimator ->
            if(scaleAnimator.isRunning) {
                return
            } else {
                // Uses the current mScaleFactor, which callers may already have set to the target.
                // Example: width 1080, default 1, scale 2 gives mMaxTranX = -1080.
                val deltaScaleMax = mDefaultScaleFactor - mScaleFactor
                mMaxTranX = mViewWidth * deltaScaleMax
                mMaxTranY = mViewHeight * deltaScaleMax
                val startTx: Float = mTranX
                val startTy: Float = mTranY

                // Shifts translation by -scaleDiff * center so the focal point stays still.
                // Example: 1 to 2 at center x=300 from tx 0 gives endTx = -300.
                val scaleDiff = endScale - startScale
                val endTx = startTx - scaleDiff * mScaleCenterX
                val endTy = startTy - scaleDiff * mScaleCenterY

                // Clamps only the end value. The start value is animated from as it is.
                val translatedPosition = clampTranslation(endTx, endTy)

                val pvhScale: PropertyValuesHolder =
                    PropertyValuesHolder.ofFloat(scalePropertyName, startScale, endScale)

                val pvhX: PropertyValuesHolder =
                    PropertyValuesHolder.ofFloat(tranXPropertyName, startTx, translatedPosition[0])

                val pvhY: PropertyValuesHolder =
                    PropertyValuesHolder.ofFloat(tranYPropertyName, startTy, translatedPosition[1])

                scaleAnimator.setValues(pvhScale, pvhX, pvhY)
                scaleAnimator.duration = mScaleDuration.toLong()
                scaleAnimator.start()
            }
        }
    }
}
