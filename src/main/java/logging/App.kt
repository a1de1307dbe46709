package logging

import android.util.Log

/** Logging of the download transfer; the message is built only when the level is logged. */
object App {
    private const val TAG = "Download"

    inline fun logD(message: () -> String) {
        if (Log.isLoggable("Download", Log.DEBUG)) Log.d("Download", message())
    }

    fun logW(message: () -> String) {
        Log.w(TAG, message())
    }
}
