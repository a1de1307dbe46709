package kr.co.belrolor.ebook.ui.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Puts the server's recommendation tags after the all-tab that reloadTags shows. A failed fetch
 * leaves that tab alone.
 */
internal suspend fun AiRecommendViewModel.fetchTag() {
    val tags = runCatching { aiRecommendRepository.getTags()?.data?.list }.getOrNull()
    if (!tags.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            tagList.value = tagList.value.orEmpty() + tags
        }
    }
}
