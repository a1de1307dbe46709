package kr.co.belrolor.ebook.data.remote.model.purchase

import E5.b_2

/**
 * Renaming a property leaves its annotation key string unchanged.
 */
class PurchaseFreeItem(
    // 상품ID
    @field:b_2("itemId")
    var itemId: Int,
    // 상품명
    @field:b_2("title")
    var title: String,
    // 작가명
    @field:b_2("authorName")
    var authorName: String,
    // 표지 이미지 URL
    @field:b_2("thumbnailUrl")
    var thumbnailUrl: String
)
