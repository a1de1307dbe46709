package kr.co.belrolor.ebook.ui.adapter

/**
 * How a shelf page shows its books. The list modes (SELECT_LIST, SEARCH_LIST, NO_MORE_LIST) and
 * grid modes (SELECT_GRID, SEARCH_GRID) fix the layout; the others follow the list-type setting.
 */
enum class BookShelfView {
    MAIN, SET, SELECT_LIST, SEARCH_LIST, SELECT_GRID, EDIT, EDIT_SET, NO_MORE_LIST, SEARCH_GRID
}
