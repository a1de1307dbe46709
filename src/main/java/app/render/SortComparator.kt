/*
 * Compares list items, files or annotations, choosing the rule from kind. compare casts both
 * arguments to the type its kind expects, so callers must pair kind with matching elements.
 */
package app.render

import app.page.list.SortableItem
import app.provider.ComicPager
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.manager.EbookManager
import java.io.File
import java.text.Collator

/**
 * `kind` 값에 따라 서로 다른 비교 규칙을 고르는 Comparator.
 */
class SortComparator<T>(val kind: Int) : Comparator<T> {
    override fun compare(a1: T, a2: T): Int {
        return when (kind) {
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val lhs = a1 as SortableItem
                @Suppress("UNCHECKED_CAST")
                val rhs = a2 as SortableItem
                val collator: Collator = ComicPager.collator
                // A null label counts as an empty string, so it sorts with empty labels under the
                // shared collator.
                collator.compare(lhs.label ?: "", rhs.label ?: "")
            }
            11 -> {
                val lhs = a1 as File
                val rhs = a2 as File
                val collator: Collator = ComicPager.collator
                // Only the file name is compared, so files with equal names in different folders
                // compare as equal.
                collator.compare(lhs.name, rhs.name)
            }
            18 -> {
                val lhs = a1 as BookAnnotation
                val rhs = a2 as BookAnnotation
                // Ascending by parsed chapter number: -1 when rhs is larger, 0 when equal,
                // otherwise 1. For example, 2 against 5 gives -1.
                if (EbookManager.parseChapterNo(rhs) <= EbookManager.parseChapterNo(lhs)) {
                    if (EbookManager.parseChapterNo(rhs) == EbookManager.parseChapterNo(lhs)) 0 else 1
                } else -1
            }
            // 19 and any other kind
            else -> {
                val lhs = a1 as BookAnnotation
                val rhs = a2 as BookAnnotation
                // Ascending by chapterNo converted with toInt.
                lhs.chapterNo.toInt().compareTo(rhs.chapterNo.toInt())
            }
        }
    }
}
