/*
 * Pulls bundle records from the remote API in chunks and stores them in the local record table.
 * The first request asks for chunk 0. While responses report a positive chunk row number, later
 * chunks are appended to the first response's list. The stored sync date is then updated, and each
 * bundle is updated or inserted by bundle code.
 */
package kr.co.belrolor.ebook.manager

import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import app.book.query.BookDbSync

internal suspend fun bundleSyncBlock(
    manager: PurchaseListRequester,
    remote: RemoteApiRepository,
    fullLoadFlag: Boolean
) {

    var bundleDate = ""
    val preferences = manager.purchasePreferences

    // A full load sends an empty date instead of the stored bundle sync date.
    if (!fullLoadFlag) {
        bundleDate = preferences.bundleSyncDate
    }

    val rootPath = EbookConfig.rootPath

    val bundleObj = remote.requestBundle(0, bundleDate)

    val dao = BookDbSync.bookInfoDatabase.recordDao()

    bundleObj?.let {

        if (it.isSuccessful) {

            val mainObj = it.body()

            mainObj?.let { mainBundle ->

                if (mainBundle.resultCode > 0) {

                    // Each further request uses the latest reported chunk row number. For example,
                    // if the replies report 100, then 200, then 0, chunks 100 and 200 are fetched
                    // and the loop then ends.
                    if (mainBundle.chunkRowNumber > 0) {
                        var needFlag = true
                        // 다음 청크가 없거나 304 응답이면 중단
                        while (needFlag) {
                            val newObj = remote.requestBundle(mainBundle.chunkRowNumber, bundleDate)
                            val newList = newObj?.body()

                            if (newObj == null || 304 == newObj.code()) {
                                break
                            } else if (newList == null) {
                                needFlag = false
                            } else {
                                val newNext = newList.chunkRowNumber

                                newList.bundleList?.size

                                newList.bundleList?.let {
                                    mainBundle.bundleList?.addAll(it)
                                }

                                if (newNext > 0) {
                                    mainBundle.chunkRowNumber = newList.chunkRowNumber
                                } else {
                                    needFlag = false

                                }
                            }
                        }
                    }
                }
            }

            val bundleList = mainObj?.bundleList
            bundleList?.size

            // Existing bundles are cleared only on a full load whose first response had a positive
            // result code, right before the merged list is written.
            if (fullLoadFlag && mainObj != null && mainObj.resultCode > 0) {
                dao.deleteBundleAll()
            }

            mainObj?.let { mainBundle ->
                mainBundle.syncDate?.let {
                    if (it.isNotEmpty()) {
                        // An empty or missing sync date leaves the stored one unchanged.
                        preferences.bundleSyncDate = it
                    }
                }

                mainBundle.bundleList?.forEach {
                    // A repeated bundle code updates the existing row instead of inserting
                    // another.
                    if (dao.getBundleRecord(it.bundleCode) != null) {
                        dao.updateBundleRecord(it.toBundleRecord())
                    } else {
                        dao.insertBundle(it.toBundleRecord())
                    }
                }
            }
        }
    }
}
