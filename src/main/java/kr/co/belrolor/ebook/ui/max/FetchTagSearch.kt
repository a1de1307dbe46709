/*
 * Runs one tag search using the selectedTag, page and selectedTagId fields, then on the main
 * thread converts each hit into a LocalProductListItem for recommendList. It writes the same list
 * and needsRefresh flag as fetchRecommend. Page 1 or a pending refresh replaces the list, and a
 * successful write clears the flag. Unlike fetchRecommend, every failure shows no_connection_err
 * without checking the network, and selectedTag is never changed here.
 */
package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.background.CommonUtils

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem

internal suspend fun AiRecommendViewModel.fetchTagSearch() { //태그 검색 !!!

    val result = runCatching {
        // selectedTag, page and selectedTagId are read when the call is made, so callers must set
        // them before this runs.
        aiRecommendRepository.tagSearch(selectedTag, 50, page, selectedTagId)
    }

    if (result.isSuccess) {
        val response = result.getOrNull()
        setLoading(false)

        withContext(Dispatchers.Main) {
            if (response == null) {
                val errorMsg = application.getString(R.string.no_connection_err)
                showError(errorMsg)
                return@withContext
            }

            if (response.result) {
                response.data?.let {
                    // pageCount takes data.total even when the list is null, so the count can
                    // change while recommendList stays the same.
                    pageCount = it.total
                }

                response.data?.list?.let { searchData ->
                    val convertedData = searchData.map { searchDto ->
                        with(searchDto) {
                            // Uses the same field mapping as the recommendation path, but each
                            // search DTO is read directly instead of through an item wrapper.
                            LocalProductListItem(
                                itemId = itemId,
                                title = title,
                                subTitle = subTitle,
                                cover = cover,
                                coverUrl = coverUrl,
                                author = author,
                                publisher = publisher,
                                seriesId = seriesId,
                                seriesName = seriesName,
                                maxEBookStatus = maxEBookStatus,
                                isMaxItem = isMaxItem,
                                maxStartDate = maxStartDate,
                                maxEndDate = maxEndDate,
                                libraryExpireDate = libraryExpireDate,
                                libraryExpireCountdownDays = libraryExpireCountdownDays,
                                fileType = fileType ?: "",
                                fileSize = CommonUtils.formatFileSize(fileSize.toLongOrNull() ?: 0L) + "MB",
                                publishDate = CommonUtils.formatDate(publishDate),
                                startXPath = startXPath ?: "",
                            )
                        }
                    }

                    val isFullDataChanged = needsRefresh
                    val existingList = recommendList.value ?: listOf()
                    // Page 1 or a pending refresh replaces the list. Later pages go after
                    // existing items with no dedup. Existing [A,B] plus page 2's [C] gives
                    // [A,B,C].
                    val newList = if (page == 1 || isFullDataChanged) {
                        convertedData
                    } else {
                        existingList + convertedData
                    }
                    recommendList.setValue(newList)
                    if (needsRefresh) {
                        needsRefresh = false
                    }
                }
            } else {
                // A refused request with a null errMsg shows nothing. Loading was already turned
                // off above.
                response.errMsg?.let {
                    showError(it)
                }
            }
        }
    } else {
        // A thrown error always shows no_connection_err, whatever the network state.
        val errorMsg = application.getString(R.string.no_connection_err)
        showError(errorMsg)
        setLoading(false)
    }
}
