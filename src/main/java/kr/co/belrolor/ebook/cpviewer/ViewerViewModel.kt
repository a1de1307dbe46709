/*
 * Holds the PDF viewer's screen state as state flows and writes reading data for the current book.
 * Several setters launch on viewModelScope, so their updates land asynchronously. The series sync
 * and DRM check run on Dispatchers.IO, while annotation and progress writes run on the calling
 * thread. bookInfoState is the shared anchor: getBookInfo throws until it is set, while the
 * annotation and progress writers do nothing without it.
 */
package kr.co.belrolor.ebook.cpviewer

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.support.v4.media.EbookUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.http.ReadingTimeState
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.NetworkUtil
import java.util.UUID

class ViewerViewModel(application: Application) : AndroidViewModel(application) {
    val appContext: Context = application.applicationContext

    val viewModeState = MutableStateFlow<Any?>(EmptyState.instance)

    val pdfEnvSettingState = MutableStateFlow("pdf_env_setting")
    val pdfEnvSettingFlow = pdfEnvSettingState.asStateFlow()

    /**
     * Null when no pause is recorded; saveLockStateBeforePause fills it and resetPauseState clears
     * it.
     */
    val pendingMessageState = MutableStateFlow<PauseState?>(null)

    val startingState = MutableStateFlow(false)
    val startingStateFlow = startingState.asStateFlow()

    /**
     * Starts true; setDidFinish sets it back to true and setLockCall overwrites it with the given
     * flag.
     */
    val didFinishState = MutableStateFlow(true)
    val didFinishStateFlow = didFinishState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val loadingStateFlow = loadingState.asStateFlow()

    val menuVisibleState = MutableStateFlow(false)

    var subscription: ReadingTimeState? = null

    val bookInfoState = MutableStateFlow<BookInfoBundle?>(null)

    fun setDidFinish() {
        viewModelScope.launch {
            didFinishState.emit(true)
        }
    }

    fun setStarting(starting: Boolean) {
        viewModelScope.launch {
            startingState.emit(starting)
        }
    }

    fun setLockCall(isLockCall: Boolean) {
        viewModelScope.launch {
            didFinishState.value = isLockCall
        }
    }

    /**
     * The lock dialog is flagged only when EbookUtils.getAppLockPassword() is non-empty and EbookUtils.isAppLockOnlyStart() is false; the pause
     * time is kept alongside.
     */
    fun saveLockStateBeforePause() {
        viewModelScope.launch {
            val password = EbookUtils.getAppLockPassword()
            val hasPassword = !password.isNullOrEmpty() && !EbookUtils.isAppLockOnlyStart()
            val pending = PauseState(System.currentTimeMillis(), hasPassword)
            pendingMessageState.value = pending
        }
    }

    fun resetPauseState() {
        viewModelScope.launch {
            pendingMessageState.value = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    /** Ends the reading-time subscription of the open book. */
    fun release() {
        subscription = null
    }

    /** The last page of the book was reached: the book counts as read. */
    fun onLastPageReached() {
        bookInfoState.value?.applyContentsType(true)
    }

    /**
     * Throws IllegalStateException while bookInfoState is still null, which loadDrmV2V3Check
     * relies on being set.
     */
    fun getBookInfo(): BookInfoBundle {
        val value = bookInfoState.value
        if (value != null) {
            return value
        }
        throw IllegalStateException("bookInfo not initialized")
    }

    fun updateSeriesItemId(bundle: BookInfoBundle) {
        viewModelScope.launch {
            try {
                // The sibling sync runs on the IO dispatcher and the same bundle is published
                // afterwards, so observers see it only once the sync is done; an exception is only
                // logged and leaves bookInfoState unchanged.
                val updatedBookInfo = withContext(Dispatchers.IO) {
                    PurchaseUtils.syncBundleSiblings(appContext, bundle)
                    bundle
                }
                bookInfoState.value = updatedBookInfo
            } catch (e: Exception) {
                logD { e.message }
            }
        }
    }

    /**
     * The book info must be set before this runs. Nothing is queued when the network check returns
     * true or no matching record exists.
     */
    fun loadDrmV2V3Check() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (!NetworkUtil.checkCurrentNetworkType3GLTE(appContext)) {
                    // Looks up the record by the current book's item id, so getBookInfo throws
                    // here when no book info is set.
                    val sqlSelect = BookDbSync.bookInfoDatabase.recordDao()
                        .getBookInfoDeprecationCheckListOne(
                            getBookInfo().bookInfoRecord.itemId,
                        )
                    if (sqlSelect != null) {
                        val ebookName = sqlSelect.purchaseRecord.title
                        logD { ebookName }
                        // A match makes the menu visible and puts its purchase record on the
                        // download queue.
                        menuVisibleState.value = true
                        DownloadManager.downloadQueue.addPurchases(null, sqlSelect.purchaseRecord)
                    }
                }
            }
        }
    }

    /**
     * Inserts a new annotation for the current book on the calling thread, or does nothing when no
     * book info is set.
     */
    fun addAnnotation(chapterNo: String?, startPath: String?) {
        val bookInfo = bookInfoState.value
        if (bookInfo != null) {
            val annotation = BookAnnotation()
            // Fixed sequence, sync, status and offset codes go into every new annotation; a null
            // chapterNo or startPath is stored as the text "null", since toString is called on the
            // nullable value.
            annotation.seq = "0"
            annotation.ebookId = bookInfo.bookInfoRecord.ebookId
            annotation.ebookSeq = bookInfo.syncRecordState.ebookSeq
            annotation.storeId = "keph_aladin"
            annotation.chapterNo = chapterNo.toString()
            annotation.syncTypeCd = "1"
            annotation.statusCd = "C"
            annotation.startPath = startPath.toString()
            annotation.startOffset = "0"
            annotation.syncType = "1"
            val currentTimestamp = CommonUtils.getCurrentDate()
            annotation.regDt = currentTimestamp
            annotation.lastUpdateDate = currentTimestamp
            // A random UUID gives each annotation a fresh id, so repeated calls with the same
            // arguments build distinct annotations.
            annotation.annotationId = UUID.randomUUID().toString()
            DBHelper.getInstance(appContext).insertBookAnnotation(annotation)
        }
    }

    /**
     * Writes the reading position into the shared sync record and upserts it, treating chapterNo
     * as a zero-based page index: chapterNo 4 of 10 pages gives 5 / 10 × 100 = 50 percent, and
     * totalPages of zero or less gives 0 rather than dividing.
     */
    fun updateReadingProgress(chapterNo: Int, totalPages: Int, offset: Int, isLast: Boolean) {
        val bookInfo = bookInfoState.value
        if (bookInfo != null) {
            // Read percentage of the one-based page position, truncated
            val percent = if (totalPages <= 0) 0 else (((chapterNo + 1).toDouble() / totalPages) * 100.0).toInt()
            val currentDate = CommonUtils.getCurrentDate()
            val syncRecord = bookInfo.syncRecordState
            syncRecord.lastReadDate = currentDate
            syncRecord.lastReadPercent = percent.toString()
            syncRecord.chapterNo = chapterNo
            // Start path and offset are kept as text, the path holding the chapter number.
            syncRecord.startPath = "" + chapterNo
            syncRecord.startOffset = "" + offset
            syncRecord.syncType = if (isLast) "1" else "0"
            syncRecord.lastPageSyncStatusCd = "U"
            syncRecord.ebookSyncLastUpdateDate = currentDate
            try {
                // The upsert uses the main-thread database handle, and a constraint violation is
                // swallowed, leaving the in-memory record changed but not stored.
                BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(syncRecord)
            } catch (e: SQLiteConstraintException) {
            }
        }
    }
}
