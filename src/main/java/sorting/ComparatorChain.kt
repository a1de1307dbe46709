package sorting

/**
 * Compares with each comparator in turn; a later one decides only when the earlier ones tie.
 */
class ComparatorChain<T>(private vararg val comparators: Comparator<in T>) : Comparator<T> {

    override fun compare(first: T, second: T): Int {
        for (comparator in comparators) {
            val result = comparator.compare(first, second)
            if (result != 0) {
                return result
            }
        }
        return 0
    }
}
