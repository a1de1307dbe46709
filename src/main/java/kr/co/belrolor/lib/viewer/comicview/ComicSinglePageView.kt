package kr.co.belrolor.lib.viewer.comicview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView
import adjust.ColorAdjusterFactory
import app.imagefilter.ColorAdjuster
import app.viewer.gesture.MultiGestureListener

/**
 * The comic viewer's page view without page effect: one page (or spread) fitted to the view,
 * pinch zoom around the fingers, taps and flings on the sides turn pages through [pageNavigator].
 */
class ComicSinglePageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    /** What the fingers do on the page now. */
    enum class State { NONE, DRAG, ZOOM }

    var gestureState = State.NONE
    var pageNavigator: Any? = null
    var isRightToLeft = false
    var doubleTapListener: GestureDetector.OnDoubleTapListener? = null
    lateinit var imageContrastHelper: ColorAdjuster

    private val zoomMatrix = Matrix()
    private var zoom = 1.0f
    private val gestureDetector = GestureDetector(context, MultiGestureListener(5, this))
    private val scaleDetector = ScaleGestureDetector(context, ComicSinglePageScaleListener(this))

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setReverse(reverse: Boolean) {
        isRightToLeft = reverse
    }

    /** Zooms by [factor] around the focus point, between the fitted page and three times its size. */
    fun zoomAt(factor: Float, focusX: Float, focusY: Float) {
        val target = (zoom * factor).coerceIn(1.0f, 3.0f)
        val applied = target / zoom
        zoom = target
        if (zoom == 1.0f) {
            zoomMatrix.reset()
            scaleType = ScaleType.FIT_CENTER
        } else {
            if (scaleType != ScaleType.MATRIX) {
                zoomMatrix.set(imageMatrix)
                scaleType = ScaleType.MATRIX
            }
            zoomMatrix.postScale(applied, applied, focusX, focusY)
            imageMatrix = zoomMatrix
        }
        invalidate()
    }

    /** The page's filter takes the stored brightness and contrast of the comic viewer. */
    fun prepareContrastHelper() {
        if (ColorAdjusterFactory.instance == null) ColorAdjusterFactory.instance = ColorAdjusterFactory()
        if (!::imageContrastHelper.isInitialized) {
            imageContrastHelper = ColorAdjusterFactory.instance!!.createChain(listOf(this))
        }
    }

    fun setBrightness(value: Int) {
        prepareContrastHelper()
        imageContrastHelper.setBrightness(value.toFloat())
    }

    fun setContrast(value: Int) {
        prepareContrastHelper()
        imageContrastHelper.setContrast(value.toFloat())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (gestureState != State.ZOOM) gestureDetector.onTouchEvent(event)
        return true
    }
}
