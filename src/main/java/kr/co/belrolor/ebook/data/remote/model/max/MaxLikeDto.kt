package kr.co.belrolor.ebook.data.remote.model.max

/** likeDate is null when the item is not liked. */
class MaxLikeDto(
    val itemId: Int = 0,
    val likeDate: String? = null
)
