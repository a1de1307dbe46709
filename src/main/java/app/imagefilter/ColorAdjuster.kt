/*
 * Builds a color matrix filter from a grayscale switch plus brightness and contrast levels, then
 * applies it to a target: either one ConfirmListener (mode 0) or each still-referenced ImageView
 * of a HeaderMap (mode 1). Construction applies the filter at once. Each setter clamps a new level
 * and rebuilds the whole filter from the current fields.
 */
package app.imagefilter

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import app.views.HeaderMap
import java.lang.ref.WeakReference

class ColorAdjuster {
    var grayscale = false; var brightness = 0.0f; var contrast = 0.0f
    val mode: Int
    val target: Any
    constructor(target: ConfirmListener, isGrayscale: Boolean){
        mode=0
        this.target=target
        this.grayscale = isGrayscale
        applyFilter()
    }
    constructor(target: HeaderMap, isGrayscale: Boolean){
        mode=1
        this.target=target
        this.grayscale = isGrayscale
        applyFilter()
    }
    /**
     * The contrast property already generates setContrast(float) on the JVM, so this method is
     * renamed and Java callers use changeContrast.
     */
    @JvmName("changeContrast")
    fun setContrast(change: Float) {
        // Example: change 10 gives (10-7)/10 = 0.3, while change 0 gives -0.7, exactly the lower
        // clamp.
        var tt: Float = (change - 7).toFloat()/10
        if (tt < -0.7f) {
            tt = -0.7f
        } else if (tt > 0.7f) {
            tt = 0.7f
        }
        contrast = tt
        applyFilter()
    }
    @JvmName("changeBrightness")
    fun setBrightness(change: Float) {
        // Example: change 5 gives 0.3, while change 15 gives 1.3 and is clamped to 1.2.
        var tt: Float = (change-2).toFloat()/10
        if (tt < -0.8f) {
            tt = -0.8f
        } else if (tt > 1.2f) {
            tt = 1.2f
        }
        brightness = tt
        applyFilter()
    }
    fun applyFilter(){
        if(mode==0){
            var tt=target as ConfirmListener
            tt.setColorFilter(buildColorFilter())
        }else{
            // mode 1: apply the same filter to every still-alive referenced view
            val tt=(target as HeaderMap).imageViews
            val filter: ColorMatrixColorFilter = buildColorFilter()
            for (view in tt) {
                (view as WeakReference<ImageView>).get()?.setColorFilter(filter)
            }
        }
    }
    private fun buildColorFilter(): ColorMatrixColorFilter {
        val cm = ColorMatrix()
        if (grayscale) {
            cm.setSaturation(0.0f)
        }
        // Clamped again because the level fields are public and may be assigned without going
        // through the setters.
        var tbright: Float = brightness
        if (tbright < -0.8f) {
            tbright = -0.8f
        } else if (tbright > 1.2f) {
            tbright = 1.2f
        }
        tbright = 1.0f + tbright
        // The shift centres the scaling on 127.5: brightness 0.3 gives scale 1.3 and shift -38.25,
        // so 127.5 maps to itself.
        val shift = (1.0f - tbright) / 2 * 255.0f
        val brightnesst = floatArrayOf(
            tbright,
            0.0f,
            0.0f,
            0.0f,
            shift,
            0.0f,
            tbright,
            0.0f,
            0.0f,
            shift,
            0.0f,
            0.0f,
            tbright,
            0.0f,
            shift,
            0.0f,
            0.0f,
            0.0f,
            1f,
            0.0f
        )
        cm.postConcat(ColorMatrix(brightnesst))
        var tCon: Float = contrast
        if (tCon < -0.7f) {
            tCon = -0.7f
        } else if (tCon > 0.7f) {
            tCon = 0.7f
        }
        // Contrast here is a constant added to red, green and blue, applied after brightness; 0.3
        // adds 76.5, and alpha is left unchanged.
        val tConn = tCon * 255.0f
        val contrastt = floatArrayOf(
            1.0f,
            0.0f,
            0.0f,
            0.0f,
            tConn,
            0.0f,
            1.0f,
            0.0f,
            0.0f,
            tConn,
            0.0f,
            0.0f,
            1.0f,
            0.0f,
            tConn,
            0.0f,
            0.0f,
            0.0f,
            1f,
            0.0f
        )
        cm.postConcat(ColorMatrix(contrastt))
        return ColorMatrixColorFilter(cm)
    }


}
