/*
 * Runs once the cover bitmap is available. It stores the bitmap on the service, picks the chapter
 * to play, loads the spine list if it is empty, and prepares that chapter at the requested seek
 * position.
 */
package kr.co.belrolor.ebook.audiobook

import android.graphics.Bitmap
import android.support.v4.media.EbookUtils
import app.book.query.BookSyncRecord

class PlayerStartAction(
    private val service: AudioBookService,
    private val startIndex: Int,
    private val spine: BookSyncRecord,
    private val seekPosition: Long
) : (Bitmap?) -> Unit {

    override fun invoke(bitmap: Bitmap?) {
        service.coverBitmap = bitmap

        // A negative start index means "continue from the saved chapter".
        service.currentIndex = if (startIndex > -1) {
            startIndex
        } else {
            spine.chapterNo
        }

        if (service.spineItems.isEmpty()) {
            val bookInfo = service.bookInfo!!
            service.spineItems = EbookUtils.getAudioSpinefile(bookInfo)
        }

        // An out-of-range index restarts at chapter 0; for example, saved chapter 7 in a 5-item
        // spine.
        if (service.currentIndex < 0 || service.currentIndex >= service.spineItems.size) {
            service.currentIndex = 0
        }

        val idx = service.currentIndex
        // On a first load into any chapter after the first, pending auto play is cancelled.
        val isFirst = service.isFirstLoad && idx > 0
        if (isFirst) service.pendingAutoPlay = false

        // Zero and negative seek positions both prepare from 0.
        if (seekPosition > 0L) {
            service.prepareChapter(seekPosition)
        } else {
            service.prepareChapter(0L)
        }
    }
}
