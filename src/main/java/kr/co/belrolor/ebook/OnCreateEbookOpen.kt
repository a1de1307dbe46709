/*
 * Looks up the book by kindHolder.element and skips a missing record or one whose contentsType is
 * AUDIO.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.manager.EbookManager
import kotlin.jvm.internal.Ref

fun onCreateEbookOpen(kindHolder: Ref.ObjectRef<String>, activity: MainActivity) {
    val deviceSyncInfo: BookInfoBundle? = BookDbSync.bookInfoDatabase.recordDao().getBookInfoEbookId(kindHolder.element)
    if(deviceSyncInfo != null && deviceSyncInfo.contentsType != "AUDIO") {
        // This is assigned before the coroutine launches, so the value is already in place when
        // onCreateOpenBook runs on the main dispatcher.
        EbookManager.sharedBookInfo = deviceSyncInfo
        CoroutineScope(Dispatchers.Main).launch {
            onCreateOpenBook(activity, deviceSyncInfo)
        }
    }
}
