package kr.co.belrolor.ebook

import android.content.Context
import android.util.Log

/** The trace of the web-view login steps. */
object BaseModel {
    @JvmStatic
    fun writeLog(context: Context, tag: String?, message: String, code: Int) {
        Log.d(tag ?: "ebook", message)
    }
}
