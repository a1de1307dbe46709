package util

import android.util.Log

/** Debug log of the base screens; with no message it logs the calling class and method. */
object BaseLog {

    private const val TAG = "BaseLog"

    @JvmStatic
    @JvmOverloads
    fun d(message: String? = null) {
        Log.d(TAG, message ?: caller())
    }

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message ?: caller())
    }

    private fun caller(): String {
        val frame = Throwable().stackTrace.getOrNull(3) ?: return ""
        return frame.className.substringAfterLast('.') + "." + frame.methodName
    }
}
