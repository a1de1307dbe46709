/*
 * Groups case images under one category, identified by a sequence id and a name.
 */
package kr.co.belrolor.ebook.data.`object`

data class EbookCaseImageCategory (
    val categorySeq: Int,
    val categoryName: String,
    val ebookCaseImageList: List<EbookCaseImage>
)
