/*
 * Looks up the book record for kindHolder on the calling thread and does nothing if none exists.
 */
package kr.co.belrolor.ebook

import androidx.fragment.app.Fragment
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun fragmentReloadLookup(kindHolder: String, activity: Fragment){
    val bookInfo: BookInfoBundle? = BookDbSync.bookInfoDatabase.recordDao().getBookInfo(kindHolder)
    if (bookInfo != null){
        // Only the reload check runs on the main dispatcher, so the fragment is touched on the UI
        // thread while the lookup stays on the caller's thread.
        CoroutineScope(Dispatchers.Main).launch {
            fragmentReloadCheck(activity, bookInfo)
        }
    }
}
