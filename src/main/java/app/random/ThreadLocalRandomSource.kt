/*
 * Draws its values from the calling thread's ThreadLocalRandom, both as a long and as the Random
 * it returns.
 */
package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.a_2

class ThreadLocalRandomSource : a_2(0) {

    override fun c(): Long {
        // Returns 1 to 4, because the upper bound 5 is exclusive.
        return ThreadLocalRandom.current().nextLong(1L, 5L)
    }

    override fun d(): java.util.Random = ThreadLocalRandom.current()
}
