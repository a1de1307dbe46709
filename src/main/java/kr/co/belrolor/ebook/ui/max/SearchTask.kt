package kr.co.belrolor.ebook.ui.max

import app.background.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem

/**
 * Searches the store for the query, page pageNumber, and publishes the items as list rows; the
 * page count comes from the response's total.
 */
internal suspend fun MaxSearchDialogViewModel.searchTask() {
    val query = queryLiveData.value ?: return
    val response = runCatching { productRepository.searchProduct(query, "", null, pageNumber) }.getOrNull()
    withContext(Dispatchers.Main) {
        setLoading(false)
        loadingState.value = false
        if (response == null) {
            showMessage(application.getString(R.string.no_connection_err))
        } else if (!response.result) {
            response.errMsg?.let { showMessage(it) }
        } else {
            pageCount = response.data?.total ?: 0
            totalCount.value = pageCount
            resultList.value = response.data?.list.orEmpty().map {
                LocalProductListItem(
                    itemId = it.itemId, title = it.title, subTitle = it.subTitle, cover = it.cover,
                    coverUrl = it.coverUrl, author = it.author, publisher = it.publisher,
                    seriesId = it.seriesId, seriesName = it.seriesName, maxEBookStatus = it.maxEBookStatus,
                    isMaxItem = it.isMaxItem, maxStartDate = it.maxStartDate, maxEndDate = it.maxEndDate,
                    libraryExpireDate = it.libraryExpireDate,
                    libraryExpireCountdownDays = it.libraryExpireCountdownDays,
                    fileType = it.fileType ?: "", fileSize = CommonUtils.formatFileSize(it.fileSize.toLongOrNull() ?: 0L) + "MB",
                    publishDate = CommonUtils.formatDate(it.publishDate), startXPath = it.startXPath ?: ""
                )
            }
        }
    }
}
