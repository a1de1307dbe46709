package kr.co.belrolor.ebook.data.remote.repository

import android.util.Log

/** Debug log of this text under the given tag, as the flows here write their replies. */
internal fun String.d(tag: String) {
    Log.d(tag, this)
}
