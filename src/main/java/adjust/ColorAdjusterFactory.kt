package adjust

import app.imagefilter.ColorAdjuster
import app.views.HeaderMap

/**
 * Makes the ColorAdjuster that drives a list of page image views: plain, or starting in grey
 * (e-ink screens). The viewers keep one factory in [instance].
 */
class ColorAdjusterFactory {
    fun createChain(views: List<*>): ColorAdjuster = ColorAdjuster(HeaderMap(views), false)

    fun createChainWithFlag(views: List<*>): ColorAdjuster = ColorAdjuster(HeaderMap(views), true)

    companion object {
        @JvmStatic var instance: ColorAdjusterFactory? = null
    }
}
