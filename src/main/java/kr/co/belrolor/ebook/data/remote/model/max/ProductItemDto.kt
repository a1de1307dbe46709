package kr.co.belrolor.ebook.data.remote.model.max

/** One item of a store list (search, tag search, recommendation). */
open class ProductItemDto(
    val itemId: Int = 0,
    val title: String = "",
    val subTitle: String = "",
    val cover: String = "",
    val coverUrl: String? = null,
    val author: String = "",
    val publisher: String = "",
    val seriesId: String = "",
    val seriesName: String? = null,
    val maxEBookStatus: String = "",
    val isMaxItem: Boolean = false,
    val maxStartDate: String = "",
    val maxEndDate: String = "",
    val libraryExpireDate: String = "",
    val libraryExpireCountdownDays: String? = null,
    val fileType: String? = null,
    val fileSize: String = "",
    val publishDate: String? = null,
    val startXPath: String? = null
)
