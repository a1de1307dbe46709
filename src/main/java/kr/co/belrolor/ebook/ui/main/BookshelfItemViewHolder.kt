package kr.co.belrolor.ebook.ui.main

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ToolbarHeaderBinding
import com.garvirio.crema.module.db.`object`.BookShelf
import itemtouch.ItemDragListener

/**
 * One row of the shelf list: the shelf name, a tap that picks it, a settings and a delete button,
 * and a drag handle to move it. The first (default) shelf has no delete button and no handle, and
 * in selection mode no row can be changed.
 */
class BookshelfItemViewHolder(
    val fragment: BookshelfListFragment,
    val binding: ToolbarHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    @SuppressLint("ClickableViewAccessibility")
    fun bind(bookshelf: BookShelf, listener: ItemDragListener, position: Int) {
        binding.titleText.text = bookshelf.name
        binding.root.setOnClickListener(BookshelfItemClickListener(if (position == 0) 0 else 1, fragment, this, bookshelf))
        val movable = position != 0 && !fragment.isSelect
        binding.menuButton.visibility = if (movable) View.VISIBLE else View.GONE
        binding.backButton.visibility = binding.menuButton.visibility
        binding.shareButton.visibility = if (fragment.isSelect) View.GONE else View.VISIBLE
        binding.shareButton.setOnClickListener(BookshelfMenuClickListener(0, bookshelf, fragment))
        binding.backButton.setOnClickListener(BookshelfMenuClickListener(1, bookshelf, fragment))
        binding.menuButton.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onStartDrag(this)
            false
        }
    }
}
