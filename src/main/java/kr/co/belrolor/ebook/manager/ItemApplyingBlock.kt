/*
 * Shows the applying-purchase-list progress message through the success callback.
 */
package kr.co.belrolor.ebook.manager

internal suspend fun itemApplyingBlock(manager: PurchaseListRequester) {
    // 적용중 메시지 표시
    manager.callback.onSuccess(
        "구매목록\n적용중",
    )
}
