/*
 * One author entry of an item; every text field may be null.
 */
package kr.co.belrolor.ebook.data.remote.model.max

class AuthorDto(
    val authorId: Int = 0,
    val authorType: String? = null,
    val authorTypeDesc: String? = null,
    val authorName: String? = null,
    val authorInfo: String? = null
)
