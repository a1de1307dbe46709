/*
 * Handles the two buttons of a download row, picked by which constructor built the listener. On an
 * in-progress row (kind 0) it cancels the download in DownloadRegistry if its status is below 96.
 * On the close button (kind 1) it either just re-renders or, for a downloading row, drops the
 * registry entry and queues the purchase again. Each path that acts ends with renderPurchaseList.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.view.View
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry

class PurchaseActionClickListener : View.OnClickListener {
    private val kind: Int // 0: typeItem, 1: close button
    private val downloadFragment: PurchaseDownloadFragment
    private val item: DownloadListData

    /**
     * for typeItem
     */
    constructor(
        item: DownloadListData,
        holder: PurchaseDownloadItemHolder,
        downloadFrag: PurchaseDownloadFragment
    ) {
        kind = 0
        this.item = item
        this.downloadFragment = downloadFrag
    }

    /**
     * for the close button
     */
    constructor(item: DownloadListData, downloadFrag: PurchaseDownloadFragment) {
        kind = 1
        this.item = item
        this.downloadFragment = downloadFrag
    }

    override fun onClick(view: View) {
        val downloadQueue = DownloadManager.downloadQueue
        if (kind == 0) {
            val purchaseInfo: PurchaseRecord? = item.purchaseInfo
            // A null record or a status of 96 or more leaves the row untouched, with no re-render.
            if (purchaseInfo != null &&
                DownloadManager.getDownloadStatus(purchaseInfo.uid) < 96
            ) {
                val uid = purchaseInfo.uid
                DownloadRegistry.cancel(uid)
                downloadFragment.renderPurchaseList()
            } // end of if
        } // end of if
        else {
            val viewType: Int = item.viewType
            if (viewType == downloadFragment.typeOtherItem) {
                downloadFragment.renderPurchaseList()
            } // end of if
            else if (viewType == downloadFragment.typeDownloading) {
                val purchaseInfo: PurchaseRecord? = item.purchaseInfo
                if (purchaseInfo != null) {
                    DownloadRegistry.remove(purchaseInfo.uid)
                    downloadQueue.addPurchases(null, purchaseInfo)
                } // end of if
                downloadFragment.renderPurchaseList()
            }
        } // end of else
    }
}
