package task

/**
 * A runnable that carries one text result for its run.
 */
abstract class Task : Runnable {
    /** The text handed to the task before it runs; null when none came. */
    @JvmField
    var result: String? = null

    /** The same result, read as text ("" when none came). */
    var mResult: String
        get() = result ?: ""
        set(value) {
            result = value
        }
}
