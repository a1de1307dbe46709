package kr.co.belrolor.ebook.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.util.getColumnIndexOrThrow
import app.sql.SqlDatabase
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao

/**
 * Reads BookInfoRecord rows together with their PurchaseRecord and BookSyncRecord for four list
 * orders. All four methods share one keyword filter, one column mapping and a two-pass read, and
 * differ only in ORDER BY.
 */
class RecordDao_Impl : RecordDao {

    /**
     * Newest lastReadDate first, ties by title. SQLite sorts NULL as the lowest value, so under
     * DESC the books with no BookSyncRecord row or a NULL date come last. Dates compare by stored
     * value, so dates kept as text must use a format that sorts correctly, such as zero-padded
     * year-month-day.
     */
    private fun lambdaGetBookInfoAllELibLastRead(keyword: String?, db: SqlDatabase): List<BookInfoBundle> {
        // A null or empty keyword makes one of the first two tests true, so every joined row is
        // kept. Otherwise a row is kept when title, author or publisher contains the keyword.
        // SQLite LIKE ignores ASCII case and treats % and _ in the keyword as wildcards, so "ab"
        // also matches "xAByz". The INNER JOIN drops books with no PurchaseRecord row, while the
        // LEFT JOIN keeps books with no BookSyncRecord row. The unqualified title, author and
        // publisher must each exist in only one joined table, or prepare fails as ambiguous.
        val _sql = "\n" +
            "        SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid\n" +
            "        WHERE (? IS NULL OR ? = '' \n" +
            "           OR title LIKE '%' || ? || '%' \n" +
            "           OR author LIKE '%' || ? || '%' \n" +
            "           OR publisher LIKE '%' || ? || '%')\n" +
            "        ORDER BY BookSyncRecord.lastReadDate DESC , PurchaseRecord.title\n" +
            "        "
        val _stmt = db.prepare(_sql)
        try {
            var _argIndex = 1
            // All five ? marks get the same keyword, and the binding count must match them. A null
            // keyword has to be bound as NULL so that "? IS NULL" holds. The LIKE tests are then
            // NULL, and the row passes on the first test alone.
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            // Each lookup throws if the name is missing from the result. Renaming a column or
            // changing the select list therefore fails here, before any row is read.
            val _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid")
            val _columnIndexOfItemId = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfEbookId = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfContentsType = getColumnIndexOrThrow(_stmt, "contentsType")
            val _columnIndexOfBundleCode = getColumnIndexOrThrow(_stmt, "bundleCode")
            val _columnIndexOfIsUserBook = getColumnIndexOrThrow(_stmt, "isUserBook")
            val _columnIndexOfLockPW = getColumnIndexOrThrow(_stmt, "lockPW")
            val _columnIndexOfSavePath = getColumnIndexOrThrow(_stmt, "savePath")
            val _columnIndexOfBookshelfId = getColumnIndexOrThrow(_stmt, "bookshelfId")
            val _columnIndexOfDownloadDate = getColumnIndexOrThrow(_stmt, "downloadDate")
            val _columnIndexOfOpfPath = getColumnIndexOrThrow(_stmt, "opfPath")
            val _columnIndexOfNcxPath = getColumnIndexOrThrow(_stmt, "ncxPath")
            val _columnIndexOfEpubPath = getColumnIndexOrThrow(_stmt, "epubPath")
            val _columnIndexOfDeprecationState = getColumnIndexOrThrow(_stmt, "deprecationState")
            // bundleGroupCount only exists as the alias for bundleNumber in the select list.
            // Renaming either side breaks this lookup.
            val _columnIndexOfBundleGroupCount = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
            // Keys are uid and ebookId. Putting a key that is already present keeps one entry, so
            // each related record is requested once however many rows share it. A query with no
            // rows leaves both maps empty.
            val _collectionArgument = ArrayMap<String, PurchaseRecord?>(0)
            val _collectionArgument_1 = ArrayMap<String, BookSyncRecord?>(0)
            // First pass: collect the keys of the related records so they can be loaded in bulk.
            while (_stmt.step()) {
                // A row whose uid or ebookId is NULL adds no key and later gets a null related
                // record.
                val _tmpKey = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                if (_tmpKey != null) {
                    _collectionArgument.put(_tmpKey, null)
                }
                val _tmpKey_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                if (_tmpKey_1 != null) {
                    _collectionArgument_1.put(_tmpKey_1, null)
                }
            }
            // Rewinds so the second loop runs the query again from its first row. The keyword is
            // not bound again, so this depends on reset keeping the existing bindings, as SQLite's
            // reset does.
            _stmt.reset()
            // These run only after the first pass has collected every key, so each relation is
            // loaded for the whole key set at once. The second loop reads its records from these
            // maps.
            fetchRelationshipPurchaseRecord(db, _collectionArgument)
            fetchRelationshipBookSyncRecord(db, _collectionArgument_1)
            val _result = ArrayList<BookInfoBundle>()
            // Builds one BookInfoBundle per row, in query order. Rows sharing a uid receive the
            // same PurchaseRecord object from the map.
            while (_stmt.step()) {
                val _item: BookInfoBundle
                val bookGroupCount: Int
                // Read with no null check and narrowed with toInt(), which keeps only the low 32
                // bits: 4294967297 becomes 1. isUserBook and deprecationState are read the same
                // way.
                bookGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
                val _tmpUid: String?
                if (_stmt.isNull(_columnIndexOfUid)) {
                    _tmpUid = null
                } else {
                    _tmpUid = _stmt.getText(_columnIndexOfUid)
                }
                val _tmpItemId: String?
                if (_stmt.isNull(_columnIndexOfItemId)) {
                    _tmpItemId = null
                } else {
                    _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                }
                val _tmpEbookId: String?
                if (_stmt.isNull(_columnIndexOfEbookId)) {
                    _tmpEbookId = null
                } else {
                    _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
                }
                val _tmpContentsType: String?
                if (_stmt.isNull(_columnIndexOfContentsType)) {
                    _tmpContentsType = null
                } else {
                    _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
                }
                val _tmpBundleCode: String?
                if (_stmt.isNull(_columnIndexOfBundleCode)) {
                    _tmpBundleCode = null
                } else {
                    _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
                }
                val _tmpIsUserBook: Int
                _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
                val _tmpLockPW: String?
                if (_stmt.isNull(_columnIndexOfLockPW)) {
                    _tmpLockPW = null
                } else {
                    _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
                }
                val _tmpSavePath: String?
                if (_stmt.isNull(_columnIndexOfSavePath)) {
                    _tmpSavePath = null
                } else {
                    _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
                }
                val _tmpBookshelfId: String?
                if (_stmt.isNull(_columnIndexOfBookshelfId)) {
                    _tmpBookshelfId = null
                } else {
                    _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
                }
                val _tmpDownloadDate: String?
                if (_stmt.isNull(_columnIndexOfDownloadDate)) {
                    _tmpDownloadDate = null
                } else {
                    _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
                }
                val _tmpOpfPath: String?
                if (_stmt.isNull(_columnIndexOfOpfPath)) {
                    _tmpOpfPath = null
                } else {
                    _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
                }
                val _tmpNcxPath: String?
                if (_stmt.isNull(_columnIndexOfNcxPath)) {
                    _tmpNcxPath = null
                } else {
                    _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
                }
                val _tmpEpubPath: String?
                if (_stmt.isNull(_columnIndexOfEpubPath)) {
                    _tmpEpubPath = null
                } else {
                    _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
                }
                val _tmpDeprecationState: Int
                _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
                _item = BookInfoBundle(
                    bookInfo = BookInfoRecord(
                        uid = _tmpUid,
                        itemId = _tmpItemId,
                        ebookId = _tmpEbookId,
                        contentsType = _tmpContentsType,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW,
                        savePath = _tmpSavePath,
                        bookshelfId = _tmpBookshelfId,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath,
                        ncxPath = _tmpNcxPath,
                        epubPath = _tmpEpubPath,
                        deprecationState = _tmpDeprecationState
                    ),
                    purchaseRecord = run {
                        // A NULL uid, or a key whose map entry is still null after the fetch,
                        // gives a null purchaseRecord.
                        val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                        if (_tmpKey_2 != null) {
                            _collectionArgument.get(_tmpKey_2)
                        } else {
                            null
                        }
                    },
                    bookSyncRecord = run {
                        // A NULL ebookId, or a key whose map entry is still null after the fetch,
                        // gives a null bookSyncRecord.
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bookGroupCount = bookGroupCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            // Runs on every path, including a missing column or a relationship fetch that throws.
            _stmt.close()
        }
    }

    /**
     * Same filter, binding and mapping as lambdaGetBookInfoAllELibLastRead. Only the order
     * differs: latest payDate first, ties by title.
     */
    private fun lambdaGetBookInfoAllELibOrder(keyword: String?, db: SqlDatabase): List<BookInfoBundle> {
        val _sql = "\n" +
            "        SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid\n" +
            "        WHERE (? IS NULL OR ? = '' \n" +
            "           OR title LIKE '%' || ? || '%' \n" +
            "           OR author LIKE '%' || ? || '%' \n" +
            "           OR publisher LIKE '%' || ? || '%')      \n" +
            "        ORDER BY PurchaseRecord.payDate DESC , PurchaseRecord.title\n" +
            "        "
        val _stmt = db.prepare(_sql)
        try {
            var _argIndex = 1
            // Same five bindings as the last-read query. Keep them in step with the ? marks.
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            val _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid")
            val _columnIndexOfItemId = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfEbookId = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfContentsType = getColumnIndexOrThrow(_stmt, "contentsType")
            val _columnIndexOfBundleCode = getColumnIndexOrThrow(_stmt, "bundleCode")
            val _columnIndexOfIsUserBook = getColumnIndexOrThrow(_stmt, "isUserBook")
            val _columnIndexOfLockPW = getColumnIndexOrThrow(_stmt, "lockPW")
            val _columnIndexOfSavePath = getColumnIndexOrThrow(_stmt, "savePath")
            val _columnIndexOfBookshelfId = getColumnIndexOrThrow(_stmt, "bookshelfId")
            val _columnIndexOfDownloadDate = getColumnIndexOrThrow(_stmt, "downloadDate")
            val _columnIndexOfOpfPath = getColumnIndexOrThrow(_stmt, "opfPath")
            val _columnIndexOfNcxPath = getColumnIndexOrThrow(_stmt, "ncxPath")
            val _columnIndexOfEpubPath = getColumnIndexOrThrow(_stmt, "epubPath")
            val _columnIndexOfDeprecationState = getColumnIndexOrThrow(_stmt, "deprecationState")
            val _columnIndexOfBundleGroupCount = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
            // Same key maps as the last-read query. A repeated uid or ebookId keeps one entry.
            val _collectionArgument = ArrayMap<String, PurchaseRecord?>(0)
            val _collectionArgument_1 = ArrayMap<String, BookSyncRecord?>(0)
            // First pass: collect the keys of the related records so they can be loaded in bulk.
            while (_stmt.step()) {
                val _tmpKey = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                if (_tmpKey != null) {
                    _collectionArgument.put(_tmpKey, null)
                }
                val _tmpKey_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                if (_tmpKey_1 != null) {
                    _collectionArgument_1.put(_tmpKey_1, null)
                }
            }
            // The second pass depends on reset keeping the bound keyword, as in the last-read
            // query.
            _stmt.reset()
            fetchRelationshipPurchaseRecord(db, _collectionArgument)
            fetchRelationshipBookSyncRecord(db, _collectionArgument_1)
            val _result = ArrayList<BookInfoBundle>()
            // One BookInfoBundle per row, in payDate order. Related records come from the maps
            // filled above.
            while (_stmt.step()) {
                val _item: BookInfoBundle
                val bookGroupCount: Int
                bookGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
                val _tmpUid: String?
                if (_stmt.isNull(_columnIndexOfUid)) {
                    _tmpUid = null
                } else {
                    _tmpUid = _stmt.getText(_columnIndexOfUid)
                }
                val _tmpItemId: String?
                if (_stmt.isNull(_columnIndexOfItemId)) {
                    _tmpItemId = null
                } else {
                    _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                }
                val _tmpEbookId: String?
                if (_stmt.isNull(_columnIndexOfEbookId)) {
                    _tmpEbookId = null
                } else {
                    _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
                }
                val _tmpContentsType: String?
                if (_stmt.isNull(_columnIndexOfContentsType)) {
                    _tmpContentsType = null
                } else {
                    _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
                }
                val _tmpBundleCode: String?
                if (_stmt.isNull(_columnIndexOfBundleCode)) {
                    _tmpBundleCode = null
                } else {
                    _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
                }
                val _tmpIsUserBook: Int
                _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
                val _tmpLockPW: String?
                if (_stmt.isNull(_columnIndexOfLockPW)) {
                    _tmpLockPW = null
                } else {
                    _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
                }
                val _tmpSavePath: String?
                if (_stmt.isNull(_columnIndexOfSavePath)) {
                    _tmpSavePath = null
                } else {
                    _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
                }
                val _tmpBookshelfId: String?
                if (_stmt.isNull(_columnIndexOfBookshelfId)) {
                    _tmpBookshelfId = null
                } else {
                    _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
                }
                val _tmpDownloadDate: String?
                if (_stmt.isNull(_columnIndexOfDownloadDate)) {
                    _tmpDownloadDate = null
                } else {
                    _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
                }
                val _tmpOpfPath: String?
                if (_stmt.isNull(_columnIndexOfOpfPath)) {
                    _tmpOpfPath = null
                } else {
                    _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
                }
                val _tmpNcxPath: String?
                if (_stmt.isNull(_columnIndexOfNcxPath)) {
                    _tmpNcxPath = null
                } else {
                    _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
                }
                val _tmpEpubPath: String?
                if (_stmt.isNull(_columnIndexOfEpubPath)) {
                    _tmpEpubPath = null
                } else {
                    _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
                }
                val _tmpDeprecationState: Int
                _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
                _item =
                    BookInfoBundle(
                        bookInfo = BookInfoRecord(
                            uid = _tmpUid,
                            itemId = _tmpItemId,
                            ebookId = _tmpEbookId,
                            contentsType = _tmpContentsType,
                            bundleCode = _tmpBundleCode,
                            isUserBook = _tmpIsUserBook,
                            lockPW = _tmpLockPW,
                            savePath = _tmpSavePath,
                            bookshelfId = _tmpBookshelfId,
                            downloadDate = _tmpDownloadDate,
                            opfPath = _tmpOpfPath,
                            ncxPath = _tmpNcxPath,
                            epubPath = _tmpEpubPath,
                            deprecationState = _tmpDeprecationState
                        ),
                        purchaseRecord = run {
                            val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                            if (_tmpKey_2 != null) {
                                _collectionArgument.get(_tmpKey_2)
                            } else {
                                null
                            }
                        },
                        bookSyncRecord = run {
                            val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                            if (_tmpKey_3 != null) {
                                _collectionArgument_1.get(_tmpKey_3)
                            } else {
                                null
                            }
                        },
                        bookGroupCount = bookGroupCount
                    )
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Earliest rentEndDate first, ties by title. NULL sorts lowest in SQLite, so rows with no
     * rentEndDate come before the earliest end date.
     */
    private fun lambdaGetBookInfoAllELibRentEnd(keyword: String?, db: SqlDatabase): List<BookInfoBundle> {
        val _sql = "\n" +
            "        SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid\n" +
            "        WHERE (? IS NULL OR ? = '' \n" +
            "           OR title LIKE '%' || ? || '%' \n" +
            "           OR author LIKE '%' || ? || '%' \n" +
            "           OR publisher LIKE '%' || ? || '%')       \n" +
            "        ORDER BY PurchaseRecord.rentEndDate , PurchaseRecord.title\n" +
            "        "
        val _stmt = db.prepare(_sql)
        try {
            // Same five bindings as the last-read query. Keep them in step with the ? marks.
            var _argIndex = 1
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            val _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid")
            val _columnIndexOfItemId = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfEbookId = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfContentsType = getColumnIndexOrThrow(_stmt, "contentsType")
            val _columnIndexOfBundleCode = getColumnIndexOrThrow(_stmt, "bundleCode")
            val _columnIndexOfIsUserBook = getColumnIndexOrThrow(_stmt, "isUserBook")
            val _columnIndexOfLockPW = getColumnIndexOrThrow(_stmt, "lockPW")
            val _columnIndexOfSavePath = getColumnIndexOrThrow(_stmt, "savePath")
            val _columnIndexOfBookshelfId = getColumnIndexOrThrow(_stmt, "bookshelfId")
            val _columnIndexOfDownloadDate = getColumnIndexOrThrow(_stmt, "downloadDate")
            val _columnIndexOfOpfPath = getColumnIndexOrThrow(_stmt, "opfPath")
            val _columnIndexOfNcxPath = getColumnIndexOrThrow(_stmt, "ncxPath")
            val _columnIndexOfEpubPath = getColumnIndexOrThrow(_stmt, "epubPath")
            val _columnIndexOfDeprecationState = getColumnIndexOrThrow(_stmt, "deprecationState")
            val _columnIndexOfBundleGroupCount = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
            val _collectionArgument = ArrayMap<String, PurchaseRecord?>(0)
            val _collectionArgument_1 = ArrayMap<String, BookSyncRecord?>(0)
            // First pass: collect the keys of the related records so they can be loaded in bulk.
            while (_stmt.step()) {
                val _tmpKey = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                if (_tmpKey != null) {
                    _collectionArgument.put(_tmpKey, null)
                }
                val _tmpKey_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                if (_tmpKey_1 != null) {
                    _collectionArgument_1.put(_tmpKey_1, null)
                }
            }
            // The second pass depends on reset keeping the bound keyword, as in the last-read
            // query.
            _stmt.reset()
            fetchRelationshipPurchaseRecord(db, _collectionArgument)
            fetchRelationshipBookSyncRecord(db, _collectionArgument_1)
            val _result = ArrayList<BookInfoBundle>()
            while (_stmt.step()) {
                val _item: BookInfoBundle
                val bookGroupCount: Int
                bookGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
                val _tmpUid: String?
                if (_stmt.isNull(_columnIndexOfUid)) {
                    _tmpUid = null
                } else {
                    _tmpUid = _stmt.getText(_columnIndexOfUid)
                }
                val _tmpItemId: String?
                if (_stmt.isNull(_columnIndexOfItemId)) {
                    _tmpItemId = null
                } else {
                    _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                }
                val _tmpEbookId: String?
                if (_stmt.isNull(_columnIndexOfEbookId)) {
                    _tmpEbookId = null
                } else {
                    _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
                }
                val _tmpContentsType: String?
                if (_stmt.isNull(_columnIndexOfContentsType)) {
                    _tmpContentsType = null
                } else {
                    _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
                }
                val _tmpBundleCode: String?
                if (_stmt.isNull(_columnIndexOfBundleCode)) {
                    _tmpBundleCode = null
                } else {
                    _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
                }
                val _tmpIsUserBook: Int
                _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
                val _tmpLockPW: String?
                if (_stmt.isNull(_columnIndexOfLockPW)) {
                    _tmpLockPW = null
                } else {
                    _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
                }
                val _tmpSavePath: String?
                if (_stmt.isNull(_columnIndexOfSavePath)) {
                    _tmpSavePath = null
                } else {
                    _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
                }
                val _tmpBookshelfId: String?
                if (_stmt.isNull(_columnIndexOfBookshelfId)) {
                    _tmpBookshelfId = null
                } else {
                    _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
                }
                val _tmpDownloadDate: String?
                if (_stmt.isNull(_columnIndexOfDownloadDate)) {
                    _tmpDownloadDate = null
                } else {
                    _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
                }
                val _tmpOpfPath: String?
                if (_stmt.isNull(_columnIndexOfOpfPath)) {
                    _tmpOpfPath = null
                } else {
                    _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
                }
                val _tmpNcxPath: String?
                if (_stmt.isNull(_columnIndexOfNcxPath)) {
                    _tmpNcxPath = null
                } else {
                    _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
                }
                val _tmpEpubPath: String?
                if (_stmt.isNull(_columnIndexOfEpubPath)) {
                    _tmpEpubPath = null
                } else {
                    _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
                }
                val _tmpDeprecationState: Int
                _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
                _item = BookInfoBundle(
                    bookInfo = BookInfoRecord(
                        uid = _tmpUid,
                        itemId = _tmpItemId,
                        ebookId = _tmpEbookId,
                        contentsType = _tmpContentsType,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW,
                        savePath = _tmpSavePath,
                        bookshelfId = _tmpBookshelfId,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath,
                        ncxPath = _tmpNcxPath,
                        epubPath = _tmpEpubPath,
                        deprecationState = _tmpDeprecationState
                    ),
                    purchaseRecord = run {
                        val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                        if (_tmpKey_2 != null) {
                            _collectionArgument.get(_tmpKey_2)
                        } else {
                            null
                        }
                    },
                    bookSyncRecord = run {
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bookGroupCount = bookGroupCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }

    /**
     * Ordered by title only, with no tie-break, so rows with equal titles come back in no
     * guaranteed order.
     */
    private fun lambdaGetBookInfoAllELibTitle(keyword: String?, db: SqlDatabase): List<BookInfoBundle> {
        val _sql = "\n" +
            "        SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid\n" +
            "        WHERE (? IS NULL OR ? = '' \n" +
            "           OR title LIKE '%' || ? || '%' \n" +
            "           OR author LIKE '%' || ? || '%' \n" +
            "           OR publisher LIKE '%' || ? || '%')   \n" +
            "        ORDER BY PurchaseRecord.title \n" +
            "        "
        val _stmt = db.prepare(_sql)
        try {
            // Same five bindings as the last-read query. Keep them in step with the ? marks.
            var _argIndex = 1
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindString(_argIndex, keyword)
            }
            val _columnIndexOfUid = getColumnIndexOrThrow(_stmt, "uid")
            val _columnIndexOfItemId = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfEbookId = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfContentsType = getColumnIndexOrThrow(_stmt, "contentsType")
            val _columnIndexOfBundleCode = getColumnIndexOrThrow(_stmt, "bundleCode")
            val _columnIndexOfIsUserBook = getColumnIndexOrThrow(_stmt, "isUserBook")
            val _columnIndexOfLockPW = getColumnIndexOrThrow(_stmt, "lockPW")
            val _columnIndexOfSavePath = getColumnIndexOrThrow(_stmt, "savePath")
            val _columnIndexOfBookshelfId = getColumnIndexOrThrow(_stmt, "bookshelfId")
            val _columnIndexOfDownloadDate = getColumnIndexOrThrow(_stmt, "downloadDate")
            val _columnIndexOfOpfPath = getColumnIndexOrThrow(_stmt, "opfPath")
            val _columnIndexOfNcxPath = getColumnIndexOrThrow(_stmt, "ncxPath")
            val _columnIndexOfEpubPath = getColumnIndexOrThrow(_stmt, "epubPath")
            val _columnIndexOfDeprecationState = getColumnIndexOrThrow(_stmt, "deprecationState")
            val _columnIndexOfBundleGroupCount = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
            val _collectionArgument = ArrayMap<String, PurchaseRecord?>(0)
            val _collectionArgument_1 = ArrayMap<String, BookSyncRecord?>(0)
            // First pass: collect the keys of the related records so they can be loaded in bulk.
            while (_stmt.step()) {
                val _tmpKey = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                if (_tmpKey != null) {
                    _collectionArgument.put(_tmpKey, null)
                }
                val _tmpKey_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                if (_tmpKey_1 != null) {
                    _collectionArgument_1.put(_tmpKey_1, null)
                }
            }
            // The second pass depends on reset keeping the bound keyword, as in the last-read
            // query.
            _stmt.reset()
            fetchRelationshipPurchaseRecord(db, _collectionArgument)
            fetchRelationshipBookSyncRecord(db, _collectionArgument_1)
            val _result = ArrayList<BookInfoBundle>()
            while (_stmt.step()) {
                val _item: BookInfoBundle
                val bookGroupCount: Int
                bookGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
                val _tmpUid: String?
                if (_stmt.isNull(_columnIndexOfUid)) {
                    _tmpUid = null
                } else {
                    _tmpUid = _stmt.getText(_columnIndexOfUid)
                }
                val _tmpItemId: String?
                if (_stmt.isNull(_columnIndexOfItemId)) {
                    _tmpItemId = null
                } else {
                    _tmpItemId = _stmt.getText(_columnIndexOfItemId)
                }
                val _tmpEbookId: String?
                if (_stmt.isNull(_columnIndexOfEbookId)) {
                    _tmpEbookId = null
                } else {
                    _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
                }
                val _tmpContentsType: String?
                if (_stmt.isNull(_columnIndexOfContentsType)) {
                    _tmpContentsType = null
                } else {
                    _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
                }
                val _tmpBundleCode: String?
                if (_stmt.isNull(_columnIndexOfBundleCode)) {
                    _tmpBundleCode = null
                } else {
                    _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
                }
                val _tmpIsUserBook: Int
                _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
                val _tmpLockPW: String?
                if (_stmt.isNull(_columnIndexOfLockPW)) {
                    _tmpLockPW = null
                } else {
                    _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
                }
                val _tmpSavePath: String?
                if (_stmt.isNull(_columnIndexOfSavePath)) {
                    _tmpSavePath = null
                } else {
                    _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
                }
                val _tmpBookshelfId: String?
                if (_stmt.isNull(_columnIndexOfBookshelfId)) {
                    _tmpBookshelfId = null
                } else {
                    _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
                }
                val _tmpDownloadDate: String?
                if (_stmt.isNull(_columnIndexOfDownloadDate)) {
                    _tmpDownloadDate = null
                } else {
                    _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
                }
                val _tmpOpfPath: String?
                if (_stmt.isNull(_columnIndexOfOpfPath)) {
                    _tmpOpfPath = null
                } else {
                    _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
                }
                val _tmpNcxPath: String?
                if (_stmt.isNull(_columnIndexOfNcxPath)) {
                    _tmpNcxPath = null
                } else {
                    _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
                }
                val _tmpEpubPath: String?
                if (_stmt.isNull(_columnIndexOfEpubPath)) {
                    _tmpEpubPath = null
                } else {
                    _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
                }
                val _tmpDeprecationState: Int
                _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
                _item = BookInfoBundle(
                    bookInfo = BookInfoRecord(
                        uid = _tmpUid,
                        itemId = _tmpItemId,
                        ebookId = _tmpEbookId,
                        contentsType = _tmpContentsType,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW,
                        savePath = _tmpSavePath,
                        bookshelfId = _tmpBookshelfId,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath,
                        ncxPath = _tmpNcxPath,
                        epubPath = _tmpEpubPath,
                        deprecationState = _tmpDeprecationState
                    ),
                    purchaseRecord = run {
                        val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                        if (_tmpKey_2 != null) {
                            _collectionArgument.get(_tmpKey_2)
                        } else {
                            null
                        }
                    },
                    bookSyncRecord = run {
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bookGroupCount = bookGroupCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
