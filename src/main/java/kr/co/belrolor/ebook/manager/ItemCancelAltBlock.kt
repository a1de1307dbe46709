package kr.co.belrolor.ebook.manager

/**
 * Same as itemCancelBlock: forwards onCancel and nothing else.
 */
internal suspend fun itemCancelAltBlock(manager: PurchaseListRequester) {
    // 취소 콜백 전달
    manager.callback.onCancel()
}
