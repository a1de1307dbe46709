/*
 * Fills a ListView with rows from fragment.entries, and reports zero rows while that list is null.
 * getItem and getItemId return fixed values, so the fragment finds a row's entry from the position
 * stored in the button's tag. Each row shows the entry title. The fragment handles the button
 * click only when the entry's position field is 0 or 1.
 */
package kr.co.belrolor.ebook.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.ui.binding.FileItemBinding
import kr.co.belrolor.ebook.ui2.AppResourceIds

class FileExplorerAdapter(val fragment: FileExplorerFragment) : BaseAdapter() {

    override fun getCount(): Int {
        val entries = fragment.entries ?: return 0
        return entries.size
    }

    override fun getItem(position: Int): Any? = null

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: FileItemBinding =
            if (convertView == null) {
                // The row is inflated with attachToRoot false, because the ListView attaches it
                // itself.
                val convertView =
                    LayoutInflater.from(fragment.mActivity)
                        .inflate(AppResourceIds.layout.item_file_explorer, parent, false)
                FileItemBinding.bind(convertView)
            } else {
                FileItemBinding.bind(convertView)
            }

        // Recycled rows may still hold earlier state, so enablement and the hidden layouts are
        // reset on every call.
        binding.root.isEnabled = true

        binding.rightLayout.visibility = View.GONE
        binding.descLayout.visibility = View.GONE

        val tag = position
        binding.buttonCell.tag = tag


        val entries = fragment.entries
        entries?.let {
            // A position beyond the list leaves the reused row's old title and listener in place.
            if (position < it.size) {
                val item = entries[position]
                binding.filenameText.text = item.title
                val type = item.position
                when (type) {
                    // Other types clear the listener, so a recycled row never keeps a click
                    // handler from its earlier entry.
                    0, 1 -> binding.buttonCell.setOnClickListener(fragment)
                    else -> binding.buttonCell.setOnClickListener(null)
                }
            }
        }

        return binding.root
    }
}
