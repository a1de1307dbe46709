package kr.co.belrolor.lib.viewer.comicview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * A page of the comic pager. The pager adapter gives it its zoom limits and its listeners; touches
 * go to the adapter's own touch listener, which turns the page or opens the menu.
 */
class ComicImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    var maximumScale = 3.0f
    var minimumScale = 1.0f
    var zoomDuration = 200
    val scale: Float get() = scaleX
    private var onScaleChangeListener: Any? = null
    private var flingDetector: GestureDetector? = null
    private var touchListener: View.OnTouchListener? = null

    @JvmName("setMaximumScaleValue")
    fun setMaximumScale(value: Float) {
        maximumScale = value
    }

    @JvmName("setMinimumScaleValue")
    fun setMinimumScale(value: Float) {
        minimumScale = value
    }

    @JvmName("setZoomDurationValue")
    fun setZoomDuration(value: Int) {
        zoomDuration = value
    }

    fun setOnScaleChangeListener(listener: Any?) {
        onScaleChangeListener = listener
    }

    fun setOnSingleFlingListener(listener: GestureDetector.SimpleOnGestureListener) {
        flingDetector = GestureDetector(context, listener)
    }

    fun setMyOnTouchListener(listener: View.OnTouchListener?) {
        touchListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        flingDetector?.onTouchEvent(event)
        return touchListener?.onTouch(this, event) ?: super.onTouchEvent(event)
    }
}
