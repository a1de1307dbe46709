/*
 * Holds one purchase-list sync response: the result code and message, the ebook list, and the
 * chunk row number with the total and remaining counts.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

class PurchaseListV4(
    val syncDate: String?,
    val custKey: Long,
    val deviceId: String,
    val ebookList: ArrayList<EbookInfo24>?,
    val resultCode: Int,
    val resultMessage: String?,
    val isSyncChunk: Boolean,
    val chunkRowNumber: Long,
    var totalCount: Long,
    var remainCount: Long
)
