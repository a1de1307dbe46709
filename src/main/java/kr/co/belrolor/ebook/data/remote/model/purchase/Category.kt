/*
 * Maps a category pair to a CategoryRecord, picking the subcategory name when both ids are
 * positive and sorting that name by its first character, so "가방" falls in group 0 and "Book" in
 * group 1.
 */
package kr.co.belrolor.ebook.data.remote.model.purchase

import app.book.query.CategoryRecord
import java.util.regex.Pattern

data class Category(
    val cat1: Int,
    val cat1Name: String? = null,
    val cat2: Int = 0,
    val cat2Name: String? = null
) {
    // 0:가나다, 1:ABC, 2:기타, 3:숫자, 4:알수없는 코드
    fun sortType(name: String?): Int {
        // Stays 4 when the name is null, or when it is empty, since name[0] then throws and the
        // exception is swallowed.
        var sortType = 4
        if (name != null) {
            try {
                val c: Char = name[0]
                if (Pattern.matches("^[ㄱ-ㅎ가-힣]*\$", c.toString())) {
                    sortType = 0
                } else if (Pattern.matches("^[a-zA-Z]*\$", c.toString())) {
                    sortType = 1
                } else if (Character.isLetterOrDigit(c)) {
                    sortType = 2
                } else if (Pattern.matches("^[0-9]*\$", c.toString())) {
                    sortType = 3
                }
            } catch (e: Exception) {
            }
        }
        return sortType
    }

    fun toCategoryRecord(): CategoryRecord {
        // With cat1 = 3 and cat2 = 0, cat1Name is used.
        val name =  if (cat1 > 0 && cat2 > 0) cat2Name else cat1Name
        return CategoryRecord(cat1, cat2, sortType(name), name)
    }
}
