/*
 * Uploads annotation data for a list of books in chunks of five while updating the dialog's text,
 * progress bar and final callback. Books come from the database helper's pending ebook ids, or
 * from title as a bookshelf id, falling back to message as a store code. Unpurchased books are
 * dropped. Only the last chunk's response reaches showResult, and UI updates are launched on the
 * main dispatcher without being awaited.
 */
package kr.co.belrolor.ebook.ui

import app.background.AppConstants
import app.book.query.BookDbSync
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.book.query.BookInfoBundle as BookInfo
import kr.co.belrolor.ebook.sync.`object`.AScrap_Response
import kr.co.belrolor.ebook.manager.ScrapSyncUtil

internal suspend fun AnnotationSyncDialog.runSync() {
    // dismissable doubles as the mode switch: true syncs every book with pending annotations,
    // false syncs one bookshelf or store selection.
    val isAll = this.dismissable

    try {
        CoroutineScope(Dispatchers.Main).launch { showPreparing() }

        val listHolder = Ref.ObjectRef<MutableList<BookInfo>>().apply {
            element = arrayListOf()
        }

        if (isAll) {
            val ebookIds = dbHelper.notUpAnnotationEbookIds
            run {
                ebookIds.toString()
                AppConstants.BASE_CODE
            }
            ebookIds!!.forEach { ebookId ->
                BookDbSync.bookInfoDatabase
                    .recordDao()
                    .getBookInfoEbookId(ebookId!!)
                    ?.let { listHolder.element.add(it) }
            }
        } else {
            title?.let {
                val bookshelfId = it
                listHolder.element = BookDbSync.bookInfoDatabase
                    .recordDao()
                    .getBookInfoAllBookshelfId(bookshelfId) as MutableList<BookInfo>
            } ?: message?.let {
                val storeCode = it
                listHolder.element = BookDbSync.bookInfoDatabase
                    .recordDao()
                    .getBookInfoBundleAll(storeCode) as MutableList<BookInfo>
            }
        }

        listHolder.element = listHolder.element.filter { !it.purchaseRecord.isNotPurchaseBook }.toMutableList()
        CoroutineScope(Dispatchers.Main).launch { showCount(listHolder) }

        val chunkList = mutableListOf<BookInfo>()
        val resultHolder = Ref.ObjectRef<AScrap_Response?>()
        var didSync = false

        // Upload in chunks of five books; the first failed chunk ends the sync.
        for ((index, bundle) in listHolder.element.withIndex()) {
            chunkList.add(bundle)

            // Closing the dialog mid-run stops the upload and returns before any callback, so no
            // result is reported.
            if (!isShowing) {
                dismiss()
                return
            }

            // A chunk is sent at five books or at the last index; with 12 books, uploads happen at
            // indices 4, 9 and 11, sending 5, 5 and 2.
            if (chunkList.size == 5 || listHolder.element.size - 1 == index) {
                if (chunkList.isNotEmpty()) {
                    didSync = true
                    run {
                        AppConstants.BASE_CODE
                        delay(1000L)
                    }

                    resultHolder.element = ScrapSyncUtil.syncScraps(
                        context,
                        dbHelper,
                        userInfo!!,
                        ArrayList(chunkList),
                        isAll
                    )

                    val result = resultHolder.element
                    if (result != null && result.isSuccess()) {
                        chunkList.clear()
                        // After index 4 of 12 this gives 5 / 12 * 100, about 41.7.
                        val progress = (index + 1).toFloat() / listHolder.element.size * 100.0
                        CoroutineScope(Dispatchers.Main).launch { setProgress(progress) }
                    } else {
                        // A null or unsuccessful response stops later chunks and is what
                        // showResult reports.
                        break
                    }
                }
            }
        }

        // didSync stays false only when the filtered list is empty, which counts as success via
        // showDone.
        if (didSync) {
            CoroutineScope(Dispatchers.Main).launch { showResult(resultHolder) }
        } else {
            CoroutineScope(Dispatchers.Main).launch { showDone() }
        }
    } catch (e: Exception) {
        run {
            AppConstants.BASE_CODE
            e.message
        }
        // Any exception from lookup or upload ends as callback(false).
        CoroutineScope(Dispatchers.Main).launch { showFailed() }
    }

    dismiss()
}
