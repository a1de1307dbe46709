package runners

import app.dispatch.ReaderEventHandler

/** Stores a counted chapter's page total in the book's paging info, on the reader's thread. */
class TaskRunnable(
    private val listener: ReaderEventHandler,
    private val chapterIndex: Int,
    private val pageCount: Int,
) : Runnable {
    override fun run() = listener.updatePagingInfo(chapterIndex, pageCount)
}
