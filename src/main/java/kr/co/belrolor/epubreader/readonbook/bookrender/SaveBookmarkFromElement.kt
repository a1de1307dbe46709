/*
 * Creates a bookmark from an element string of the form path[:offset][@text]. It parses the
 * string, builds a BookAnnotation with a unique id, stores it through the session's database
 * helper and adds it to the bookmark layer. It then updates the bookmark icon and may open the
 * memo dialog. Nothing is saved or shown unless page position, page calculator, book info and
 * session are all non-null.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.text.TextUtils

import com.garvirio.crema.module.db.`object`.BookAnnotation

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.dispatch.BookAnnotationHelper

suspend fun ReadONBookRenderActivity.saveBookmarkFromElement(element: Ref.ObjectRef<String>) {
    var rangeText = ""
    // Takes the text after the first "@" as the range text and writes the part before it back into
    // the shared ref, so the caller also sees the stripped value; e.g. "p:10@Hi" leaves "p:10" in
    // the ref and "Hi" as the range text.
    if (element.element.contains("@")) {
        rangeText = element.element.split("@")[1]
        element.element = element.element.split("@")[0]
    }
    val bookmarkResult = bookCtrl.dictionaryManager.run {

        val pagePosition = pagePosition
        val pageCalculator = pageCalculator
        val bookInfo = bookInfo
        val bookSession = bookSession
        // Copying into locals lets these null checks smart-cast; if any of them is null, the whole
        // block yields null and nothing below runs.
        if (pagePosition != null &&
            pageCalculator != null &&
            bookInfo != null &&
            bookSession != null
        ) {
            val currentChapterNo = pagePosition.pageX
            val pageNumberPercent = pageCalculator.percentAt(
                currentChapterNo, pagePosition.pageY
            )

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())

            val data = element.element
            val bookAnnotation = BookAnnotation()
            val datas = data.split(":")
            if (datas.isNotEmpty()) {
                bookAnnotation.startPath = datas[0]
                // With no colon in the data, the offset defaults to "0".
                bookAnnotation.startOffset = if (datas.size > 1) {
                    datas[1]
                } else {
                    "0"
                }

                rangeText = BookAnnotationHelper.truncateForTts(
                    rangeText, bookAnnotation.startOffset
                )

                bookAnnotation.apply {
                    ebookId = bookInfo!!.bookInfoRecord.ebookId
                    chapterNo = "$currentChapterNo"
                    selectedText = rangeText
                    regDt = simpleDateFormat.format(Date(System.currentTimeMillis()))
                    lastUpdateDate = regDt
                    syncTypeCd = "1"
                }

                // The id suffix starts at the number of stored annotations for this book and rises
                // until no stored annotation has that id; e.g. with 3 stored and the suffix __3
                // already taken, __4 is tried next.
                val count = bookSession.dbHelper.selectBookAnnotationList(
                    bookInfo.bookInfoRecord.ebookId, true
                ).size

                var bookmarkCount = count
                bookAnnotation.apply {
                    annotationId =
                        "${ebookId}__${startPath}__${count}"
                }
                while (bookSession.dbHelper.selectBookAnnotation(bookAnnotation.annotationId) != null) {
                    bookmarkCount++
                    bookAnnotation.apply {

                        annotationId =
                            "${ebookId}__${startPath}__${bookmarkCount}"
                    }
                }

                val syncRecordState = bookInfo.syncRecordState

                bookAnnotation.apply {
                    ebookSeq = if (TextUtils.isEmpty(syncRecordState.ebookSeq)) {
                        "0"
                    } else {
                        syncRecordState.ebookSeq
                    }
                    statusCd = "C"
                    syncType = "0"
                    storeId = "keph_aladin"
                    pagePercentApp = "$pageNumberPercent"
                }

                bookSession.dbHelper.insertBookAnnotation(bookAnnotation)
            }
            // Adds the marker to the bookmark layer at the chapter and percent computed above,
            // keyed by the same annotation id that was stored.
            bookmarkLayer.putItem(
                currentChapterNo,
                pageNumberPercent,
                -1.0f,
                data,
                bookAnnotation.annotationId,
                false,
                null
            )

            if (datas.isNotEmpty()) bookAnnotation else null
        } else {
            null
        }
    }

    if (bookmarkResult != null) {
        this.binding.iconView2.isEnabled = true
        // The icon stays enabled but ignores taps until the coroutine below makes it clickable
        // again after 500 ms.
        this.binding.iconView2.isClickable = false
        overlayController.setOverlayVisible(true)
        CoroutineScope(Dispatchers.Main).launch {
            enableBookmarkAfterDelay()
        }
        bookCtrl.refreshAnnotations()
        // The memo dialog opens only when the bookmarkLinkMemo environment setting is on, and it
        // receives the annotation that was just saved.
        if (settingManager.loadEnvSetting().bookmarkLinkMemo) {
            showMemoDialog(1, 0, bookmarkResult)
        }
    }
}
