package kr.co.belrolor.ebook.data.remote.model.max

/** A recommendation subject tag. */
data class TagDto(
    val name: String = ""
)
