/*
 * Reads, updates and inserts annotation rows through the holder's DBHelper, and writes the book's
 * reading position and sync state through the record DAO. It also picks the sentence around a
 * position for TTS. The annotation methods do nothing, or return null, when the annotation or its
 * id is null. updateAnnotation stamps the current time and moves status "S" to "U" before it
 * stores the row. saveBookInfo is @Synchronized on this object, so concurrent saves run one at a
 * time; it fills every sync field first, then writes the book record and upserts the sync record.
 */
package app.dispatch

import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import storage.BookDbHolder
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.tts.TextUtils2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object BookAnnotationHelper {

    @JvmStatic
    fun getAnnotation(dbConnector: BookDbHolder, annotationId: String?): BookAnnotation? {
        // A null id returns null without touching the database.
        if (annotationId == null) return null
        return (dbConnector.dbHelper as DBHelper).selectBookAnnotation(annotationId)
    }

    /** Marks the annotation as updated and stores it. */
    @JvmStatic
    fun updateAnnotation(dbConnector: BookDbHolder, bookAnnotationFile: BookAnnotation?) {
        if (bookAnnotationFile == null || bookAnnotationFile.annotationId == null) return
        // The stamp uses the device's default locale and zone and ends in a numeric offset such as
        // +0000.
        bookAnnotationFile.lastUpdateDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).format(
            Date(System.currentTimeMillis())
        )
        // Only status "S" becomes "U"; any other status is stored unchanged.
        if (bookAnnotationFile.statusCd == "S") bookAnnotationFile.statusCd = "U"
        (dbConnector.dbHelper as DBHelper).updateBookAnnotation(bookAnnotationFile)
    }

    /**
     * For texts longer than 50 characters, returns the sentence that contains the
     * position given in [endPos]; otherwise returns the text unchanged.
     */
    @JvmStatic
    fun truncateForTts(text: String?, endPos: String?): String {
        if (text == null) return ""
        if (text.isEmpty()) return text
        // Texts of 50 characters or fewer come back as they are, so the sentence search runs only
        // on longer text.
        if (text.length <= 50) return text
        return try {
            // A missing or non-numeric endPos counts as 0, which selects the first sentence.
            val end = endPos?.toIntOrNull() ?: 0
            var p = 0
            if (TextUtils2.containsSentenceEnd(text)) {
                var rest = text
                do {
                    val sentenceEnd = TextUtils2.indexOfSentenceEnd(rest)
                    // p is where rest starts in text, and sentenceEnd is an index within rest. For
                    // example, if the first sentence end is at 30 and end is 40, the check 0..30
                    // fails and p becomes 31. If the next end is 25 into rest, 31..56 holds and
                    // text[31, 56) is returned.
                    if (p <= end && end <= p + sentenceEnd) {
                        return text.substring(p, p + sentenceEnd)
                    }
                    // When rest has no further sentence end, the tail of text after p is returned.
                    if (sentenceEnd == -1) return text.substring(p + 1)
                    p = p + sentenceEnd + 1
                    rest = text.substring(p)
                } while (sentenceEnd > 0)
            }
            // This is reached when text has no sentence end at all, or when the loop stops because
            // sentenceEnd is 0.
            text
        } catch (e: Exception) {
            e.toString()
            text
        }
    }

    /**
     * Stores the reading position ("path:offset") and sync state of the book.
     */
    @Synchronized
    fun saveBookInfo(chapter: Int, readPercent: Int, bookInfo: BookInfoBundle, position: String, isTts: Boolean) {
        // split always yields at least one element, so startPath is always set, even to the whole
        // string when there is no ':'. A missing or non-numeric offset is stored as "0".
        val tmp = position.split(":")
        if (tmp.isNotEmpty()) {
            bookInfo.syncRecordState.startPath = tmp[0]
            var startOffset = 0
            if (tmp.size > 1) {
                startOffset = tmp[1].toIntOrNull() ?: 0
            }
            bookInfo.syncRecordState.startOffset = startOffset.toString()
        }
        val time = CommonUtils.now().time
        val dbDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        // All three date fields share one timestamp formatted in the "ROK" zone, unlike
        // updateAnnotation, which uses the default zone.
        dbDateFormat.timeZone = TimeZone.getTimeZone("ROK")
        val str = dbDateFormat.format(Date(time))
        bookInfo.syncRecordState.chapterNo = chapter
        bookInfo.syncRecordState.lastPageSyncLastUpdateDate = str
        bookInfo.syncRecordState.lastReadDate = str
        bookInfo.syncRecordState.ebookSyncLastUpdateDate = str
        bookInfo.syncRecordState.lastReadPercent = readPercent.toString()
        bookInfo.syncRecordState.lastPageSyncStatusCd = "U"
        // isTts selects syncType "1"; plain reading stores "0".
        bookInfo.syncRecordState.syncType = if (isTts) "1" else "0"
        val chapterNo = bookInfo.syncRecordState.chapterNo
        // The book record is written before the sync record is upserted.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().updateBookInfoRecord(bookInfo.bookInfoRecord)
        BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(bookInfo.syncRecordState)
    }

    // members used by kr/co/belrolor/epubreader/readonbook/bookrender/AnnotationSaveTask.kt
    /** Stores a further annotation row that a save brings with it (none when null). */
    @JvmStatic
    fun insertAnnotationAdidtional(dbConnector: BookDbHolder, annotation: BookAnnotation?) {
        // An annotation without an id is skipped rather than inserted.
        if (annotation == null || annotation.annotationId == null) return
        (dbConnector.dbHelper as DBHelper).insertBookAnnotation(annotation)
    }
}
