/*
 * Reacts to the annotation id returned in mResult. The constructor sets the mode by parameter
 * order. (activity, reloadAfter) gives mode 0, which tells the activity about a new bookmark on
 * the main thread. (reloadAfter, activity) gives mode 1, which loads the annotation from the
 * database and posts its text to the worker handler.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.text.TextUtils
import app.background.AppConstants
import app.background.MultiTaskRunnable
import app.dispatch.BookAnnotationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import task.Task

class AnnotationTask : Task {
    val mode: Int
    val activity: ReadONBookRenderActivity
    val reloadAfter: Boolean

    constructor(activity: ReadONBookRenderActivity, reloadAfter: Boolean) : super() {
        this.mode = 0
        this.activity = activity
        this.reloadAfter = reloadAfter
    }

    constructor(reloadAfter: Boolean, activity: ReadONBookRenderActivity) : super() {
        this.mode = 1
        this.reloadAfter = reloadAfter
        this.activity = activity
    }

    override fun run() {
        when (mode) {
            0 -> {
                var annotationId = mResult
                AppConstants.BASE_CODE
                if (!TextUtils.isEmpty(annotationId)) {
                    // The lock covers only the launch. onBookmarkInserted runs later on the main
                    // thread, after the lock is released.
                    synchronized(activity.syncLock) {
                        CoroutineScope(Dispatchers.Main).launch {
                            activity.onBookmarkInserted(annotationId)
                        }
                    }
                }

                // Runs whether or not an id came back.
                if (reloadAfter) {
                    activity.bookCtrl.clearPageState()
                }
            }

            else -> {
                val annotationId = mResult
                // The literal string "null" is treated like an empty id.
                if (TextUtils.isEmpty(annotationId) || annotationId == "null") {
                    return
                }

                AppConstants.BASE_CODE
                val annotation = BookAnnotationHelper.getAnnotation(activity.bookCtrl.dbConnector, annotationId)
                if (annotation != null) {
                    val selectedText: String = annotation.selectedText
                    // The memo is passed only when reloadAfter is true. If no annotation is found,
                    // nothing is posted.
                    activity.workerHandler.post(
                        MultiTaskRunnable(
                            activity,
                            selectedText,
                            if (reloadAfter) annotation.memo else null,
                            14,
                        )
                    )
                }
            }
        }
    }
}
