package progress

import app.book.query.BookInfoBundle

/**
 * A reading position to resume at: chapter (page) index and offset, -1 when not known, and the
 * path at the page's top (cfi), null when not known.
 */
class ProgressSaver(
    @JvmField var chapterIndex: Int = -1,
    @JvmField var startOffset: Int = -1,
) {
    @JvmField var cfi: String? = null

    /**
     * Takes the position shown (the page, its chapter and the XPath at its top) and keeps it in
     * the book's sync record, marked changed so that the next sync uploads it.
     */
    fun save(page: Int, chapter: Int, book: BookInfoBundle?, path: String?, upload: Boolean) {
        chapterIndex = chapter
        startOffset = page
        cfi = path
        val record = book?.syncRecordState ?: return
        record.chapterNo = chapter
        // The page tells "path:offset"; the record keeps the two apart, as a stored position has them.
        record.startPath = path?.substringBefore(':') ?: ""
        record.startOffset = path?.substringAfter(':', "0") ?: "0"
        record.isModified = true
    }
}
