/*
 * Deletes a bookshelf as a Runnable. Each book on the shelf gets the "genie_shelf" id in the
 * record database, and purchased books are also updated through the device SQLite helper. Then the
 * shelf row itself is deleted. A main-dispatcher step afterwards removes the row at the given
 * position from the adapter.
 */
package kr.co.belrolor.ebook.ui.main

import app.book.query.BookDbSync
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookShelf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import androidx.navigation.fragment.findNavController
import kr.co.belrolor.ebook.ApplyResult
import kr.co.belrolor.ebook.PurchaseUtils.returnResult

/**
 * The position is read only in the main-thread step, so it must still match the shelf's row in
 * adapter.shelves at that point.
 */
class BookshelfDeleteTask(
    val bookShelf: BookShelf,
    val adapter: BookshelfListAdapter,
    val fragment: BookshelfListFragment,
    val position: Ref.IntRef
) : Runnable {
    override fun run() {
        val dbBookInfo = BookDbSync.bookInfoDatabase.recordDao()
            .getBookInfoAllBookshelfId(bookShelf.bookshelfId) // 전체북셀프 DB 조회
        dbBookInfo?.size

        if (dbBookInfo != null) {
            for (info in dbBookInfo) {
                val bookInfoRecord = info.bookInfoRecord
                // This is set before the purchase check, so every record, purchased or not, is
                // saved with the default shelf id.
                bookInfoRecord.bookshelfId = "genie_shelf"
                val dbPurchase = info.purchaseRecord

                //구매책일경우만 DB업데이트
                if (dbPurchase.isPurchaseBook) {
                    //기기 sqlite update
                    DBHelper
                        .getInstance(fragment.context)
                        .bookshelfItemUpdate(bookInfoRecord.itemId, dbPurchase.bundleCode, null)
                }
                BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfoRecord)
            }
        }

        //북셀프 pk로 delete
        DBHelper.getInstance(fragment.context).deleteBookShelf(fragment.context, bookShelf.bookshelfId)
        CoroutineScope(Dispatchers.Main).launch {
            onItemDeleteDone(adapter, position, fragment)
        }
    }
}

/**
 * After the shelf is gone from the database: its row leaves the list and the bookshelf is told to
 * reload (OK result, as a reordered list reports it).
 */
private fun onItemDeleteDone(adapter: BookshelfListAdapter, position: Ref.IntRef, fragment: BookshelfListFragment) {
    adapter.shelves.removeAt(position.element)
    adapter.notifyItemRemoved(position.element)
    fragment.findNavController().returnResult(ApplyResult.OK, false)
}
