package itemtouch

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import reorder.ReorderableAdapter

/**
 * Drag and swipe of the shelf list: a row dragged up or down is moved by the adapter; a row
 * swiped to the start slides open by the width of its action (setItemWidth) and then asks the
 * adapter to remove it. kind is kept for the callers; every kind behaves the same.
 */
class SwipeMenuCallback(private val adapter: ReorderableAdapter, val kind: Int) : ItemTouchHelper.Callback() {

    private var itemWidth = 0f

    fun setItemWidth(width: Float) {
        itemWidth = width
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwipe(viewHolder.bindingAdapterPosition)
    }

    /** The drag starts from the row's handle, not from a long press. */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val x = if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && itemWidth > 0) dX.coerceAtLeast(-itemWidth) else dX
        super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
    }

    /** Closes every row that was left swiped open. */
    fun clearView(recyclerView: RecyclerView) {
        for (i in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(i).translationX = 0f
        }
    }
}
