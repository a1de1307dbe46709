/*
 * Holds the default bookshelf cover data: a version number and an optional list of image
 * categories.
 */
package kr.co.belrolor.ebook.data.`object`

data class BookShelfDefaultCover(
    val version: Int,
    val ebookCaseImageCategoryList: List<EbookCaseImageCategory>?
)
