package kr.co.belrolor.ebook.data.remote.model.calendar

import java.io.Serializable

/** One book bought in the month shown (orderDate as sent by the server). */
data class EbookOrderList(
    var itemId: String? = null,
    var title: String? = null,
    var coverUrl: String = "",
    var orderDate: String? = null
) : Serializable
