/*
 * Reports download completion to AuthManager with the purchase record from freshly fetched book
 * info.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.ebook.manager.AuthManager

suspend fun ReadONBookRenderActivity.reportPurchase() {
    AuthManager.reportDownloadComplete(this, getBookInfo().purchaseRecord)
}
