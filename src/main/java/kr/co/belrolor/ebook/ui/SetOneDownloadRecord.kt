/*
 * Replaces the list's contents with the record that the order-rule query picks for the item, and
 * leaves the list empty when none is found.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync.bookInfoDatabase
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

internal suspend fun DownAndOpenFileDialog.withSetOneDownloadRecord(records: MutableList<PurchaseRecord>)
{
    val purchaseItem = bookInfoDatabase.recordDao().getPurchaseItemIdByOrderRule(itemId)

    records.clear()
    if (purchaseItem != null)
    {
        records.add(0, purchaseItem)
    }
}
