/*
 * Runs the persisted queue one entry at a time: runDirectQueue takes the first WAITING entry,
 * moves its uid from pending to active in DownloadRegistry, calls downloadOne and hands the
 * outcome to report. downloadOne sets up the licence and target, transfers with a callback that
 * checks DownloadRegistry.removed for cancellation, then moves the transfer file to its final
 * path. report turns each result into listener calls and updates the failed list. initialize must
 * run before runDirectQueue, because runDirectQueue returns at once while
 * DownloadRegistry.appContext is null.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

import android.app.Notification
import android.content.Context
import java.io.File
import kotlinx.coroutines.CancellationException
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.FailPurchaseInfo
import kr.co.belrolor.ebook.manager.download.wm.HttpTransferEngine
import progress.DownloadProgressCallback

/**
 * Works through the persisted queue one file at a time: licence and download target
 * ([DownloadPipeline]), HTTP transfer ([HttpTransferEngine]) to a transfer file, move to the final
 * path, then the result to the listeners. Used by the UIDT job and the WorkManager worker.
 */
object WmDownloadController {
    val offset = Offset(0)

    fun initialize(context: Context) = DownloadRegistry.install(context)

    fun log(event: String) = DownloadRegistry.logEvent(event)

    /**
     * isStopped is checked only before each entry, so a stop request lets the current transfer
     * finish.
     */
    suspend fun runDirectQueue(isStopped: () -> Boolean = { false }, onNotification: (Notification) -> Unit) {
        val context = DownloadRegistry.appContext ?: return
        DownloadRegistry.running = true
        DownloadRegistry.listeners.forEach { it.downloadStartEnd(true) }
        try {
            while (!isStopped()) {
                // The queue is read again on every pass, so entries added during a run are picked
                // up; the loop ends when no entry is WAITING.
                val entry = PendingDownloadStore.getQueue(context).firstOrNull { it.state == "WAITING" } ?: break
                val record = runCatching { entry.purchase() }.getOrNull()
                // An entry whose purchase cannot be read is dropped without any listener being
                // told.
                if (record == null) {
                    PendingDownloadStore.removeEntry(context, entry.uid)
                    continue
                }
                // Both counters are read before this entry's increment, and the first notification
                // uses percent -1 before any progress is known.
                val total = PendingDownloadStore.getCounter(context, "batch_total")
                val done = PendingDownloadStore.getCounter(context, "batch_done")
                onNotification(DownloadNotifications.buildProgressNotification(context, record.title, -1, done, total))
                PendingDownloadStore.markTransferring(context, entry.uid)
                // The three maps change together under one lock; putIfAbsent keeps an active
                // record that is already there.
                synchronized(DownloadRegistry) {
                    DownloadRegistry.pending.remove(entry.uid)
                    DownloadRegistry.active.putIfAbsent(entry.uid, record)
                    DownloadRegistry.purchases[entry.uid] = record
                }
                val result = try {
                    downloadOne(context, entry, record) { percent ->
                        onNotification(DownloadNotifications.buildProgressNotification(context, record.title, percent, done, total))
                    }
                } catch (e: CancellationException) {
                    PendingDownloadStore.resetToWaiting(context, entry.uid)
                    throw e
                } catch (e: Exception) {
                    FailResult(entry.uid, -1L, "다운로드 실패 (${e.javaClass.simpleName})")
                } finally {
                    // This runs on every path, cancellation included.
                    synchronized(DownloadRegistry) { DownloadRegistry.purchases.remove(entry.uid) }
                }
                // Success, failure and cancel all remove the entry and count it as done.
                PendingDownloadStore.removeEntry(context, entry.uid)
                PendingDownloadStore.incrementDoneCount(context)
                report(result, record)
            }
        } finally {
            DownloadRegistry.running = false
            // The counters are cleared and the end signal is sent only when the queue is empty; a
            // stopped run with waiting entries keeps its counters.
            if (PendingDownloadStore.getQueue(context).isEmpty()) {
                PendingDownloadStore.setCounter(context, "batch_total", 0)
                PendingDownloadStore.setCounter(context, "batch_done", 0)
                DownloadRegistry.listeners.forEach { it.downloadStartEnd(false) }
            }
        }
    }

    private suspend fun downloadOne(
        context: Context,
        entry: PendingDownloadStore.Entry,
        record: PurchaseRecord,
        onPercent: (Int) -> Unit,
    ): DownloadResult {
        val uid = entry.uid
        val state = DownloadPipeline(context).prepareForTransfer(record, offset)
        // A book cancelled while its licence request was out ends cancelled, whatever came back.
        if (DownloadRegistry.removed.contains(uid)) return CancelResult(uid)
        val target = when (state) {
            is FailedResult -> return state.result
            is ReadyDownload -> state
        }
        // A saved transferPath is reused; otherwise the final path gets ".part", for example
        // "a.epub" becomes "a.epub.part".
        val transferFile = File(entry.transferPath ?: (target.downFilePath + ".part"))
        val callback = object : DownloadProgressCallback {
            var totalSize = entry.totalBytes
            var lastPercent = -1
            override val isCancelled: Boolean get() = DownloadRegistry.removed.contains(uid)
            override fun onSizeKnown(totalSize: Long, etag: String?) {
                this.totalSize = totalSize
            }
            override fun reset() {
                lastPercent = -1
            }
            override fun onProgress(written: Long, total: Long) {
                // For example, 1500 written of 3000 gives 50; a total of 0 or less gives 0. Only a
                // changed percent goes on, and reset lets the next value through even if it
                // repeats.
                val percent = if (total > 0) (written * 100 / total).toInt() else 0
                if (percent == lastPercent) return
                lastPercent = percent
                DownloadRegistry.progress[uid] = percent
                DownloadRegistry.listeners.forEach { it.downServiceProgress(uid, percent) }
                DownloadRegistry.queueChanged()
                onPercent(percent)
            }
        }
        val result = HttpTransferEngine.transfer(
            initialUrl = target.downloadUrl,
            expectedSize = record.fileSize.trim().toLongOrNull() ?: -1L,
            initialEtag = entry.etag,
            progressCallback = callback,
            targetFile = transferFile,
            retryRunner = { refreshDirectUrl(uid, context, record) },
            context = context,
            httpClient = TransferController.clientProvider.value,
        )
        return when (result) {
            is Success -> {
                // A failed move ends as E911; a successful one takes its result from
                // completeDownload.
                if (!moveTransferFile(transferFile.path, target.downFilePath)) {
                    FailResult(uid, -1L, "다운로드 실패 (E911)")
                } else {
                    DownloadPipeline(context).completeDownload(record, target.downFilePath)
                }
            }
            is FailedDiagnosis -> {
                transferFile.delete()
                FailResult(uid, -1L, result.message ?: result.diagCode)
            }
            else -> {
                transferFile.delete()
                CancelResult(uid)
            }
        }
    }

    private fun report(result: DownloadResult, record: PurchaseRecord) {
        // Read once, before any listener hears about this result, and passed to every listener.
        val last = DownloadRegistry.isIdle()
        when (result) {
            is SuccessResult -> {
                DownloadRegistry.progress[result.uid] = 100
                DownloadRegistry.listeners.forEach { it.downServiceResult(true, result.uid, result.title, record.fileSize.trim().toLongOrNull() ?: 0L, last) }
            }
            is FailResult -> {
                log("download_failed: uid=${result.uid} code=${result.errorCode}")
                synchronized(DownloadRegistry) { DownloadRegistry.active.remove(result.uid) }
                // An empty message falls back to one built from the error code.
                val message = result.message.ifEmpty { "다운로드 실패 (${result.errorCode})" }
                // Older failed entries that PurchaseUidMatcher matches for this record are removed
                // before the new one is added.
                DownloadRegistry.failed.removeAll(PurchaseUidMatcher(record, 0))
                DownloadRegistry.failed.add(FailPurchaseInfo(message, record))
                DownloadRegistry.listeners.forEach { it.downServiceResult(false, result.uid, message, result.errorCode, last) }
            }
            is CancelResult -> {
                synchronized(DownloadRegistry) { DownloadRegistry.active.remove(result.uid) }
                // A cancel reaches listeners as a failure with an empty message and code 0.
                DownloadRegistry.listeners.forEach { it.downServiceResult(false, result.uid, "", 0L, last) }
            }
        }
        // The queue screen is redrawn once the result is recorded (a failure shows its message).
        DownloadRegistry.queueChanged()
    }
}
