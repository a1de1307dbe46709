package kr.co.belrolor.ebook.manager

/**
 * Status-only onSuccess carrying a title and no count.
 */
internal suspend fun purchaseListPrepareBlock(manager: PurchaseListRequester) {
    //1. 구매목록 준비중 메시지 표시
    manager.callback.onSuccess(
        "구매목록 준비 ",
    )
}
