package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import callback.SingleFlingListener

/**
 * A settings sub view's list of choices (the paragraph alignments, the page-turn effects): the item
 * equal to [selected] is checked, and a tap hands its position to [onPick].
 */
open class OptionAdapter(
    private val items: Array<CharSequence>,
    private val selected: CharSequence?,
    private val onPick: (Int) -> Unit
) : RecyclerView.Adapter<OptionAdapter.Holder>() {

    constructor(items: Array<CharSequence>, selected: String?, listener: SingleFlingListener) :
        this(items, selected, listener::onItemSelected)

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position]
        holder.text.isChecked = items[position].toString() == selected?.toString()
        holder.text.setOnClickListener(View.OnClickListener { onPick(holder.bindingAdapterPosition) })
    }
}
