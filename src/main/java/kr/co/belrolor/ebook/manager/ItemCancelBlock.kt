package kr.co.belrolor.ebook.manager

/**
 * Only forwards cancellation to the callback; no state changes here.
 */
internal suspend fun itemCancelBlock(manager: PurchaseListRequester) {
    // 취소 콜백 전달
    manager.callback.onCancel()
}
