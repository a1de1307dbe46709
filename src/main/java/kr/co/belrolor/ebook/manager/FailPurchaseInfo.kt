/*
 * Immutable pair of a purchase record and an error message.
 */
package kr.co.belrolor.ebook.manager

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class FailPurchaseInfo(
    val errorMsg: String,
    val purchaseInfo: PurchaseRecord
)
