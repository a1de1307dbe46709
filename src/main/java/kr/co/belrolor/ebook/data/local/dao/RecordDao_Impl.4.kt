package kr.co.belrolor.ebook.data.local.dao

import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement
import androidx.collection.ArrayMap
import androidx.room.util.a_2

/**
 * Each query method here opens one statement on the connection it is given, and closes it before
 * returning.
 */
class RecordDao_Impl : RecordDao {

  /**
   * Returns every book row whose purchase row belongs to bundleId, with its purchase and sync
   * records attached. No matching rows gives an empty list, never null.
   */
  private fun bookInfoBundleAll(bundleId: String?, _connection: SqlDatabase): List<BookInfoBundle> {
    // SELECT * over three joined tables returns same-named columns, such as uid from both
    // BookInfoRecord and PurchaseRecord. The INNER JOIN makes the two uid values equal, so either
    // one gives the same key. A null bundleId binds NULL, and "= NULL" is never true in SQL, so
    // that call returns an empty list.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ?"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bundleId)
      }
      // Columns are looked up by name once, before stepping, and the index is reused for every row
      // in both passes.
      val _cursorIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _cursorIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = a_2.h(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      // The maps start at capacity 0 and grow only as keys are added, so an empty result allocates
      // nothing extra.
      val _collectionPurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>(0)
      val _collectionBook: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>(0)
      // First pass collects the relation keys so the related rows can be loaded in bulk.
      while (_stmt.step()) {
        // A row with a null uid adds no key, and its bundle gets a null PurchaseRecord.
        val _tmpKey: String? = if (_stmt.isNull(_cursorIndexOfUid)) null else _stmt.getText(_cursorIndexOfUid)
        if (_tmpKey != null) {
          // The map works as a set of keys. When many rows share a uid the key is stored once, so
          // each related row is loaded once and shared by all bundles that point to it.
          _collectionPurchaseRecord.put(_tmpKey, null)
        }
        // BookSyncRecord columns are NULL on rows the LEFT JOIN leaves unmatched. SELECT *
        // therefore returns two ebookId columns that can differ, and the key read here comes from
        // whichever column the name lookup settles on.
        val _tmpKey_1: String? = if (_stmt.isNull(_cursorIndexOfEbookId)) null else _stmt.getText(_cursorIndexOfEbookId)
        if (_tmpKey_1 != null) {
          _collectionBook.put(_tmpKey_1, null)
        }
      }
      // reset() rewinds the statement so the same query runs a second time with the same bound
      // arguments. The first pass has consumed every row, and the relation maps must be filled
      // before any bundle is built. Dropping this call leaves step() with no rows to return, so
      // the result comes back empty.
      _stmt.reset()
      // Both fetches must finish before the second pass, because that pass only reads from the
      // maps. A key whose related row is not found keeps its null value, so the bundle gets a null
      // PurchaseRecord or BookSyncRecord for it.
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(_connection, _collectionPurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(_connection, _collectionBook)
      val _result: MutableList<BookInfoBundle> = ArrayList<BookInfoBundle>()
      // The second pass reads the same rows in the same order as the first. Each row becomes one
      // bundle, so the list has one entry per joined row and is not merged by uid.
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBundleGroupCount: Int
        // bundleGroupCount is bundleNumber under another name. getLong reads SQL NULL as 0, so a
        // missing bundleNumber becomes 0 and is never null. toInt() keeps the low 32 bits, so
        // 4294967299 (2^32 + 3) becomes 3.
        _tmpBundleGroupCount = _stmt.getLong(_cursorIndexOfBundleGroupCount).toInt()
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_cursorIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_cursorIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_cursorIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_cursorIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_cursorIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_cursorIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_cursorIndexOfBundleCode)
        }
        val _tmpIsUsrBook: Int
        // isUserBook is read as a number, not checked for null, so a NULL in the column reads as
        // 0.
        _tmpIsUsrBook = _stmt.getLong(_cursorIndexOfIsUsrBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_cursorIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_cursorIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_cursorIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_cursorIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_cursorIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_cursorIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_cursorIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_cursorIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_cursorIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_cursorIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_cursorIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_cursorIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        // deprecationState is also read without a null check, so NULL reads as 0. The -1 and 1
        // filters in the other queries compare against this same column.
        _tmpDeprecationState = _stmt.getLong(_cursorIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_cursorIndexOfUid)
        }
        // The lookup uses the uid column again, not _tmpUid. It gives the same value, so the key
        // matches the one stored in the first pass.
        _tmpPurchaseRecord = if (_tmpKey_2 != null) _collectionPurchaseRecord.get(_tmpKey_2) else null
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_cursorIndexOfEbookId)
        }
        // When ebookId is null, or the map has no row for it, the bundle's BookSyncRecord is null.
        _tmpBookSyncRecord = if (_tmpKey_3 != null) _collectionBook.get(_tmpKey_3) else null
        // Argument order must match the BookInfoBundle constructor: record, purchase, sync, count.
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      // The statement is closed on every path, including exceptions thrown while binding, stepping
      // or fetching relations.
      _stmt.close()
    }
  }

  /**
   * Same as bookInfoBundleAll, but also drops rows whose bookshelfId equals the given one.
   */
  private fun bookInfoBundleAllNotBookshelfCheck(bundleId: String?, bookshelfId: String?, _connection: SqlDatabase): List<BookInfoBundle> {
    // SQL "!=" is never true when either side is NULL. A null bookshelfId argument therefore
    // returns no rows. Rows whose own bookshelfId is NULL are always left out, whatever the
    // argument.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? AND BookInfoRecord.bookshelfId != ?"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bundleId)
      }
      // Placeholders are numbered from 1 in the order they appear in the SQL: bundleCode first,
      // then bookshelfId.
      _argIndex = 2
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bookshelfId)
      }
      val _cursorIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _cursorIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = a_2.h(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionPurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>(0)
      val _collectionBook: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>(0)
      while (_stmt.step()) {
        val _tmpKey: String? = if (_stmt.isNull(_cursorIndexOfUid)) null else _stmt.getText(_cursorIndexOfUid)
        if (_tmpKey != null) {
          _collectionPurchaseRecord.put(_tmpKey, null)
        }
        val _tmpKey_1: String? = if (_stmt.isNull(_cursorIndexOfEbookId)) null else _stmt.getText(_cursorIndexOfEbookId)
        if (_tmpKey_1 != null) {
          _collectionBook.put(_tmpKey_1, null)
        }
      }
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(_connection, _collectionPurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(_connection, _collectionBook)
      val _result: MutableList<BookInfoBundle> = ArrayList<BookInfoBundle>()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_cursorIndexOfBundleGroupCount).toInt()
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_cursorIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_cursorIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_cursorIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_cursorIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_cursorIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_cursorIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_cursorIndexOfBundleCode)
        }
        val _tmpIsUsrBook: Int
        _tmpIsUsrBook = _stmt.getLong(_cursorIndexOfIsUsrBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_cursorIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_cursorIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_cursorIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_cursorIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_cursorIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_cursorIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_cursorIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_cursorIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_cursorIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_cursorIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_cursorIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_cursorIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        _tmpDeprecationState = _stmt.getLong(_cursorIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_cursorIndexOfUid)
        }
        _tmpPurchaseRecord = if (_tmpKey_2 != null) _collectionPurchaseRecord.get(_tmpKey_2) else null
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_cursorIndexOfEbookId)
        }
        _tmpBookSyncRecord = if (_tmpKey_3 != null) _collectionBook.get(_tmpKey_3) else null
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the bookshelfId of one book in the bundle. It returns null when no row matches, or
   * when the matched row's bookshelfId is NULL; callers cannot tell those two cases apart.
   */
  private fun bookInfoBundleBookshelfId(bundleId: String?, _connection: SqlDatabase): String? {
    // Without an ORDER BY, LIMIT 1 does not fix which row is picked when books in the bundle sit
    // on different shelves.
    val _sql: String = "SELECT bookshelfId as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? LIMIT 1"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bundleId)
      }
      val _result: String?
      if (_stmt.step()) {
        // Only one column is selected, so it is read by position 0 rather than by name.
        if (_stmt.isNull(0)) {
          _result = null
        } else {
          _result = _stmt.getText(0)
        }
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Counts book rows joined to a purchase row with this bundleCode. A null bundleId binds NULL and
   * counts 0.
   */
  private fun bookInfoBundleCount(bundleId: String?, _connection: SqlDatabase): Int {
    // The BookSyncRecord join is left out here. This count equals the size of bookInfoBundleAll's
    // list only while each ebookId has at most one BookSyncRecord row, since extra sync rows add
    // rows to that list.
    val _sql: String = "SELECT COUNT(*) FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.bundleCode = ?"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bundleId)
      }
      val _result: Int
      // COUNT(*) always yields exactly one row, so the else branch only guards the step() result.
      // toInt() keeps the low 32 bits of the count.
      if (_stmt.step()) {
        _result = _stmt.getLong(0).toInt()
      } else {
        _result = 0
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists every book row with deprecationState equal to -1, with purchase and sync records
   * attached. It takes no arguments, so nothing is bound before stepping.
   */
  private fun bookInfoDeprecationCheckList(_connection: SqlDatabase): List<BookInfoBundle> {
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.deprecationState = -1"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      val _cursorIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _cursorIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = a_2.h(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionPurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>(0)
      val _collectionBook: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>(0)
      while (_stmt.step()) {
        val _tmpKey: String? = if (_stmt.isNull(_cursorIndexOfUid)) null else _stmt.getText(_cursorIndexOfUid)
        if (_tmpKey != null) {
          _collectionPurchaseRecord.put(_tmpKey, null)
        }
        val _tmpKey_1: String? = if (_stmt.isNull(_cursorIndexOfEbookId)) null else _stmt.getText(_cursorIndexOfEbookId)
        if (_tmpKey_1 != null) {
          _collectionBook.put(_tmpKey_1, null)
        }
      }
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(_connection, _collectionPurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(_connection, _collectionBook)
      val _result: MutableList<BookInfoBundle> = ArrayList<BookInfoBundle>()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_cursorIndexOfBundleGroupCount).toInt()
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_cursorIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_cursorIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_cursorIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_cursorIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_cursorIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_cursorIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_cursorIndexOfBundleCode)
        }
        val _tmpIsUsrBook: Int
        _tmpIsUsrBook = _stmt.getLong(_cursorIndexOfIsUsrBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_cursorIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_cursorIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_cursorIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_cursorIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_cursorIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_cursorIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_cursorIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_cursorIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_cursorIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_cursorIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_cursorIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_cursorIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        _tmpDeprecationState = _stmt.getLong(_cursorIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_cursorIndexOfUid)
        }
        _tmpPurchaseRecord = if (_tmpKey_2 != null) _collectionPurchaseRecord.get(_tmpKey_2) else null
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_cursorIndexOfEbookId)
        }
        _tmpBookSyncRecord = if (_tmpKey_3 != null) _collectionBook.get(_tmpKey_3) else null
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns at most one bundle: a book with deprecationState 1 whose purchase itemId differs from
   * the given one. A null itemId binds NULL, "!= NULL" is never true, and the result is null.
   */
  private fun bookInfoDeprecationCheckListOne(itemId: String?, _connection: SqlDatabase): BookInfoBundle? {
    // Ordered by lastReadDate, newest first. Room runs on SQLite, which sorts NULLs first in
    // ascending order and so last in DESC. Books with no sync row or no read date are picked only
    // when no dated row qualifies.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.deprecationState = 1 and PurchaseRecord.itemId != ? ORDER BY BookSyncRecord.lastReadDate DESC LIMIT 1"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, itemId)
      }
      val _cursorIndexOfUid: Int = a_2.h(_stmt, "uid")
      val _cursorIndexOfItemId: Int = a_2.h(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = a_2.h(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = a_2.h(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = a_2.h(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = a_2.h(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = a_2.h(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = a_2.h(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = a_2.h(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = a_2.h(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = a_2.h(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
      val _collectionPurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>(0)
      val _collectionBook: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>(0)
      // LIMIT 1 means this pass sees at most one row, so each map holds at most one key.
      while (_stmt.step()) {
        val _tmpKey: String? = if (_stmt.isNull(_cursorIndexOfUid)) null else _stmt.getText(_cursorIndexOfUid)
        if (_tmpKey != null) {
          _collectionPurchaseRecord.put(_tmpKey, null)
        }
        val _tmpKey_1: String? = if (_stmt.isNull(_cursorIndexOfEbookId)) null else _stmt.getText(_cursorIndexOfEbookId)
        if (_tmpKey_1 != null) {
          _collectionBook.put(_tmpKey_1, null)
        }
      }
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(_connection, _collectionPurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(_connection, _collectionBook)
      val _result: BookInfoBundle?
      if (_stmt.step()) {
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _stmt.getLong(_cursorIndexOfBundleGroupCount).toInt()
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _stmt.getText(_cursorIndexOfUid)
        }
        val _tmpItemId: String?
        if (_stmt.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_cursorIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _stmt.getText(_cursorIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_stmt.isNull(_cursorIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _stmt.getText(_cursorIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_stmt.isNull(_cursorIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _stmt.getText(_cursorIndexOfBundleCode)
        }
        val _tmpIsUsrBook: Int
        _tmpIsUsrBook = _stmt.getLong(_cursorIndexOfIsUsrBook).toInt()
        val _tmpLockPW: String?
        if (_stmt.isNull(_cursorIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _stmt.getText(_cursorIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_stmt.isNull(_cursorIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _stmt.getText(_cursorIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_stmt.isNull(_cursorIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _stmt.getText(_cursorIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_stmt.isNull(_cursorIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _stmt.getText(_cursorIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_stmt.isNull(_cursorIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _stmt.getText(_cursorIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_stmt.isNull(_cursorIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _stmt.getText(_cursorIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_stmt.isNull(_cursorIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _stmt.getText(_cursorIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        _tmpDeprecationState = _stmt.getLong(_cursorIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_cursorIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_cursorIndexOfUid)
        }
        _tmpPurchaseRecord = if (_tmpKey_2 != null) _collectionPurchaseRecord.get(_tmpKey_2) else null
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_cursorIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_cursorIndexOfEbookId)
        }
        _tmpBookSyncRecord = if (_tmpKey_3 != null) _collectionBook.get(_tmpKey_3) else null
        _result = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
}
