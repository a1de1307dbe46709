/*
 * Maps a purchase list result code to an error callback. Codes -4 to -1 become -1 with the plain
 * message. Any other code, such as -7, is kept and appended as " (-7)".
 */
package kr.co.belrolor.ebook.manager

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseListV4

internal suspend fun itemErrorBlock(
    manager: PurchaseListRequester,
    mainObj: PurchaseListV4
) {
    val resultCode = mainObj.resultCode

    var errorMessage = manager.context.getString(R.string.purchase_sync_error)
    if (resultCode !in -4..-1) errorMessage += " (${resultCode})"

    val finalCode = if (resultCode in -4..-1) -1 else resultCode
    manager.callback.onError(
        finalCode,
        errorMessage
    )
}
