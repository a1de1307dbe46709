/*
 * Response with the same fields as the request, built on ResultBase; the category list may be
 * null.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class CategoryInfoResponse(
    val custKey: String,
    val deviceId: String,
    val cateList: List<Category>? = null
) : ResultBase()
