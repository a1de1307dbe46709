package app.book.query

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

/**
 * 정렬 검색 조회 결과.
 *
 * purchase record 와 정렬에 쓰이는 title/author/payDate 를 함께 담는다.
 *
 * @param record      purchase row
 * @param sortTitle   정렬용 title (없으면 null)
 * @param sortAuthor  정렬용 author (없으면 null)
 * @param sortPayDate 정렬용 payDate (없으면 null)
 */
data class PurchaseSortRow(
    @JvmField val record: PurchaseRecord,
    @JvmField val sortTitle: String?,
    @JvmField val sortAuthor: String?,
    @JvmField val sortPayDate: String?,
)
