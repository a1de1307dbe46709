package kr.co.belrolor.ebook.ui.main

import app.book.query.queryBookInfo
import kr.co.belrolor.ebook.data.EbookConfig

// 모든책 리스트
internal fun bookInfoLoadNotSelectId(viewModelScope: BookShelfViewModel) {
    // No shelf id is passed; the keyword filters, and sortIndex must be within sortOrders.
    val bookList =
        queryBookInfo(allBook = true, searchText = viewModelScope.keyword.value, order = EbookConfig.sortOrders[viewModelScope.sortIndex])
    viewModelScope.bookInfoList.value = bookList
}
