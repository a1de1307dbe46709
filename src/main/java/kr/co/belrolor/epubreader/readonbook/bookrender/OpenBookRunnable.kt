/*
 * Opens the book in the activity's controller with no explicit source or location (null, -1, -1).
 * Whether the open returns true or false, reportPurchase is then started on an IO coroutine. An
 * exception from the open or from the failure path is recorded with Crashlytics and not rethrown,
 * and in that case reportPurchase is not started.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.os.Handler
import android.os.Looper
import app.background.AppConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.ALToast
import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger

/**
 * Opens the book from the current source. On failure it shows a toast and schedules ActivityActionRunnable
 * task 17 after 1 s.
 */
class OpenBookRunnable(activity: ReadONBookRenderActivity, uiActivity: ReadONBookRenderActivity) : Runnable {
    val activity: ReadONBookRenderActivity = activity
    val uiActivity: ReadONBookRenderActivity = uiActivity
    override fun run() {
        try {
            val baseCode = AppConstants.BASE_CODE
            val bookController = this.activity.bookCtrl
            val openBook = bookController.openBook(null, -1, -1)
            if (!openBook) {
                AppLogger.getInstance()
                    .log("Epub\uD30C\uC77C\uC5D0 \uBB38\uC81C\uAC00 \uC788\uC5B4 \uC885\uB8CC\uD569\uB2C8\uB2E4.")
                ALToast.shortMSG(this.uiActivity, R.string.common_open_file_error_msg)
                // The main-looper handler is created on first need and kept on the activity, so
                // later delayed posts reuse the same handler.
                if (this.activity.mainLooperHandler == null) {
                    this.activity.mainLooperHandler = Handler(Looper.getMainLooper())
                }
                val handler = this.activity.mainLooperHandler
                handler?.postDelayed(ActivityActionRunnable(this.activity, 17), 1000L)
            }
            CoroutineScope(Dispatchers.IO).launch { activity.reportPurchase() }
        } catch (e: Exception) {
            AppLogger.getInstance().recordException(e)
        }
    }
}
