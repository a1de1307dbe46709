/*
 * Value holder whose source, itemId and timestamp are required, while the other four fields may be
 * null.
 */
package kr.co.belrolor.ebook.manager

data class ShoppingPurchaseReferrer (
    val source: String,
    val view: String?,
    val custKey: String?,
    val itemId: String,
    val saleType: String?,
    val type: String?,
    val timestamp: Long
)
