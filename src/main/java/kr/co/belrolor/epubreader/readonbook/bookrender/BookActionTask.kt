/*
 * Runs one of many reader actions picked by actionType, each driven by the string in mResult: memo
 * text, a highlight or annotation id, a position string or a comma-separated id list. Most
 * branches change reader state through activity.bookCtrl and its dictionaryManager. Others look up
 * annotations with BookAnnotationHelper and post follow-up runnables to the activity's handlers.
 * Highlight removal always happens under activity.lock. Action 3 chains into action 4 by posting a
 * new task that carries the same string. The last branch compares the latest selection with a
 * stored annotation and widens the annotation where the selection reaches further.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import task.Task
import app.background.AppConstants as TaskConstants
import android.text.TextUtils
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import app.dispatch.BookAnnotationHelper
import controller.ReloadBookTask
import runnable.CoverLoadRunnable

class BookActionTask(
    private val activity: ReadONBookRenderActivity,
    private val actionType: Int
) : Task() {

    override fun run() {
        val str = mResult
        when (actionType) {
            0 -> {
                // The result must be non-null here. Literal backslash-n pairs, as in "a\\nb",
                // become real line breaks before storing. An empty result leaves memoText
                // unchanged.
                val loading = str!!
                var modifiedInput = loading
                if (loading.contains("\\n")) {
                    modifiedInput = modifiedInput.replace("\\n", "\n")
                }
                if (!TextUtils.isEmpty(modifiedInput)) {
                    activity.memoText = modifiedInput
                    return
                }
                return
            }
            1 -> {
                val memoId = str
                // The page index is read before goToPosition moves the view, so the highlight is
                // removed from the page that was showing when the task ran.
                val pageIdx = activity.bookCtrl.getCurrentPageIndex()
                val baseCode = AppConstants.BASE_CODE
                if (memoId != null) {
                    activity.bookCtrl.goToPosition(memoId)
                    // Branch 9 takes the same lock when it removes highlights.
                    synchronized(activity.lock!!) {
                        activity.bookCtrl.dictionaryManager!!.removeHighlight(pageIdx, memoId)
                    }
                } else {
                    activity.context
                    val appContext = AppPrefs.appContext
                    CommonUtils.readStoredValue("AL_PATH_HILIGHTMEMO_ID")
                    activity.context
                    // With no id, a BootstrapDelayedTask is started on a new thread, but only when
                    // nothing is stored under AL_PATH_HILIGHTMEMO_ID.
                    if (CommonUtils.readStoredValue("AL_PATH_HILIGHTMEMO_ID") == null) {
                        Thread(BootstrapDelayedTask(activity, pageIdx, 0)).start()
                    }
                }
                return
            }
            2 -> {
                val annotationId = str
                val baseCode = AppConstants.BASE_CODE
                if (annotationId != null) {
                    val themeColors = activity.themeColors
                    if (themeColors != null) {
                        // An empty highlight colour is replaced by ThemeColors.accentColor without
                        // looking up the annotation.
                        if (themeColors.mHighlightColor == "") {
                            themeColors.mHighlightColor = ThemeColors.accentColor
                        } else {
                            val annotation = BookAnnotationHelper.getAnnotation(
                                activity.bookCtrl.dbConnector,
                                annotationId
                            )
                            val backColor = annotation?.backColor
                            // The annotation's own colour wins only when it is non-empty and
                            // differs from getCurEnvSettingText(). In every other case the result is
                            // getCurEnvSettingText().
                            val currentTheme = if (backColor != null && backColor.isNotEmpty() &&
                                annotation?.backColor != activity.getCurEnvSettingText()
                            ) {
                                annotation!!.backColor
                            } else {
                                activity.getCurEnvSettingText()
                            }
                            themeColors.mHighlightColor = currentTheme
                        }
                        // The memo refresh, with empty text and -1, and the pause happen only when
                        // themeColors is non-null.
                        activity.bookCtrl.dictionaryManager!!.updateMemo("", -1, annotationId, false)
                        activity.pauseBook()
                        return
                    }
                }
                return
            }
            3 -> {
                val startPos = str
                // The selected highlight is deleted first. The follow-up task with actionType 4
                // gets the same string and runs once workerHandler handles it.
                activity.deleteSelectedMemoHighlight()
                activity.workerHandler.post(
                    BookActionTask(activity, actionType + 1).also { it.result = startPos }
                )
                return
            }
            4 -> {
                val annotationId = str
                if (annotationId != null) {
                    // The memo selection dialog is hidden even when no annotation matches the id.
                    activity.memoSelectDialog?.hide()
                    val annotation = BookAnnotationHelper.getAnnotation(
                        activity.bookCtrl.dbConnector,
                        annotationId
                    )
                    if (annotation != null) {
                        activity.uiHandler2.post(
                            AnnotationRunnable(activity, annotation, 0)
                        )
                    }
                    return
                }
                return
            }
            5 -> {
                // The raw result is passed as it stands, with null as the second argument.
                activity.showShareOptions(str, null)
                return
            }
            6 -> {
                val idStr = str
                // A found annotation is shown through highlightHandler in mode 1. Otherwise a
                // fixed notice with -1 is posted to promptHandler.
                val annotation = BookAnnotationHelper.getAnnotation(
                    activity.bookCtrl.dbConnector,
                    idStr
                )
                if (annotation != null) {
                    activity.highlightHandler.post(
                        AnnotationRunnable(activity, annotation, 1)
                    )
                    return
                } else {
                    activity.promptHandler.post(
                        TtsSyncPromptRunnable("지정한 위치에 메모 정보가 없습니다.", activity, -1)
                    )
                    return
                }
            }
            7 -> {
                val baseCode = AppConstants.BASE_CODE
                // Only the text before the first ';' is used: for "a;b;c", resumeKey becomes "a".
                // The page state is reset to start 0 and count 0, and restartPending is set,
                // before the book reopens at that key.
                val cfiParts = str!!.split(";")
                activity.resumeKey = cfiParts[0]
                activity.pauseBook()
                activity.restartPending = true
                activity.pageState!!.startIndex = 0
                activity.pageState!!.count = 0
                activity.openBookPosition(activity.resumeKey)
                return
            }
            8 -> {
                // Same unescaping as action 0. Non-empty text selects an area through
                // ReloadPageTask, and empty text only hides the memo dialog.
                var loading = str!!
                if (loading.contains("\\n")) {
                    loading = loading.replace("\\n", "\n")
                }
                if (!TextUtils.isEmpty(loading)) {
                    activity.bookCtrl.showSelectedArea(
                        ReloadPageTask(activity, loading)
                    )
                } else {
                    activity.memoSelectDialog?.hide()
                }
                return
            }
            9 -> {
                val idsStr = str
                if (idsStr != null && idsStr.isNotEmpty()) {
                    // The page index is read again for each id, and each removal takes the lock
                    // separately. For "a,b", highlights a and b are removed from the current page.
                    val ids = idsStr.split(",")
                    for (id in ids) {
                        val pageIdx = activity.bookCtrl.getCurrentPageIndex()
                        synchronized(activity.lock!!) {
                            activity.bookCtrl.dictionaryManager!!.removeHighlight(pageIdx, id)
                        }
                    }
                    return
                }
                return
            }
            10 -> {
                val baseCode = AppConstants.BASE_CODE
                // Actions 10 and 11 behave the same way: both pass the non-null result to
                // onMemoAction.
                ReadONBookRenderActivity.onMemoAction(activity, str!!)
                return
            }
            11 -> {
                val baseCode = AppConstants.BASE_CODE
                ReadONBookRenderActivity.onMemoAction(activity, str!!)
                return
            }
            12 -> {
                try {
                    val bookCtrl = activity.bookCtrl
                    val currentIndex = bookCtrl.currentIndex()
                    // The literal text "null" counts as no position. A negative chapter index also
                    // falls through to a reload.
                    if (str != null && str != "null" && str!!.isNotEmpty() && currentIndex >= 0) {
                        val contentId = activity.bookInfo.bookInfoRecord.itemId
                        val path = activity.bookInfo.bookInfoRecord.savePath
                        val fileName = activity.bookInfo.bookInfoRecord.epubPath
                        val bookId = activity.bookInfo.bookInfoRecord.bookId
                        val baseCode = AppConstants.BASE_CODE
                        // The position string is restored at the current chapter index with the
                        // current progress, then the reading state is synced with "U".
                        bookCtrl.restorePosition(currentIndex, bookCtrl.progressPercent, str, false)
                        activity.bookInfo
                        activity.syncReadingState("U")
                    } else {
                        val progress = bookCtrl.progressPercent
                        val baseCode = AppConstants.BASE_CODE
                        // With no usable position, a reload at the current progress is scheduled
                        // on pageQueue instead.
                        bookCtrl.pageQueue!!.schedule(false, ReloadBookTask(progress, 0, bookCtrl))
                    }
                } catch (e: Exception) {
                    // Any exception from restoring or reloading ends the action without further
                    // work.
                    e.toString()
                    val baseCode = AppConstants.BASE_CODE
                    return
                }
                return
            }
            else -> {
                val idsStr = str
                if (idsStr != null && idsStr.isNotEmpty()) {
                    val idsParts = idsStr.split(",").toTypedArray()
                    if (idsParts.isNotEmpty()) {
                        // Only the first comma-separated id names the annotation. The lastPosition
                        // and lastEndPosition strings are split on ':' into a path at [0] and an
                        // offset at [1].
                        val annotationId = idsParts[0]
                        val annotation = BookAnnotationHelper.getAnnotation(
                            activity.bookCtrl.dbConnector,
                            annotationId
                        )
                        if (annotation == null) return
                        try {
                            val startParts = if (activity.lastPosition != null)
                                activity.lastPosition!!.split(":").toTypedArray()
                            else
                                null
                            val endParts = if (activity.lastEndPosition != null)
                                activity.lastEndPosition!!.split(":").toTypedArray()
                            else
                                null
                            val annPercent = annotation.pagePercentApp.toFloat()
                            val annEndPercent = annotation.pageEndPercentApp.toFloat()
                            var startChanged = false
                            var endChanged = false
                            // The start widens when the selection starts at a lower percentage. At
                            // the same percentage, it widens when the selection's offset is
                            // smaller: with both at 12.5 and offsets 3 and 10, the start moves to
                            // 3. With no startParts, the selection offset counts as 0.
                            if (activity.savedStartPercent == annPercent) {
                                val annStartCfi = if (startParts != null) startParts[1].toInt() else 0
                                val annOffset = annotation.startOffset.toInt()
                                if (annStartCfi < annOffset) {
                                    startChanged = true
                                }
                            } else if (activity.savedStartPercent < annPercent) {
                                startChanged = true
                            }
                            // This mirrors the start check. The end widens when the selection ends
                            // at a higher percentage, for example 40 against 35, or at the same
                            // percentage with a larger offset.
                            if (activity.savedEndPercent == annEndPercent) {
                                val annEndCfi = if (endParts != null) endParts[1].toInt() else 0
                                if (annEndCfi > annotation.endOffset.toInt()) {
                                    endChanged = true
                                }
                            } else if (activity.savedEndPercent > annEndPercent) {
                                endChanged = true
                            }
                            val code = TaskConstants.code
                            // Only the sides that moved are overwritten. CoverLoadRunnable in mode
                            // 5 then gets the annotation and all the ids, and nothing is posted
                            // when neither side moved.
                            if (startChanged || endChanged) {
                                if (startChanged) {
                                    annotation.startPath = startParts!![0]
                                    annotation.startOffset = startParts[1]
                                }
                                if (endChanged) {
                                    annotation.endPath = endParts!![0]
                                    annotation.endOffset = endParts[1]
                                }
                                activity.autoHideHandler.post(
                                    CoverLoadRunnable(activity, annotation, annotation, idsParts, 5)
                                )
                            }
                        } catch (e: Exception) {
                            // Ignore
                        }
                        TaskConstants.code
                    }
                }
                return
            }
        }
    }
}
