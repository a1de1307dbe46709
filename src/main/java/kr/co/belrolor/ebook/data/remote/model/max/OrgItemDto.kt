package kr.co.belrolor.ebook.data.remote.model.max

/** The paper book an e-book was made from. */
data class OrgItemDto(
    val publishDate: String = ""
) : java.io.Serializable
