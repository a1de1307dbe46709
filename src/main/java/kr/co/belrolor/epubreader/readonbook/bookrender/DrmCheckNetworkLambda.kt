/*
 * Looks up the book's record by id only when the 3G/LTE network check returns false. If a record
 * is found, it sets the view model busy and enqueues the record's purchaseRecord with
 * DownloadManager.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import app.background.AppConstants
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.manager.DownloadManager
import kr.co.belrolor.lib.ui.NetworkUtil

internal suspend fun RenderViewModel.checkDrmV2V3(bookInfo: BookInfoBundle) {
	val appContext = this.appContext
	val netCheck = NetworkUtil.checkCurrentNetworkType3GLTE(appContext)
	if (!netCheck) {
		// A null result means no record was found, so nothing is flagged or enqueued.
		val bookRecord = BookDbSync.bookInfoDatabase.recordDao().getBookInfoDeprecationCheckListOne(bookInfo.bookInfoRecord.bookId)
		if (bookRecord != null) {
			val bookInfoRecord = bookRecord.purchaseRecord
			bookInfoRecord.title
			AppConstants.BASE_CODE
			// This is the same busyState flow that observeBookInfo collects into its
			// DrmErrorCollector.
			this.busyState.value = true
			DownloadManager.enqueue(null, bookInfoRecord)
		}
	}
}
