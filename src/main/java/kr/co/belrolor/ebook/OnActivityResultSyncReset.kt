/*
 * Stamps the book's sync record with today's date, saves it, then posts MainActivityRunnable with
 * mode 1 after 500 ms; a missing record does nothing.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import app.background.CommonUtils

fun onActivityResultSyncReset(activity: MainActivity, reloadKhali: Array<String>){
    val deviceSyncInfo = BookDbSync.bookInfoDatabase.recordDao().getBookInfoItemId(reloadKhali[0])
    if(deviceSyncInfo != null) {
        val khali = CommonUtils.getCurrentDate()
        val rect = deviceSyncInfo.syncRecordState
        // apply mutates the record in place, so deviceSyncInfo handed to the runnable already
        // carries the new date.
        val clipped = rect.apply {
            lastReadDate = khali
        }
        BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord(clipped)
        activity.mHandler.postDelayed(MainActivityRunnable(activity, deviceSyncInfo, 1), 500)
    }
}
