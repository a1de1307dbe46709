package fontpicker

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.garvirio.crema.module.db.`object`.FontInfo
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.controls.FontListenerPair

/**
 * The font list of the font settings: one row a font name (in bold when it is the selected font),
 * with its FontInfo in fontInfos. A tap selects or downloads it, a long press offers to delete it.
 */
class FontAdapter(val activity: Activity?, @JvmField val listenerPair: FontListenerPair) : BaseAdapter() {
    private var fontList: ArrayList<String?> = ArrayList()

    @JvmField
    var fontInfos: HashMap<String?, FontInfo> = HashMap()

    /** The selected font's name; "" when none is selected. */
    @JvmField
    var selectedFont: String = ""

    fun setFontList(list: ArrayList<String?>) {
        fontList = list
    }

    fun getFontList(): ArrayList<String?> = fontList

    fun setFontInfoMap(map: HashMap<String?, FontInfo>?) {
        fontInfos = map ?: HashMap()
    }

    fun getFontInfoMap(): HashMap<String?, FontInfo> = fontInfos

    fun setFontName(name: String?) {
        selectedFont = name ?: ""
    }

    override fun getCount() = fontList.size

    override fun getItem(position: Int): String? = fontList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(kr.co.belrolor.epubreader.R.layout.inpage_font_item, parent, false).also {
                it.tag = FontItemHolder(it)
            }
        val holder = view.tag as FontItemHolder
        val name = fontList[position]
        holder.nameView.text = name
        holder.nameView.typeface = if (name == selectedFont) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.indicator.visibility = View.GONE
        view.setOnClickListener(FontClickListener(this, position))
        view.setOnLongClickListener(FontLongClickListener(this))
        return view
    }
}
