/*
 * Opens a locally recorded book that matches a link's item id, or shows a toast if none is found;
 * the lookup runs on the calling thread.
 */
package kr.co.belrolor.ebook

import app.book.query.BookDbSync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import link.LinkParams

fun checkBookRecord(linkParams: LinkParams, activity: MainActivity) {
    // A missing or non-String "itemid" throws out of this function.
    val bookInfo = BookDbSync.bookInfoDatabase.recordDao()
        .getBookInfoItemId((linkParams.params as HashMap<*, *>)["itemid"]!! as String)
    if (bookInfo != null) {
        CoroutineScope(Dispatchers.Main).launch { openBookFromRecord(activity, bookInfo) }
        return
    }

    CoroutineScope(Dispatchers.Main).launch { showNotFoundToast(activity) }
}
