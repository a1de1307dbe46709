package progress

/** Told of every chunk written and asked before each read whether the transfer is cancelled. */
interface TransferProgressListener {
    val isCancelled: Boolean

    fun onProgress(written: Long, total: Long)
}
