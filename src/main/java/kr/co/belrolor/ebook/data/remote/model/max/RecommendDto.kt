package kr.co.belrolor.ebook.data.remote.model.max

/** An AI recommendation wrapping the recommended item. */
class RecommendDto(
    val item: ProductItemDto = ProductItemDto()
)
