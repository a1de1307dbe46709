/*
 * Publishes the bundle found for the view model's bookshelf id. An empty id or a null lookup
 * leaves bundleInfoLiveData unchanged.
 */
package kr.co.belrolor.ebook.ui.main

import app.book.query.findBundle

internal fun bundleInfoLoad(viewModelScope: BookShelfViewModel) {
    if (viewModelScope.bookshelfId.isNotEmpty()) {
        val list = findBundle(viewModelScope.bookshelfId) ?: return
        viewModelScope.bundleInfoLiveData.value = list
    }
}
