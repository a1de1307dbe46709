package task

/**
 * A runnable that carries one text result for its run.
 */
abstract class Task : Runnable {
    @JvmField
    var mResult: String = ""
}
