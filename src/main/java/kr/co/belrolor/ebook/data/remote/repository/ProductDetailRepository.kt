/*
 * Wraps the product-detail endpoints of ApiService, one suspend method per resource, each keyed by
 * a product id. Every method awaits a single call and, when the HTTP response is successful,
 * returns its body cast to the matching BaseSimpleResponse type, or null otherwise. The methods
 * share only the injected apiService, keep no state of their own and need no particular call
 * order.
 */
package kr.co.belrolor.ebook.data.remote.repository

import net.ellazo.ApiService
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.AuthorDto
import kr.co.belrolor.ebook.data.remote.model.max.CategoryDto
import kr.co.belrolor.ebook.data.remote.model.max.MaxLikeDto
import kr.co.belrolor.ebook.data.remote.model.max.OverviewDto
import kr.co.belrolor.ebook.data.remote.model.max.ProductDetailDto
import kr.co.belrolor.ebook.data.remote.model.max.SeriesResponseDto

/**
 * The caller supplies apiService, and every request in this class goes through it.
 */
class ProductDetailRepository(val apiService: ApiService) {

    suspend fun getProductDetail(productId: Int): BaseSimpleResponse<ProductDetailDto>? {
        apiService.fetchProductDetail(productId).apply {
            when (isSuccessful) {
                true -> {
                    // Because of type erasure, only the BaseSimpleResponse class can be checked at
                    // runtime here; the ProductDetailDto type argument is not checked.
                    return body() as BaseSimpleResponse<ProductDetailDto>
                }
                false -> {
                    // Any non-successful status, such as 404 or 500, yields null rather than an
                    // exception, so callers must null-check the result.
                    return null
                }
            }
        }
    }

    /**
     * Sends the desired like state as isLike and returns the server's untyped response body, or
     * null when the request is not successful.
     */
    suspend fun setLike(productId: Int, isLike : Boolean): BaseSimpleResponse<Any>? {
        apiService.setLike(productId, isLike).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<Any>
                }
                false -> {
                    return null
                }
            }
        }
    }

    /**
     * Reads the like information for the product through fetchLikes; setLike is the method that
     * sends a change.
     */
    suspend fun isLike(productId: Int): BaseSimpleResponse<MaxLikeDto>? {
        apiService.fetchLikes(productId).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<MaxLikeDto>
                }
                false -> {
                    return null
                }
            }
        }
    }

    suspend fun getProductOverview(productId: Int): BaseSimpleResponse<OverviewDto>? {
        apiService.fetchOverview(productId).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<OverviewDto>
                }
                false -> {
                    return null
                }
            }
        }
    }

    suspend fun getProductAuthors(productId: Int): BaseSimpleResponse<List<AuthorDto>>? {
        apiService.fetchAuthors(productId).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<List<AuthorDto>>
                }
                false -> {
                    return null
                }
            }
        }
    }

    suspend fun getProductCategories(productId: Int): BaseSimpleResponse<List<CategoryDto>>? {
        apiService.fetchCategories(productId).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<List<CategoryDto>>
                }
                false -> {
                    return null
                }
            }
        }
    }

    /**
     * Series data arrives as a single SeriesResponseDto, while authors and categories come back as
     * lists.
     */
    suspend fun getProductSeries(productId: Int): BaseSimpleResponse<SeriesResponseDto>? {
        apiService.fetchSeries(productId).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseSimpleResponse<SeriesResponseDto>
                }
                false -> {
                    return null
                }
            }
        }
    }
}
