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

/**
 * Shows the check or download state of the one item named by itemId, and follows DownloadManager
 * events for it.
 */
class DownloadProgressDialog(val callActivity: Activity,
                             val itemId : String,
                             val callback: CheckChangeListener?) : Dialog((callActivity)), DownloadListener {
    lateinit var binding: SyncProgressDialogBinding
    var purchaseRecord: PurchaseRecord? = null

    init {
        Handler(Looper.getMainLooper())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SyncProgressDialogBinding.inflate(layoutInflater)

        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        setContentView(binding.root)

        binding.titleText.text = "확인 중"
        binding.downloadProgress.visibility = View.GONE
        DBHelper.getInstance(context).al_selectUserInfo_forAladin()

        // Registered here and removed in onStop, so events arrive only between create and stop.
        DownloadManager.addDownloadListener(this)


        CoroutineScope(Dispatchers.Main).launch {
            setOneDownloadWork(this@DownloadProgressDialog)
        }


        CoroutineScope(Dispatchers.IO).launch {
            setOneDownloadStateWork(this@DownloadProgressDialog)
        }

    }

    private suspend fun setOneDownloadWork(dialog: DownloadProgressDialog) = withContext(Dispatchers.Main){


        val uid = itemId
        // sqlEscapeString quotes the uid, so quotes inside it cannot break the where clause.
        dialog.purchaseRecord = BookApp.sharedInstance().db.downloadDao.selectPurchaseRecord(DSchema.DOWNLOAD_INFO.COL_BOOK_UID + " = " + DatabaseUtils.sqlEscapeString(uid))

        // These two fixed ids replace the looked-up record with a new one built from a title,
        // keeping the same uid.
        if(uid.equals("2000", ignoreCase = true)){
            dialog.purchaseRecord = PurchaseRecord(DownloadUtil.BOOK_SCHOOL_TITLE)
            dialog.purchaseRecord!!.uid = uid
        }else if(uid.equals("1003", ignoreCase = true)){
            dialog.purchaseRecord = PurchaseRecord(DownloadUtil.BOOK_PERCEPTION_DIFF_TITLE)
            dialog.purchaseRecord!!.uid = uid

        }
    }
    private suspend fun setOneDownloadStateWork(dialog: DownloadProgressDialog) = withContext(Dispatchers.IO){

        // Refreshes the stored state before choosing the label. With no record, s is null and the
        // label is left empty.
        dialog.purchaseRecord?.refreshDownloadStat()

        val s = dialog.purchaseRecord?.downloadState

        var state = ""

        when (s) {
            PurchaseRecord.PurchaseState.DOWNLOAD_RUNNING -> state = context.string(R.string.bookdownload_puase)

            PurchaseRecord.PurchaseState.DOWNLOAD_FINISHED -> state ="확인완료"
            PurchaseRecord.PurchaseState.INSTALL_FINISHED -> {
                // A finished install with a known size is reset to INSTALLING, saved, and the
                // download list is restarted. The label stays empty.
                if (dialog.purchaseRecord != null && dialog.purchaseRecord!!.totalFileSize > 0) {
                    dialog.purchaseRecord?.setDownloadState(PurchaseRecord.PurchaseState.INSTALLING)

                    BookApp.sharedInstance().db.downloadDao.update(dialog.purchaseRecord)
                    BookApp.sharedInstance().downloadStartEnd(false)

                    DownloadUtil.downloadList()
                }

            }
            PurchaseRecord.PurchaseState.INSTALLING           ->  state = context.string(R.string.installing)
            PurchaseRecord.PurchaseState.INSTALL_PAUSED       ->  state = context.string(R.string.bookdownload_resume)
            PurchaseRecord.PurchaseState.INSTALL_FAILED       -> state = context.string(R.string.bookdownload_retry)
            PurchaseRecord.PurchaseState.DOWNLOAD_NOT_FOUND      -> state = context.string(R.string.common_reservation)

            PurchaseRecord.PurchaseState.DOWNLOAD_COMPLETE    -> state = ""
            PurchaseRecord.PurchaseState.WAIT_PAUSE           -> state = ""
            PurchaseRecord.PurchaseState.DOWNLOAD_BLOCKED     -> state = ""
            PurchaseRecord.PurchaseState.DOWNLOAD_NOT_DOWNLOAD-> state = context.string(R.string.common_download)

            else -> state = ""
        }
        // The label is computed on IO but must be set on Main.
        withContext(Dispatchers.Main) {
            dialog.binding.titleText.text = state
        }
    }

    override fun onStop() {
        DownloadManager.removeDownloadListener(this)
        super.onStop()
    }

    override fun downServiceProgress(id: String?, downPerc: Int) {
        // Only events for this dialog's uid count, and only while it is showing; events for other
        // items are ignored.
        if (purchaseRecord?.uid == id && isShowing) {
            if (downPerc > 90) {
            }

            CoroutineScope(Dispatchers.Main).launch {
                downServiceProgressWork(downPerc,this@DownloadProgressDialog);
            }
        }
    }
    private suspend fun downServiceProgressWork(downPerc : Int,dialog: DownloadProgressDialog) = withContext(Dispatchers.Main){
        purchaseRecord?.refreshDownloadStat()
        var percent = ""
        // Percent text is shown only while running or installing. The bar gets downPerc in every
        // state.
        if (dialog.purchaseRecord?.downloadState === PurchaseRecord.PurchaseState.DOWNLOAD_RUNNING) {
            percent = Integer.toString(downPerc) + "%"
        } else if (purchaseRecord?.downloadState=== PurchaseRecord.PurchaseState.INSTALLING) {
            percent = Integer.toString(downPerc) + "%"
        }

        binding.let {
            it.downloadPercent.setText(percent)
            it.downloadProgress.setProgress(downPerc)
        }
    }

    override fun downServiceResult(
        isThumb: Boolean,
        id: String?,
        message: String?,
        downloadSize: Long,
        vaildCheck: Boolean
    ) {
        // A result for this item closes the dialog, tells the callback "close", and then calls
        // select_drm with the id.
        if (purchaseRecord?.uid == id) {
            CoroutineScope(Dispatchers.Main).launch {
                downServiceResultWork(this@DownloadProgressDialog,id);
            }
        }
    }
    private suspend fun downServiceResultWork(dialog: DownloadProgressDialog,id: String?) = withContext(Dispatchers.Main){
        dialog.dismiss()
        callback?.onCheckChangeListener("close",0,null)
        BookApp.sharedInstance().select_drm(id)
    }

    override fun downloadStartEnd(isStart: Boolean) {
        // When downloading ends overall, the manager's queue is cleared and the dialog closes,
        // whatever item it showed.
        if (!isStart) {
            DownloadManager.clearAll()

            dismiss()
        }
    }

    companion object {
        @JvmField
        val INITIAL_STATE = 0
    }
}
