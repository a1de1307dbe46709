package strings

/** Keys of indexed preference entries. */
object StringUtils {
    /** [key] followed by [index], e.g. ("SharedImageFonts", 2) gives "SharedImageFonts2". */
    @JvmStatic
    fun indexedKey(index: Int, key: String): String = key + index
}
