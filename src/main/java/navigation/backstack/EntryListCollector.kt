package navigation.backstack

import android.os.Bundle
import kotlin.jvm.internal.Ref
import navigation.QueueItem

/**
 * Adds the given entry to the back stack together with the entries of
 * [entries] from [lastIndex] up to and including it, then moves
 * [lastIndex] past it. An entry not in [entries] is added with no others.
 */
class EntryListCollector(
    val found: Ref.BooleanRef,
    val entries: ArrayList<QueueItem>,
    val lastIndex: Ref.IntRef,
    val controller: BackStackController,
    val arguments: Bundle?
) : (Any?) -> Any {
    override fun invoke(entry: Any?): Any {
        val safeEntry = entry as QueueItem
        // The flag is set even when the entry is not in entries.
        found.element = true
        val index = entries.indexOf(safeEntry)
        // Entries must arrive in list order. For example, with entries [a, b, c, d], lastIndex 1
        // and entry c at index 2, the sublist is [b, c] and lastIndex becomes 3. An entry found
        // before lastIndex makes subList throw. The sublist is a view of entries.
        val entry = if (index != -1) {
            val sublist = entries.subList(lastIndex.element, index + 1)
            lastIndex.element = index + 1
            sublist
        } else {
            emptyList()
        }
        val destination = safeEntry.destination
        controller.addToBackStack(destination, arguments, safeEntry, entry)
        return Unit
    }
}
