package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import app.render.RefreshListener

/**
 * The page-turn effects of the environment settings: the effect named [selected] is checked, and
 * a tap hands the position of the one picked to [listener].
 */
class PageEffectAdapter(
    private val names: Array<CharSequence>,
    private val selected: CharSequence?,
    private val listener: RefreshListener
) : RecyclerView.Adapter<PageEffectAdapter.Holder>() {

    class Holder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false) as CheckedTextView)

    override fun getItemCount(): Int = names.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = names[position]
        holder.text.isChecked = names[position] == selected
        holder.text.setOnClickListener(View.OnClickListener { listener.onItemSelected(holder.bindingAdapterPosition) })
    }
}
