package fontpicker

import android.view.View
import android.widget.TextView

/** Views of one font row (layout inpage_font_item): its name and the download indicator. */
class FontItemHolder(view: View) {
    @JvmField
    val nameView: TextView = view.findViewById(kr.co.belrolor.epubreader.R.id.font_item_name)

    @JvmField
    val indicator: View = view.findViewById(kr.co.belrolor.epubreader.R.id.font_item_indicator)
}
