package kr.co.belrolor.ebook.ui.adapter

/** Which purchase list an adapter shows: the whole purchase list (and its search) or one set. */
enum class PurchaseView {
    MAIN,
    SET
}
