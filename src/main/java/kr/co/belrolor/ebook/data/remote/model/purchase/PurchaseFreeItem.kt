/*
 * Holds one free item's id, title, author name and cover image URL, with each Gson field name
 * matching its JSON key.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import com.google.gson.annotations.SerializedName

class PurchaseFreeItem(
    // 상품ID
    @field:SerializedName("itemId")
    var itemId: Int,
    // 상품명
    @field:SerializedName("title")
    var title: String,
    // 작가명
    @field:SerializedName("authorName")
    var authorName: String,
    // 표지 이미지 URL
    @field:SerializedName("thumbnailUrl")
    var thumbnailUrl: String
)
