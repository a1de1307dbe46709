package kr.co.belrolor.ebook.data.api

/**
 * 전체 동기화 구매목록 DTO 클래스
 */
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
