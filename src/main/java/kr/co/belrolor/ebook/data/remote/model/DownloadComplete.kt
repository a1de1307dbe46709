/*
 * Holds one download-completion entry; DownloadCompletionUpdater builds one per
 * DownCompleteRecord, field for field.
 */
package kr.co.belrolor.ebook.data.remote.model

data class DownloadComplete(
        /** 주문번호 */
        var orderNo: String,
        /** ItemId */
        var itemId: Int,
        var saleType: Int = 0,
        /**
         * 다운로드 타입
         */
        var downloadType: Int,
        /** 날짜정보 */
        var readDate: String
)
