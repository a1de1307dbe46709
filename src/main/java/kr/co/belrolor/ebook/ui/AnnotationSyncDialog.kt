/*
 * Shows a progress dialog that checks two preconditions, then runs a notes sync on a background
 * coroutine and reports the outcome through callback. onCreate aborts with an alert and
 * callback(false) when there is no network, or, when opened from MainActivity, when
 * DownloadManager.isDownloadRunning() returns false. Otherwise it inflates the layout and loads
 * userInfo. It then either hands off to runSync, when any constructor option is set, or posts a
 * PostSyncMemo request carrying the user's custKey. Results return to the main thread: resultCode
 * 0 gives callback(true) and dismissal, any other outcome an alert and callback(false).
 */
package kr.co.belrolor.ebook.ui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.UserInfo
import app.ui.binding.SyncProgressDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.R
import kr.co.belrolor.ebook.sync.`object`.ARespBase
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import org.json.JSONObject

/**
 * dismissable, title and message are only read to choose which sync path onCreate takes. callback
 * can be invoked both by the cancel button and by the request's result.
 */
class AnnotationSyncDialog(internal val callActivity: FragmentActivity,
                     internal val dismissable: Boolean = false,
                     internal val title: String? = null, internal val message: String? = null,
                     @JvmField internal val callback:((isSuccess: Boolean) -> Unit)): Dialog(callActivity) {

    internal lateinit var binding: SyncProgressDialogBinding
    internal lateinit var dbHelper: DBHelper

    internal var userInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Removes the background dim so the screen behind the dialog stays fully visible.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        if(!NetworkUtil.isNetworkAvailable(callActivity)){
            Alert.OK(callActivity, R.string.ms88)
            callback.invoke(false)
            // Dismissal is posted 100 ms later instead of being called inside onCreate, so it runs
            // after creation has returned.
            Handler(Looper.getMainLooper()).postDelayed(Runnable { this@AnnotationSyncDialog.dismiss()},100)
            return
        }else{
            // When opened from MainActivity, the sync only goes ahead while no download runs
            // (isDownloadRunning() answers true when the download queue is idle).
            if((callActivity is MainActivity) && !DownloadManager.isDownloadRunning()) {
                Alert.OK(callActivity, R.string.fragment_book_set_desc)
                callback.invoke(false)
                Handler(Looper.getMainLooper()).postDelayed(Runnable { this@AnnotationSyncDialog.dismiss()},100)
                return
            }
        }

        // Outside touches don't cancel the dialog; the cancel button calls callback(false) before
        // it dismisses.
        setCanceledOnTouchOutside(false)

        binding = SyncProgressDialogBinding.inflate(layoutInflater)
        dbHelper = DBHelper.getInstance(context)

        setContentView(binding.root)

        binding.titleText.setText(context.getString(R.string.sma_99))
        // Only the title is shown while waiting; the progress bar stays hidden.
        binding.downloadProgress.visibility = View.GONE

        // userInfo may be null, and then custKey is null; JSONObject.put with a null value leaves
        // the key out of the request.
        userInfo = DBHelper.getInstance(context).al_selectUserInfo_forAladin()
        binding.cancelButton.setOnClickListener {
            callback.invoke(false)
            this@AnnotationSyncDialog.dismiss()
        }

        // The notes upload (every book with unsent notes, or a shelf's or set's books) runs
        // runSync once the dialog shows; the plain dialog has the server turn memos into highlights.
        if (dismissable || title != null || message != null) {
            // post defers the launch until onCreate has finished. runSync then runs on the IO
            // dispatcher, and the PostSyncMemo request below is skipped.
            Handler(Looper.getMainLooper()).post { CoroutineScope(Dispatchers.IO).launch { runSync() } }
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                var param : JSONObject = JSONObject()

                param.put("custKey",userInfo?.custKey())

                var res : String? = null

                // Blocking request made on the IO dispatcher; if it returns null, nothing further
                // happens in this block.
                res = RemoteApiRepository(callActivity, null).fetchStringResult("PostSyncMemo", param.toString() )

                res?.let {

                    var baseResp = Gson().fromJson(it, ARespBase::class.java)
                    // resultCode 0 means success; any other code shows the server's resultMessage
                    // as it was sent.
                    if(baseResp.resultCode == 0){
                        Handler(Looper.getMainLooper()).post {
                            callback.invoke(true)
                            Handler(Looper.getMainLooper()).postDelayed(Runnable { this@AnnotationSyncDialog.dismiss()},100)
                        }

                    }else{
                        Handler(Looper.getMainLooper()).post {
                            Alert.OK(context, baseResp.resultMessage)
                            callback.invoke(false)
                        }
                    }
                }
            } catch (e: Exception) {
                // Network, JSON and Gson failures all arrive here and show one generic sync alert.
                e.printStackTrace()
                Handler(Looper.getMainLooper()).post {
                    Alert.OK(context, R.string.alert_notsynch99)
                    callback.invoke(false)
                }
            }
        }
    }

}
