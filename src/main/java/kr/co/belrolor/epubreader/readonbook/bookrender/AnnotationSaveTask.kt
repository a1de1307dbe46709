package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import app.dispatch.BookAnnotationHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import java.io.Serializable
import task.Task
import task.TaskConstants

class AnnotationSaveTask(val target: Any?, val activity: ReadONBookRenderActivity, val value: Any?, val extra: Serializable?, val mode: Int) : Task() {
    override fun run() {
        when (mode) {
            0 -> {
                val result = mResult
                AppConstants.BASE_CODE
                try {
                    // A result that is not a number is ignored; -1 runs the task directly and
                    // throws if it is null.
                    val w = result.toInt()
                    val task = target as ServerSyncDialogRunnable?
                    try {
                        if (w == -1) {
                            task!!.run()
                        } else {
                            // Any other number is passed to the main thread as the index for the
                            // XPath page lookup.
                            activity.mainHandler.post(DeferredCallTask(activity, value as String?, extra as String?, task, w, 0))
                        }
                    } catch (e: NumberFormatException) {
                    }
                } catch (e: NumberFormatException) {
                }
            }

            else -> {
                var result = mResult
                // A null or empty result falls back to the default title.
                result = if (result != null) {
                    result.ifEmpty { null } ?: activity.defaultTitle
                } else {
                    activity.defaultTitle
                }

                val annotation = target as BookAnnotation
                annotation.selectedText = result
                BookAnnotationHelper.insertAnnotationAdidtional(activity.bookCtrl.dbConnector, value as BookAnnotation?)
                (extra as Array<String?>).forEachIndexed { i, s ->
                    if (i > 0) {
                        activity.bookCtrl.moveToPathOffsetInChapter(s)
                        activity.bookCtrl.dictionaryManager.saveWord(activity.bookCtrl.getCurrentPageIndex(), s)
                        TaskConstants.BASE_CODE
                    }
                }

                // The memo flag is 1 when a memo exists, else 0; positions are sent as
                // "path:offset".
                activity.bookCtrl.applyMemo(annotation.chapterNo, annotation.annotationId, if (annotation.memo.isNotEmpty()) 1 else 0, annotation.backColor, "${annotation.startPath}:${annotation.startOffset}", "${annotation.endPath}:${annotation.endOffset}", null)
            }
        }
    }
}
