/*
 * Runs one recommendation fetch through the repository, then on the main thread turns each
 * returned DTO's item into a LocalProductListItem and publishes the result to recommendList. It
 * shares needsRefresh, selectedTag, selectedTagId and searchEvents with the view model: a pending
 * refresh forces replacement and is then cleared, and a queued tag id is passed to searchEvents
 * only after a successful response. setLoading(false) runs on each path, before the main-thread
 * work on success and after the error message on failure.
 */
package kr.co.belrolor.ebook.ui.max

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.background.CommonUtils

import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.local.model.LocalProductListItem
import kr.co.belrolor.lib.ui.NetworkUtil

/**
 * Loads recommendations for loadMode. Mode 0 replaces the shown list, and any other mode puts the
 * fetched items after it.
 */
internal suspend fun AiRecommendViewModel.fetchRecommend(loadMode: Int, requestGeneration: Long) {
    // runCatching catches any exception the repository throws, so a failed request ends in the
    // outer else branch instead of propagating to the caller.
    val result = runCatching {
        aiRecommendRepository.getRecommend(loadMode)
    }

    if (result.isSuccess) {
        val response = result.getOrNull()
        setLoading(false)

        withContext(Dispatchers.Main) {
            // A call that returns normally can still yield null. The message then depends on
            // NetworkUtil: network_err when a network is reported and no_connection_err when none
            // is.
            if (response == null) {
                val errorMsg = if (NetworkUtil.isNetworkAvailable(application)) {
                    application.getString(R.string.network_err)
                } else {
                    application.getString(R.string.no_connection_err)
                }
                showError(errorMsg)
                return@withContext
            }

            // Only a true result touches the list. A null data field skips the list update but
            // still forwards any pending tag id below.
            if (response.result) {
                response.data?.let { recommendData ->
                    val convertedData = recommendData.map { recommendDto ->
                        with(recommendDto.item) {
                            // fileSize arrives as a string. A value that does not parse becomes 0
                            // before formatting, and "MB" is appended, so the text always ends in
                            // MB. A null fileType or startXPath becomes an empty string.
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

                    // needsRefresh forces replacement even for a non-zero mode. For example,
                    // loadMode 1 with needsRefresh true leaves only the fetched items.
                    val isFullDataChanged = needsRefresh
                    val existingList = recommendList.value ?: listOf()
                    val newList = if (loadMode == 0 || isFullDataChanged) {
                        convertedData
                    } else {
                        // Fetched items go after and nothing is deduplicated. Existing [A,B] plus
                        // fetched [C] gives [A,B,C].
                        existingList + convertedData
                    }
                    recommendList.setValue(newList)
                    // After each applied load, selectedTag returns to the recommend-list label,
                    // whichever tag was selected before.
                    selectedTag = application.getString(R.string.home_btn_recommend_list)
                    if (needsRefresh) {
                        needsRefresh = false
                    }
                    Log.d("MaxDebug", "추천 데이터 설정 완료 - 총 아이템 수: ${newList.size}, currentTag: $selectedTag")
                }

                // 대기 중인 태그 검색 요청 전달
                selectedTagId?.let { pendingTagId ->
                    val tagId = pendingTagId.toInt()
                    // The id is cleared before emit, so a later fetch does not forward the same
                    // pending tag again.
                    selectedTagId = null
                    searchEvents.emit(tagId)
                }
            } else {
                response.errMsg?.let {
                    showError(it)
                }
            }
        }
    } else {
        // A thrown error gets the same network check as a null response.
        val errorMsg = if (NetworkUtil.isNetworkAvailable(application)) {
            application.getString(R.string.network_err)
        } else {
            application.getString(R.string.no_connection_err)
        }
        showError(errorMsg)
        setLoading(false)
    }
}
