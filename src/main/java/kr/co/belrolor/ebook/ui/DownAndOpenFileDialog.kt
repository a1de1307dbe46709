/*
 * Looks up the purchase records for itemId and then downloads the book, showing its progress.
 * onCreate loads the records on IO and hands them to proceedDownload. An empty list is taken as a
 * free book: it reports FREE, may record the free book and asks for a sync. A non-empty list goes
 * through setOneDownload to DownloadManager.pushFile. The dialog is a DownloadListener, either
 * through MainActivity's field or through DownloadRegistry. Its callbacks react only to the uid of
 * the first record and close the dialog when that download ends.
 */
package kr.co.belrolor.ebook.ui

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import app.ui.binding.SyncProgressDialogBinding
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadListener
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.download.pipeline.DownloadRegistry
import kr.co.belrolor.ebook.ui.purchase.PurchaseCallback

class DownAndOpenFileDialog(
    @JvmField val activity: Activity,
    val itemId: String,
    val position: Int = -1,
    val recordPurchase: Boolean = false,
    val listener: PurchaseCallback? = null,
    val subject: String? = null,
    val showProgress: Boolean = false
) :
    Dialog(activity), DownloadListener {
    lateinit var binding: SyncProgressDialogBinding
    var userInfo: UserInfo? = null
    var purchaseRecords: List<PurchaseRecord>? = null

    companion object {
        const val INITIAL_STATE: Int = 0
    }

    init {
        Handler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SyncProgressDialogBinding.inflate(layoutInflater)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(binding.root)

        binding.titleText.text = "확인 중"
        binding.downloadProgress.visibility = View.GONE
        // This runs on the main thread when the dialog is created; the free-book path reads it
        // later.
        userInfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()

        // Only one of these two ways registers the dialog for download callbacks; onStop and the
        // end callbacks undo whichever one was used.
        if (activity is MainActivity) {
            activity.downAndOpenFileDialog = this
        } else {
            DownloadRegistry.listeners.add(this)
        }

        binding.cancelButton.setOnClickListener(DownloadClickListener(this, 0))

        CoroutineScope(Dispatchers.IO).launch {
            val records = DownloadManager.findPurchaseRecords(itemId)
            // The records are stored before proceedDownload runs, because the callbacks match
            // their uniqueId against the first record here.
            purchaseRecords = records
            proceedDownload(records)
        }
    }

    fun proceedDownload(records: List<PurchaseRecord>) {
        if (records.isEmpty()) {
            CoroutineScope(Dispatchers.Main).launch {
                listener?.onPurchaseFinish(itemId, EbookConfig.PurchaseResult.FREE)
            }
            //로그인 상태 무료 도서 기록 저장
            if (recordPurchase) {
                // Nothing is saved when userInfo or userNo is null. A userNo of "A123" is sent as
                // "123".
                userInfo?.userNo?.let { userNo ->
                    EbookManager.addFreeBook(context, userNo.removePrefix("A"), itemId)
                }
            }
            // The purchase list is synced first; its end (proceedDownloadDismiss) downloads the new record.
            CoroutineScope(Dispatchers.Main).launch {
                proceedDownloadStatusText(); proceedDownloadRequest()
            }
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            // setOneDownload changes views, so it runs on Main even though the records arrived on
            // IO.
            setOneDownload()
        }
    }

    fun setOneDownload() {
        // If the dialog was closed while the records loaded, no download is started.
        if (!isShowing) return

        binding.titleText.text = context.getString(R.string.download_wait)
        binding.messageText.visibility = View.VISIBLE
        binding.downloadProgress.visibility = View.VISIBLE
        binding.loadingProgress.visibility = View.GONE

        CoroutineScope(Dispatchers.IO).launch {
            // The whole list is pushed, but progress is tracked only for its first record.
            DownloadManager.pushFile(EbookConfig.DownloadType.BOOK, purchaseRecords)
        }
    }

    override fun onStop() {
        if (activity !is MainActivity) {
            DownloadRegistry.listeners.remove(this)
        }
        super.onStop()
    }

    override fun downServiceProgress(uniqueId: String, progress: Int) {
        // Progress events for any uid other than the first record's are ignored.
        val uid = purchaseRecords?.firstOrNull()?.uid
        if (uid == uniqueId && isShowing) {
            CoroutineScope(Dispatchers.Main).launch {
                binding.downloadProgress.progress = progress
            }
        }
    }

    /**
     * Download finished
     */
    override fun downServiceResult(
        state: Boolean,
        uniqueId: String,
        itemId: String,
        position: Long,
        isShelf: Boolean
    ) {
        val uid = purchaseRecords?.firstOrNull()?.uid
        // The dialog closes on a matching result whether it failed or not. Only a successful
        // result sets the bar to 100 first.
        if (uid == uniqueId) {
            CoroutineScope(Dispatchers.Main).launch {
                if (state) {
                    binding.downloadProgress.progress = 100
                }
                if (activity is MainActivity) activity.downAndOpenFileDialog = null
                dismiss()
            }
        }
    }

    override fun downloadStartEnd(state: Boolean) {
        // If the download fails to start, a sync is requested and the dialog closes without
        // waiting for a result.
        if (!state) {
            DownloadManager.sync()
            if (activity is MainActivity) activity.downAndOpenFileDialog = null
            dismiss()
        }
    }

}
