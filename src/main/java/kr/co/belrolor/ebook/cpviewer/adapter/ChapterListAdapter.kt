/*
 * Binds a table-of-contents list in which each OutlineItem row shows a 1-based page label and its
 * title, indented by nesting level and highlighted when its title equals selectedTitle. The owner
 * must assign chapters and selectedTitle before the list is laid out. mContext is captured when a
 * holder is created, and binding later reads it and selectedTitle back through the holder's owner.
 * Row clicks go to ViewActionListener along with the owner and the tapped item.
 */
package kr.co.belrolor.ebook.cpviewer.adapter

import app.ui.actions.ViewActionListener
import android.content.Context
import android.support.v4.media.EbookUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.TocCellBinding
import kr.co.belrolor.ebook.cpviewer.OutlineItem
import kr.co.belrolor.ebook.cpviewer.dialog.FragmentHolder
import kr.co.belrolor.epubreader.R
import androidx.recyclerview.widget.RecyclerView.Adapter as AdapterBase
import androidx.recyclerview.widget.RecyclerView.ViewHolder as BaseViewHolder

class ChapterListAdapter : AdapterBase<BaseViewHolder>() {

    /**
     * Because this is lateinit, getItemCount throws UninitializedPropertyAccessException if the
     * list is read before it is assigned.
     */
    lateinit var chapters : java.util.ArrayList<OutlineItem>
    var selectedTitle : String? = null
    lateinit var callback : FragmentHolder

    lateinit var mContext: Context

    override fun getItemCount(): Int {
        return chapters.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder as QueueViewHolder
        val item = chapters.get(position)
        item?.let {
            // A page of -1 is rewritten to 0 in the shared item itself, so its label reads "1p";
            // page 4 reads "5p".
            if(item.page == -1) {
                item.page = 0
            }

            val layoutBinding = holder.binding
            layoutBinding.textPage.text = "${item.page + 1}p"
            layoutBinding.textTitle.text = item.title
            val owner = holder.owner
            layoutBinding.textTitle.setTextColor(
                owner.mContext.getColor(R.color.font_black)
            )

            // getDimension returns pixels, so the indent is 20dp per level: level 2 on a screen
            // where 1dp is 3px gives 120px.
            val density = owner.mContext.resources.getDimension(R.dimen.layout_1dp)
            layoutBinding.textTitle.setPadding(
                (density * item.level * 20).toInt(),
                0, 0, 0
            )
            // Rows are matched by title, so every row sharing the selected title is highlighted;
            // the else branch resets any highlight a recycled row still carries.
            if (item.title == owner.selectedTitle) {
                if (EbookUtils.isEinkMode()) {
                    layoutBinding.contentLayout.setBackgroundResource(R.color.back_ff_33)
                }
                else {
                    layoutBinding.contentLayout.setBackgroundColor(owner.mContext.getColor(R.color.back_cc))
                }
            }
            else {
                layoutBinding.contentLayout.setBackgroundColor(owner.mContext.getColor(R.color.back_ff_16))
            }
            layoutBinding.contentLayout.setOnClickListener(
                ViewActionListener(
                    6,
                    owner,
                    item
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemViewBinding =
            TocCellBinding.inflate(LayoutInflater.from(parent.context), parent)
        // RecyclerView creates a holder before it binds one, so mContext is already set when the
        // first bind reads it through the owner.
        mContext = parent.context
        return QueueViewHolder(this, itemViewBinding)
    }
}
