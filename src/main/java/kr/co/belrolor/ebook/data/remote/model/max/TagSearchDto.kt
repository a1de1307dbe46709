package kr.co.belrolor.ebook.data.remote.model.max

/** An item found by tag; same fields as a list item. */
class TagSearchDto : ProductItemDto()
