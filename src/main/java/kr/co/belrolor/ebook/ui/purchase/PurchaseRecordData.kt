/*
 * One load result: a loading flag, records or null, and a total count.
 */
package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class PurchaseRecordData(
    val isLoadingView: Boolean,
    val array: List<PurchaseRecord>?,
    val allCount: Int
)
