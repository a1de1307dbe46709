/*
 * Reloads the item's purchase records, stores them on the dialog and hands them to
 * setOneDownloadCollect on the Main dispatcher.
 */
package kr.co.belrolor.ebook.ui

import app.book.query.BookDbSync.bookInfoDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun DownAndOpenFileDialog.setOneDownloadLoad()
{
    // A positive position narrows the query to that sale type.
    val records = (if (position > 0) bookInfoDatabase.recordDao().getPurchaseItemsBySaleType(itemId, position)
    else bookInfoDatabase.recordDao().getPurchaseItemList(itemId)).toMutableList()
    purchaseRecords = records

    CoroutineScope(Dispatchers.Main).launch { setOneDownloadCollect(records) }
}
