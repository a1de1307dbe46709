package kr.co.belrolor.ebook.data.api

/**
 * 전체 동기화 구매목록 DTO 클래스
 */
class PurchaseBundle(
    val syncDate: String?,
    val custKey: Long,
    val deviceId: String,
    val bundleList: ArrayList<BundleInfo>?,
    var chunkRowNumber: Int = 0,
    val resultCode: Int,
    val resultMessage: String?
)
