package search

/** One hit of a search in the book: the chapter (spine index), its book page and the matched text's range. */
class SearchResultItem(
    @JvmField val keyword: String?,
    @JvmField val chapterId: Int,
    @JvmField val page: Int,
    @JvmField val paragraph: String?,
    @JvmField val pageLabel: String?,
    @JvmField val startXPath: String?,
    @JvmField val endXPath: String?
)
