package kr.co.belrolor.ebook.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.util.a_2
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement

/**
 * Every query method prepares, binds, steps and closes its own statement on the database passed
 * in, and keeps no state between calls.
 */
public class RecordDao_Impl : RecordDao {
  private fun performDeletePurchase(uid: String?, db: SqlDatabase): Any? {
    val _stmt: SqlStatement = db.prepare("DELETE FROM purchaseRecord WHERE uid = ?")
    try {
      var _argIndex: Int = 1
      // A null uid is bound as SQL NULL. Because "uid = NULL" is never true in SQL, a null uid
      // deletes nothing instead of deleting rows whose uid is NULL.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      _stmt.step()
    } finally {
      // The statement is prepared by this method and closed here even if the step throws, so no
      // caller ever holds it.
      _stmt.close()
    }
    // The delete reports no row count; callers only get null back.
    return null
  }

  private fun performDeletePurchaseAllAladin(db: SqlDatabase): Any? {
    // Rows whose isUserBook is NULL or any value other than 0 are kept, since only an exact 0
    // satisfies the filter.
    val _stmt: SqlStatement = db.prepare("DELETE FROM purchaseRecord WHERE isUserBook = 0")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }

  private fun performDeleteReadingRecordAll(db: SqlDatabase): Any? {
    val _stmt: SqlStatement = db.prepare("DELETE FROM ReadingRecord")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }

  private fun performDeleteReadingRecordTimeTracker(db: SqlDatabase): Any? {
    // Only rows flagged exactly 1 are removed; a NULL or any other value in isTimeTracker is kept.
    val _stmt: SqlStatement = db.prepare("DELETE FROM ReadingRecord WHERE isTimeTracker = 1 ")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }

  private fun performGetBookInfo(uid: String?, db: SqlDatabase): BookInfoBundle? {
    // The INNER JOIN drops any book row with no matching purchase row, while the LEFT JOIN keeps
    // book rows that have no sync row. bundleGroupCount is an alias of bundleNumber, added so it
    // can be looked up by name below.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.uid = ?"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null uid matches no row under SQL equality, so the method then returns null.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, uid)
      }
      // Column positions are resolved by name once, before any row is stepped, and are then reused
      // for every row in both passes.
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      // Each map is keyed by a join column and starts with null values. A key seen on many rows is
      // stored once, so each related record is fetched once however many rows share it.
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> =
          ArrayMap<String, PurchaseRecord?>(0)
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> =
          ArrayMap<String, BookSyncRecord?>(0)
      // First pass collects the keys of the related records, then the statement is rewound.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        // Rows with a NULL key add nothing here, so their related record is always null in the
        // second pass.
        if (_key != null) {
          _collectionpurchaseRecord.put(_key, null)
        }
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_key_1 != null) {
          _collectionbookSyncRecord.put(_key_1, null)
        }
      }
      // Rewinding keeps the same prepared statement, so the second pass must see exactly the bound
      // arguments set above; the result rows are only correct if those bindings survive the reset.
      _stmt.reset()
      // Both related lookups must finish before the second pass, because each built bundle reads
      // its related record straight out of these maps.
      fetchRelationshipPurchaseRecord(db, _collectionpurchaseRecord)
      fetchRelationshipBookSyncRecord(db, _collectionbookSyncRecord)
      val _result: BookInfoBundle?
      if (_stmt.step()) {
        val _tmpBookInfoRecord: BookInfoRecord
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
        // The value is read without a null check, and Long.toInt keeps only the low 32 bits. For
        // example, 4294967297 becomes 1.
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
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
        }
        if (_tmpKey_2 != null) {
          // The result is null when the key had no match in the fetched records; that is the same
          // outcome as a row whose uid is NULL.
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpKey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpKey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        // bundleGroupCount is read without a null check. It is narrowed to Int the same way, so
        // values outside the Int range wrap.
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _result = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * This query has no filter and returns every book row that has a purchase row. An empty table
   * gives an empty list, never null.
   */
  private fun performGetBookInfoAll(db: SqlDatabase): List<BookInfoBundle> {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> =
          ArrayMap<String, PurchaseRecord?>(0)
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> =
          ArrayMap<String, BookSyncRecord?>(0)
      // First pass collects the keys of the related records, then the statement is rewound.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        if (_key != null) {
          _collectionpurchaseRecord.put(_key, null)
        }
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_key_1 != null) {
          _collectionbookSyncRecord.put(_key_1, null)
        }
      }
      _stmt.reset()
      fetchRelationshipPurchaseRecord(db, _collectionpurchaseRecord)
      fetchRelationshipBookSyncRecord(db, _collectionbookSyncRecord)
      // The list keeps the order the rows are stepped in, and no ORDER BY is given here.
      val _result: MutableList<BookInfoBundle> = mutableListOf<BookInfoBundle>()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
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
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
        }
        if (_tmpKey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpKey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpKey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  private fun performGetBookInfoAllBookshelfId(bookshelfId: String?, db: SqlDatabase): List<BookInfoBundle> {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ?"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null bookshelfId matches no row under SQL equality, so the result is an empty list.
      // Books whose bookshelfId is NULL are never returned by this query.
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, bookshelfId)
      }
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> =
          ArrayMap<String, PurchaseRecord?>(0)
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> =
          ArrayMap<String, BookSyncRecord?>(0)
      // First pass collects the keys of the related records, then the statement is rewound.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        if (_key != null) {
          _collectionpurchaseRecord.put(_key, null)
        }
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_key_1 != null) {
          _collectionbookSyncRecord.put(_key_1, null)
        }
      }
      _stmt.reset()
      fetchRelationshipPurchaseRecord(db, _collectionpurchaseRecord)
      fetchRelationshipBookSyncRecord(db, _collectionbookSyncRecord)
      val _result: MutableList<BookInfoBundle> = mutableListOf<BookInfoBundle>()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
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
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
        }
        if (_tmpKey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpKey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpKey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The keyword may be null or empty, and either one returns every joined row sorted by author and
   * title.
   */
  private fun performGetBookInfoAllELibAuthor(keyword: String?, db: SqlDatabase): List<BookInfoBundle> {
    // A null or empty keyword matches every joined row. Otherwise a row matches when title, author
    // or publisher contains the keyword as a substring. Any % or _ inside the keyword acts as a
    // LIKE wildcard. Results are sorted by author, then by title.
    val _sql: String =
        "\n" +
        "        SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid\n" +
        "        WHERE (? IS NULL OR ? = '' \n" +
        "           OR title LIKE '%' || ? || '%' \n" +
        "           OR author LIKE '%' || ? || '%' \n" +
        "           OR publisher LIKE '%' || ? || '%')        \n" +
        "        ORDER BY PurchaseRecord.author , PurchaseRecord.title\n" +
        "        "
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      // The same keyword fills all five placeholders in order. Two are for the null and empty
      // checks and three are for the LIKE terms, so adding or reordering a placeholder means
      // changing these indexes too.
      var _argIndex: Int = 1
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
      val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> =
          ArrayMap<String, PurchaseRecord?>(0)
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> =
          ArrayMap<String, BookSyncRecord?>(0)
      // First pass collects the keys of the related records, then the statement is rewound.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        if (_key != null) {
          _collectionpurchaseRecord.put(_key, null)
        }
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_key_1 != null) {
          _collectionbookSyncRecord.put(_key_1, null)
        }
      }
      _stmt.reset()
      fetchRelationshipPurchaseRecord(db, _collectionpurchaseRecord)
      fetchRelationshipBookSyncRecord(db, _collectionbookSyncRecord)
      val _result: MutableList<BookInfoBundle> = mutableListOf<BookInfoBundle>()
      // The list keeps the ORDER BY order from the query.
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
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
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
        }
        if (_tmpKey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpKey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpKey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

}
