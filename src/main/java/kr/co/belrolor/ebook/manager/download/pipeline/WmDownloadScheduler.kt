package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context

/** Schedules the transfer of the waiting queue again, by the same route as a new request. */
object WmDownloadScheduler {
    fun schedule(context: Context) = TransferScheduler.enqueueTransferWork(context)
}
