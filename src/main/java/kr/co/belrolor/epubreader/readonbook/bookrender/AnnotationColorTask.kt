package kr.co.belrolor.epubreader.readonbook.bookrender

import task.Task
import app.dispatch.BookAnnotationHelper
import app.reader.SelectionTask

/**
 * actionType 0 recolours a memo highlight to value. Any other type reads value aloud when TTS
 * exists.
 */
class AnnotationColorTask(
    private val activity: ReadONBookRenderActivity,
    private val value: String,
    private val actionType: Int
) : Task() {

    override fun run() {
        val str = mResult
        when (actionType) {
            0 -> {
                activity.bookCtrl.showMemoHighlight(
                    SelectionTask(activity.bookCtrl, value, false, 1)
                )
                val pageIndex = activity.bookCtrl.getCurrentPageIndex()
                val memoId = str!!
                // Highlights are keyed by page index, then by memo id. If either is missing, no
                // colour changes, but page state is still cleared.
                val highlightData = activity.bookCtrl.dictionaryManager!!.highlightLayer.pages[pageIndex]
                if (highlightData != null) {
                    val entry = highlightData[memoId]
                    if (entry != null) {
                        entry.backColor = value
                        val session = activity.bookCtrl.dictionaryManager!!.bookSession
                        if (session != null) {
                            // The stored annotation is updated only when a session exists. The
                            // in-memory entry is recoloured either way.
                            val annotation = BookAnnotationHelper.getAnnotation(session, memoId)
                            if (annotation != null) {
                                annotation.backColor = value
                                BookAnnotationHelper.updateAnnotation(session, annotation)
                            }
                        }
                    }
                }
                activity.bookCtrl.clearPageState()
                return
            }
            else -> {
                val ttsInstance = activity.tts
                if (ttsInstance != null) {
                    ttsInstance.speak(value, 0, activity.ttsUtteranceMap)
                    return
                }
                return
            }
        }
    }
}
