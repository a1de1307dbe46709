/*
 * Static binding adapters for the product detail screen. An image view loads a cover URL with Coil
 * and shows the cover drawable in its place. A list view gets either a new adapter of text rows,
 * built from any list's toString values, or the detail screen's author adapter. Both list adapters
 * add a vertical LinearLayoutManager only when the view has none, so a manager set in the layout
 * is kept.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SingleTextBinding
import app.localdata.LocalAuthorItem
import coil.load
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.ui.max.MaxProductAdapter
import kr.co.belrolor.ebook.ui.max.MaxProductDetailFragment
import kr.co.belrolor.ebook.ui.max.MaxStateHolder

/** Binding adapters of the store's product detail: cover, category names and authors. */
object ProductAdapters {

    @JvmStatic
    fun loadImage(view: ImageView, url: String?) {
        // The same drawable is shown while loading and on failure, so a null or broken URL still
        // shows a cover.
        view.load(url) {
            placeholder(R.drawable.img_cover)
            error(R.drawable.img_cover)
        }
    }

    /** The category names, one text row each. */
    @JvmStatic
    fun setRelatedList(view: RecyclerView, list: List<*>?) {
        // A null list gives no rows, and a null element gives an empty row instead of the text
        // "null".
        val names = list.orEmpty().map { it?.toString().orEmpty() }
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)
        view.adapter = object : RecyclerView.Adapter<MaxStateHolder>() {
            override fun getItemCount() = names.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                MaxStateHolder(SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun onBindViewHolder(holder: MaxStateHolder, position: Int) {
                val binding = holder.binding as SingleTextBinding
                binding.title = names[position]
                binding.executePendingBindings()
            }
        }
    }

    /** The authors of the product, through the detail screen's author list. */
    @JvmStatic
    fun setReviewList(view: RecyclerView, list: List<*>?, fragment: MaxProductDetailFragment?) {
        // With no fragment the view keeps whatever adapter it already had.
        if (fragment == null) return
        if (view.layoutManager == null) view.layoutManager = LinearLayoutManager(view.context)
        // Items that are not LocalAuthorItem are dropped before the adapter sees them.
        view.adapter = MaxProductAdapter(list.orEmpty().filterIsInstance<LocalAuthorItem>(), fragment)
    }
}
