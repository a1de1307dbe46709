/*
 * Receives TTS broadcasts for a render activity, rebuilds text lists that arrive split across
 * several intents, and then either schedules a delayed page task or loads parsed text segments
 * into the activity's page state before driving playback. A multi-part list opens with a
 * parcel-start action that resets the shared payload buffer, grows with continue actions, and is
 * joined and cleared when the end action arrives, so the parts must reach one receiver instance in
 * that order. A list that fits in one intent uses the TTSINITLIST action instead. Segments are
 * loaded only into an empty page state while speech is idle. After loading, pending indices held
 * by the activity override the computed positions, and the move type in the activity's TTS state
 * is applied.
 */
package app.calsalia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TextSegmenter
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookDelayedTask
import org.json.JSONException
import org.json.JSONObject

class DispatchReceiver : BroadcastReceiver {
    /**
     * Buffer of list parts between a parcel-start and its end action; null when no multi-part list
     * is open, and set back to null after each end.
     */
    var payload: Any? = null
    /**
     * The render activity given to the constructor; onReceive casts it back to that type on every
     * list it handles.
     */
    var target: Any? = null
    /**
     * The mode is fixed by the constructor: 2 with a render activity.
     */
    val mode: Int

    constructor(readONBookRenderActivity: ReadONBookRenderActivity) {
        mode = 2
        target = readONBookRenderActivity
    }

    /**
     * endOfList becomes 1 only for the end action, which sends the joined parts down the same path
     * as a single TTSINITLIST intent.
     */
    override fun onReceive(context: Context, receiveIntent: Intent) {
        var endOfList = 0
        when (mode) {
            else -> {
                receiveIntent.action
                val receivedAction = receiveIntent.action // Store action for reuse

                // Logic for handling TTS initialization parcel/continuation
                if (receivedAction != null) {
                    // Example: START "ab", CONTINUE "cd", END "ef" join to "abcdef". A continue or
                    // end with no prior start finds payload null, so the safe-call add drops its
                    // part.
                    when (receivedAction) {
                        "kr.co.belrolor.TTSINIT_CONTINUE_END" -> {
                            endOfList = 1 // Set flag to indicate end of a multi-part message
                            (payload as ArrayList<String?>?)?.add(receiveIntent.getStringExtra("list"))
                        }
                        "kr.co.belrolor.TTSINIT_CONTINUE" -> {
                            (payload as ArrayList<String?>?)?.add(receiveIntent.getStringExtra("list"))
                        }
                        "kr.co.belrolor.TTSINIT_PARCEL_START" -> {
                            payload = ArrayList<String?>()
                            (payload as ArrayList<String?>?)?.add(receiveIntent.getStringExtra("list"))
                        }
                    }
                }

                if (receiveIntent.action == "kr.co.belrolor.TTSINITLIST" || endOfList != 0) {
                    var ttsDataList = receiveIntent.getStringExtra("list")

                    // For a multi-part list the joined buffer replaces the end intent's own extra,
                    // and an end with no open buffer yields an empty list instead.
                    if (endOfList != 0) {
                        if (payload != null) {
                            // Join the collected parts into one message
                            ttsDataList = (payload as ArrayList<String?>).joinToString("")
                            payload = null
                        } else {
                            ttsDataList = ""
                        }

                    }

                    val currentActivity = target as ReadONBookRenderActivity

                    // Before posting a new task, any task still pending is removed from
                    // ttsHandler, so this path leaves at most one of its delayed tasks queued.
                    if (ttsDataList != null && ttsDataList.contains("nonptag")) {
                        // Cancel previous delayed action if still pending
                        val pendingActionRunnable = currentActivity.pendingAction
                        pendingActionRunnable?.let {
                            currentActivity.ttsHandler.removeCallbacks(it)
                            currentActivity.pendingAction = null
                        }

                        val ebookConfig = currentActivity.bookCtrl
                        // The execution type is 2 in two-page mode and 1 otherwise.
                        val executionType = if (ebookConfig.isTwoPageMode) 2 else 1

                        // ReadOnBookDelayedTask's first argument is expected to be the ReadONBookRenderActivity instance
                        val newPendingActionRunnable = ReadOnBookDelayedTask(currentActivity, executionType, 1)
                        currentActivity.pendingAction = newPendingActionRunnable
                        currentActivity.ttsHandler.post(newPendingActionRunnable) // Post runnable

                    } else if (ttsDataList == null ||
                        (!ttsDataList.contains("findFirstElement") &&
                        !ttsDataList.contains("findLastElement") &&
                        !ttsDataList.contains("initCurrentPage") &&
                        !ttsDataList.contains("nextSearchWord"))
                    ) {
                        // Reached when the list is null or contains none of the four marker words;
                        // a list carrying one of those markers is ignored here.
                        val mPageState = currentActivity.pageState

                        if (currentActivity.restartPending) {
                            currentActivity.restartPending = false
                        }

                        // A null list, a page state that already has chapters, or speech in
                        // progress skips loading and everything after it; only the restartPending
                        // reset above still happens.
                        if (mPageState.chapterCount() <= 0 &&
                            currentActivity.tts?.isSpeaking != true &&
                            ttsDataList != null
                        ) {
                            // The added newline and trailing space only pad the ends of the first
                            // and last parts.
                            val stringBuilder = StringBuilder().apply {
                                append("\n")
                                append(ttsDataList)
                                append(" ")
                            }
                            val ttsText = stringBuilder.toString()

                            if (mPageState.chapters == null) {
                                mPageState.chapters = ArrayList<TextSegmenter>()
                            }

                            var createNewChapterAfterEmpty = false

                            // Each part separated by "/:" should be one JSON object; for example
                            // "\n{A}/:{B} " yields "\n{A}" and "{B} ". Empty parts and parts that
                            // fail to parse are skipped.
                            for (str in ttsText.split("/:").toTypedArray()) {
                                if (str.isEmpty()) {
                                    continue
                                }
                                val json: JSONObject
                                try {
                                    json = JSONObject(str)
                                } catch (e: JSONException) {
                                    continue // Continue to next 'str' if JSON parsing fails
                                }

                                // Any exception while building a segment, such as a substring
                                // range error or a failed cast, drops only that segment and the
                                // loop moves on.
                                try {
                                    if (!json.has("xpath")) {
                                        // Segments without an xpath carry no chapter data
                                        continue
                                    }

                                    val text = json.optString("text", "")
                                    val xpath = json.optString("xpath", "")
                                    var textSegmenter = TextSegmenter(
                                        text, xpath, json.optInt("offset", 0)
                                    )

                                    // A blank segment adds no chapter. For xpath "/body/p[3]:0"
                                    // with a count of 4, key "/body/p[3]" maps to 4, recording the
                                    // count at the point where that xpath starts.
                                    if (text.trim().isEmpty()) {
                                        // Empty text segments only record where their xpath starts
                                        val key = xpath.split(":")[0]
                                        (mPageState.payload as LinkedHashMap<String, Int>).put(key, mPageState.chapterCount())

                                        // Prepare for potential new chapter if offset was adjusted
                                        if (textSegmenter.offset != 0) {
                                            // A blank segment with a nonzero offset makes the next
                                            // offset-0 segment update chapterIndex.
                                            createNewChapterAfterEmpty = true
                                        }
                                        continue
                                    }

                                    val offset = textSegmenter.offset
                                    // chapterIndex is set to the count taken before this segment
                                    // is added; a nonzero offset always does this, while offset 0
                                    // does it only after the flagged blank segment.
                                    when (offset) {
                                        0 -> {
                                            if (createNewChapterAfterEmpty) {
                                                mPageState.chapterIndex = mPageState.chapterCount()
                                                createNewChapterAfterEmpty = false
                                            }
                                        }
                                        else -> {
                                            // An offset of -1 is treated as 0
                                            if (offset == -1) {
                                                textSegmenter.offset = 0
                                            }
                                            mPageState.chapterIndex = mPageState.chapterCount()
                                            // A positive emSize also moves sentenceIndex to that
                                            // value.
                                            if (textSegmenter.emSize > 0) {
                                                mPageState.sentenceIndex = textSegmenter.emSize
                                            }
                                        }
                                    }

                                    // Cut the text at the end offset if defined
                                    if (json.has("endoffset")) {
                                        val endOffset = json.getInt("endoffset")
                                        // The kept length is endoffset minus the segment offset:
                                        // offset 5 and endoffset 12 keep the first 7 characters.
                                        // An offset of -1 was already turned into 0, so endoffset
                                        // 12 then keeps 12. A negative or too-long length throws
                                        // and is caught below.
                                        val adjustedText = text.substring(
                                            0, (endOffset - textSegmenter.offset)
                                        )
                                        val originalOffset = textSegmenter.offset
                                        textSegmenter = TextSegmenter(adjustedText, xpath, originalOffset)
                                    }

                                    mPageState.addChapter(textSegmenter)

                                } catch (e: Exception) {
                                    e.toString()
                                }
                            }

                            // Pending indices of zero or more override the positions computed from
                            // the segments, and both are reset to -1 so they apply to a single
                            // load only.
                            val initialChapterIndex = if (currentActivity.pendingChapterIndex < 0) null else currentActivity.pendingChapterIndex
                            initialChapterIndex?.let { mPageState.chapterIndex = it }

                            val initialSentenceIndex = if (currentActivity.pendingSentenceIndex < 0) null else currentActivity.pendingSentenceIndex
                            initialSentenceIndex?.let { mPageState.sentenceIndex = it }

                            currentActivity.pendingChapterIndex = -1
                            currentActivity.pendingSentenceIndex = -1

                            val playbackState = currentActivity.ttsState
                            // The move is applied after the indices are settled, so it starts from
                            // the overridden positions.
                            mPageState.moveTo(playbackState.f as TTSPageMoveType)

                            // This move type is consumed once. Clearing the paused flag c lets playback
                            // continue below.
                            if (playbackState.f == TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE) {
                                playbackState.c(TTSPageMoveType.NONE)
                                playbackState.c = false
                            }

                            if (!playbackState.c) {
                                // Search is marked ready before any page move or service update.
                                val bookControl = currentActivity.bookCtrl
                                bookControl.setSearchReady()

                                // When TTS is not stopped the activity moves the page. Otherwise
                                // the play info goes to the service if chapters were loaded or the
                                // state reports its end, and an empty page is handed back to the
                                // activity.
                                if (!currentActivity.isTtsStopped) {
                                    currentActivity.movePageForTts()
                                } else {
                                    if (mPageState.chapterCount() > 0 || mPageState.isEnd()) {
                                        TtsServiceController.getInstance(currentActivity).setPlayInfo(
                                            currentActivity.bookCtrl.getCurrentPageIndex(),
                                            mPageState,
                                            currentActivity.isTtsStopped
                                        )
                                    } else {
                                        currentActivity.handleEmptyTtsPage()
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }
}
