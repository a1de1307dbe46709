package image

import android.graphics.Typeface
import android.widget.TextView

/**
 * Cover image requests at the width a screen shows them. A web address asks the image server for
 * that width (query parameter w); anything else (a local file path, an empty value) is returned
 * as it is.
 */
object ImageUrlResizer {

    @JvmStatic
    fun resize(width: Int, url: String?): String {
        val address = url ?: return ""
        if (!address.startsWith("http")) return address
        return address + (if (address.contains('?')) "&" else "?") + "w=" + width
    }

    /** The flag is what the cover callers pass; the request asked for is the same either way. */
    @JvmStatic
    fun resize(url: String?, width: Int, cover: Boolean): String = resize(width, url)

    /** The purchase rows' label back to the plain style. */
    @JvmStatic
    fun reset(label: TextView) {
        label.setTypeface(null, Typeface.NORMAL)
    }

    /** The purchase rows' label of a subscription (Max) title stands out in bold. */
    @JvmStatic
    fun applyStyle(label: TextView) {
        label.setTypeface(null, Typeface.BOLD)
    }
}
