package navigation.backstack

import android.os.Bundle
import kotlin.jvm.internal.Ref
import navigation.BookInfo2
import navigation.QueueItem

/**
 * Marks a match and adds the given entry to the back stack with no
 * restored entries.
 */
class EntryMatchCallback(
    val matchFound: Ref.BooleanRef,
    val controller: BackStackController,
    val destination: BookInfo2,
    val arguments: Bundle?
) : (Any?) -> Any {
    override fun invoke(entry: Any?): Any {
        // Throws ClassCastException if the value is not a QueueItem.
        val safeEntry = entry as QueueItem
        // The flag is set before the add, so the match is recorded even if adding throws.
        matchFound.element = true
        controller.addToBackStack(destination, arguments, safeEntry, emptyList())
        return Unit
    }
}
