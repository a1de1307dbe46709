/*
 * Waits 500 ms, then makes the bookmark icon clickable again, ignoring any exception thrown while
 * doing so.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kotlinx.coroutines.delay

suspend fun ReadONBookRenderActivity.enableBookmarkAfterDelay(){
    delay(500)

    try {
        this.binding.iconView2.isClickable = true
    } catch (e: Exception) {
    }
}
