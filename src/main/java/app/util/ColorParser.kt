package app.util

/** A colour the server sends as text (digits in the given radix, optionally after '#'). */
object ColorParser {

    /** Six digits or fewer carry no alpha and give an opaque colour. */
    @JvmStatic
    fun parse(radix: Int, text: String): Int {
        val value = java.lang.Long.parseLong(text.trim().removePrefix("#"), radix)
        return if (value <= 0xFFFFFFL) (value or 0xFF000000L).toInt() else value.toInt()
    }
}
