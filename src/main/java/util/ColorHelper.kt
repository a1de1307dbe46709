package util

import android.graphics.Color

/** Colour levels of the pen colour picker. */
object ColorHelper {
    /** The colour's alpha, 0..255, the level the picker shows as a percentage. */
    @JvmStatic
    fun levelOf(color: Int): Int = Color.alpha(color)
}
