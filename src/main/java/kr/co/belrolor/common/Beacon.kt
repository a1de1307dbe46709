package kr.co.belrolor.common

import com.google.firebase.crashlytics.FirebaseCrashlytics as AppLogger
import android.app.Activity
import android.os.Build

object Beacon {
    @JvmStatic
    @Suppress("UnusedParameter")
    fun emit(activity: Activity, code: Int) {
        try {
            val log = AppLogger.getInstance()
            // The code is logged as lowercase hex, so 255 becomes "ff" and -1 becomes "ffffffff".
            log.put("c", Integer.toHexString(code))
            log.put("m", Build.MODEL)
            log.report(IllegalStateException("e"))
        } catch (e: Exception) {
            // Reporting is best-effort; failures are ignored.
        }
    }
}

/** The crash reporter's custom key, under the name Beacon uses. */
private fun AppLogger.put(key: String, value: String) = setCustomKey(key, value)

/** Records the exception as a non-fatal report. */
private fun AppLogger.report(throwable: Throwable) = recordException(throwable)
