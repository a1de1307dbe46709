/*
 * Asks ReadingManager for the series entry after the owner's current item and stores its id in
 * owner.bookId. It saves that id with both book records unless the result is "0".
 */
package kr.co.belrolor.lib.viewer.layout

import app.book.query.BookDbSync
import kr.co.belrolor.ebook.manager.ReadingManager

suspend fun syncNextItemId(owner: ViewerEndDialog) {
    val nextItemId =
        ReadingManager.fetchPurchaseSeriesInfo(
            owner.activity,
            owner.viewerData.purchaseRecord.bundleCode,
            owner.viewerData.bookInfoRecord.itemId
        )
            ?.nextItemId.let {
                // A missing series result, a missing id and an id of "0" all become "0", the only
                // value that skips the database write.
                if (it == null || it == "0") {
                    "0"
                } else {
                    it
                }
            }

    owner.bookId = nextItemId
    if (nextItemId != "0") {
        owner.viewerData.syncRecordState?.nextItemId = owner.bookId
        BookDbSync.bookInfoDatabaseMainThread.recordDao().updateBookInfoRecord(owner.viewerData.bookInfoRecord)
        BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(owner.viewerData.syncRecordState)

    }
}
