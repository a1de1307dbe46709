package kr.co.belrolor.ebook.manager

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.DBHelper

/**
 * Moves books to another shelf or deletes them from the device, in the background; [done] runs on
 * the main thread afterwards. Purchased books also update their shelf placement (BookShelfItem),
 * which the next shelf sync sends to the server.
 */
object BookShelfEditor {

    fun moveBooks(activity: Activity, items: List<BookInfoBundle>, bookshelfId: String, done: () -> Unit) {
        Thread {
            val dbHelper = DBHelper.getInstance(activity)
            val recordDao = BookDbSync.bookInfoDatabase.recordDao()
            for (item in items) {
                val bookInfo = item.bookInfoRecord
                bookInfo.bookshelfId = bookshelfId
                if (item.purchaseRecord.isPurchaseBook) {
                    dbHelper.bookshelfItemUpdate(bookInfo.itemId, item.purchaseRecord.bundleCode, bookshelfId)
                }
                recordDao.updateBookInfoRecord(bookInfo)
            }
            activity.runOnUiThread(done)
        }.start()
    }

    /**
     * [clearShelfItem] also takes deleted purchased books off their shelf placement. As on the set
     * screen, purchased books with notes not yet sent are deleted only after the reader answers
     * the question about them (ScrapSyncTask mode 1); a book kept there keeps its placement, and
     * [done] runs on either answer.
     */
    fun deleteBooks(activity: Activity, items: List<BookInfoBundle>, clearShelfItem: Boolean, done: () -> Unit) {
        val deleted = Runnable {
            Thread {
                val dbHelper = DBHelper.getInstance(activity)
                val recordDao = BookDbSync.bookInfoDatabase.recordDao()
                for (item in items) {
                    if (clearShelfItem && item.purchaseRecord.isPurchaseBook && recordDao.getBookInfo(item.bookInfoRecord.uid) == null) {
                        dbHelper.bookshelfItemUpdate(item.bookInfoRecord.itemId, item.purchaseRecord.bundleCode, null)
                    }
                }
                activity.runOnUiThread(done)
            }.start()
        }
        Thread {
            ScrapSyncTask(ArrayList(items), true, activity as FragmentActivity, Handler(Looper.getMainLooper()), deleted).run()
        }.start()
    }
}
