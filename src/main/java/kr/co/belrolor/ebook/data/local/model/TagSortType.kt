package kr.co.belrolor.ebook.data.local.model

/**
 * Sort orders of the store's tag and search lists, in the order the sort pickers list them:
 * position in that list, the code sent as the server's sort value, and the label shown.
 */
enum class TagSortType(val position: Int, val code: Int, val label: String) {
    RECOMMEND(0, 0, "추천순"),
    LATEST(1, 1, "최신순"),
    POPULAR(2, 2, "인기순")
}
