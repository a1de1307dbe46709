/*
 * Library status and dates that EbookInfo24.toPurchaseRecordDao copies into a PurchaseRecord.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class Max(
    val status: Int,
    val libraryExpireDate: String,
    val addDate: String,
    val deleteDate: String,
    val hasSummary: Int
)
