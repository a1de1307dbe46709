package app.background

import kr.co.belrolor.ebook.data.NotificationChannels

/**
 * The colour lists of the drawing tools, stored in the preferences under the tool's key
 * ("penColor", "highlightColor", "tapeColor", "paletteColor"), most recent colour first.
 * A tool with no stored list starts from its current colour; other keys have no list.
 */
object DrawingPalette {
    @JvmStatic
    fun loadPalette(key: String): ArrayList<Int>? {
        val stored = CommonUtils.getString("palette_$key")
        if (stored != null) {
            return stored.split(',').filter { it.isNotEmpty() }.mapTo(ArrayList()) { it.toInt() }
        }
        return when (key) {
            "penColor" -> arrayListOf(NotificationChannels.penColor())
            "highlightColor" -> arrayListOf(NotificationChannels.highlightColor())
            "tapeColor" -> arrayListOf(NotificationChannels.tapeColor())
            else -> null
        }
    }

    @JvmStatic
    fun savePalette(key: String, colors: List<Int>) {
        CommonUtils.putString("palette_$key", colors.joinToString(","))
    }

    /** Alpha (0..255) of the saved palette colour at [position]. */
    @JvmStatic
    fun alphaComponent(position: Int): Int = android.graphics.Color.alpha(loadPalette("paletteColor")!![position])
}
