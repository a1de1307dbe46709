package helper

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle

/** Gathers the books a shelf edit (0 delete, 1 move) acts on. */
object EditHelper {

    /**
     * The books selected on the shelf, or else the one book whose uid came back from the shelf
     * picker. Reads the database, so it runs off the main thread.
     */
    fun collect(action: Int, uniqueId: String?, selectedItems: ArrayList<BookInfoBundle>?): ArrayList<BookInfoBundle> {
        if (selectedItems != null) return selectedItems
        val items = ArrayList<BookInfoBundle>()
        if (uniqueId != null) {
            BookDbSync.bookInfoDatabase.recordDao().getBookInfo(uniqueId)?.let { items.add(it) }
        }
        return items
    }
}
