/*
 * Runs one of three tasks on a bottom sheet fragment, chosen by action. Action 0 deletes the
 * selected bookshelf, 1 finishes the book search add screen with a shelf result, and any other
 * value runs a full sync on the shelf list. Each branch casts owner, so the owner must be the
 * fragment kind its action expects.
 */
package kr.co.belrolor.ebook.ui.main

import android.os.Bundle
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.book.query.BookDbSync
import com.garvirio.crema.module.db.DBHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment

class ShelfTaskRunnable(
    val owner: XBaseBottomDialogFragment<*>,
    val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val fragment = owner as BookshelfSettingFragment
                // With no selected book there is no shelf to delete, and the task returns without
                // doing anything.
                val bookshelfId = fragment.viewModel.selectedBook?.bookshelfId ?: return
                val recordDao = BookDbSync.bookInfoDatabase.recordDao()
                val list = recordDao.getBookInfoAllBookshelfId(bookshelfId)
                if (!list.isNullOrEmpty()) {
                    list.size
                    // move the shelf's books back to the default shelf
                    list.forEach {
                        val bookInfo = it.bookInfoRecord
                        bookInfo.bookshelfId = "genie_shelf"
                        val purchaseRow = it.purchaseRecord
                        // Only purchased books also get their bookshelf item row updated through
                        // DBHelper with the bundle code. Every book's record is saved to the book
                        // info database.
                        if (purchaseRow.isPurchaseBook) {
                            DBHelper.getInstance(fragment.context)
                                .bookshelfItemUpdate(bookInfo.itemId, purchaseRow.bundleCode, null)
                        }
                        BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfo)
                    }
                }
                // The shelf is deleted only after its books have moved, and then the fragment
                // results and the back navigation run on the main thread.
                DBHelper.getInstance(fragment.context).deleteBookShelf(fragment.context, bookshelfId)
                fragment.viewModel
                CoroutineScope(Dispatchers.Main).launch {
                    runViewCreatedTask(fragment)
                }
            }
            1 -> BookshelfBookSearchAddFragment.finishWithShelfResult(owner as BookshelfBookSearchAddFragment)
            else -> BookshelfListFragment.runFullSync(owner as BookshelfListFragment)
        }
    }
}

/**
 * After a shelf is deleted the shelf list and the bookshelf reload, and the settings sheet closes.
 */
private fun runViewCreatedTask(fragment: BookshelfSettingFragment) {
    fragment.setFragmentResult("req_bookshelf_list", Bundle.EMPTY)
    fragment.setFragmentResult("req_main", Bundle.EMPTY)
    fragment.findNavController().popBackStack()
}
