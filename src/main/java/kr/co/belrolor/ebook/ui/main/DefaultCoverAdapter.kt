/*
 * Lists the built-in cover images, one MainPagerViewHolder per EbookCaseImage, and lets a tap
 * choose one through the fragment.
 */
package kr.co.belrolor.ebook.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import app.databinding.DoubleImageBinding
import image.ImageUrlResizer
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import androidx.recyclerview.widget.RecyclerView

class DefaultCoverAdapter(
    val fragment: BookshelfEditFragment.DefaultCoverFragment?,
    val items: List<EbookCaseImage>,
    val viewModel: BookshelfViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            DoubleImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return MainPagerViewHolder(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any other holder type throws ClassCastException; onCreateViewHolder only creates
        // MainPagerViewHolder.
        holder as MainPagerViewHolder
        val item = items[position]

        holder.binding.coverImage.load(ImageUrlResizer.resize(400, item.url))

        // The check mark shows only on the item whose imageSeq equals selectedIndex, the value
        // BookshelfSaveRunnable later saves as coverValue.
        holder.binding.checkImage.visibility =
            if (viewModel.selectedIndex == item.imageSeq) View.VISIBLE else View.GONE

        holder.binding.coverImage.setOnClickListener {
            // Hands this adapter and the tapped item to onCoverClick; with a null fragment the tap
            // does nothing.
            fragment?.onCoverClick(this, item)
        }
    }

    override fun getItemCount(): Int = items.size
}
