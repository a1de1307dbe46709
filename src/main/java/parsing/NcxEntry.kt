package parsing

/**
 * One table-of-contents entry (NCX navPoint) of a parsed book, as a row of TB_PARSING_NCX_INFO:
 * its order and depth, the chapter file (src) with its anchor, the title and the navPoint id.
 */
class NcxEntry(
    @JvmField val bookId: String?,
    @JvmField val order: Int,
    @JvmField val depth: Int,
    @JvmField val src: String,
    @JvmField var title: String?,
    @JvmField val anchor: String?,
    @JvmField val navPointId: String?
)
