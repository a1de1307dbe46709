/*
 * Holds one download list row: its view type, purchase record and error text.
 */
package kr.co.belrolor.ebook.ui.purchase

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord

data class DownloadListData(val viewType: Int, val purchaseInfo: PurchaseRecord? = null, val errorMsg: String? = null)
