package kr.co.belrolor.ebook.data.local.dao

/**
 * Sort orders of the purchase and bookshelf lists; BookQueryKt.orderByClause turns each into SQL.
 */
enum class Order {
    READ_DATE,
    ORDER_DATE,
    ORDER_DATE_REVERSE,
    DOWNLOAD_DATE,
    TITLE,
    AUTHOR,
    RENT_ENDDATE,
    SERIALNUMBER,
    SERIALNUMBER_DESC,
    LAST_READ_DATE,
    DATE,
    DATE_ASC,
    MAX_EXPIRY_SOON,
}
