/*
 * Reconciles one bundle from a server response with the locally stored bundle record. When the
 * response passes the check, the first bundle in the list becomes a BundleInfo, then a record,
 * which is inserted if none exists or written back only when it differs. Each outcome is logged
 * and nothing is returned.
 */
package kr.co.belrolor.ebook.ui.purchase

import android.util.Log as LOG
import app.book.query.RecordDao
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleInfo
import kr.co.belrolor.ebook.data.remote.model.purchase.BundleResponse
import kotlinx.coroutines.CoroutineScope

internal suspend fun PurchaseSetFragment.collectBundleResponse(
    result: BundleResponse?,
    recordDao: RecordDao,
    scope: CoroutineScope
) {
    // Only a result code equal to "100" with a non-empty list continues; a null result fails the
    // safe-call comparison and falls through to the failure log.
    if (result?.resultCode == "100" && result.bundleList.isNotEmpty()) {
        val bundleCode = this@collectBundleResponse.viewmodel.setCode
        val bundleRecord = recordDao.getBundleRecord(bundleCode)
        val bundleData = result.bundleList[0]

        // The finish flag comes from the stored record (false when there is none), so a server
        // refresh never resets it; the seventh argument is always an empty string.
        val bundleInfo = BundleInfo(
            bundleData.bundleCode,
            bundleData.bundleName,
            bundleData.sortOrder,
            bundleData.bundleCount,
            bundleRecord?.isFinish ?: false,
            bundleData.itemId,
            "",
            bundleData.coverName,
            bundleData.author,
            bundleData.lastOrderDate
        )
        val record = bundleInfo.toBundleRecord()

        if (bundleRecord == null) {
            recordDao.insertBundle(record)
            LOG.d("insertBundleRecord", "Insert Set Info :${bundleInfo.bundleName}")
        } else {
            // Records are compared with equals, so an update is issued only when at least one
            // field differs from what is stored.
            if (bundleRecord != record) {
                recordDao.updateBundleRecord(record)
                LOG.d("insertBundleRecord", "Update Set Info :${bundleInfo.bundleName}")
            } else {
                LOG.d("insertBundleRecord", "Equal Set Info :${bundleInfo.bundleName}")
            }
        }

    } else {
        LOG.d("insertBundleRecord", "Failed Update Set Info")
    }
}
