package util

import android.util.Log
import app.background.AppConstants

/** The debug trace of the login flows: their code and a log line. */
object Constants {
    val code: Int get() = AppConstants.BASE_CODE

    fun log(message: String) {
        Log.d("ebook", message)
    }
}
