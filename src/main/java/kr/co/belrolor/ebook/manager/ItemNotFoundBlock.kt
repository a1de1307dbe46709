/*
 * Reports error code -1 with the localized not-found message through the error callback.
 */
package kr.co.belrolor.ebook.manager

import kr.co.belrolor.ebook.R

internal suspend fun itemNotFoundBlock(manager: PurchaseListRequester) {
    // 항목 없음 오류 메시지 전달
    val resultCode = -1
    val errorString = manager.context.getString(R.string.common_error_code_not_found)

    manager.callback.onError(
        resultCode,
        errorString
    )
}
