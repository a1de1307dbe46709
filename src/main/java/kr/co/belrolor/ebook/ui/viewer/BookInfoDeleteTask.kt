/*
 * Deletes a book's stored data on the calling thread, then posts the screen reload to the main
 * dispatcher; RentDialogClickListener runs it under a WaitDialog.
 */
package kr.co.belrolor.ebook.ui.viewer

import android.app.Activity
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.garvirio.crema.module.db.DBHelper
import kr.co.belrolor.ebook.manager.BookRemover

class BookInfoDeleteTask(private val bookInfo: BookInfoBundle, private val activity: Activity) :
    Runnable {
    override fun run() {
        BookRemover.deleteBookFromInfo(DBHelper.getInstance(activity), bookInfo)
        // Posted so the fragment reload runs on the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            remainRentTimeReload(activity)
        }
    }
}
