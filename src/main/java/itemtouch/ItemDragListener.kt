package itemtouch

import androidx.recyclerview.widget.RecyclerView

/** Told when a row's drag handle is pressed, so the list can start dragging that row. */
interface ItemDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
