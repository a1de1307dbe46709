/*
 * Loads every book in the view model's bundle, sorted by a stored preference index into
 * serialSortOrders, then publishes the list and its size.
 */
package kr.co.belrolor.ebook.ui.main

import app.background.AppPrefs
import app.book.query.queryBookInfo
import kr.co.belrolor.ebook.data.EbookConfig

// 시리즈책 리스트 전체
internal fun bookInfoLoadSet(viewModelScope: BookShelfViewModel) {
    val result = queryBookInfo(
        bundleCode = viewModelScope.bookshelfId,
        order = EbookConfig.serialSortOrders[AppPrefs.getInt("KEY_BOOKSELFSORT_SET_2023")]
    )

    viewModelScope.bookInfoList.value = result
    viewModelScope.countLiveData.value = result.size
}
