/*
 * Pairs a stored book row with the purchase row whose uid equals the book's uid, loaded together
 * by Room.
 */
package app.book.query

import androidx.room.Embedded
import androidx.room.Relation
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class BookAndPurchaseRecord (
    @Embedded val bookInfoRecord: BookInfoRecord,
    @Relation(
        parentColumn = "uid",
        entityColumn = "uid"
    )
    val purchaseRecord: PurchaseRecord
)
