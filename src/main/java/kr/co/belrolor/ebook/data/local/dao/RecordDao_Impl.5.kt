package kr.co.belrolor.ebook.data.local.dao

import app.book.query.BookDiffInfo
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement
import androidx.collection.ArrayMap
import androidx.room.util.a_2

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class RecordDao_Impl(
  db: SqlDatabase,
) : RecordDao {
  private val db: SqlDatabase = db

  /**
   * Lists books whose stored contentsType or bundleCode no longer matches the purchase for the
   * same uid. Each entry carries the purchase's values as contentsTypeChange and bundleCodeChange.
   * When nothing differs, the result is an empty list.
   */
  public override fun getBookInfoDifferentContentOrBundle(): List<BookDiffInfo> {
    // In SQL, `<>` against NULL is never true. A row where either contentsType is NULL is kept
    // only if the bundle codes differ, and a row NULL on both compared pairs is never returned.
    val _sql: String = "SELECT BookInfoRecord.*, PurchaseRecord.contentsType as contentsTypeChange, PurchaseRecord.bundleCode as bundleCodeChange FROM BookInfoRecord JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.contentsType <> PurchaseRecord.contentsType OR BookInfoRecord.bundleCode <> PurchaseRecord.bundleCode"
    val _statement: SqlStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = a_2.h(_statement, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_statement, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_statement, "deprecationState")
      // contentsTypeChange and bundleCodeChange are aliases from the SELECT, so they resolve to
      // the purchase's values and not the book's own columns.
      val _columnIndexOfContentsTypeChange: Int = a_2.h(_statement, "contentsTypeChange")
      val _columnIndexOfBundleCodeChange: Int = a_2.h(_statement, "bundleCodeChange")
      val _result: MutableList<BookDiffInfo> = mutableListOf()
      // Each step moves to the next row. The loop ends when step returns false, which happens
      // immediately on an empty result.
      while (_statement.step()) {
        val _item: BookDiffInfo
        val _tmpContentsTypeChange: String?
        if (_statement.isNull(_columnIndexOfContentsTypeChange)) {
          _tmpContentsTypeChange = null
        } else {
          _tmpContentsTypeChange = _statement.getText(_columnIndexOfContentsTypeChange)
        }
        val _tmpBundleCodeChange: String?
        if (_statement.isNull(_columnIndexOfBundleCodeChange)) {
          _tmpBundleCodeChange = null
        } else {
          _tmpBundleCodeChange = _statement.getText(_columnIndexOfBundleCodeChange)
        }
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpUid = null
        } else {
          _tmpUid = _statement.getText(_columnIndexOfUid)
        }
        val _tmpItemId: String?
        if (_statement.isNull(_columnIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _statement.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId = null
        } else {
          _tmpEbookId = _statement.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType: String?
        if (_statement.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType = null
        } else {
          _tmpContentsType = _statement.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode: String?
        if (_statement.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode = null
        } else {
          _tmpBundleCode = _statement.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook: Int
        // isUserBook is read without a null check, so a NULL reads as 0 under SQLite. toInt
        // truncates values outside the Int range, so 2147483648 becomes -2147483648.
        _tmpIsUserBook = _statement.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW: String?
        if (_statement.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW = null
        } else {
          _tmpLockPW = _statement.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath: String?
        if (_statement.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath = null
        } else {
          _tmpSavePath = _statement.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId: String?
        if (_statement.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId = null
        } else {
          _tmpBookshelfId = _statement.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate: String?
        if (_statement.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate = null
        } else {
          _tmpDownloadDate = _statement.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath: String?
        if (_statement.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath = null
        } else {
          _tmpOpfPath = _statement.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath: String?
        if (_statement.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath = null
        } else {
          _tmpNcxPath = _statement.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath: String?
        if (_statement.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath = null
        } else {
          _tmpEpubPath = _statement.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState: Int
        // deprecationState follows the same rule as isUserBook: no null check, and 32-bit
        // truncation.
        _tmpDeprecationState = _statement.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        // BookDiffInfo is built empty and then filled field by field. The record has to be fully
        // built before it is assigned.
        _item =
            BookDiffInfo()
        _item.bookInfoRecord = _tmpBookInfoRecord
        // contentsTypeChange is asserted non-null, so a row whose PurchaseRecord.contentsType is
        // NULL throws NullPointerException and the whole list is lost. Such a row can still arrive
        // when only the bundle codes differ.
        _item.contentsTypeChange = _tmpContentsTypeChange!!
        _item.bundleCodeChange = _tmpBundleCodeChange
        _result.add(_item)
      }
      return _result
    } finally {
      // Runs on success, on an empty result and when an exception is thrown, so the statement is
      // never left open by this method.
      _statement.close()
    }
  }

  /**
   * Returns every book in the purchase bundle given by bundleCode and setItemId. Each entry
   * carries its purchase and, if present, its sync record. When nothing matches, the result is an
   * empty list.
   */
  public override fun getBookInfoELibServerId(bundleCode: String, itemId: String):
      List<BookInfoBundle> {
    // The INNER JOIN drops books with no PurchaseRecord row, while the LEFT JOIN keeps books with
    // no BookSyncRecord row, whose sync columns are then NULL. The filter is on the purchase's
    // bundleCode and setItemId, not on BookInfoRecord's own columns.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? and PurchaseRecord.setItemId = ?"
    // The joined tables share names such as uid, ebookId, contentsType and bundleCode, so the
    // result holds more than one column under each of those names.
    val _statement: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleCode == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, bundleCode)
      }
      _argIndex = 2
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, itemId)
      }
      val _columnIndexOfUid: Int = a_2.h(_statement, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_statement, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_statement, "bundleGroupCount")
      // Keyed by uid, which is the join key for PurchaseRecord. The values stay null until the
      // fetch below runs.
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      // Keyed by ebookId, which is the join key for BookSyncRecord.
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>()
      // First pass collects the relation keys; the rows are read again after the related records are loaded.
      while (_statement.step()) {
        val _tmpkey: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey = null
        } else {
          _tmpkey = _statement.getText(_columnIndexOfUid)
        }
        // A NULL uid is never collected, and in the second pass it also yields a null
        // PurchaseRecord.
        if (_tmpkey != null) {
          // Keys go in with null values, and putting the same uid again keeps a single entry. Many
          // rows for one purchase therefore ask for that record only once.
          _collectionpurchaseRecord.put(_tmpkey, null)
        }
        val _tmpkey_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_1 = null
        } else {
          _tmpkey_1 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_1 != null) {
          _collectionbookSyncRecord.put(_tmpkey_1, null)
        }
      }
      // Rewinds the statement so the second loop steps from the first row again. The second pass
      // relies on the bound arguments still being in place after the reset.
      _statement.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db,
          _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db,
          _collectionbookSyncRecord)
      val _result: MutableList<BookInfoBundle> = mutableListOf()
      // The second pass builds one bundle per row in the order the rows are stepped. The list is
      // never sorted afterwards.
      while (_statement.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid_1: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpUid_1 = null
        } else {
          _tmpUid_1 = _statement.getText(_columnIndexOfUid)
        }
        val _tmpItemId_1: String?
        if (_statement.isNull(_columnIndexOfItemId)) {
          _tmpItemId_1 = null
        } else {
          _tmpItemId_1 = _statement.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId_1 = null
        } else {
          _tmpEbookId_1 = _statement.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType_1: String?
        if (_statement.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType_1 = null
        } else {
          _tmpContentsType_1 = _statement.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode_1: String?
        if (_statement.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode_1 = null
        } else {
          _tmpBundleCode_1 = _statement.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook_1: Int
        _tmpIsUserBook_1 = _statement.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW_1: String?
        if (_statement.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW_1 = null
        } else {
          _tmpLockPW_1 = _statement.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath_1: String?
        if (_statement.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath_1 = null
        } else {
          _tmpSavePath_1 = _statement.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId_1: String?
        if (_statement.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId_1 = null
        } else {
          _tmpBookshelfId_1 = _statement.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate_1: String?
        if (_statement.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate_1 = null
        } else {
          _tmpDownloadDate_1 = _statement.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath_1: String?
        if (_statement.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath_1 = null
        } else {
          _tmpOpfPath_1 = _statement.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath_1: String?
        if (_statement.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath_1 = null
        } else {
          _tmpNcxPath_1 = _statement.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath_1: String?
        if (_statement.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath_1 = null
        } else {
          _tmpEpubPath_1 = _statement.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState_1: Int
        _tmpDeprecationState_1 = _statement.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid_1,_tmpItemId_1,_tmpEbookId_1,_tmpContentsType_1,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1,_tmpSavePath_1,_tmpBookshelfId_1,_tmpDownloadDate_1,_tmpOpfPath_1,_tmpNcxPath_1,_tmpEpubPath_1,_tmpDeprecationState_1)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpkey_2: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey_2 = null
        } else {
          _tmpkey_2 = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey_2 != null) {
          // A key that the fetch left without a record still maps to null, so the bundle gets a
          // null PurchaseRecord rather than failing. Rows sharing a uid receive the same instance
          // from the map.
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpkey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpkey_3: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_3 = null
        } else {
          _tmpkey_3 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_3 != null) {
          // A book with no sync row still has its ebookId collected, and its lookup here yields
          // null unless the fetch stored a record.
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpkey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        // bundleGroupCount is read without a null check, and under SQLite a NULL bundleNumber
        // reads as 0. toInt keeps only the low 32 bits, so 4294967297 becomes 1.
        _tmpBundleGroupCount = _statement.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      // The same list is returned whether or not the relation fetch found any records. Missing
      // relations appear only as null fields.
      return _result
    } finally {
      _statement.close()
    }
  }

  /**
   * Returns the book with this ebookId, joined to its purchase and sync record, or null when no
   * row matches.
   */
  public override fun getBookInfoEbookId(ebookId: String): BookInfoBundle? {
    // There is no ORDER BY, so if several rows share this ebookId only the first one stepped is
    // returned, in unspecified order. The first pass still collects relation keys from all of
    // them.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.ebookId = ?"
    val _statement: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (ebookId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, ebookId)
      }
      val _columnIndexOfUid: Int = a_2.h(_statement, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_statement, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_statement, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>()
      // First pass collects the relation keys; the row is read again after the related records are loaded.
      while (_statement.step()) {
        val _tmpkey: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey = null
        } else {
          _tmpkey = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey != null) {
          _collectionpurchaseRecord.put(_tmpkey, null)
        }
        val _tmpkey_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_1 = null
        } else {
          _tmpkey_1 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_1 != null) {
          _collectionbookSyncRecord.put(_tmpkey_1, null)
        }
      }
      _statement.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db,
          _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db,
          _collectionbookSyncRecord)
      val _result: BookInfoBundle?
      if (_statement.step()) {
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid_1: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpUid_1 = null
        } else {
          _tmpUid_1 = _statement.getText(_columnIndexOfUid)
        }
        val _tmpItemId_1: String?
        if (_statement.isNull(_columnIndexOfItemId)) {
          _tmpItemId_1 = null
        } else {
          _tmpItemId_1 = _statement.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId_1 = null
        } else {
          _tmpEbookId_1 = _statement.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType_1: String?
        if (_statement.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType_1 = null
        } else {
          _tmpContentsType_1 = _statement.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode_1: String?
        if (_statement.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode_1 = null
        } else {
          _tmpBundleCode_1 = _statement.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook_1: Int
        _tmpIsUserBook_1 = _statement.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW_1: String?
        if (_statement.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW_1 = null
        } else {
          _tmpLockPW_1 = _statement.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath_1: String?
        if (_statement.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath_1 = null
        } else {
          _tmpSavePath_1 = _statement.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId_1: String?
        if (_statement.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId_1 = null
        } else {
          _tmpBookshelfId_1 = _statement.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate_1: String?
        if (_statement.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate_1 = null
        } else {
          _tmpDownloadDate_1 = _statement.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath_1: String?
        if (_statement.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath_1 = null
        } else {
          _tmpOpfPath_1 = _statement.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath_1: String?
        if (_statement.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath_1 = null
        } else {
          _tmpNcxPath_1 = _statement.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath_1: String?
        if (_statement.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath_1 = null
        } else {
          _tmpEpubPath_1 = _statement.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState_1: Int
        _tmpDeprecationState_1 = _statement.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid_1,_tmpItemId_1,_tmpEbookId_1,_tmpContentsType_1,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1,_tmpSavePath_1,_tmpBookshelfId_1,_tmpDownloadDate_1,_tmpOpfPath_1,_tmpNcxPath_1,_tmpEpubPath_1,_tmpDeprecationState_1)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpkey_2: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey_2 = null
        } else {
          _tmpkey_2 = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpkey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpkey_3: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_3 = null
        } else {
          _tmpkey_3 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpkey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _statement.getLong(_columnIndexOfBundleGroupCount).toInt()
        _result =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        // Reached when the query has no rows, which includes a book with no PurchaseRecord, since
        // the inner join drops it.
        _result = null
      }
      return _result
    } finally {
      _statement.close()
    }
  }

  /**
   * Returns the book with this itemId that was read most recently, or null when none matches.
   */
  public override fun getBookInfoItemId(itemId: String): BookInfoBundle? {
    // The LEFT JOIN gives books without a sync row a NULL lastReadDate. Under SQLite ordering
    // those sort last with DESC, so a book that has been read is preferred.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.itemId = ? ORDER BY BookSyncRecord.lastReadDate DESC LIMIT 1"
    val _statement: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, itemId)
      }
      val _columnIndexOfUid: Int = a_2.h(_statement, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_statement, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_statement, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      // LIMIT 1 means the first pass sees at most one row, so each map holds at most one key.
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>()
      // First pass collects the relation keys; the row is read again after the related records are loaded.
      while (_statement.step()) {
        val _tmpkey: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey = null
        } else {
          _tmpkey = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey != null) {
          _collectionpurchaseRecord.put(_tmpkey, null)
        }
        val _tmpkey_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_1 = null
        } else {
          _tmpkey_1 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_1 != null) {
          _collectionbookSyncRecord.put(_tmpkey_1, null)
        }
      }
      _statement.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db,
          _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db,
          _collectionbookSyncRecord)
      val _result: BookInfoBundle?
      if (_statement.step()) {
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid_1: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpUid_1 = null
        } else {
          _tmpUid_1 = _statement.getText(_columnIndexOfUid)
        }
        val _tmpItemId_1: String?
        if (_statement.isNull(_columnIndexOfItemId)) {
          _tmpItemId_1 = null
        } else {
          _tmpItemId_1 = _statement.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId_1 = null
        } else {
          _tmpEbookId_1 = _statement.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType_1: String?
        if (_statement.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType_1 = null
        } else {
          _tmpContentsType_1 = _statement.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode_1: String?
        if (_statement.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode_1 = null
        } else {
          _tmpBundleCode_1 = _statement.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook_1: Int
        _tmpIsUserBook_1 = _statement.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW_1: String?
        if (_statement.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW_1 = null
        } else {
          _tmpLockPW_1 = _statement.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath_1: String?
        if (_statement.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath_1 = null
        } else {
          _tmpSavePath_1 = _statement.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId_1: String?
        if (_statement.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId_1 = null
        } else {
          _tmpBookshelfId_1 = _statement.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate_1: String?
        if (_statement.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate_1 = null
        } else {
          _tmpDownloadDate_1 = _statement.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath_1: String?
        if (_statement.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath_1 = null
        } else {
          _tmpOpfPath_1 = _statement.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath_1: String?
        if (_statement.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath_1 = null
        } else {
          _tmpNcxPath_1 = _statement.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath_1: String?
        if (_statement.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath_1 = null
        } else {
          _tmpEpubPath_1 = _statement.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState_1: Int
        _tmpDeprecationState_1 = _statement.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid_1,_tmpItemId_1,_tmpEbookId_1,_tmpContentsType_1,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1,_tmpSavePath_1,_tmpBookshelfId_1,_tmpDownloadDate_1,_tmpOpfPath_1,_tmpNcxPath_1,_tmpEpubPath_1,_tmpDeprecationState_1)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpkey_2: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey_2 = null
        } else {
          _tmpkey_2 = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpkey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpkey_3: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_3 = null
        } else {
          _tmpkey_3 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpkey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _statement.getLong(_columnIndexOfBundleGroupCount).toInt()
        _result =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _statement.close()
    }
  }

  /**
   * Returns the matching book with the greatest downloadDate, or null if none matches.
   * downloadDate is read as text, so DESC compares strings; the newest comes first only if the
   * stored format sorts lexically.
   */
  public override fun getBookInfoItemIdLastDown(itemId: String, saleType: Int): BookInfoBundle? {
    // The sale type is bound twice because the placeholder appears twice. With saleType = -1 the
    // first test is true and every sale type matches. With saleType = 2 only rows whose
    // PurchaseRecord.saleType is 2 match.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.itemId = ? AND (? = -1 OR PurchaseRecord.saleType = ?)  ORDER BY BookInfoRecord.downloadDate DESC LIMIT 1"
    val _statement: SqlStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindString(_argIndex, itemId)
      }
      _argIndex = 2
      // The bind order must follow the placeholders: 1 is itemId, 2 is the wildcard test and 3 is
      // the saleType comparison. Adding a placeholder shifts every later index.
      _statement.bindLong(_argIndex, saleType.toLong())
      _argIndex = 3
      // saleType is bound as a long. The comparison with -1 is numeric, so the wildcard only works
      // if the column holds integers.
      _statement.bindLong(_argIndex, saleType.toLong())
      val _columnIndexOfUid: Int = a_2.h(_statement, "uid")
      val _columnIndexOfItemId: Int = a_2.h(_statement, "itemId")
      val _columnIndexOfEbookId: Int = a_2.h(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = a_2.h(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = a_2.h(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = a_2.h(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = a_2.h(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = a_2.h(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = a_2.h(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = a_2.h(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = a_2.h(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = a_2.h(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = a_2.h(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = a_2.h(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = a_2.h(_statement, "bundleGroupCount")
      val _collectionpurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>()
      val _collectionbookSyncRecord: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>()
      // First pass collects the relation keys; the row is read again after the related records are loaded.
      while (_statement.step()) {
        val _tmpkey: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey = null
        } else {
          _tmpkey = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey != null) {
          _collectionpurchaseRecord.put(_tmpkey, null)
        }
        val _tmpkey_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_1 = null
        } else {
          _tmpkey_1 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_1 != null) {
          _collectionbookSyncRecord.put(_tmpkey_1, null)
        }
      }
      _statement.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db,
          _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db,
          _collectionbookSyncRecord)
      val _result: BookInfoBundle?
      if (_statement.step()) {
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid_1: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpUid_1 = null
        } else {
          _tmpUid_1 = _statement.getText(_columnIndexOfUid)
        }
        val _tmpItemId_1: String?
        if (_statement.isNull(_columnIndexOfItemId)) {
          _tmpItemId_1 = null
        } else {
          _tmpItemId_1 = _statement.getText(_columnIndexOfItemId)
        }
        val _tmpEbookId_1: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpEbookId_1 = null
        } else {
          _tmpEbookId_1 = _statement.getText(_columnIndexOfEbookId)
        }
        val _tmpContentsType_1: String?
        if (_statement.isNull(_columnIndexOfContentsType)) {
          _tmpContentsType_1 = null
        } else {
          _tmpContentsType_1 = _statement.getText(_columnIndexOfContentsType)
        }
        val _tmpBundleCode_1: String?
        if (_statement.isNull(_columnIndexOfBundleCode)) {
          _tmpBundleCode_1 = null
        } else {
          _tmpBundleCode_1 = _statement.getText(_columnIndexOfBundleCode)
        }
        val _tmpIsUserBook_1: Int
        _tmpIsUserBook_1 = _statement.getLong(_columnIndexOfIsUserBook).toInt()
        val _tmpLockPW_1: String?
        if (_statement.isNull(_columnIndexOfLockPW)) {
          _tmpLockPW_1 = null
        } else {
          _tmpLockPW_1 = _statement.getText(_columnIndexOfLockPW)
        }
        val _tmpSavePath_1: String?
        if (_statement.isNull(_columnIndexOfSavePath)) {
          _tmpSavePath_1 = null
        } else {
          _tmpSavePath_1 = _statement.getText(_columnIndexOfSavePath)
        }
        val _tmpBookshelfId_1: String?
        if (_statement.isNull(_columnIndexOfBookshelfId)) {
          _tmpBookshelfId_1 = null
        } else {
          _tmpBookshelfId_1 = _statement.getText(_columnIndexOfBookshelfId)
        }
        val _tmpDownloadDate_1: String?
        if (_statement.isNull(_columnIndexOfDownloadDate)) {
          _tmpDownloadDate_1 = null
        } else {
          _tmpDownloadDate_1 = _statement.getText(_columnIndexOfDownloadDate)
        }
        val _tmpOpfPath_1: String?
        if (_statement.isNull(_columnIndexOfOpfPath)) {
          _tmpOpfPath_1 = null
        } else {
          _tmpOpfPath_1 = _statement.getText(_columnIndexOfOpfPath)
        }
        val _tmpNcxPath_1: String?
        if (_statement.isNull(_columnIndexOfNcxPath)) {
          _tmpNcxPath_1 = null
        } else {
          _tmpNcxPath_1 = _statement.getText(_columnIndexOfNcxPath)
        }
        val _tmpEpubPath_1: String?
        if (_statement.isNull(_columnIndexOfEpubPath)) {
          _tmpEpubPath_1 = null
        } else {
          _tmpEpubPath_1 = _statement.getText(_columnIndexOfEpubPath)
        }
        val _tmpDeprecationState_1: Int
        _tmpDeprecationState_1 = _statement.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpBookInfoRecord =
            BookInfoRecord(_tmpUid_1,_tmpItemId_1,_tmpEbookId_1,_tmpContentsType_1,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1,_tmpSavePath_1,_tmpBookshelfId_1,_tmpDownloadDate_1,_tmpOpfPath_1,_tmpNcxPath_1,_tmpEpubPath_1,_tmpDeprecationState_1)
        val _tmpPurchaseRecord: PurchaseRecord?
        val _tmpkey_2: String?
        if (_statement.isNull(_columnIndexOfUid)) {
          _tmpkey_2 = null
        } else {
          _tmpkey_2 = _statement.getText(_columnIndexOfUid)
        }
        if (_tmpkey_2 != null) {
          _tmpPurchaseRecord = _collectionpurchaseRecord.get(_tmpkey_2)
        } else {
          _tmpPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpkey_3: String?
        if (_statement.isNull(_columnIndexOfEbookId)) {
          _tmpkey_3 = null
        } else {
          _tmpkey_3 = _statement.getText(_columnIndexOfEbookId)
        }
        if (_tmpkey_3 != null) {
          _tmpBookSyncRecord = _collectionbookSyncRecord.get(_tmpkey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        _tmpBundleGroupCount = _statement.getLong(_columnIndexOfBundleGroupCount).toInt()
        _result =
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _statement.close()
    }
  }
}
