/*
 * Runnable whose mode picks its job. Mode 0 is a countdown that blocks with Thread.sleep, so it
 * must run off the main thread. Once a second it reads fragment.ttsTimerSeconds, posts the split
 * time to TimeDisplayUpdater on mainHandler, and counts down only while TTS is speaking and not
 * paused. The loop ends when the count reaches zero or below, either by its own decrement or by
 * another writer such as cancelTimer setting -1. It then posts PdfMainRunnable 11 and clears
 * fragment.thread. Mode 1 reports the download, may render and save a cover image, and registers
 * the book file.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Bitmap
import android.text.TextUtils
import app.background.AppConstants
import app.background.CommonUtils
import com.radaee.util.PDFUtils
import java.io.File
import kr.co.belrolor.ebook.manager.AuthManager
import app.book.query.BookDbSync

/**
 * Mode 0 (TTS sleep timer):
 *   Counts the timer down once a second while reading is active and posts the
 *   remaining time to the UI through TimeDisplayUpdater.
 * Mode 1 (Download / Cover Extract):
 *   Reports the download and, when the book has no value set yet, renders a
 *   cover image from the PDF and saves it next to the book directory.
 * Any other mode starts the sleep timer.
 */
class ReaderBackgroundTask(
    val fragment: CremaPDFMainFragment,
    val mode: Int
) : Runnable {

    override fun run() {
        if (mode == 0) {
            val baseCode: Int
            baseCode = AppConstants.BASE_CODE
            val host: CremaPDFMainFragment = fragment
            val mainHandler = host.mainHandler

            while (true) {
                val secs = host.ttsTimerSeconds
                // The loop's only exit is a count of zero or below.
                if (secs <= 0) {
                    break
                }
                val loopBaseCode = AppConstants.BASE_CODE
                // For example, secs 3725 gives sec 5 and totalMinutes 62, which splits into
                // minutes 2 and hour 1, shown as 1:02:05.
                val sec = secs % 60
                val totalMinutes = secs / 60
                val minutes = totalMinutes % 60
                // Hours wrap modulo 12, but 43200 seconds or more always shows 12. For example,
                // 43200 would give 0 by the modulo, and 46800 would give 1, yet both display 12.
                var hour = totalMinutes / 60 % 12
                if (43200 <= secs) {
                    hour = 12
                }
                mainHandler.post(TimeDisplayUpdater(this, hour, minutes, sec, host))
                try {
                    // An interrupt is swallowed, so interrupting the thread does not end the loop.
                    // Only the counter does.
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    // Ignore
                }
                // While TTS is paused or silent, the count holds and the same time is posted again
                // each second.
                if (host.isTtsSpeaking && !host.isTtsPaused) {
                    host.ttsTimerSeconds--
                }
            }

            mainHandler.post(PdfMainRunnable(host, 11))
            host.thread = null
            return
        }

        if (mode == 1) {
            // This call sits outside the try, so its exceptions are not caught here.
            AuthManager.reportDownloadComplete(
                fragment.viewerActivity,
                fragment.viewerViewModel.getBookInfo().purchaseRecord,
                false
            )
            try {
                fragment.viewerViewModel.getBookInfo()
                val baseCode = AppConstants.BASE_CODE
                // A cover is rendered only when ebookId is null or empty. It uses page 0 at 600 by
                // 800.
                if (TextUtils.isEmpty(fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId)) {
                    val thumbnail: Bitmap? = PDFUtils.getPdfThumbnail(
                        600, 800, 0,
                        fragment.pdfDocument
                    )
                    if (thumbnail != null) {
                        val outputDir = File(fragment.viewerViewModel.getBookInfo().bookInfoRecord.savePath).parentFile
                        // The suffix is appended to the parent directory's path, not placed inside
                        // it. For example, savePath "/a/b/book.pdf" gives "/a/b.cover.jpeg". A
                        // savePath with no parent makes !! throw, and the catch below absorbs it.
                        val coverPath = "${outputDir!!.absolutePath}.cover.jpeg"
                        CommonUtils.saveBitmap(thumbnail, coverPath)
                        val coverFile = File(coverPath)
                        // The purchase record is updated only if the file exists after the save.
                        if (coverFile.exists()) {
                            fragment.viewerViewModel.getBookInfo().purchaseRecord.cover = coverPath
                            BookDbSync.bookInfoDatabase
                                .recordDao().updatePurchase(fragment.viewerViewModel.getBookInfo().purchaseRecord)
                        }
                    }
                }
                // Purchased books are prepared with their ebookId and then registered with a null
                // id. Other books are registered with their ebookId. A null context skips
                // registration.
                if (fragment.viewerViewModel.getBookInfo().purchaseRecord.isPurchaseBook) {
                    CommonUtils.prepareBookFile(
                        fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                        fragment.viewerViewModel.getBookInfo().bookInfoRecord.savePath, true
                    )
                    val ctx = fragment.context
                    if (ctx != null) {
                        CommonUtils.registerBookFile(
                            ctx,
                            fragment.viewerViewModel.getBookInfo().bookInfoRecord.savePath, null, true
                        )
                    }
                } else {
                    val ctx = fragment.context
                    if (ctx != null) {
                        CommonUtils.registerBookFile(
                            ctx,
                            fragment.viewerViewModel.getBookInfo().bookInfoRecord.savePath,
                            fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId,
                            true
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception from the cover or registration steps is discarded, and the task
                // simply ends.
                e.message
                val errorBaseCode = AppConstants.BASE_CODE
            }
        } else {
            // Other modes start the timer on whichever thread runs this task.
            fragment.startTtsTimer()
        }
    }
}
