package kr.co.belrolor.ebook.ui.main

import bookdb.queryBooks
import kr.co.belrolor.ebook.data.EbookConfig

// 모든책 리스트
internal fun bookInfoLoadNotSelectId(viewModelScope: BookShelfViewModel) {
    // No shelf id is passed; keyword and searchWord both filter, and sortIndex must be within
    // sortOrders.
    val bookList =
        queryBooks(null, viewModelScope.keyword.value, viewModelScope.searchWord, EbookConfig.sortOrders[viewModelScope.sortIndex])
    viewModelScope.bookInfoList.value = bookList
}
