package kr.co.belrolor.ebook.cpviewer

import android.content.Context
import android.support.v4.media.a_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.PurchaseUtils
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.NetworkUtil

class ViewerViewModel(private val context: Context) : ViewModel() {

    val pendingMessageState = MutableStateFlow<PauseState?>(null)
    val startingState = MutableStateFlow<Boolean?>(null)
    val didFinishState = MutableStateFlow<Boolean?>(null)
    val loadingState = MutableStateFlow<Boolean?>(null)
    val menuVisibleState = MutableStateFlow<Boolean?>(null)
    val bookInfoState = MutableStateFlow<BookInfoBundle?>(null)

    lateinit var bookInfo: BookInfoBundle

    fun setStarting(starting: Boolean) {
        viewModelScope.launch {
            startingState.value = starting
        }
    }

    /**
     * This sets loadingState; didFinishState is only written by setLockCall and resetLockCall.
     */
    fun setDidFinish() {
        viewModelScope.launch {
            loadingState.value = true
        }
    }

    fun setLockCall(isLockCall: Boolean) {
        viewModelScope.launch {
            didFinishState.value = isLockCall
        }
    }

    /**
     * The lock dialog is flagged only when a_2.e() is non-empty and a_2.f() is false; the pause
     * time is kept alongside.
     */
    fun saveLockStateBeforePause() {
        viewModelScope.launch {
            val password = a_2.e()
            val hasPassword = !password.isNullOrEmpty() && !a_2.f()
            val pending = PauseState(
                pausedAtMillis = System.currentTimeMillis(),
                showLockDialog = hasPassword,
            )
            pendingMessageState.value = pending
        }
    }

    fun resetPauseState() {
        viewModelScope.launch {
            pendingMessageState.value = null
        }
    }

    /**
     * A StateFlow drops a value equal to the current one, so clearing to null lets the same lock
     * value be emitted again.
     */
    fun resetLockCall() {
        viewModelScope.launch {
            didFinishState.value = null
        }
    }

    /**
     * The same bundle object is published after the sync returns; on an exception only the message
     * is logged and bookInfoState keeps its old value.
     */
    fun updateSeriesItemId(bundle: BookInfoBundle) {
        viewModelScope.launch {
            try {
                val updatedBookInfo = withContext(Dispatchers.IO) {
                    PurchaseUtils.syncBundleSiblings(context, bundle)
                    bundle
                }
                bookInfoState.value = updatedBookInfo
            } catch (e: Exception) {
                logD { e.message }
            }
        }
    }

    /**
     * bookInfo must be assigned before this runs. Nothing is queued when the network check returns
     * true or no matching record exists.
     */
    fun loadDrmV2V3Check() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                if (!NetworkUtil.checkCurrentNetworkType3GLTE(context)) {
                    val sqlSelect = BookDbSync.bookInfoDatabase.recordDao()
                        .getBookInfoDeprecationCheckListOne(
                            bookInfo.bookInfoRecord.itemId,
                        )
                    if (sqlSelect != null) {
                        val ebookName = sqlSelect.purchaseRecord.title
                        logD { ebookName }
                        menuVisibleState.value = true
                        DownloadManager.downloadQueue.enqueue(null, sqlSelect.purchaseRecord)
                    }
                }
            }
        }
    }
}
