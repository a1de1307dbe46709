/*
 * Wraps ApiService calls that add a product through addToItems, clear an uninterested mark and
 * search products. Each method awaits one call and returns the body cast to its response wrapper
 * when the HTTP response is successful, or null otherwise.
 */
package kr.co.belrolor.ebook.data.remote.repository

import net.ellazo.ApiService
import kr.co.belrolor.ebook.data.remote.model.base.BaseResponse
import kr.co.belrolor.ebook.data.remote.model.base.BaseSimpleResponse
import kr.co.belrolor.ebook.data.remote.model.max.ProductItemDto

class ProductRepository(val apiService: ApiService) {

    suspend fun addMyMax(productId: Int): BaseSimpleResponse<Any>? {
        apiService.addToItems(productId).apply {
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

    suspend fun unInterest(productId: Int): BaseSimpleResponse<Any>? {
        apiService.unmarkUninterested(productId).apply {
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
     * Search results use BaseResponse rather than BaseSimpleResponse, and a null categoryId is
     * passed through unchanged.
     */
    suspend fun searchProduct(
        keyword: String,
        productKind: String,
        categoryId: Int?,
        sortType: Int
    ): BaseResponse<List<ProductItemDto>>? {
        // The limit is fixed at 30 and no offset is sent, so every call asks for the same limit
        // and callers cannot page further through this method.
        val limit = 30;
        apiService.searchItems(keyword, productKind, categoryId, limit, sortType).apply {
            when (isSuccessful) {
                true -> {
                    return body() as BaseResponse<List<ProductItemDto>>
                }
                false -> {
                    return null
                }
            }
        }
    }
}
