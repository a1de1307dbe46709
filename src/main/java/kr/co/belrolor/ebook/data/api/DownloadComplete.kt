package kr.co.belrolor.ebook.data.api

/**
 * One completion record per item; saleType defaults to 0 when not given.
 */
data class DownloadComplete(
    var orderNo: String,        // 주문번호
    var itemId: Int,            // 전자책 ID
    var saleType: Int = 0,      // 판매 타입
    var downloadType: Int,      // 다운로드 타입
    var readDate: String,       // 조회시작 날짜
)
