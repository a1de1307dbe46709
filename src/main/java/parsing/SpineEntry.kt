package parsing

/**
 * One spine item of a parsed book, as a row of TB_PARSING_SPINE_INFO: its order, the chapter file
 * (href) and title, the manifest id and media type, the chapter's counts and whether it is linear.
 */
class SpineEntry(
    @JvmField val bookId: String?,
    @JvmField val order: Int,
    @JvmField val href: String,
    @JvmField var title: String?,
    @JvmField val idref: String?,
    @JvmField val mediaType: String?,
    @JvmField val pageCount: Int,
    @JvmField val charCount: Int,
    @JvmField val fileSize: Long,
    @JvmField val linear: Boolean
)
