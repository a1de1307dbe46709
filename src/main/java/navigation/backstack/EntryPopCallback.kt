package navigation.backstack

import kotlin.jvm.internal.Ref
import navigation.QueueItem

/**
 * Sets both flags and pops the given entry from the back stack.
 */
class EntryPopCallback(
    val restored: Ref.BooleanRef,
    val popped: Ref.BooleanRef,
    val controller: BackStackController,
    val saveState: Boolean,
    val deque: ArrayDeque<QueueItem>
) : (Any?) -> Any {
    override fun invoke(entry: Any?): Any {
        // Throws ClassCastException if the value is not a QueueItem.
        val safeEntry = entry as QueueItem
        // Both flags are set before popping, so they stay set even if popEntry throws.
        restored.element = true
        popped.element = true
        controller.popEntry(safeEntry, saveState, deque)
        return Unit
    }
}
