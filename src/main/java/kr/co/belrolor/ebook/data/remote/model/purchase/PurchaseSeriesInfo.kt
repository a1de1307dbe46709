/*
 * Describes an item's place in a series: its serial number, the ids of the previous and next
 * items, and whether the series is finished.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import app.book.query.BookInfoBundle

class PurchaseSeriesInfo(
    var itemId: String?,
    var nextItemId: String?,
    var serialNumber: Int,
    var prevItemId: String?,
    var isFinished: Boolean = false
) {

    /**
     * Empty neighbour ids become null, so "" and null both mean no neighbour. The serial number is
     * the purchase record's bundle number.
     */
    constructor(bookInfo: BookInfoBundle, isFinished: Boolean) : this(
        itemId = bookInfo.bookInfoRecord.itemId,
        nextItemId = bookInfo.syncRecordState.nextItemId.takeIf { it.isNullOrEmpty().not() },
        serialNumber = bookInfo.purchaseRecord.bundleNumber,
        prevItemId = bookInfo.syncRecordState.prevItemId.takeIf { it.isNullOrEmpty().not() },
        isFinished
    )
}
