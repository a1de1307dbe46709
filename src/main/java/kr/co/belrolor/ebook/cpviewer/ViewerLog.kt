package kr.co.belrolor.ebook.cpviewer

import android.util.Log

/**
 * Debug and info logging of the viewer; the message is built only when the level is enabled.
 */
inline fun logD(message: () -> Any?) {
    if (Log.isLoggable("Viewer", Log.DEBUG)) Log.d("Viewer", message().toString())
}

inline fun logI(message: () -> Any?) {
    if (Log.isLoggable("Viewer", Log.INFO)) Log.i("Viewer", message().toString())
}
