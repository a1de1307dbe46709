package util

import android.util.Log

/**
 * Debug log of the app's screens. A first argument holding a format (%s) takes the rest as its
 * arguments; otherwise the parts are logged one after another.
 */
object Logger {

    private const val TAG = "ebook"

    private fun text(first: Any?, rest: Array<out Any?>): String = when {
        rest.isEmpty() -> first.toString()
        first is String && first.contains('%') -> String.format(first, *rest)
        else -> (listOf(first) + rest).joinToString(" ")
    }

    @JvmStatic
    fun d(first: Any?, vararg rest: Any?) {
        Log.d(TAG, text(first, rest))
    }

    @JvmStatic
    fun i(first: Any?, vararg rest: Any?) {
        Log.i(TAG, text(first, rest))
    }

    @JvmStatic
    fun w(first: Any?, vararg rest: Any?) {
        Log.w(TAG, text(first, rest))
    }

    /** Logs each element of a list on its own line. */
    @JvmStatic
    fun pa(items: List<Any?>?) {
        items?.forEachIndexed { index, item -> Log.d(TAG, "[$index] $item") }
    }

    /** Debug line of the older screens and services: the caller (or a tag) and the message. */
    @JvmStatic
    fun log(caller: Any?, message: String?) = d(caller, message)

    @JvmStatic
    fun debug(caller: Any?, message: String?) = d(caller, message)
}
