/*
 * Pairs a book row with its sync row matched on ebookId, plus display fields seeded from the book
 * row.
 */
package app.book.query

import androidx.room.Embedded
import androidx.room.Relation

data class BookAndSyncRecord(
    @Embedded val bookInfoRecord: BookInfoRecord,
    @Relation(
        parentColumn = "ebookId",
        entityColumn = "ebookId"
    )
    val bookSyncRecord: BookSyncRecord
){
    /**
     * True only when the embedded row's isUserBook column is exactly 1.
     */
    var isNewBook:Boolean = bookInfoRecord.isUserBook == 1
    var displayName:String = bookInfoRecord.contentsType
    var memo: String = ""
}
