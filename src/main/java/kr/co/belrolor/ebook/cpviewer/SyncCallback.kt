/*
 * Handles the outcome of a scrap and annotation sync for an open book. PDF bookmarks go to the PDF
 * fragment. The synced scrap record decides whether the viewer jumps straight to a reading
 * position or gets a page-sync notice. A restore from saved state only closes the progress dialog.
 * Every call into the activity is launched on the main dispatcher.
 */
package kr.co.belrolor.ebook.cpviewer

import app.background.CommonUtils
import app.background.DeviceModel
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.remote.model.scrap.ScrapEbook
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.ScrapAnnotationListener
import notice.SyncNotice
import progress.ProgressSaver
import java.util.HashMap

class SyncCallback(
    val fromSavedState: Boolean,
    val bookInfo: BookInfoBundle,
    val activity: ViewerActivity,
    val resumePosition: ProgressSaver,
) : ScrapAnnotationListener {
    override fun onSyncStarted() {
    }

    override fun onAnnotationAdded(annotation: BookAnnotation?) {
    }

    override fun onAnnotationRemoved(annotation: BookAnnotation?) {
    }

    /**
     * This runs only for PDF books with a fragment attached; the map is cast unchecked to Int keys
     * with string-list values.
     */
    override fun onBookmarksLoaded(bookmarks: HashMap<*, *>) {
        if (activity.currentFragment != null && bookInfo.contentsType == "PDF") {
            val viewer = activity.currentFragment as CremaPDFMainFragment
            @Suppress("UNCHECKED_CAST")
            viewer.drawDataMap = bookmarks as HashMap<Int, ArrayList<String>>
        }
    }

    override fun onScrapSynced(ebook: ScrapEbook?) {
        if (fromSavedState) {
            // The dialog is dismissed only while loading is still flagged; a saved-state restore
            // does nothing else.
            if (activity.viewModel.loadingStateFlow.value) {
                CoroutineScope(Dispatchers.Main).launch {
                    activity.viewerProgressDialog!!.dismiss()
                }
            }
            return
        }
        // Direct resume applies only to PDF on devices outside the supported-model list, and only
        // when the continue-reading preference is on.
        val setResume = if (bookInfo.contentsType == "PDF" && !DeviceModel.isSupportedModel) {
            CommonUtils.getPrefBoolean("AL_TTS_LOCALCONTINUEREADING")
        } else {
            false
        }
        val didFinish = activity.viewModel.didFinishStateFlow.value
        if (didFinish) {
            if (setResume) {
                // With no server record, a server resume runs when syncType is "1" and the saved
                // position has a chapter or lacks a start offset; either way the method stops
                // here.
                if (ebook == null) {
                    val syncState = bookInfo.syncRecordState
                    if (syncState.syncType == "1" &&
                        (resumePosition.chapterIndex != -1 ||
                                resumePosition.startOffset == -1)
                    ) {
                        CoroutineScope(Dispatchers.Main).launch {
                            activity.syncResumeFromServer(resumePosition)
                        }
                    }
                    return
                }
                // Only a record last written by this same device with read type "1" resumes at
                // once; a chapter or offset that fails to parse ends the method silently.
                if (CommonUtils.getDeviceId(activity) ==
                    ebook.lastSyncDeviceId &&
                    ebook.lastReadType == "1"
                ) {
                    try {
                        resumePosition.chapterIndex = EbookManager.parseNonNegativeInt(ebook.lastReadChapterNo)
                        resumePosition.startOffset = ebook.lastReadStartOffSet.toInt()
                        CoroutineScope(Dispatchers.Main).launch {
                            activity.syncResumeFromEbook(resumePosition)
                        }
                        return
                    } catch (ignored: Exception) {
                        return
                    }
                }
            }
        }
        if (ebook == null || activity.isFinishing) {
            return
        }
        // Fractional seconds are cut before parsing, so a time like 10:20:30.123 becomes 10:20:30
        // and fits the pattern.
        var serverSyncDateStr: String = ebook.lastSyncDate
        if (serverSyncDateStr.indexOf(".") != -1) {
            serverSyncDateStr = serverSyncDateStr.substring(0, serverSyncDateStr.indexOf("."))
        }
        val sync =
            CommonUtils.parseDate(serverSyncDateStr, "yyyy-MM-dd'T'HH:mm:ss")
        val lastRecord =
            CommonUtils.parseDate(bookInfo.syncRecordState.ebookSyncLastUpdateDate, "yyyy-MM-dd'T'HH:mm:ss")
        // A server record older than the local update is ignored; if either date fails to parse,
        // the check is skipped and processing goes on.
        if (lastRecord != null && sync != null && sync.time < lastRecord.time) return
        // The device check no longer applies here, so a type "1" record from any device resumes
        // directly.
        if (setResume &&
            ebook.lastReadType == "1"
        ) {
            try {
                resumePosition.chapterIndex = EbookManager.parseNonNegativeInt(ebook.lastReadChapterNo)
                resumePosition.startOffset = ebook.lastReadStartOffSet.toInt()
                CoroutineScope(Dispatchers.Main).launch {
                    activity.syncResumeFromSaved(resumePosition)
                }
                return
            } catch (ignored: Exception) {
                return
            }
        }

        val lastReadDeviceName = ebook.lastSyncDeviceName
        var lastSyncDate: String = ebook.lastSyncDate
        val lastReadDeviceId = ebook.lastSyncDeviceId
        val lastReadChaptNo = ebook.lastReadChapterNo
        var syncNotice: SyncNotice?
        try {
            // A notice is built only when another device wrote the record, book info is loaded,
            // the server time is not older than the local update, and the chapters differ.
            syncNotice = if (CommonUtils.getDeviceId(activity) != lastReadDeviceId) {
                val syncBookInfo = activity.viewModel.bookInfoState.value as BookInfoBundle?
                if (syncBookInfo != null) {
                    val finsihSyncRecord = syncBookInfo.syncRecordState
                    if (lastSyncDate.indexOf(".") != -1) {
                        lastSyncDate = lastSyncDate.substring(0, lastSyncDate.indexOf("."))
                    }
                    val sync1 =
                        CommonUtils.parseDate(lastSyncDate, "yyyy-MM-dd'T'HH:mm:ss")
                    val localUpdateDate =
                        CommonUtils.parseDate(
                            finsihSyncRecord.ebookSyncLastUpdateDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                        )
                    if (localUpdateDate != null && sync1 != null && sync1.time < localUpdateDate.time) {
                        null
                    } else {
                        // If the server date failed to parse, the !! throws and the catch below
                        // leaves no notice.
                        val dateString =
                            CommonUtils.formatDate(sync1!!)
                        // A negative local chapter counts as 0. So local -1 against server 0 gives
                        // no notice, while server 3 gives a notice for page 3.
                        val chapterNo = if (finsihSyncRecord.chapterNo >= 0) finsihSyncRecord.chapterNo else 0
                        val newSyncNotice = SyncNotice()
                        val server = EbookManager.parseNonNegativeInt(lastReadChaptNo)
                        if (chapterNo != server) {
                            newSyncNotice.page = server
                            // The message is the device name in brackets, then the formatted date,
                            // then the localized title.
                            newSyncNotice.message =
                                "[" + lastReadDeviceName + "] 에서 " + dateString + activity.getString(
                                    R.string.synchronize_lastpage_from_server_title,
                                )
                            newSyncNotice
                        } else {
                            null
                        }
                    }
                } else {
                    null
                }
            } else {
                null
            }
        } catch (ignored: Exception) {
            syncNotice = null
        }
        // This runs even when syncNotice is null, so the activity still applies the book info
        // without a prompt.
        CoroutineScope(Dispatchers.Main).launch {
            activity.applyPageSync(bookInfo, syncNotice)
        }
    }
}
