/*
 * Reports the count of synced ebooks through the success callback; a null list shows as null.
 */
package kr.co.belrolor.ebook.manager

import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseListV4

internal suspend fun itemCountAltBlock(
    manager: PurchaseListRequester, mainObj: PurchaseListV4
) {

    val newItem = mainObj.ebookList?.size

    // 동기화된 구매목록 개수 표시
    manager.callback.onSuccess(
        "구매목록 동기화\n${newItem}건"
    )
}
