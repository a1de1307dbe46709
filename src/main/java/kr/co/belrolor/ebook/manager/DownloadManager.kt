package kr.co.belrolor.ebook.manager

import android.content.Context
import app.book.query.BookDbSync
import app.database.DeviceServices
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry

/**
 * Download Manager - Facade over the shared download queue.
 */
object DownloadManager {
    /**
     * enqueue goes through this queue into DownloadRegistry, so status and pending queries there
     * see what enqueue added.
     */
    val downloadQueue = DeviceServices(5)

    @JvmStatic fun clearAll() = DownloadRegistry.clearAll()

    fun getDownloadStatus(purchaseUid: String): Int = DownloadRegistry.getDownloadStatus(purchaseUid)

    @JvmStatic fun sync() = DownloadRegistry.processActiveDownloads()

    fun getPendingList(): ArrayList<FailPurchaseInfo> = DownloadRegistry.getPendingList()

    fun isDownloading(uid: String): Boolean = DownloadRegistry.isDownloading(uid)

    fun isBundleDownloading(bundleCode: String?): Boolean =
        DownloadRegistry.isBundleDownloading(bundleCode)

    fun isDownloadRunning(): Boolean = DownloadRegistry.isDownloadRunning()

    fun isIdle(): Boolean = DownloadRegistry.isIdle()

    /**
     * Both the list and cellInfo are forwarded unchanged to the queue.
     */
    fun enqueue(purchaseList: ArrayList<PurchaseRecord>?, cellInfo: PurchaseRecord) {
        downloadQueue.addPurchases(purchaseList, cellInfo)
    }

    /** Ready to take requests: the registry gets the app context and reloads the saved queue. */
    fun prepare(context: Context?, cellInfo: PurchaseRecord?, position: Int, start: Boolean) {
        context?.let { DownloadRegistry.install(it) }
        // The queue schedules the transfer only while it holds a context.
        context?.let { downloadQueue.context = it.applicationContext }
        if (start && cellInfo != null) downloadQueue.addPurchases(null, cellInfo)
        sync()
    }

    fun findPurchaseRecords(itemId: String): List<PurchaseRecord> =
        BookDbSync.bookInfoDatabase.recordDao().getPurchaseItemList(itemId)

    fun pushFile(type: EbookConfig.DownloadType, records: List<PurchaseRecord>?) {
        if (!records.isNullOrEmpty()) downloadQueue.addPurchases(ArrayList(records), null)
    }

    fun getProgress(uid: String): Int = DownloadRegistry.progress[uid] ?: 0

    fun addDownloadListener(listener: DownloadListener) = DownloadRegistry.listeners.add(listener)

    fun removeDownloadListener(listener: DownloadListener) = DownloadRegistry.listeners.remove(listener)
}
