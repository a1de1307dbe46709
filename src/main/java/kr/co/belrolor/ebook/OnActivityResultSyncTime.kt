/*
 * Rewinds the book's sync record by stamping today's date and clearing the reading position. It
 * then saves the record and posts MainActivityRunnable with mode 0 after 500 ms; a missing record
 * does nothing.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import app.background.CommonUtils

fun onActivityResultSyncTime(activity: MainActivity, reloadKhali: Array<String>){
    val deviceSyncInfo = BookDbSync.bookInfoDatabase.recordDao().getBookInfoItemId(reloadKhali[0])
    if(deviceSyncInfo != null) {
        val khali = CommonUtils.getCurrentDate()
        val rect = deviceSyncInfo.syncRecordState
        // This is the same object as deviceSyncInfo.syncRecordState, so the runnable sees the
        // cleared position.
        val clipped = rect.apply {
            lastReadDate = khali
            lastReadPercent = "0"
            chapterNo = 0
            startPath = ""
        }
        BookDbSync.bookInfoDatabase.recordDao().upsertBookSyncRecord(clipped)
        activity.mHandler.postDelayed(MainActivityRunnable(activity, deviceSyncInfo, 0), 500)
    }
}
