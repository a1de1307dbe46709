package kr.co.belrolor.ebook.data.remote.repository

import kr.co.belrolor.ebook.data.remote.model.base.BaseResponse
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.RecommendDto
import kr.co.belrolor.ebook.data.remote.model.max.TagDto
import kr.co.belrolor.ebook.data.remote.model.max.TagSearchDto
import net.ellazo.ApiService

class AIRecommendRepository(val service: ApiService) {

    /**
     * Always asks for 30 recommendations in the category. Returns null, without throwing, whenever
     * response.isSuccessful is false.
     */
    suspend fun getRecommend(categoryId: Int): BaseSimpleResponse<List<RecommendDto>>? {
        val response = service.fetchAiRecommendations(categoryId, 30)
        if (response.isSuccessful)
            return response.body() as BaseSimpleResponse<List<RecommendDto>>
        return null
    }

    /**
     * A null limit is passed through unchanged. Returns null when response.isSuccessful is false.
     */
    suspend fun tagSearch(tag: String, page: Int, size: Int, limit: Int?): BaseResponse<List<TagSearchDto>>? {
        val response = service.searchTags(tag, page, size, limit)
        if (response.isSuccessful) {
            return response.body() as BaseResponse<List<TagSearchDto>>
        }
        return null
    }

    /** The recommendation subject tags. Returns null when response.isSuccessful is false. */
    suspend fun getTags(): BaseResponse<List<TagDto>>? {
        val response = service.fetchAiTags()
        if (response.isSuccessful) {
            return response.body()
        }
        return null
    }
}
