package recycler

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter whose rows are the differ's current list; it starts empty until a list is submitted.
 */
abstract class EmptyListAdapter<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<*>) :
    RecyclerView.Adapter<VH>() {

    @Suppress("UNCHECKED_CAST")
    val differ = AsyncListDiffer(this, diffCallback as DiffUtil.ItemCallback<T>)

    override fun getItemCount(): Int = differ.currentList.size

    fun submitList(list: List<T>?) = differ.submitList(list)
}
