package kr.co.belrolor.ebook.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import coil.load
import app.databinding.DoubleImageBinding
import image.ImageUrlResizer
import kr.co.belrolor.ebook.data.`object`.EbookCaseImage
import x1.N_2
import x1.o0_2

class DefaultCoverAdapter(
    val fragment: BookshelfEditFragment.DefaultCoverFragment?,
    val items: List<EbookCaseImage>,
    val viewModel: BookshelfEditViewModel
) : N_2<o0_2>() {
    override fun j(parent: ViewGroup, viewType: Int): o0_2 {
        val binding =
            DoubleImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        return MainPagerViewHolder(this, binding)
    }

    override fun i(holder: o0_2, position: Int) {
        holder as MainPagerViewHolder
        // position indexes items directly; the count method returns items.size, so it stays in
        // range while the list is unchanged.
        val item = items[position]

        holder.binding.coverImage.load(ImageUrlResizer.resize(400, item.url))

        // The check mark compares selectedIndex with imageSeq rather than the position, so it
        // follows the image, not its slot.
        holder.binding.checkImage.visibility =
            if (viewModel.selectedIndex == item.imageSeq) View.VISIBLE else View.GONE

        // With a null fragment the click does nothing.
        holder.binding.coverImage.setOnClickListener {
            fragment?.onCoverClick(this, item)
        }
    }

    override fun c(): Int = items.size
}
