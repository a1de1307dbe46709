package kr.co.belrolor.ebook.data.remote.model.max

/** The series an item belongs to and the series' items. */
class SeriesResponseDto(
    val series: Series? = null,
    val items: List<ProductItemDto>? = null
) {
    class Series(
        val seriesId: String = "",
        val seriesName: String? = null
    )
}
