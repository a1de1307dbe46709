package debug

import android.util.Log

/** Warnings of the purchase screens in the app's log. */
object Debugger {
    @JvmStatic
    fun w(message: String?) {
        Log.w("ebook", message ?: "null")
    }
}
