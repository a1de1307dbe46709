package palette

import app.background.CommonUtils
import kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
import kr.co.belrolor.lib.widget.RadioGridGroup

/**
 * The PDF draw toolbar's index groups. Kind 11: the colour buttons; the checked index picks from
 * [colors] the colour of the current tool. Kind 12: the eraser widths; the checked index is stored.
 */
class ColorIndexListener(private val kind: Int, private val colors: List<Int>?, private val fragment: CremaPDFMainFragment?) :
    RadioGridGroup.OnCheckedIndexListener {

    constructor(kind: Int) : this(kind, null, null)

    override fun onCheckedChanged(index: Int) {
        when (kind) {
            11 -> {
                val owner = fragment!!
                owner.applyDrawColor(owner.getCurrentPenSetting().second, colors!![index], true)
            }
            12 -> CommonUtils.putInt(index, "KEY_PDF_ERASER_WIDTH_INDEX")
        }
    }
}
