package app.book.query

/**
 * 테이블 ReadingRecord
 */
data class ReadingRecord(
    val id: Long,
    val isTimeTracker: Int,
    val itemId: String,
    val isMaxItem: Int,
    val ebookId: String,
    val readingType: Int,
    val readingDate: String,
)
