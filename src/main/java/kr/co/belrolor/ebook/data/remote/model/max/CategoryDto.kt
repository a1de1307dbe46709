/*
 * Pairs a numeric category id with its name; no field is nullable.
 */
package kr.co.belrolor.ebook.data.remote.model.max

class CategoryDto(
    val categoryId: Int = 0,
    val categoryName: String = ""
)
