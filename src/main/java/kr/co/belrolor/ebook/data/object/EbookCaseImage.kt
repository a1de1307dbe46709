/*
 * Describes one case image: its sequence id, name, URL, font colour, and x/y offsets that default
 * to 0.
 */
package kr.co.belrolor.ebook.data.`object`

data class EbookCaseImage (
    val imageSeq: Int,
    val name: String,
    val url: String,
    val fontColor: String,
    val x: Int = 0,
    val y: Int = 0,
)
