package kr.co.belrolor.ebook.data.local.dao

import app.sql.SqlDatabase
import app.sql.SqlStatement
import app.book.query.BookAndSyncRecord
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao

import androidx.collection.ArrayMap
import androidx.room.P_2
import androidx.room.util.a_2
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow

// Row readers that pair book information rows with their sync and purchase records.
// Each reader walks the rows twice: once to collect relation keys, then again to build results.
class RecordDao_Impl : RecordDao {

  /**
   * Lists purchased books on one bookshelf, each with its purchase record, its sync record and its
   * bundle count. The INNER JOIN drops books with no purchase row, and the isUserBook = 0 test
   * drops user books.
   */
  private fun getBookInfoPurchaseBookshelfId(
    bookshelfId: String?,
    db: SqlDatabase,
  ): List<BookInfoBundle> = run {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ? and PurchaseRecord.isUserBook = 0"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null bookshelfId is bound as SQL NULL, and "bookshelfId = NULL" is never true in SQL, so
      // a null argument always returns an empty list.
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindString(_argIndex, bookshelfId)
      }
      // The OrThrow lookups fail before any row is read if the query stops producing one of these
      // column names. The finally block still closes the statement when that happens.
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
      // Keys map to null until the relation fetch runs, so reading these maps before that call
      // gives null for every key.
      val _collectionEbookId: ArrayMap<String, BookSyncRecord?> = ArrayMap<String,
          BookSyncRecord?>()
      val _collectionUid: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      // First pass: gather each distinct uid and ebookId as a map key with a null value. Because
      // ArrayMap keys are unique, fifty rows sharing one uid add a single key, so each related
      // record is fetched once rather than once per row.
      while (_stmt.step()) {
        val _key: String?
        _key = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
        if (_key != null) {
          _collectionUid.put(_key, null)
        }
        val _key_1: String?
        _key_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
        if (_key_1 != null) {
          _collectionEbookId.put(_key_1, null)
        }
      }
      // reset rewinds the statement so the second loop reads the same rows again from the first
      // one; without it the next step would report no rows and the result would be empty. SQLite
      // keeps the bound bookshelfId across a reset, so the filter still applies.
      _stmt.reset()
      // Both relation fetches run between the passes so that every key gathered above can be
      // looked up while rows are built. The lookups read whatever these calls leave in the maps,
      // and a key with no stored record yields null.
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionUid)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionEbookId)
      val _result: MutableList<BookInfoBundle> = mutableListOf()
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
        // isUserBook and deprecationState are read without a NULL check, so a NULL in either
        // becomes 0, just like a stored 0.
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
        // Relations are keyed by the row's own uid and ebookId. A NULL key gives a null relation
        // without a map lookup, which matches the first pass never adding NULL keys.
        val _tmpPurchaseRecordRelation: PurchaseRecord?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpPurchaseRecordRelation = null
        } else {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfUid)
          _tmpPurchaseRecordRelation = _collectionUid.get(_tmpKey)
        }
        val _tmpBookSyncRecordRelation: BookSyncRecord?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpBookSyncRecordRelation = null
        } else {
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfEbookId)
          _tmpBookSyncRecordRelation = _collectionEbookId.get(_tmpKey_1)
        }
        val _tmpBundleGroupCount: Int
        // bundleGroupCount is the bundleNumber alias from the SELECT. A NULL bundleNumber reads as
        // 0 through getLong, and toInt keeps only the low 32 bits, so 4294967297 becomes 1.
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
        _result.add(_item)
      }
      _result
    } finally {
      // The statement is closed on every path, including when row reading or a relation fetch
      // throws.
      _stmt.close()
    }
  }

  /**
   * Runs a caller-supplied query and maps each row to a BookInfoBundle. Columns are looked up
   * leniently because the query text is not fixed here.
   */
  private fun getBookInfoQuery(
    query: String,
    block: P_2,
    db: SqlDatabase,
  ): List<BookInfoBundle> = run {
    val _sql: String = query
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      // This is invoked once, before the first step, so its effect on the statement holds for both
      // passes.
      block.b.invoke(_stmt)
      val _columnIndexOfBundleGroupCount: Int = a_2.g(_stmt, "bundleGroupCount")
      // getColumnIndex returns -1 when the query does not produce that column. Each read below
      // checks for -1 first instead of failing.
      val _columnIndexOfUid: Int = getColumnIndex(_stmt, "uid")
      val _columnIndexOfItemId: Int = getColumnIndex(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndex(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndex(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndex(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndex(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndex(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndex(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndex(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndex(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndex(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndex(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndex(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndex(_stmt, "deprecationState")
      val _collectionUid: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      val _collectionEbookId: ArrayMap<String, BookSyncRecord?> = ArrayMap<String,
          BookSyncRecord?>()
      while (_stmt.step()) {
        val _key: String?
        _key = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
        if (_key != null) {
          _collectionUid.put(_key, null)
        }
        val _key_1: String?
        _key_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
        if (_key_1 != null) {
          _collectionEbookId.put(_key_1, null)
        }
      }
      // Rewind for the second pass. Any values applied to the statement before the first step stay
      // in effect after the reset.
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionUid)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionEbookId)
      val _result: MutableList<BookInfoBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_columnIndexOfUid != -1) {
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid)
          }
        } else {
          _tmpUid = null
        }
        val _tmpItemId: String?
        if (_columnIndexOfItemId != -1) {
          if (_stmt.isNull(_columnIndexOfItemId)) {
            _tmpItemId = null
          } else {
            _tmpItemId = _stmt.getText(_columnIndexOfItemId)
          }
        } else {
          _tmpItemId = null
        }
        val _tmpEbookId: String?
        if (_columnIndexOfEbookId != -1) {
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpEbookId = null
          } else {
            _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
          }
        } else {
          _tmpEbookId = null
        }
        val _tmpContentsType: String?
        if (_columnIndexOfContentsType != -1) {
          if (_stmt.isNull(_columnIndexOfContentsType)) {
            _tmpContentsType = null
          } else {
            _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
          }
        } else {
          _tmpContentsType = null
        }
        val _tmpBundleCode: String?
        if (_columnIndexOfBundleCode != -1) {
          if (_stmt.isNull(_columnIndexOfBundleCode)) {
            _tmpBundleCode = null
          } else {
            _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
          }
        } else {
          _tmpBundleCode = null
        }
        val _tmpIsUserBook: Int
        if (_columnIndexOfIsUserBook != -1) {
          _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
        } else {
          // A missing isUserBook column defaults to 0, as does a missing deprecationState or
          // bundleGroupCount, so a caller cannot tell a missing column from a stored 0.
          _tmpIsUserBook = 0
        }
        val _tmpLockPW: String?
        if (_columnIndexOfLockPW != -1) {
          if (_stmt.isNull(_columnIndexOfLockPW)) {
            _tmpLockPW = null
          } else {
            _tmpLockPW = _stmt.getText(_columnIndexOfLockPW)
          }
        } else {
          _tmpLockPW = null
        }
        val _tmpSavePath: String?
        if (_columnIndexOfSavePath != -1) {
          if (_stmt.isNull(_columnIndexOfSavePath)) {
            _tmpSavePath = null
          } else {
            _tmpSavePath = _stmt.getText(_columnIndexOfSavePath)
          }
        } else {
          _tmpSavePath = null
        }
        val _tmpBookshelfId: String?
        if (_columnIndexOfBookshelfId != -1) {
          if (_stmt.isNull(_columnIndexOfBookshelfId)) {
            _tmpBookshelfId = null
          } else {
            _tmpBookshelfId = _stmt.getText(_columnIndexOfBookshelfId)
          }
        } else {
          _tmpBookshelfId = null
        }
        val _tmpDownloadDate: String?
        if (_columnIndexOfDownloadDate != -1) {
          if (_stmt.isNull(_columnIndexOfDownloadDate)) {
            _tmpDownloadDate = null
          } else {
            _tmpDownloadDate = _stmt.getText(_columnIndexOfDownloadDate)
          }
        } else {
          _tmpDownloadDate = null
        }
        val _tmpOpfPath: String?
        if (_columnIndexOfOpfPath != -1) {
          if (_stmt.isNull(_columnIndexOfOpfPath)) {
            _tmpOpfPath = null
          } else {
            _tmpOpfPath = _stmt.getText(_columnIndexOfOpfPath)
          }
        } else {
          _tmpOpfPath = null
        }
        val _tmpNcxPath: String?
        if (_columnIndexOfNcxPath != -1) {
          if (_stmt.isNull(_columnIndexOfNcxPath)) {
            _tmpNcxPath = null
          } else {
            _tmpNcxPath = _stmt.getText(_columnIndexOfNcxPath)
          }
        } else {
          _tmpNcxPath = null
        }
        val _tmpEpubPath: String?
        if (_columnIndexOfEpubPath != -1) {
          if (_stmt.isNull(_columnIndexOfEpubPath)) {
            _tmpEpubPath = null
          } else {
            _tmpEpubPath = _stmt.getText(_columnIndexOfEpubPath)
          }
        } else {
          _tmpEpubPath = null
        }
        val _tmpDeprecationState: Int
        if (_columnIndexOfDeprecationState != -1) {
          _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
        } else {
          _tmpDeprecationState = 0
        }
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecordRelation: PurchaseRecord?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpPurchaseRecordRelation = null
        } else {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfUid)
          _tmpPurchaseRecordRelation = _collectionUid.get(_tmpKey)
        }
        val _tmpBookSyncRecordRelation: BookSyncRecord?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpBookSyncRecordRelation = null
        } else {
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfEbookId)
          _tmpBookSyncRecordRelation = _collectionEbookId.get(_tmpKey_1)
        }
        val _tmpBundleGroupCount: Int
        if (_columnIndexOfBundleGroupCount != -1) {
          _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        } else {
          _tmpBundleGroupCount = 0
        }
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the first column of the first row as an Int, for callers that pass a count-style
   * query. Any further rows or columns are ignored.
   */
  private fun getBookInfoQueryCount(
    query: String,
    block: P_2,
    db: SqlDatabase,
  ): Int = run {
    val _sql: String = query
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      block.b.invoke(_stmt)
      val _result: Int
      // A query that yields no row counts as 0, not as an error.
      if (_stmt.step()) {
        val _tmp: Int
        // getLong on a NULL cell gives 0, and toInt truncates values above Int.MAX_VALUE.
        _tmp = _stmt.getLong(0).toInt()
        _result = _tmp
      } else {
        _result = 0
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the most recently read book that has been started but not finished, or null when none
   * qualifies.
   */
  private fun getBookInfoReadingOne(db: SqlDatabase): BookInfoBundle? = run {
    // A book with no sync row fails both BookSyncRecord tests, so the LEFT JOIN acts here like an
    // inner join. NULL startPath or completeReadingDate values also fail their tests, since
    // comparisons with NULL are never true.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookSyncRecord.startPath != '' AND BookSyncRecord.completeReadingDate = '' ORDER BY BookSyncRecord.lastReadDate DESC limit 1"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
      val _collectionUid: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      val _collectionEbookId: ArrayMap<String, BookSyncRecord?> = ArrayMap<String,
          BookSyncRecord?>()
      while (_stmt.step()) {
        val _key: String?
        _key = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
        if (_key != null) {
          _collectionUid.put(_key, null)
        }
        val _key_1: String?
        _key_1 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
        if (_key_1 != null) {
          _collectionEbookId.put(_key_1, null)
        }
      }
      // Even with limit 1 the statement runs two passes, so the relation maps hold at most one uid
      // and one ebookId.
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionUid)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionEbookId)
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
        val _tmpPurchaseRecordRelation: PurchaseRecord?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpPurchaseRecordRelation = null
        } else {
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
          _tmpPurchaseRecordRelation = _collectionUid.get(_tmpKey_2)
        }
        val _tmpBookSyncRecordRelation: BookSyncRecord?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpBookSyncRecordRelation = null
        } else {
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
          _tmpBookSyncRecordRelation = _collectionEbookId.get(_tmpKey_3)
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _result =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Reads every BookInfoRecord row with no joins and no relation fetch, so a single pass is
   * enough. An empty table gives an empty list.
   */
  private fun getBookInfoRecord(db: SqlDatabase): List<BookInfoRecord> = run {
    val _sql: String = "SELECT * FROM BookInfoRecord"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _result: MutableList<BookInfoRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: BookInfoRecord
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
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists books that have no purchase row, each paired with its sync record. The LEFT JOIN
   * followed by "PurchaseRecord.uid IS NULL" keeps only the book rows the join could not match.
   */
  private fun getBookInfoNotPurchase(db: SqlDatabase): List<BookAndSyncRecord> = run {
    // Only BookInfoRecord and BookSyncRecord columns are selected, so PurchaseRecord columns never
    // appear in the result.
    val _sql: String =
        "SELECT BookInfoRecord.*, BookSyncRecord.* FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId LEFT JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.uid IS NULL"
    val _stmt: SqlStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _collectionEbookId: ArrayMap<String, BookSyncRecord?> = ArrayMap<String,
          BookSyncRecord?>()
      // Only ebookId keys are collected, because this result carries no purchase relation.
      while (_stmt.step()) {
        val _key: String?
        _key = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
        if (_key != null) {
          _collectionEbookId.put(_key, null)
        }
      }
      // Without this rewind the second loop would find no rows left and return an empty list.
      _stmt.reset()
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionEbookId)
      val _result: MutableList<BookAndSyncRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: BookAndSyncRecord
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
        // As in the other readers, a NULL ebookId gives a null relation, and an ebookId with no
        // stored record also gives null.
        val _tmpBookSyncRecordRelation: BookSyncRecord?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpBookSyncRecordRelation = null
        } else {
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfEbookId)
          _tmpBookSyncRecordRelation = _collectionEbookId.get(_tmpKey_1)
        }
        _item = BookAndSyncRecord(_tmpBookInfoRecord,_tmpBookSyncRecordRelation)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }
}
