/*
 * Reports error code -1 with an empty message through the error callback.
 */
package kr.co.belrolor.ebook.manager

internal suspend fun itemEmptyErrorBlock(manager: PurchaseListRequester) {
    // 빈 메시지로 오류 전달
    val resultCode = -1
    manager.callback.onError(
        resultCode,
        ""
    )
}
