package kr.co.belrolor.ebook.cpviewer

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.http.ReadingTimeState
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class ViewerViewModel(application: Application) : AndroidViewModel(application) {
    val appContext: Context = application.applicationContext

    /**
     * didFinishState starts true, so collectors see a finished state until it is changed.
     */
    val viewModeState = MutableStateFlow<Any?>(EmptyState.instance)

    val pdfEnvSettingState = MutableStateFlow("pdf_env_setting")
    val pdfEnvSettingFlow = pdfEnvSettingState.asStateFlow()

    val pendingMessageState = MutableStateFlow<String?>(null)

    val startingState = MutableStateFlow(false)
    val startingStateFlow = startingState.asStateFlow()

    val didFinishState = MutableStateFlow(true)
    val didFinishStateFlow = didFinishState.asStateFlow()

    val loadingState = MutableStateFlow(false)
    val loadingStateFlow = loadingState.asStateFlow()

    val menuVisibleState = MutableStateFlow(false)

    var subscription: ReadingTimeState? = null

    val bookInfoState = MutableStateFlow<BookInfoBundle?>(null)

    fun setDidFinish() {
        // Launched in viewModelScope, which is cancelled on clear, so a call after onCleared emits
        // nothing.
        viewModelScope.launch {
            didFinishState.emit(true)
        }
    }

    fun setStarting(starting: Boolean) {
        viewModelScope.launch {
            startingState.emit(starting)
        }
    }

    override fun onCleared() {
        super.onCleared()
        subscription = null
    }

    fun getBookInfo(): BookInfoBundle {
        val value = bookInfoState.value
        if (value != null) {
            return value
        }
        // Callers must set bookInfoState before this; otherwise it throws.
        throw IllegalStateException("bookInfo not initialized")
    }

    fun addAnnotation(chapterNo: String?, startPath: String?) {
        val bookInfo = bookInfoState.value
        // Without book info, nothing is inserted and no error is raised.
        if (bookInfo != null) {
            val annotation = BookAnnotation()
            annotation.seq = "0"
            annotation.ebookId = bookInfo.bookInfoRecord.ebookId
            annotation.ebookSeq = bookInfo.syncRecordState.ebookSeq
            annotation.storeId = "keph_aladin"
            // A null chapterNo or startPath is stored as the text "null".
            annotation.chapterNo = chapterNo.toString()
            annotation.syncTypeCd = "1"
            annotation.statusCd = "C"
            annotation.startPath = startPath.toString()
            annotation.startOffset = "0"
            annotation.syncType = "1"
            val currentTimestamp = CommonUtils.getCurrentDateTime()
            annotation.regDt = currentTimestamp
            annotation.lastUpdateDate = currentTimestamp
            // A fresh UUID per call means repeated calls insert separate annotations, never
            // replace one.
            annotation.annotationId = UUID.randomUUID().toString()
            DBHelper.getInstance(appContext).insertBookAnnotation(annotation)
        }
    }

    fun updateReadingProgress(chapterNo: Int, totalPages: Int, offset: Int, isLast: Boolean) {
        val bookInfo = bookInfoState.value
        if (bookInfo != null) {
            // Read percentage of the one-based page position, truncated
            val percent = if (totalPages <= 0) 0 else (((chapterNo + 1).toDouble() / totalPages) * 100.0).toInt()
            val currentDate = CommonUtils.getCurrentSyncDate()
            val syncRecord = bookInfo.syncRecordState
            syncRecord.lastReadDate = currentDate
            syncRecord.lastReadPercent = percent.toString()
            syncRecord.chapterNo = chapterNo
            syncRecord.startPath = "" + chapterNo
            syncRecord.startOffset = "" + offset
            syncRecord.syncType = if (isLast) "1" else "0"
            syncRecord.lastPageSyncStatusCd = "U"
            syncRecord.ebookSyncLastUpdateDate = currentDate
            // Constraint violations are ignored. The sync record fields set above keep their new
            // values either way.
            try {
                BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(syncRecord)
            } catch (e: SQLiteConstraintException) {
            }
        }
    }
}
