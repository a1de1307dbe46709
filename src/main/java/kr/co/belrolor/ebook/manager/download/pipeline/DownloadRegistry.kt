package kr.co.belrolor.ebook.manager.download.pipeline

import android.content.Context
import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadListener
import kr.co.belrolor.ebook.manager.FailPurchaseInfo

/**
 * In-memory state of the download queue, shared by the screens and the transfer job. The queue
 * itself is persisted by [PendingDownloadStore]; [install] reloads it when the process starts
 * through the job or the worker. Compound changes lock on this object.
 */
object DownloadRegistry {
    @Volatile var appContext: Context? = null
    val context: Context? get() = appContext

    /** Every uid the queue shows, in the order queued (waiting, transferring or just finished). */
    val active: MutableMap<String, PurchaseRecord> = LinkedHashMap()

    /** Queued and not yet started. */
    val pending: MutableMap<String, PurchaseRecord> = LinkedHashMap()

    /** Being transferred now. */
    val purchases: MutableMap<String, PurchaseRecord> = LinkedHashMap()

    /** Cancelled by the user; a running transfer of one of these stops. */
    val removed: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Progress 0..100 of each uid the transfer has started. */
    val progress: MutableMap<String, Int> = ConcurrentHashMap()

    /** Downloads that failed, with the message to show; kept until the uid is queued again. */
    val failed: MutableList<FailPurchaseInfo> = CopyOnWriteArrayList()

    val listeners: MutableList<DownloadListener> = CopyOnWriteArrayList()

    /** Redraws the open download-queue screen; called on every change of the queue. */
    @Volatile private var queueView: (() -> Unit)? = null

    fun setListener(render: () -> Unit) {
        queueView = render
    }

    fun removeListener() {
        queueView = null
    }

    fun queueChanged() {
        queueView?.invoke()
    }

    /** True while a transfer run works through the queue. */
    @Volatile var running = false

    /** Uids being transferred now. */
    val activeUIDs: List<String> get() = synchronized(this) { purchases.keys.toList() }

    /** Waiting records; the highest key is the next to start. */
    val pendingRows: Map<Int, PurchaseRecord>
        get() = synchronized(this) { pending.values.reversed().withIndex().associate { it.index to it.value } }

    fun install(context: Context) {
        synchronized(this) {
            if (appContext == null) appContext = context.applicationContext
            for (entry in PendingDownloadStore.getQueue(context)) {
                if (active.containsKey(entry.uid) || removed.contains(entry.uid)) continue
                val record = runCatching { entry.purchase() }.getOrNull() ?: continue
                active[entry.uid] = record
                pending[entry.uid] = record
            }
        }
    }

    fun isReady(): Boolean = running

    fun isIdle(): Boolean = synchronized(this) { pending.isEmpty() && purchases.isEmpty() }

    /** True while the queue is free for a new run: its callers (download-all, notes upload) go ahead on true. */
    fun isDownloadRunning(): Boolean = isIdle()

    fun isDownloading(uid: String): Boolean = synchronized(this) { pending.containsKey(uid) || purchases.containsKey(uid) }

    fun isBundleDownloading(bundleCode: String?): Boolean = synchronized(this) {
        !bundleCode.isNullOrEmpty() && (pending.values + purchases.values).any { it.bundleCode == bundleCode }
    }

    /** 0 when the uid is not queued, 1 while it waits, else its progress (1..100). */
    fun getDownloadStatus(uid: String): Int = synchronized(this) {
        when {
            purchases.containsKey(uid) -> (progress[uid] ?: 0).coerceIn(1, 100)
            pending.containsKey(uid) -> 1
            else -> 0
        }
    }

    fun getPendingList(): ArrayList<FailPurchaseInfo> = ArrayList(failed)

    /** Starts the transfer when work is queued and none runs. */
    fun processActiveDownloads() {
        val ctx = appContext ?: return
        if (!running && !isIdle()) TransferScheduler.enqueueTransferWork(ctx)
    }

    /** Stops the uid's download and drops it from the persisted queue; its row stays shown. */
    fun cancelDownload(uid: String) {
        synchronized(this) {
            removed.add(uid)
            pending.remove(uid)
            appContext?.let { PendingDownloadStore.removeEntry(it, uid) }
        }
    }

    /** Drops the uid's row from the queue shown. */
    fun clearRecord(uid: String) {
        synchronized(this) {
            active.remove(uid)
            progress.remove(uid)
        }
    }

    fun removeRecord(uid: String) {
        cancelDownload(uid)
        clearRecord(uid)
    }

    /** Forgets the uid entirely, a cancel included, so it can be queued again. */
    fun remove(uid: String) {
        synchronized(this) {
            clearRecord(uid)
            pending.remove(uid)
            purchases.remove(uid)
            removed.remove(uid)
            failed.removeAll { it.purchaseInfo.uid == uid }
        }
    }

    fun cancel(uid: String) {
        removeRecord(uid)
        val last = isIdle()
        listeners.forEach { it.downServiceResult(false, uid, "", 0L, last) }
        queueChanged()
    }

    /** Cancels everything queued or running, empties the persisted queue and unschedules the job. */
    fun cancelAll() {
        val uids = synchronized(this) {
            val all = LinkedHashSet(active.keys)
            appContext?.let { ctx -> PendingDownloadStore.getQueue(ctx).forEach { all.add(it.uid) } }
            all.forEach { removeRecord(it) }
            all
        }
        appContext?.let { ctx ->
            PendingDownloadStore.setCounter(ctx, "batch_total", 0)
            PendingDownloadStore.setCounter(ctx, "batch_done", 0)
            TransferScheduler.cancelScheduledJob(ctx)
        }
        uids.forEach { uid -> listeners.forEach { it.downServiceResult(false, uid, "", 0L, true) } }
        listeners.forEach { it.downloadStartEnd(false) }
        queueChanged()
    }

    /**
     * Cancels everything queued or running and empties the persisted queue, so the job requests
     * none of it later; unlike [cancelAll] it tells no listener (the screens calling it redraw).
     */
    fun clearAll() {
        synchronized(this) {
            appContext?.let { ctx -> PendingDownloadStore.getQueue(ctx).forEach { cancelDownload(it.uid) } }
            removed.addAll(active.keys + purchases.keys)
            failed.clear()
            active.clear()
            pending.clear()
            purchases.clear()
            progress.clear()
        }
    }

    fun logEvent(event: String) {
        Log.i("DownloadRegistry", event)
    }

    /** Runs the queue in the worker; stops between files once [isStopped] answers true. */
    suspend fun runSuspending(isStopped: () -> Boolean) {
        WmDownloadController.runDirectQueue(isStopped) { }
    }
}
