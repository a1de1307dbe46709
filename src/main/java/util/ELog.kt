package util

import android.util.Log

/** Logs the text as an error line of the app. */
fun String.eLog() {
    Log.e("ebook", this)
}

/** Logs the text as a debug line of the app. */
fun String.log() {
    Log.d("ebook", this)
}
