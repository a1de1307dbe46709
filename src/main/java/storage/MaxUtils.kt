package storage

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle

/** The subscription store's books on this device. */
object MaxUtils {

    /** The downloaded subscription (saleType 4) copy of the item, null when there is none. */
    @JvmStatic
    fun getMax(itemId: String): BookInfoBundle? =
        BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfoItemIdLastDown(itemId, 4)
}
