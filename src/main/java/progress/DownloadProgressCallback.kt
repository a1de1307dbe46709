package progress

/** Progress of one HTTP transfer: the size once the server tells it, and a reset when the file starts over. */
interface DownloadProgressCallback : TransferProgressListener {
    fun onSizeKnown(totalSize: Long, etag: String?)

    fun reset()
}
