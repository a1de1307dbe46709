package navigation.backstack

import navigation.BookInfo2

/**
 * Matches destinations whose id is not in the controller's back stack map.
 */
class DestinationFilter(
    val controller: BackStackController,
    val kind: Int
) : (BookInfo2) -> Boolean {
    /**
     * Every kind applies the same test: true only when the destination's id is not a key of
     * backStackMap.
     */
    override fun invoke(destination: BookInfo2): Boolean = when (kind) {
        0 -> !controller.backStackMap.containsKey(
            destination.impl.id
        )
        else -> !controller.backStackMap.containsKey(
            destination.impl.id
        )
    }
}
