/*
 * Runs checkDrmV2V3 on Dispatchers.IO, which keeps its database lookup and download enqueue off
 * the calling thread.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.book.query.BookInfoBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RenderViewModel.loadDrmCheck(bookInfo: BookInfoBundle) {
	withContext(Dispatchers.IO) {
		checkDrmV2V3(bookInfo)
	}
}
