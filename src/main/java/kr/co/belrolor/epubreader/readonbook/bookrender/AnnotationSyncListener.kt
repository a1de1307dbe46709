/*
 * Handles the callbacks of a server sync of annotations and reading position for the book open in
 * ReadONBookRenderActivity. The add and remove callbacks update the bookmark and highlight store
 * in bookCtrl.dictionaryManager, post UI tasks to the activity's main handler and set
 * needsRefresh. onScrapSynced reads needsRefresh, so the annotation callbacks that run before it
 * decide whether page info is rebuilt. On a full sync it may jump to, or offer to jump to, the
 * position last read on another device. It then rebuilds page info or shows a completion toast,
 * and clears activity.syncPending.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.ui.actions.BackgroundActionTask
import android.text.TextUtils
import androidx.activity.m_2
import com.google.android.gms.measurement.internal.X_2
import com.garvirio.crema.module.db.`object`.BookAnnotation
import app.background.CommonUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.manager.ScrapAnnotationListener
import kr.co.belrolor.epubreader.R

/**
 * fullSync selects BookCtrlRunnable mode 1 and turns on position handling in onScrapSynced. A
 * syncType of "1" allows resuming the local position, packageIndex and packageKey are passed
 * through to startLocalContinueReading, and showCompleteToast only matters when fullSync is false.
 */
class AnnotationSyncListener(
    private val activity: ReadONBookRenderActivity,
    private val fullSync: Boolean,
    private val syncType: String?,
    private val packageIndex: Int,
    private val packageKey: String?,
    private val showCompleteToast: Boolean
) : ScrapAnnotationListener {

    /**
     * Set by every add and remove callback, even when the store update then throws, so a failed
     * annotation still triggers the rebuild after a full sync.
     */
    private var needsRefresh = false
    /**
     * Key and value are both the chapter number, and the containsKey check stores each chapter
     * only once; a null chapterNo is a valid key.
     */
    private val handledChapters = HashMap<String?, String?>()

    override fun onSyncStarted() {
        // BookCtrlRunnable brings the page info up to date (mode 1 after a full sync); the
        // work runs off the calling thread.
        val thread = Thread(
            BookCtrlRunnable(activity, if (fullSync) 1 else 0, false)
        )
        thread.start()
    }

    /**
     * Sync type "1" is a bookmark and "2" or "3" is a highlight. Any other code changes no store,
     * but it still sets needsRefresh and records its chapter.
     */
    override fun onAnnotationAdded(annotation: BookAnnotation) {
        needsRefresh = true
        try {
            when (annotation.syncTypeCd) {
                "1" -> {
                    activity.bookCtrl.dictionaryManager.addBookmark(annotation)
                    activity.mainHandler.post(
                        ReadONBookUiTask(
                            activity,
                            2
                        )
                    )
                }
                "2", "3" -> {
                    // The memo flag reaches the posted task as 1 or 0.
                    val hasMemo = annotation.memo != null && annotation.memo!!.isNotEmpty()
                    activity.bookCtrl.dictionaryManager.addHighlight(annotation)
                    activity.mainHandler.post(
                        m_2(
                            this,
                            annotation,
                            activity,
                            if (hasMemo) 1 else 0
                        )
                    )
                }
            }
        } catch (e: Exception) {
            // A failure returns early, so the chapter of a failed annotation is not recorded.
            return
        }
        try {
            if (!handledChapters.containsKey(annotation.chapterNo)) {
                handledChapters[annotation.chapterNo] = annotation.chapterNo
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Removal needs a numeric chapterNo and a non-null annotationId; a null or non-numeric value
     * throws here and the method returns without recording the chapter.
     */
    override fun onAnnotationRemoved(annotation: BookAnnotation) {
        needsRefresh = true
        try {
            val isHighlight = annotation.syncTypeCd == "2"
            if (isHighlight || annotation.syncTypeCd == "3") {
                val hasMemo = annotation.memo != null && annotation.memo!!.isNotEmpty()
                activity.bookCtrl.dictionaryManager.removeHighlight(
                    annotation.chapterNo!!.toInt(),
                    annotation.annotationId!!
                )
                activity.mainHandler.post(
                    BackgroundActionTask(
                        hasMemo,
                        activity,
                        annotation
                    )
                )
            }
            if (annotation.syncTypeCd == "1") {
                activity.bookCtrl.dictionaryManager.removeBookmark(
                    annotation.chapterNo!!.toInt(),
                    annotation.annotationId!!
                )
                activity.mainHandler.post(
                    ReadONBookUiTask(
                        activity,
                        3
                    )
                )
            }
        } catch (e: Exception) {
            return
        }
        try {
            if (!handledChapters.containsKey(annotation.chapterNo)) {
                handledChapters[annotation.chapterNo] = annotation.chapterNo
            }
        } catch (e: Exception) {
        }
    }

    override fun onBookmarksLoaded(bookmarks: HashMap<*, *>) {}

    override fun onScrapSynced(scrap: ScrapEbook?) {
        // The favourite flag is copied only when it differs from the server value.
        if (scrap != null && activity.bookInfo.syncRecordState.favor != scrap.favor) {
            activity.bookInfo.syncRecordState.favor = scrap.favor
        }
        if (fullSync) {
            // A non-zero ttsState.b skips all position handling, though the refresh and the
            // syncPending clearing below still run.
            if (activity.ttsState.b != 0) {
                // skip
            } else if (activity.isTtsContent) {
                // For TTS content the local position is resumed on the main dispatcher. The return
                // skips the refresh and toast steps and leaves syncPending unchanged.
                CoroutineScope(Dispatchers.Main).launch {
                    activity.startLocalContinueReading(packageIndex, packageKey)
                }
                return
            } else {
                // Position sync is considered only when the last sync came from a device whose id
                // differs from this device's.
                if (scrap != null && !TextUtils.isEmpty(scrap.lastSyncDeviceId) && CommonUtils.getDeviceId(activity.context) != scrap.lastSyncDeviceId) {
                    // A lastReadType other than "0" while a sync is pending jumps straight to the
                    // remote position. Otherwise the user is asked through a dialog.
                    if (scrap.lastReadType != "0" && activity.syncPending) {
                        val lastSyncDate: String = scrap.lastSyncDate
                        val lastReadChapterNo: String = scrap.lastReadChapterNo
                        val lastReadStartPath: String = scrap.lastReadStartPath
                        val lastReadStartOffSet: String = scrap.lastReadStartOffSet

                        // Move straight to the position synced from the other device
                        try {
                            var dateStr = lastSyncDate
                            // A fractional-seconds suffix such as ".123" is cut off so the text
                            // fits the pattern without fractions.
                            if (dateStr.indexOf(".") != -1) {
                                dateStr = dateStr.substring(0, dateStr.indexOf("."))
                            }
                            val syncDate = CommonUtils.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss")
                            val lastUpdateDate = CommonUtils.parseDate(
                                activity.bookInfo.syncRecordState.ebookSyncLastUpdateDate,
                                "yyyy-MM-dd'T'HH:mm:ss"
                            )

                            // The jump is skipped when the server date is older than the local
                            // last-update date, or when the chapter is empty. A null local date
                            // leaves only the chapter check, and a null syncDate throws, which the
                            // catch turns into no jump.
                            if (!((lastUpdateDate != null && syncDate!!.time < lastUpdateDate.time) || TextUtils.isEmpty(lastReadChapterNo))) {
                                // Only a numeric chapter number is synced
                                lastReadChapterNo.toInt()
                                activity.mainHandler.post(
                                    LastPageSyncRunnable(0, lastReadChapterNo, lastReadStartPath, lastReadStartOffSet, activity)
                                )
                            }
                        } catch (e: Exception) {}
                    } else {
                        val lastSyncDeviceName: String = scrap.lastSyncDeviceName
                        val lastSyncDate: String = scrap.lastSyncDate
                        val lastReadChapterNo: String = scrap.lastReadChapterNo
                        val lastReadStartPath: String = scrap.lastReadStartPath
                        val lastReadStartOffSet: String = scrap.lastReadStartOffSet

                        // Offer to move to the position synced from the other device
                        try {
                            var dateStr = lastSyncDate
                            if (dateStr.indexOf(".") != -1) {
                                dateStr = dateStr.substring(0, dateStr.indexOf("."))
                            }
                            val syncDate = CommonUtils.parseDate(dateStr, "yyyy-MM-dd'T'HH:mm:ss")
                            val lastUpdateDate = CommonUtils.parseDate(
                                activity.bookInfo.syncRecordState.ebookSyncLastUpdateDate,
                                "yyyy-MM-dd'T'HH:mm:ss"
                            )
                            // A null syncDate throws here, which ends the attempt before any
                            // comparison.
                            val formattedSyncDate = CommonUtils.formatDate(syncDate!!)

                            if (!((lastUpdateDate != null && syncDate.time < lastUpdateDate.time) || TextUtils.isEmpty(lastReadChapterNo))) {
                                // Only a numeric chapter number is synced
                                lastReadChapterNo.toInt()
                                val currentSpineIndex = activity.bookInfo.syncRecordState.chapterNo.toString()
                                val currentStartPath = activity.bookInfo.syncRecordState.startPath
                                val currentStartOffset = activity.bookInfo.syncRecordState.startOffset

                                // Check if positions are different
                                val chapterDiff = lastReadChapterNo != currentSpineIndex
                                // positionDiff is true only within the same chapter. For example,
                                // chapter "3" on both sides with different offsets gives
                                // chapterDiff false and positionDiff true.
                                val positionDiff = !chapterDiff &&
                                        !(currentStartPath == lastReadStartPath && currentStartOffset == lastReadStartOffSet)

                                if (chapterDiff || positionDiff) {
                                    val dialogRunnable = ServerSyncDialogRunnable(
                                        activity,
                                        lastReadChapterNo,
                                        lastReadStartPath,
                                        lastReadStartOffSet,
                                        lastSyncDeviceName,
                                        formattedSyncDate
                                    )
                                    val handler = activity.mainHandler
                                    try {
                                        // When the chapter differs, the dialog is posted directly.
                                        // In the same-chapter case, X_2 is posted with both
                                        // positions and the dialog runnable.
                                        if (chapterDiff) {
                                            handler.post(dialogRunnable)
                                        } else if (positionDiff && handler != null) {
                                            handler.post(
                                                X_2(activity, lastReadStartPath, lastReadStartOffSet, dialogRunnable, currentStartPath, currentStartOffset)
                                            )
                                        }
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else if (syncType == "1" && activity.syncPending && !activity.isReadContent) {
                    // With no foreign device, or no device info at all, a syncType of "1" resumes
                    // the local position while a sync is pending and isReadContent is false.
                    activity.startLocalContinueReading(packageIndex, packageKey)
                }
            }
        }
        if (fullSync && needsRefresh) {
            // Waits for bookCtrl by sleeping the calling thread at most seven times for 200 ms
            // (about 1.4 s). Finishing and readiness are checked after each of the first six
            // sleeps, and the rebuild below starts whether or not bookCtrl became ready.
            if (!activity.bookCtrl.isReady) {
                var i = 0
                while (true) {
                    try {
                        Thread.sleep(200)
                    } catch (e: InterruptedException) {
                    }
                    if (i <= 5) {
                        i++
                        if (activity.isFinishing) break
                        if (activity.bookCtrl.isReady) break
                    } else {
                        break
                    }
                }
            }
            // After a full sync that changed annotations, page info is rebuilt in mode 1 on a new
            // thread.
            val thread = Thread(
                BookCtrlRunnable(activity, 1, false)
            )
            thread.start()
        } else if (!fullSync && scrap != null && showCompleteToast) {
            ReadONBookRenderActivity.showToast(activity, R.string.sync_completed)
        }
        // Cleared last, so the syncPending checks above see the value it had before this callback.
        if (activity.syncPending) {
            activity.syncPending = false
        }
    }
}
