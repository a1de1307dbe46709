package kr.co.belrolor.ebook.ui.max

import app.background.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.ebook.data.remote.model.max.ProductItemDto

/**
 * Searches the store for the query, page pageSize in the sort order pageCount (the sort picker's
 * code), and publishes the items as list rows, the number found (searchStatus, totalCount) and,
 * for a first page, whether nothing was found (loadingState).
 */
internal suspend fun MaxSearchDialogViewModel.searchTask() {
    val query = queryLiveData.value ?: return
    val response = runCatching { productRepository.searchProduct(query, "", pageCount, pageSize) }.getOrNull()
    withContext(Dispatchers.Main) {
        setLoading(false)
        if (response == null) {
            showMessage(application.getString(R.string.no_connection_err))
        } else if (!response.result) {
            response.errMsg?.let { showMessage(it) }
        } else {
            val total = response.data?.total ?: 0
            searchStatus.value = total
            totalCount.value = total
            resultList.value = response.data?.list.orEmpty().map { it.toListItem() }
            if (pageSize == 1) loadingState.value = resultList.value.isNullOrEmpty()
        }
    }
}

/** A store item as the store's lists show it (as FetchRecommend maps them): null fileType and startXPath become "". */
internal fun ProductItemDto.toListItem() = LocalProductListItem(
    itemId = itemId, title = title, subTitle = subTitle, cover = cover,
    coverUrl = coverUrl, author = author, publisher = publisher,
    seriesId = seriesId, seriesName = seriesName, maxEBookStatus = maxEBookStatus,
    isMaxItem = isMaxItem, maxStartDate = maxStartDate, maxEndDate = maxEndDate,
    libraryExpireDate = libraryExpireDate,
    libraryExpireCountdownDays = libraryExpireCountdownDays,
    fileType = fileType ?: "", fileSize = CommonUtils.formatFileSize(fileSize.toLongOrNull() ?: 0L) + "MB",
    publishDate = CommonUtils.formatDate(publishDate), startXPath = startXPath ?: ""
)
