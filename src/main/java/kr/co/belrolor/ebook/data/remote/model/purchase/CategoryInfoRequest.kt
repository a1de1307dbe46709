/*
 * Request for a customer's and device's categories; the category list may be omitted.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

data class CategoryInfoRequest(
    val custKey: String,
    val deviceId: String,
    val cateList: List<Category>? = null
) : GsonObject()
