/*
 * RecyclerView adapter that shows one LocalAuthorItem per row, using ProductDetailBinding2 rows
 * held by MaxDetailHolder. Each holder is created with this adapter. Binding copies the row's
 * item, plus two values read back through the holder, into the holder's state.
 */
package kr.co.belrolor.ebook.ui.max

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProductDetailBinding2
import app.localdata.LocalAuthorItem

class MaxProductAdapter(val items:List<LocalAuthorItem>, val fragment: MaxProductDetailFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever returns a MaxDetailHolder.
        val maxHolder = holder as MaxDetailHolder
        val item = items[position]
        maxHolder.state.state = item

        // True only when the list reached through the holder has two or more entries. With a
        // single item it is false.
        maxHolder.state.flag = maxHolder.fragment.items.size > 1
        maxHolder.state.detailFragment = maxHolder.fragment.fragment
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ProductDetailBinding2.inflate(inflater, parent, false)

        return MaxDetailHolder(this, binding)
    }

}
