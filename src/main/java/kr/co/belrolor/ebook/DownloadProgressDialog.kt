/*
 * Shows a progress dialog for a single item's download and follows it through DownloadManager
 * listener callbacks. onCreate inflates the layout, registers the dialog as a listener and calls
 * setOneDownload on the IO dispatcher. Progress and result callbacks are kept only when their id
 * equals purchaseRecord's uid. They then switch to the main dispatcher and call the package-level
 * functions of the same names. An end-of-downloads signal clears the manager and dismisses the
 * dialog, and onStop unregisters the listener.
 */
package kr.co.belrolor.ebook

import android.app.Activity
import android.app.Dialog
import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.garvirio.crema.module.db.DBHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.ebook.manager.DownloadListener
import app.ui.binding.SyncProgressDialogBinding

class DownloadProgressDialog(val callActivity: Activity,
                             val itemId : String,
                             val callback: StringCallback?) : Dialog((callActivity)), DownloadListener {
    /**
     * Assigned in onCreate; any access before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: SyncProgressDialogBinding
    /**
     * Filter key for all callbacks; while it is null, its uid reads as null and matches only
     * callbacks whose id is null.
     */
    var purchaseRecord: PurchaseRecord? = null

    init {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyncProgressDialogBinding.inflate(layoutInflater)

        // Removing the dim flag leaves the calling activity undimmed behind the dialog.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(binding.root)

        binding.titleText.text = "확인 중"
        binding.downloadProgress.visibility = View.GONE
        DBHelper.getInstance(context).al_selectUserInfo_forAladin()

        // Registration happens before the download is queued below, so early callbacks from that
        // download reach this dialog.
        DownloadManager.addDownloadListener(this)


        // The record is looked up and the download queued off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            setOneDownload(this@DownloadProgressDialog)
        }

    }

    override fun onStop() {
        DownloadManager.removeDownloadListener(this)
        super.onStop()
    }

    override fun downServiceProgress(id: String?, downPerc: Int) {
        // isShowing drops progress that arrives after the dialog is gone.
        if (purchaseRecord?.uid == id && isShowing) {
            if (downPerc > 90) {
            }

            // The view work is posted to the main dispatcher because the listener may be called
            // from another thread.
            CoroutineScope(Dispatchers.Main).launch {
                downServiceProgressWork(downPerc,this@DownloadProgressDialog);
            }
        }
    }
    private suspend fun downServiceProgressWork(downPerc : Int,dialog: DownloadProgressDialog) = withContext(Dispatchers.Main){
        showDownloading(dialog)
        kr.co.belrolor.ebook.downServiceProgress(downPerc, dialog)
    }

    override fun downServiceResult(
        isThumb: Boolean,
        id: String?,
        message: String?,
        downloadSize: Long,
        vaildCheck: Boolean
    ) {
        // A result for this item closes the dialog and hands the uid to the callback; a failure
        // reports its error code in downloadSize.
        if (purchaseRecord?.uid == id) {
            CoroutineScope(Dispatchers.Main).launch {
                // Only non-thumbnail results with a negative size are treated as failures; the
                // result work below runs in both cases.
                if (!isThumb && downloadSize < 0) downServiceFailed(downloadSize, this@DownloadProgressDialog)
                downServiceResultWork(this@DownloadProgressDialog,id);
            }
        }
    }
    private suspend fun downServiceResultWork(dialog: DownloadProgressDialog,id: String?) = withContext(Dispatchers.Main){
        // A null id is passed on as an empty string.
        kr.co.belrolor.ebook.downServiceResult(dialog, id ?: "")
    }

    override fun downloadStartEnd(isStart: Boolean) {
        if (!isStart) {
            // Clearing affects the whole DownloadManager, not only this item, before the dialog
            // closes.
            DownloadManager.clearAll()

            dismiss()
        }
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }
}
