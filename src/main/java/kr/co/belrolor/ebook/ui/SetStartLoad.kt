/*
 * Loads the item's purchase records, shows the first title, and then either opens an already
 * downloaded book or goes on to the network check.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync.bookInfoDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun DownAndOpenFileDialog.setStartLoad()
{
    try
    {
        val records = if (position > 0) bookInfoDatabase.recordDao().getPurchaseItemsBySaleType(itemId, position)
        else bookInfoDatabase.recordDao().getPurchaseItemList(itemId)

        purchaseRecords = records

        // The title is set only when a record exists, since setStartTitle reads index 0.
        if (records.isNotEmpty())
        {
            CoroutineScope(Dispatchers.Main).launch { setStartTitle(records) }
        }

        delay(100)

        // When showProgress is set, the last-download lookup is skipped, so the network path
        // always runs.
        val metaData = if (!showProgress) bookInfoDatabase.recordDao().getBookInfoItemIdLastDown(itemId, position) else null

        if (metaData != null)
        {
            CoroutineScope(Dispatchers.Main).launch { setStartOpen(metaData) }
        }
        else
        {
            CoroutineScope(Dispatchers.Main).launch { setStartNetwork(records) }
        }

    }
    catch (e: Exception)
    {
        e.message
    }
}
