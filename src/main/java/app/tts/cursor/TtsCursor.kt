package app.tts.cursor

import storage.BookDbHolder
import app.background.CommonUtils
import app.dispatch.BookAnnotationHelper
import app.pelronex.MemoCallback
import androidx.media3.session.legacy.c_2
import com.google.common.base.Preconditions
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kotlin.text.Regex
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TextSegmenter
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.ebook.tts.ValueMapper
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ThemeColors
import java.util.Arrays
import java.util.LinkedHashMap

/**
 * Sentence cursor over TTS chapters. The same fields also back a timestamped
 * ring buffer and the memo callback of the reader.
 */
class TtsCursor : MemoCallback {
    constructor()

    constructor(startIndex: Int, xPaths: FloatArray, startsWidgetIds: FloatArray, count: Int) {
        this.startIndex = startIndex
        // The checked condition needs 2 × xPaths = 3 × startsWidgetIds, for example 6 and 4. The
        // 2L and 3L keep the products in Long.
        Preconditions.checkArgument(xPaths.size * 2L == startsWidgetIds.size * 3L)
        this.startsXPaths = xPaths
        this.blocksSpecs = startsWidgetIds
        this.count = count
    }

    constructor(itemCountIsOnlyHint: Int, down: Boolean) {
        when (itemCountIsOnlyHint) {
            // Kind 6 sets up the ring buffer as IDs in a LongArray plus a parallel item array,
            // starting at 10 slots.
            6 -> {
                this.startsXPaths = LongArray(10)
                this.blocksSpecs = arrayOfNulls<Any>(10)
            }

            else -> {
                // Any other kind keeps a string-keyed map and leaves startsXPaths null.
                this.blocksSpecs = LinkedHashMap<String, TextSegmenter?>()
            }
        }
    }

    @JvmField
    var startsXPaths: Any? = null

    @JvmField
    var blocksSpecs: Any? = null

    @JvmField
    var startIndex = 0

    @JvmField
    var count = 0

    /** The chapter list, its xpath-to-chapter map and the chapter and sentence positions, under the names the readers use. */
    var chapters: ArrayList<TextSegmenter>?
        get() = startsXPaths as ArrayList<TextSegmenter>?
        set(value) { startsXPaths = value }
    val paragraphs: ArrayList<TextSegmenter>? get() = chapters
    val payload: LinkedHashMap<String, Int> get() = blocksSpecs as LinkedHashMap<String, Int>
    var chapterIndex: Int by this::startIndex
    var paragraphIndex: Int by this::startIndex
    var sentenceIndex: Int
        @JvmName("sentenceIndexValue") get() = count
        set(value) { count = value }

    fun segmentCount(): Int = chapterCount()

    /** Whether an earlier sentence stands in this cursor's chapters. */
    fun hasPrevSentence(): Boolean = count > 0 || startIndex > 0

    override fun onSave(memo: String?) {
        // In this role startsXPaths holds the reader activity and blocksSpecs the edited
        // annotation, while startIndex and count act as mode flags.
        val textToSpeechBookView = (startsXPaths as ReadONBookRenderActivity?)!!
        if (textToSpeechBookView.memoController?.isShowing() == true) {
            textToSpeechBookView.dismissPopup()
        }

        textToSpeechBookView.themeColors?.apply{
            val bookAnnotation = blocksSpecs as BookAnnotation?
            if (mHighlightColor == "") {
                mHighlightColor = ThemeColors.accentColor
            } else {
                val id = bookAnnotation?.backColor
                if (id != null && id.isNotEmpty() && bookAnnotation?.backColor != textToSpeechBookView.getCurEnvSettingText()) {
                    mHighlightColor = bookAnnotation!!.backColor
                } else {
                    mHighlightColor = textToSpeechBookView.getCurEnvSettingText()
                }
            }
        }
        // The first memo on an annotation that had none is written by ID within its chapter, and
        // nothing else runs.
        if (startIndex != 1) {
            val bookAnnotation = blocksSpecs as BookAnnotation?
            if (bookAnnotation != null && (bookAnnotation.memo == null || bookAnnotation.memo!!.isEmpty()) && !memo!!.isEmpty()) {
                val v = startsXPaths as ReadONBookRenderActivity

                synchronized((v.bookLock)) {
                    v.bookCtrl.dictionaryManager.updateMemo(
                        memo,
                        bookAnnotation.chapterNo!!.toInt(),
                        (bookAnnotation.annotationId)!!, true)
                }

                return
            }
        }

        val bookAnnotation = blocksSpecs as BookAnnotation?
        if (bookAnnotation == null || bookAnnotation.memo == memo) {
            // A new annotation is stored only when both XPaths and the selected text are
            // non-empty, but pauseBook runs either way.
            if (count == 0) { //새로운 annotation 저장
                val textToSpeechBookView = (startsXPaths as ReadONBookRenderActivity)

                val textStartXPath = textToSpeechBookView.lastPosition
                val textEndXPath = textToSpeechBookView.lastEndPosition
                val selectedText = textToSpeechBookView.lastSelection

                if (textStartXPath != null && textStartXPath.isNotEmpty() &&
                    textEndXPath != null && textEndXPath.isNotEmpty() &&
                    selectedText != null && selectedText.isNotEmpty()) {
                    val annotationOld: String?

                    synchronized((textToSpeechBookView.bookLock)) {
                        annotationOld = textToSpeechBookView.bookCtrl.dictionaryManager.addAnnotation(
                            textStartXPath,
                            textToSpeechBookView.savedStartPercent, textEndXPath, textToSpeechBookView.savedEndPercent,
                            selectedText, memo, textToSpeechBookView.themeColors!!.mHighlightColor
                        )
                    }
                    textToSpeechBookView.bookCtrl.applyMemo(
                        null,
                        annotationOld,
                        1,
                        textToSpeechBookView.themeColors!!.mHighlightColor, textStartXPath, textEndXPath, null
                    )
                }
                textToSpeechBookView.pauseBook()
            }
            return
        }

        // An empty memo clears the note by ID with chapter -1. A non-empty one goes through
        // BookAnnotationHelper, which is skipped when there is no BookDbHolder.
        if ((startIndex != 1) && (count == 1)) {
            val v = startsXPaths as ReadONBookRenderActivity

            synchronized(v.bookLock) {
                if (memo!!.isEmpty()) {
                    val item = bookAnnotation
                    if (item.annotationId != null) {
                        v.bookCtrl.dictionaryManager.updateMemo("", -1, item.annotationId, false)
                    }
                } else {
                    bookAnnotation.memo = memo
                    val dbHolder = v.bookCtrl.dictionaryManager.bookSession
                    dbHolder?.let { holder -> kotlin.run { BookAnnotationHelper.updateAnnotation(holder, bookAnnotation) } }
                }
            }
            return
        }
        // Mode 1 writes through DBHelper, moving status S to U and keeping any other status. With
        // startIndex not 1, nothing is written past this point.
        if (startIndex == 1) {
            val textToSpeechBookView = startsXPaths as ReadONBookRenderActivity
            synchronized((textToSpeechBookView.bookLock)) {
                bookAnnotation.memo = memo
                val dbHolder = textToSpeechBookView.bookCtrl.dictionaryManager.bookSession
                if (dbHolder != null) {
                    if (bookAnnotation.statusCd == "S") {
                        bookAnnotation.statusCd = "U"
                    }
                    (dbHolder.dbHelper as DBHelper).updateBookAnnotation(bookAnnotation)
                }
            }
        }
    }

    /**
     * Pushes an item to the ring buffer. An ID that is not above the last one
     * clears the buffer first. This method is synchronized
     * for safe multi-thread communication.
     *
     * @param id The ID of the item
     * @param info The item
     */
    @Synchronized
    open fun push(id: Long, info: Any?) {
        // IDs must strictly increase, so a repeated or lower ID drops every buffered item before
        // it is stored.
        if (count > 0) {
            // Check the ordering of the new data
            val lastIdx = (startIndex + count - 1) % (blocksSpecs as Array<Any?>).size
            val last = (startsXPaths as LongArray)[lastIdx]
            if (id <= last) {
                clear()
            }
        }
        // Growing first keeps the tail slot computed below free, because a full buffer doubles and
        // unwraps.
        grow()
        var tail = (startIndex + count)
        tail %= (blocksSpecs as Array<Any?>).size
        (startsXPaths as LongArray)[tail] = id
        (blocksSpecs as Array<Any?>)[tail] = info
        count++
    }

    /**
     * Clears the ring buffer state. This method is thread-safe.
     */
    @Synchronized
    fun clear() {
        startIndex = 0
        count = 0
        // Only the item slots are nulled, so their references are released. Old IDs stay, but only
        // the first count from startIndex are read. A sentence cursor (kind 4, a map) empties its chapter list.
        (blocksSpecs as? Array<Any?>)?.let { Arrays.fill(it, null) }
        (startsXPaths as? ArrayList<*>)?.clear()
    }

    open fun currentChapter(): TextSegmenter? {
        try {
            val chaptersList = startsXPaths as? ArrayList<TextSegmenter>
            // Any failure, such as startIndex outside the list, gives null instead of throwing.
            return chaptersList?.get(startIndex)
        }catch(e:Exception){

        }
        return null
    }

    fun hasCurrentSentence(): Boolean {
        try {
            val textBlock = currentChapter()
            // The clamp writes back to count, so the -1 that movePrevious leaves at the book start
            // becomes 0 here.
            if (count < 0) {
                count = 0
            }
            if (textBlock == null || (textBlock.splitString?.size ?: 0) <= count) {
                return false
            }
            return true
        }catch (e:Exception){

        }
        return false
    }

    /**
     * Increases the buffer size if it is full.
     */
    fun grow() {
        // Growing happens only when full. The wrapped part is copied first so the head lands at 0:
        // with 4 slots and startIndex 3, slot 3 goes to 0 and slots 0..2 go to 1..3 of 8 slots.
        val oldSize = (blocksSpecs as Array<Any?>).size
        if (count < oldSize) {
            return
        }
        val newSize = oldSize * 2
        val newIds = LongArray(newSize)
        val newInf = arrayOfNulls<Any>(newSize)
        System.arraycopy(
            startsXPaths as LongArray, startIndex,
            newIds, 0, oldSize - startIndex
        )
        System.arraycopy(
            (blocksSpecs as Array<Any?>), startIndex,
            newInf, 0, oldSize - startIndex
        )
        if (startIndex > 0) {
            System.arraycopy(
                startsXPaths as LongArray, 0,
                newIds, oldSize - startIndex, startIndex
            )
            System.arraycopy(
                (blocksSpecs as Array<Any?>), 0,
                newInf, oldSize - startIndex, startIndex
            )
        }
        startsXPaths = newIds
        blocksSpecs = newInf
        startIndex = 0
    }

    /**
     * Appends a chapter to the list of chapters.
     *
     * @param chapter The chapter to append.
     */
    open fun addChapter(chapter: TextSegmenter) {
        if (startsXPaths == null) {
            startsXPaths = ArrayList<TextSegmenter>()
        }
        (startsXPaths as ArrayList<TextSegmenter>).add(chapter)
    }

    /**
     * Gets number of chapters
     *
     * @return The number of chapters or -1 if no chapter list exists
     */
    open fun chapterCount(): Int {
        val view = startsXPaths as ArrayList<*>? ?: return -1
        return view.size
    }

    /**
     * Gets the current sentence.
     *
     * @return The current sentence or an empty string if there is none.
     */
    open fun currentSentence(): String {
        var idx: String? = ""
        try {
            val currChapter = currentChapter()
            if (currChapter != null) {
                // A count out of range yields the empty string.
                idx = currChapter.splitString?.get(count)
            }
        }catch (e:Throwable){

        }
        return idx?:""
    }

    /**
     * Gets number of strings
     *
     * @return The number of strings or 0 if there are none
     */
    open fun count(): Int {
        // Here startsXPaths is read as a string array rather than the chapter list, and null gives
        // 0.
        val view = startsXPaths as Array<String>? ?: return 0
        return view.size
    }

    fun itemAt(mParam1: Int): String? {
        val view = startsXPaths as Array<String>? ?: return null
        if (mParam1 >= 0 && mParam1 < view.size) {
            return view[mParam1]
        }
        return null
    }

    /**
     * Checks whether the cursor is past the last sentence of the last chapter.
     *
     * @return True if there is nothing left to read.
     */
    open fun isEnd(): Boolean {
        val chaps = (startsXPaths as ArrayList<TextSegmenter>?)
        if (chaps == null || chaps.isEmpty()) {
            return true
        }
        // Inside the range, only the tail chapter with count past its last sentence is the end. An
        // empty tail chapter is not, but moveNext then moves startIndex past the list.
        if (startIndex < chaps.size) {
            val last = chaps.lastOrNull()
            if (last != null) {
                //is the tail chapter
                val isTailChapter = startIndex == chaps.lastIndex
                //is past the tail sentence in the tail chapter.
                val isPastTailSentence = last.splitString.isNotEmpty() && count > last.splitString.lastIndex
                if (!isTailChapter || !isPastTailSentence) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Moves to the next sentence in the TTS book.
     *
     * @return True if the cursor can be moved to the next sentence, otherwise false.
     */
    open fun moveNext(): Boolean {
        val chaptersList = startsXPaths as ArrayList<TextSegmenter>?
        if (chaptersList != null && chaptersList.isNotEmpty()) {
            // This parks the cursor one past the last chapter, with count at that chapter's
            // sentence count, so isEnd reports true.
            if (startIndex >= chaptersList.size) { // Beyond the end of the last chapter?
                startIndex = chaptersList.size
                count = chaptersList.lastOrNull()?.splitString?.size ?: 0
                return false
            }
            // Beyond the end of the current chapter?
            val chapter = chaptersList[startIndex]
            // An empty chapter also passes this test, so the next call leaves it.
            if (count + 1 >= chapter.splitString.size) {
                // Check if we are at the last chapter
                if (startIndex + 1 >= chaptersList.size) {
                    startIndex = chaptersList.size
                    count = chapter.splitString.size
                    return false
                }
                // Move to the start of the next chapter
                startIndex++
                count = 0
                return true
            } else {
                // Move to the next sentence
                count++
                return true
            }
        }
        return false
    }

    /**
     * Pops items at the head of the ring buffer whose ID is not above the
     * given one. Unless floorOnly is set, one more item is popped if it is
     * closer to the ID than the last popped one.
     *
     * @param id The ID to pop up to.
     * @param floorOnly Whether only items with an ID not above the given one are popped.
     * @return The last item popped.
     */
    fun popWhile(id: Long, floorOnly: Boolean): Any? {
        var item: Any? = null
        // Starting at Long.MAX_VALUE means that, with floorOnly unset and nothing popped yet, a
        // head above the ID is taken.
        var bestDiff = Long.MAX_VALUE
        while (count > 0) { // While there are items
            // Without floorOnly, the first head above the ID is still popped if it is strictly
            // closer than the last popped item. With IDs 10, 20, 30, target 27 pops 30 (3 < 7),
            // but target 24 stops at 20 (6 >= 4). After such a pop bestDiff is negative, so the
            // loop ends on the next turn.
            val diff = id - (startsXPaths as LongArray)[startIndex]
            // Are we past the block?
            if (diff < 0 && (floorOnly || -diff >= bestDiff)) {
                break
            }
            item = removeHead()
            bestDiff = diff
        }
        return item
    }

    /**
     * Pops an item at the head of the ring buffer.
     * This method is synchronized for multi-thread safety.
     *
     * @return The first item in the ring buffer
     */
    @Synchronized
    fun pop(): Any? {
        return if (count == 0) {
            null
        } else removeHead()
    }

    /**
     * Pops the items at the head of the ring buffer whose ID is not above the
     * requested one.
     * This method is synchronized for multi-thread safety.
     *
     * @param id The ID of the last item to pop.
     * @return The last item popped (the one with the highest ID).
     */
    @Synchronized
    fun popUntil(id: Long): Any? {
        // popWhile holds no lock of its own, so here it runs under this object's monitor with
        // floorOnly set.
        return popWhile(id, true)
    }

    /**
     * Removes a head item. Assumes that there is at least one item.
     * @return The removed item.
     */
    fun removeHead(): Any? {
        Preconditions.checkState(count > 0)
        val info: Any? = (blocksSpecs as Array<Any?>).get(
            startIndex
        )
        (blocksSpecs as Array<Any?>)[startIndex] = null
        // The head advances modulo the capacity, for example 9 to 0 with 10 slots.
        startIndex = (startIndex + 1) % (blocksSpecs as Array<Any?>).size
        count--
        return info
    }

    /**
     * Moves to the previous sentence in the TTS book.
     *
     * @return True if the cursor can be moved to the previous sentence,
     * otherwise false.
     */
    open fun movePrevious(): Boolean {
        if (count > 0) {
            count--
            return true
        }
        // A count of -1 means before the first sentence, and moveTo and hasCurrentSentence turn it
        // back into 0.
        if (startIndex == 0) {
            // At the beginning of the first chapter
            count = -1
            return false
        }
        // Move to the last sentence of the previous chapter
        startIndex--
        val chaptersList = startsXPaths as ArrayList<TextSegmenter>?
        if (chaptersList == null || chaptersList.isEmpty() ||
            chaptersList.size <= startIndex
        ) {
            // startIndex has already been decremented when this returns false.
            return false
        }
        val chapter = chaptersList[startIndex]
        // An empty previous chapter gives count -1.
        count = chapter.splitString.size - 1
        return true
    }

    /**
     * Places the cursor for the given page move.
     *
     * @param pageMoveType The kind of page move
     */
    open fun moveTo(pageMoveType: TTSPageMoveType) {
        // This jumps to the last sentence of the last chapter in the list, not of the chapter
        // before the current one.
        if (pageMoveType === TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE) {
            // chapterCount() is -1 without a list and 0 for an empty one, and both cases reset
            // chapter and sentence to 0.
            if (chapterCount() <= 0) {
                // Beginning of first empty chapter.
                startIndex = 0
                count = startIndex
                return
            }
            // The last sentence of the last chapter
            val chapterList = (startsXPaths as ArrayList<TextSegmenter>?)
            if (chapterList!=null) {
                startIndex = chapterList.size - 1
                val chapter = chapterList[startIndex]
                count = chapter.splitString.size - 1
            }
        } else {
            if (count == -1) {
                // Before the first sentence
                count = 0
            }
        }
    }

    /**
     * Returns the sentence index
     * @return The sentence index
     */
    @Synchronized
    open fun getSentenceIndex(): Int {
        return count
    }

    companion object {
        /**
         * Normalises an XPath string: drops the span offset and the text() step.
         *
         * @param x The x path string to normalise.
         * @return An XPath string that is normalised.
         */
        @JvmStatic
        fun normalizeXPath(x: String): String {
            // Only the text before the first ':' is kept, then each '/text()' step with an
            // optional [n] is removed. For example, '/body/p[3]/text()[2]:15' becomes '/body/p[3]'
            // before each step passes through ValueMapper(0).
            return Regex("/text\\(\\)(\\[\\d+])?")
                // Split the span offset (if present) and strip the text() step
                .replace(x.split(":")[0], "").trim()
                .split("/").joinToString(
                    "/",
                    transform = { ValueMapper(0)(it) as String }
                )
        }

        /**
         * Decides if a sentence should be accepted by the text to speech engine.
         *
         * @param sentence The sentence to check
         * @return The sentence or null if it isn't valid
         */
        @JvmStatic
        fun cleanText(sentence: String): String? {
            // This stripped copy only decides emptiness, and the returned text is built from the
            // original sentence.
            val cleanedSentence = sentence.trim { it <= ' ' }
                .replace("\n", "")
                .replace("\t", "")
                .replace("”", "")
                .replace(" ", "")
            // A lone character of code 160 also counts as empty.
            if (cleanedSentence.isEmpty() || cleanedSentence.length == 1 && cleanedSentence.toCharArray()[0].code == 160) {
                return null
            } else if (TextUtils2.isSymbolsOnly(sentence)) {
                return null
            } else {
                var sentence: String? = sentence
                // When c_2.y() holds, the text goes through removeFootnoteMarkers before skip characters are
                // handled.
                if (c_2.y()) {
                    sentence = TextUtils2.removeFootnoteMarkers(sentence)
                }
                if (CommonUtils.isPrefEnabled("AL_TTS_SKIP_CHAR")) {
                    // Repeat until no skip character is left
                    loop@ while (true) {
                        val chars: Array<String> = TextUtils2.SYMBOLS
                        // Only the first 11 entries of SYMBOLS are checked, so the array needs
                        // at least that many. Removal repeats until none of them remains.
                        for(j in 0..10){
                            if(sentence!!.contains(chars[j])){
                                sentence = TextUtils2.insertSpaceAfterSymbol(sentence)
                                continue@loop
                            }
                        }
                        break
                    }
                }

                // '＜' and '>' are dropped before stripBrackets, and a result that is blank after
                // trimming gives null.
                var sentence1 = sentence?.replace("＜", "")
                sentence1 = TextUtils2.stripBrackets(sentence1?.replace(">", ""))
                return if (sentence1!!.trim { it <= ' ' }.isEmpty()) {
                    null
                } else {
                    sentence1
                }
            }
        }
    }
}
