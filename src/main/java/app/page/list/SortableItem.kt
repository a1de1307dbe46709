package app.page.list

/**
 * Orders by label alone; position plays no part, and a null label on either side counts as the empty
 * string.
 */
class SortableItem(
    var position: Int = 0,
    var label: String? = null
): Comparable<SortableItem> {
    override fun compareTo(other: SortableItem): Int = (label ?: "").compareTo(other.label ?: "")
}
