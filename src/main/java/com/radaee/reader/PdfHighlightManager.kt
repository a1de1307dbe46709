/*
 * Keeps the saved highlights of a PDF and one in-progress selection, each stored as a page number
 * plus a character range of that page's text, with the end index exclusive. refreshFromDatabase
 * rebuilds the saved list from annotations. startSelection then the update methods shape
 * currentHighlight, completeSelection orders it and fills its text, and saveCurrentHighlight
 * copies it into the list and clears it. changeColor and deleteCurrentHighlight find a saved entry
 * by exact page and range. The page text cache holds the current page's text at slot 0 and the
 * other page's text at slot 1.
 */
package com.radaee.reader

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import com.garvirio.crema.module.db.`object`.BookAnnotation
import com.radaee.pdf.Document
import com.radaee.pdf.Page
import com.radaee.view.ILayoutView
import com.radaee.view.PDFLayout

/**
 * PDF 書籍高亮管理 (PdfHighlightManager)
 */
class PdfHighlightManager(
    private val document: Document,
    private val layout: PDFLayout,
    private val listener: ILayoutView.PDFLayoutListener,
    private val context: Context
) {

    // 高亮資料模型
    data class HighlightInfo(
        @JvmField var color: Int = 0xFFFFFFFF.toInt(),
        @JvmField var chapterNum: Int = -1,
        @JvmField var startIndex: Int = -1,
        @JvmField var endIndex: Int = -1,
        @JvmField var highlightString: String? = null,
        @JvmField var memo: String? = null
    )

    // 狀態
    @JvmField var isShowPressed = false
    @JvmField var isShowPressing = false
    @JvmField var currentHighlight: HighlightInfo? = null
    @JvmField val savedHighlights = ArrayList<HighlightInfo>()
    @JvmField var startSelectionRect: RectF? = null
    @JvmField var endSelectionRect: RectF? = null
    @JvmField var highlightType = 0 // 0: 無, 1: 調整結尾, 2: 調整開頭
    @JvmField var currentPdfPage: Page? = null
    /**
     * Maps each highlighted page number to itself, so it works as a set of pages. Only
     * refreshFromDatabase empties it, and deleting a highlight leaves its page in place.
     */
    val highlightPageIndex = HashMap<Int, Int>()

    // ========== 生命週期 ==========

    /**
     * 從資料庫標註重新建立高亮清單。
     */
    fun refreshFromDatabase(annotations: ArrayList<BookAnnotation>?) {
        // Both collections are cleared before the null check, so a null list leaves no highlights.
        savedHighlights.clear()
        highlightPageIndex.clear()

        if (annotations == null) return

        for (annot in annotations) {
            try {
                // chapterNum 對應 PDF 頁碼
                val pageNo = annot.chapterNo.toIntOrNull() ?: continue
                val color = try {
                    Color.parseColor(annot.backColor)
                } catch (_: IllegalArgumentException) {
                    // An unparseable backColor falls back to a fixed green rather than dropping
                    // the annotation.
                    Color.parseColor("#c3e694")
                }

                // 解析字串為數值索引
                val startIndex = annot.startPath.toIntOrNull() ?: annot.startOffset.toIntOrNull() ?: continue
                val endIndex = annot.endPath.toIntOrNull() ?: annot.endOffset.toIntOrNull() ?: continue

                val highlight = HighlightInfo(
                    color = color,
                    chapterNum = pageNo,
                    startIndex = startIndex,
                    endIndex = endIndex,
                    highlightString = annot.selectedText
                )
                savedHighlights.add(highlight)
                highlightPageIndex[highlight.chapterNum] = highlight.chapterNum
            } catch (e: Exception) {
                e.message
            }
        }
        savedHighlights.size
    }

    // ========== 選取操作邏輯 ==========

    fun startSelection(pageNo: Int, index: Int) {
        // A new selection covers the one character at index.
        currentHighlight = HighlightInfo(
            chapterNum = pageNo,
            startIndex = index,
            endIndex = index + 1
        )
        isShowPressed = true
        isShowPressing = false
    }

    fun updateInitHandle(index: Int) {
        currentHighlight?.let {
            it.startIndex = index
            it.endIndex = index + 1
        }
    }

    fun updateHandleByType(index: Int) {
        val h = currentHighlight ?: return
        when (highlightType) {
            // Type 1 moves the end only past the start: with start 5, index 9 gives end 10, while
            // index 3 is ignored.
            1 -> { if (h.startIndex < index) h.endIndex = index + 1 }
            // Type 2 moves the start only before the end, so a handle cannot cross the other.
            2 -> { if (h.endIndex > index) h.startIndex = index }
        }
    }

    fun updateSelection(startIndex: Int, endIndex: Int) {
        currentHighlight?.let {
            it.startIndex = startIndex
            it.endIndex = endIndex
        }
    }

    fun selectWordAtIndex(pageText: String?, index: Int) {
        if (pageText == null) {
            currentHighlight?.let {
                // Without page text no word can be found, so a negative index is clamped to 0 and
                // one character is selected.
                val safeIndex = if (index >= 0) index else 0
                it.startIndex = safeIndex
                it.endIndex = safeIndex + 1
            }
            return
        }

        val (start, end) = findWordBoundaries(pageText, index)
        currentHighlight?.let {
            it.startIndex = start
            it.endIndex = end
        }
    }

    fun findWordBoundaries(pageText: String, startAt: Int): Pair<Int, Int> {
        // An empty text or out-of-range index returns a one-character range unchanged, which may
        // be negative.
        if (pageText.isEmpty() || startAt < 0 || startAt >= pageText.length) {
            return Pair(startAt, startAt + 1)
        }
        var start = if (startAt < 0) 0 else startAt
        var end = startAt

        try {
            // 向前找到分隔字元，停在其後一格
            while (start > 0) {
                val c = pageText[start]
                if (c == '\n' || c == '\r' || c == ' ') {
                    start++
                    break
                }
                start--
            }
        } catch (e: IndexOutOfBoundsException) {
            e.message
        }
        try {
            // 向後找到分隔字元，停在該字元上（結尾不含）
            while (end < pageText.length) {
                val c = pageText[end]
                if (c == '\n' || c == '\r' || c == ' ') {
                    break
                }
                end++
            }
        } catch (e: IndexOutOfBoundsException) {
            e.message
        }
        return Pair(if (start >= 0) start else 0, end)
    }

    fun completeSelection(pageTextCache: Array<String?>?, currentChapterOffset: Int) {
        currentHighlight?.let {
            // Handles may be dragged past each other, so the range is swapped to keep start no
            // greater than end.
            if (it.startIndex > it.endIndex) {
                val temp = it.startIndex
                it.startIndex = it.endIndex
                it.endIndex = temp
            }
            if (pageTextCache != null) {
                val isCurrent = it.chapterNum == currentChapterOffset
                val arrayIndex = if (isCurrent) 0 else 1
                val pageText = pageTextCache.getOrNull(arrayIndex)

                // Text is taken only when both indices are below the length, so a range ending
                // exactly at the text end stays without text here.
                if (pageText != null && pageText.length > it.startIndex && pageText.length > it.endIndex) {
                    it.highlightString = pageText.substring(it.startIndex, it.endIndex)
                }
            }
        }
    }

    fun saveCurrentHighlight(pageTextCache: Array<String?>?, currentChapterOffset: Int, color: Int) {
        val current = currentHighlight ?: return
        // A copy is stored because clearSelection drops currentHighlight right after.
        val newHighlight = HighlightInfo(
            color = color,
            chapterNum = current.chapterNum,
            startIndex = current.startIndex,
            endIndex = current.endIndex,
            highlightString = current.highlightString
        )

        if (newHighlight.highlightString.isNullOrEmpty()) {
            val isCurrent = newHighlight.chapterNum == currentChapterOffset
            val arrayIndex = if (isCurrent) 0 else 1
            val pageText = pageTextCache?.getOrNull(arrayIndex)

            // This check allows endIndex equal to the length, and the substring covers a
            // still-reversed range.
            if (pageText != null && newHighlight.startIndex >= 0 && newHighlight.endIndex <= pageText.length) {
                newHighlight.highlightString = if (newHighlight.startIndex > newHighlight.endIndex)
                    pageText.substring(newHighlight.endIndex, newHighlight.startIndex)
                else
                    pageText.substring(newHighlight.startIndex, newHighlight.endIndex)
            }
        }

        savedHighlights.add(newHighlight)
        highlightPageIndex[newHighlight.chapterNum] = newHighlight.chapterNum
        // Clearing also closes any open page, so the selection must be saved before this.
        clearSelection()
    }

    fun changeColor(color: Int): Boolean {
        currentHighlight?.let { curr ->
            savedHighlights.find {
                it.startIndex == curr.startIndex &&
                        it.endIndex == curr.endIndex &&
                        it.chapterNum == curr.chapterNum
            }?.let {
                it.color = color
                return true
            }
        }
        return false
    }

    fun clearSelection() {
        currentHighlight = null
        highlightType = 0
        startSelectionRect = null
        endSelectionRect = null
        // The page is closed before the reference is dropped, so the next initPdfPage fetches a
        // fresh one.
        currentPdfPage?.Close()
        currentPdfPage = null
    }

    fun deleteCurrentHighlight(): Boolean {
        currentHighlight?.let { h ->
            val entryIterator = savedHighlights.iterator()
            while (entryIterator.hasNext()) {
                val it = entryIterator.next()
                // Only the first exact match is removed.
                if (it.startIndex == h.startIndex && it.endIndex == h.endIndex && it.chapterNum == h.chapterNum) {
                    entryIterator.remove()
                    return true
                }
            }
        }
        return false
    }

    fun initPdfPage(index: Int) {
        // An open page is reused. Otherwise the selection's page is preferred, and index is used
        // only when there is no selection and it is not negative.
        if (currentPdfPage == null) {
            currentHighlight?.let {
                currentPdfPage = document.GetPage(it.chapterNum)
                currentPdfPage?.ObjsStart()
            }
            if (currentPdfPage == null && index > -1) {
                currentPdfPage = document.GetPage(index)
                currentPdfPage?.ObjsStart()
            }
        }
    }

    fun isDrawable(): Boolean {
        // Drawing is needed when highlights are saved, a press is showing, or a selection exists.
        return savedHighlights.isNotEmpty() || isShowPressed || currentHighlight != null
    }
}
