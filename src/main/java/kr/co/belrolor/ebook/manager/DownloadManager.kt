package kr.co.belrolor.ebook.manager

import app.database.DeviceServices
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * Download Manager - Facade over the shared download queue.
 */
object DownloadManager {
    /**
     * Every call here goes to this one queue, so status and pending queries see what enqueue
     * added.
     */
    private val downloadQueue = DeviceServices(5)

    fun clearAll() = downloadQueue.clearAll()

    fun getDownloadStatus(purchaseUid: String): Int = downloadQueue.getDownloadStatus(purchaseUid)

    fun sync() = downloadQueue.processActiveDownloads()

    fun getPendingList(): ArrayList<PurchaseRecord> = downloadQueue.getPendingList()

    fun isDownloading(uid: String): Boolean = downloadQueue.isDownloading(uid)

    fun isBundleDownloading(bundleCode: String?): Boolean =
        downloadQueue.isBundleDownloading(bundleCode)

    fun isDownloadRunning(): Boolean = downloadQueue.isDownloadRunning()

    fun isIdle(): Boolean = downloadQueue.isIdle()

    /**
     * Both the list and cellInfo are forwarded unchanged to the queue.
     */
    fun enqueue(purchaseList: ArrayList<PurchaseRecord>, cellInfo: PurchaseRecord) {
        downloadQueue.addPurchases(purchaseList, cellInfo)
    }
}
