/*
 * Holds item and ebook ids, reading type and date, and isMaxItem, which defaults to 0.
 */
package kr.co.belrolor.ebook.data.remote.model

data class Reading(
    var itemId: String,
    var isMaxItem: Int = 0,
    var ebookId: String,
    var readingType: Int,
    var readingDate: String
)
