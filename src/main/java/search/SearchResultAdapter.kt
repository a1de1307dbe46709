/*
 * Keeps the hits in arrival order in items. add only appends, so the list redraws once something
 * calls notifyDataSetChanged; clear empties the list and redraws it at once.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/** The search dialog's result list: one row a hit, its paragraph over its page label. */
class SearchResultAdapter(val dialog: DictionaryView) : BaseAdapter() {
    val items = ArrayList<SearchResultItem>()

    fun add(keyword: String?, chapterIndex: Int, page: Int, paragraph: String?, pageLabel: String?,
            startXPath: String?, endXPath: String?) {
        items.add(SearchResultItem(keyword, chapterIndex, page, paragraph, pageLabel, startXPath, endXPath))
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): SearchResultItem = items[position]

    /**
     * An id is the row's position, so the same id names another hit after the list is cleared and
     * filled again.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is given, and overwrites both of its text views, so
        // nothing from the earlier hit stays.
        val view = convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_2, parent, false)
        val item = items[position]
        view.findViewById<TextView>(android.R.id.text1).text = item.paragraph
        view.findViewById<TextView>(android.R.id.text2).text = item.pageLabel
        return view
    }
}
