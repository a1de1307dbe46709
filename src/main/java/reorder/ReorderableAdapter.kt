package reorder

/** A list whose rows can be dragged to another place or swiped away. */
interface ReorderableAdapter {
    fun onItemMove(fromPosition: Int, toPosition: Int)
    fun onItemSwipe(position: Int)
}
