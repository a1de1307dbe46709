package app.imagefilter

import android.graphics.ColorFilter

/**
 * A view that ColorAdjuster drives alone (its mode 0): it draws its content through the given filter.
 */
interface ConfirmListener {
    fun setColorFilter(filter: ColorFilter)
}
