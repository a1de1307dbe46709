package kr.co.belrolor.ebook.ui.purchase

/** What a tap on a purchase-list row asks for. */
enum class PurchaseClickType {
    /** Open the book, downloading it first when it is not on the device. */
    OPEN_OR_DOWN,
    OPEN,
    /** Move into the set (bundle) the row stands for. */
    SET_MOVE,
    /** Download every book of the set. */
    SET_ALL_DOWN,
    /** The row's more menu. */
    MORE
}
