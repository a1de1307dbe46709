/*
 * Queries all books matching the view model's keyword, sorted by sortOrders[sortInx], and
 * publishes them to bookInfoList.
 */
package kr.co.belrolor.ebook.ui.main

import app.book.query.queryBookInfo
import kr.co.belrolor.ebook.data.EbookConfig

// 검색모드
internal fun bookInfoLoadSearch(viewModelScope: BookShelfViewModel, sortInx: Int) {
    // A sortInx outside sortOrders throws.
    val result =
        queryBookInfo(allBook = true, searchText = viewModelScope.keyword.value, order = EbookConfig.sortOrders[sortInx])
    viewModelScope.bookInfoList.value = result
}
