package kr.co.belrolor.lib.viewer.comicview

import android.graphics.Matrix
import android.widget.ImageView

/**
 * The transform a zoomable comic page is drawn with: a fling (ScrollTask) moves [drawMatrix] and
 * applies it; [flingListener] is the single-fling listener the page hands on (MultiGestureListener
 * kind 4 passes horizontal flings to it).
 */
class ImageMatrixHelper(@JvmField val imageView: ComicImageView) {
    @JvmField
    val drawMatrix = Matrix()

    @JvmField
    var flingListener: Any? = null

    /** Draws the page with [drawMatrix]. */
    fun applyMatrix() {
        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = drawMatrix
    }
}
