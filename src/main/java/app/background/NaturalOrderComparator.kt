package app.background

/**
 * Orders text the way a reader expects: runs of digits compare by their number, so "2권" comes
 * before "10권"; other characters compare one by one. A null sorts first.
 */
object NaturalOrderComparator : Comparator<String?> {

    override fun compare(first: String?, second: String?): Int {
        if (first == null || second == null) {
            return if (first == second) 0 else if (first == null) -1 else 1
        }
        var i = 0
        var j = 0
        while (i < first.length && j < second.length) {
            val a = first[i]
            val b = second[j]
            if (a.isDigit() && b.isDigit()) {
                var endA = i
                while (endA < first.length && first[endA].isDigit()) endA++
                var endB = j
                while (endB < second.length && second[endB].isDigit()) endB++
                val numberA = first.substring(i, endA).trimStart('0')
                val numberB = second.substring(j, endB).trimStart('0')
                if (numberA.length != numberB.length) {
                    return numberA.length - numberB.length
                }
                val byDigits = numberA.compareTo(numberB)
                if (byDigits != 0) {
                    return byDigits
                }
                i = endA
                j = endB
            } else {
                if (a != b) {
                    return a.compareTo(b)
                }
                i++
                j++
            }
        }
        return (first.length - i) - (second.length - j)
    }
}
