/*
 * Deletes a book from the device: annotations and drawings through DBHelper, its files on disk,
 * its paging and parsing rows, and last its book record. deleteBookFromInfo turns a BookInfoBundle
 * into the record that deleteBookData expects. refreshBookInfo calls deleteBookData for every
 * non-purchased book. It then copies changed content and bundle values into book records and
 * recounts a bundle's items.
 */
package kr.co.belrolor.ebook.manager

import android.content.Context
import app.background.CommonUtils
import app.book.query.BookAndSyncRecord
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import com.garvirio.crema.module.db.DBHelper
import app.storage.PagingDatabaseHelper
import java.io.File

/**
 * Book Remover - Deletes downloaded book files and their database records.
 */
object BookRemover {

    /**
     * A null book does nothing. A null dbHelper skips only the annotation and drawing cleanup.
     */
    fun deleteBookData(dbHelper: DBHelper?, book: BookAndSyncRecord?) {
        if (book == null) return
        val bookRecord = book.bookInfoRecord

        dbHelper?.forceDelete_BookAnnotationAndBookDrawing_All(bookRecord.ebookId)

        // File deletion failures are ignored so the database cleanup below still runs.
        if (book.isNewBook && bookRecord.contentsType == "PDF" && book.memo.isNotEmpty()) {
            // For new PDF books, the path held in memo is deleted instead of savePath.
            val file = File(book.memo)
            try {
                CommonUtils.deleteFile(file.toString())
            } catch (error: Exception) {
            }
        } else {
            val fileItem = File(bookRecord.savePath)
            try {
                CommonUtils.deleteFile(fileItem.toString())
            } catch (error: Exception) {
            }
            if (!book.isNewBook && book.displayName == "PDF") {
                try {
                    // The parent folder is removed only if its path contains the file name's part
                    // before the first dot. For /books/abc/abc.pdf the prefix is "abc", so
                    // /books/abc is deleted.
                    val defaultPath = fileItem.name.split(".")
                    val basicPath = defaultPath.getOrNull(0) ?: ""
                    val parentPathStr = fileItem.parent ?: ""
                    val parentPath = File(parentPathStr)
                    if (parentPath.isDirectory && parentPath.toString().contains(basicPath)) {
                        CommonUtils.deleteFile(parentPath.toString())
                    }
                } catch (error: Exception) {
                }
            }
        }

        // Quotes are doubled so the id stays a single SQL string literal
        val bookIdLiteral = bookRecord.ebookId.replace("'", "''")
        // Chapter rows are deleted before paging rows because they are found through
        // TB_PAGINGINFO. In the other order they would no longer match.
        val deleteChapters = StringBuffer(512)
            .append("DELETE FROM TB_CHAPTERINFOONPAGING WHERE _pagingInfoId IN ( SELECT _id FROM TB_PAGINGINFO WHERE _bookid='")
            .append(bookIdLiteral).append("' )")
        val deletePaging = StringBuffer(256).append("DELETE FROM TB_PAGINGINFO WHERE _bookid = '").append(bookIdLiteral)
            .append("'")
        PagingDatabaseHelper.execInTransaction(deleteChapters.toString())
        PagingDatabaseHelper.execInTransaction(deletePaging.toString())
        PagingDatabaseHelper.execInTransaction("DELETE FROM TB_PARSING_NCX_INFO WHERE _bookid='$bookIdLiteral'")
        PagingDatabaseHelper.execInTransaction("DELETE FROM TB_PARSING_SPINE_INFO WHERE _bookid='$bookIdLiteral'")

        // The book record is deleted last, through the main-thread database instance.
        BookDbSync.bookInfoDatabaseMainThread.recordDao().deleteBookInfo(null, book)
    }

    /**
     * Convenience wrapper: converts [BookInfoBundle] to [BookAndSyncRecord] and delegates to [deleteBookData].
     */
    fun deleteBookFromInfo(dbHelper: DBHelper?, info: BookInfoBundle) {
        // From the bundle, isNewBook comes from isNotPurchaseBook, displayName from contentsType
        // and memo from cover. So the new-PDF branch of deleteBookData deletes the cover path.
        val bookInfoItem = BookAndSyncRecord(info.bookInfoRecord, info.syncRecordState)
        bookInfoItem.isNewBook = info.purchaseRecord.isNotPurchaseBook
        bookInfoItem.displayName = info.contentsType
        bookInfoItem.memo = info.cover
        deleteBookData(dbHelper, bookInfoItem)
    }

    /**
     * Searches the enum values in order and returns null when no code matches.
     */
    fun getUnDrmErrorByCode(errorCode: Long): UnDrmError? {
        return enumValues<UnDrmError>().firstOrNull { it.code == errorCode }
    }

    /**
     * With flags 6, bit 2 turns on the update pass and bit 4 clears the bundle code, so the bundle
     * recount is skipped. With flags 0, only the deletions and the recount for cbundlecode run.
     */
    fun refreshBookInfo(flags: Int, cbundlecode: String?, context: Context) {
        // Bit 2 enables the content/bundle update pass, bit 4 drops the bundle code
        val isBook = (flags and 2) == 0
        var bundleCode: String? = cbundlecode
        if ((flags and 4) != 0) {
            bundleCode = null
        }
    
        // Every book that is not purchased is deleted fully, files included.
        val noPurchaseList = BookDbSync.bookInfoDatabase.recordDao().getBookInfoNotPurchase()
        if (noPurchaseList != null)
            for (book in noPurchaseList) {
                deleteBookData(DBHelper.getInstance(context), book)
            }
    
        if (!isBook) {
            val updateList = BookDbSync.bookInfoDatabase.recordDao().getBookInfoDifferentContentOrBundle()
            if (updateList != null)
                for (item in updateList) {
                    val infoDown = item.bookInfoRecord
                    // The changed bundle code and content type overwrite the stored ones before
                    // the record is saved.
                    infoDown.bundleCode = item.bundleCodeChange
                    infoDown.contentsType = item.contentsTypeChange
                    BookDbSync.bookInfoDatabase.recordDao().updateBookInfoRecord(item.bookInfoRecord)
                }
        }
    
        if (bundleCode != null) {
            val bookDao = BookDbSync.bookInfoDatabase.recordDao()
            // The bundle's allCount is written only when the recount differs, and a missing bundle
            // record is skipped.
            val cnt = bookDao.countPurchaseBundleCodeRemoveDuplicate(bundleCode)
            val bundleDown = bookDao.getBundleRecord(bundleCode)
            if (bundleDown != null && cnt != bundleDown.allCount) {
                bundleDown.allCount = cnt
                BookDbSync.bookInfoDatabase.recordDao().updateBundleRecord(bundleDown)
            }
        }
    }
}
