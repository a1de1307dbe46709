/*
 * Fetches the book info, syncs bundle siblings against the given activity with it, and only then
 * stores it in bookInfo.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.ebook.PurchaseUtils

suspend fun ReadONBookRenderActivity.loadBookInfo(otherReadONBookActivity: ReadONBookRenderActivity) {
    val info = getBookInfo()
    PurchaseUtils.syncBundleSiblings(otherReadONBookActivity, info)
    bookInfo = info
}
