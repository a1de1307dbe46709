/*
 * Holds one outline entry: its nesting level, title and a page number that can be changed.
 */
package kr.co.belrolor.ebook.cpviewer

data class OutlineItem(
    val level: Int,
    val title: String,
    var page: Int
)
