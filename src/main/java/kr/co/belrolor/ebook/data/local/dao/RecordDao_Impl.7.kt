package kr.co.belrolor.ebook.data.local.dao

import androidx.collection.f_2
import androidx.room.util.a_2
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement

/**
 * Runs the queries for RecordDao. Each query prepares its own statement on the connection passed
 * in and closes it before returning, so nothing is held between calls.
 */
public class RecordDao_Impl : RecordDao {

  /**
   * Returns the user books on one shelf. Each one is bundled with its PurchaseRecord, its
   * BookSyncRecord if it has one, and its bundle count.
   */
  private fun getBookInfoUserBookshelfId(
    bookshelfId: String?,
    _connection: SqlDatabase,
  ): List<BookInfoBundle> {
    // LEFT JOIN keeps books that have no BookSyncRecord row. INNER JOIN drops every book without a
    // PurchaseRecord of equal uid, and the filter then keeps only rows where
    // PurchaseRecord.isUserBook is 1. SQL equality never matches NULL, so books with a NULL uid
    // never come back. The alias bundleGroupCount must match the name looked up for
    // _columnIndexOfBundleGroupCount, so rename both together.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ? and PurchaseRecord.isUserBook = 1"
    val _stmt: SqlStatement = _connection.prepare(_sql)
    try {
      // Bind positions start at 1 and match the single ? placeholder in the query.
      var _argIndex: Int = 1
      // A null bookshelfId is bound as SQL NULL. "bookshelfId = NULL" is never true, so null gives
      // an empty list rather than the books that have no shelf.
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bookshelfId)
      }
      // Column positions are resolved once by name before stepping, and each row is then read by
      // index. Renaming a column in the table or in the query means renaming it here too.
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
      // Maps keyed by uid and by ebookId. The first pass puts each key with a null value, and the
      // build pass reads back whatever is stored under the same key.
      val _collectionPurchaseRecord: f_2<String, PurchaseRecord?> = f_2<String, PurchaseRecord?>(0)
      val _collectionBookSyncRecord: f_2<String, BookSyncRecord?> = f_2<String, BookSyncRecord?>(0)
      // First pass collects the keys of the related rows, the second pass builds the bundles.
      while (_stmt.step()) {
        val _tmpKey: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_columnIndexOfUid)
        }
        // A row without a key is never registered here, so it can only end up with a null related
        // record.
        if (_tmpKey != null) {
          _collectionPurchaseRecord.put(_tmpKey, null)
        }
        val _tmpKey_1: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_1 = null
        } else {
          _tmpKey_1 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_1 != null) {
          _collectionBookSyncRecord.put(_tmpKey_1, null)
        }
      }
      // Rewinds the statement so the second loop steps through the same rows with the same bound
      // argument. Both passes depend on the query yielding identical rows each time.
      _stmt.reset()
      // Both relation lookups must run between the two passes: after every key has been registered
      // and before any bundle reads the maps.
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(_connection,
          _collectionPurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(_connection,
          _collectionBookSyncRecord)
      val _result: MutableList<BookInfoBundle> = mutableListOf()
      while (_stmt.step()) {
        val _item: BookInfoBundle
        val _tmpBookInfoRecord: BookInfoRecord
        val _tmpUid_1: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpUid_1 = null
        } else {
          _tmpUid_1 = _stmt.getText(_columnIndexOfUid)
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
        // isUserBook is read without a null check, unlike the text columns. toInt keeps only the
        // low 32 bits of the Long, so 4294967297 becomes 1.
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
        // Same conversion as isUserBook: no null check, and the Long is narrowed to Int by keeping
        // its low 32 bits.
        _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
        // Arguments are positional and must follow the BookInfoRecord constructor order. Swapping
        // two String? values still compiles but stores data in the wrong field.
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid_1,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
        val _tmpBookPurchaseRecord: PurchaseRecord?
        val _tmpKey_2: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _tmpKey_2 = null
        } else {
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
        }
        if (_tmpKey_2 != null) {
          // The key is read again from the uid column instead of reusing _tmpUid_1. Both come from
          // the same column, so a book and its PurchaseRecord are always matched by the same
          // value.
          _tmpBookPurchaseRecord = _collectionPurchaseRecord.get(_tmpKey_2)
        } else {
          _tmpBookPurchaseRecord = null
        }
        val _tmpBookSyncRecord: BookSyncRecord?
        val _tmpKey_3: String?
        if (_stmt.isNull(_columnIndexOfEbookId)) {
          _tmpKey_3 = null
        } else {
          _tmpKey_3 = _stmt.getText(_columnIndexOfEbookId)
        }
        if (_tmpKey_3 != null) {
          // A book with no ebookId, or whose entry still holds null, gets a null BookSyncRecord.
          // The LEFT JOIN makes this a normal case, not an error.
          _tmpBookSyncRecord = _collectionBookSyncRecord.get(_tmpKey_3)
        } else {
          _tmpBookSyncRecord = null
        }
        val _tmpBundleGroupCount: Int
        // bundleGroupCount is the aliased bundleNumber column, read without a null check and
        // narrowed to Int.
        _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
        _item =
            BookInfoBundle(_tmpBookInfoRecord,_tmpBookPurchaseRecord,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      // With no matching rows the result is an empty list, never null. Rows keep the order SQLite
      // returns, because the query has no ORDER BY.
      return _result
    } finally {
      // Runs on every exit, including an exception thrown while stepping or reading a row, so the
      // prepared statement is closed before the method returns or throws.
      _stmt.close()
    }
  }

}

/**
 * Returns the record whose uid matches, or null when none matches or uid is null. Only the first
 * row is read. With no ORDER BY, SQLite decides which row comes first if several share the uid.
 */
private fun getBookInfoRecord(
  uid: String?,
  _connection: SqlDatabase,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE uid = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (uid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, uid)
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
    // Stays null when the query yields no row, so callers must handle a missing record.
    val _result: BookInfoRecord?
    if (_stmt.step()) {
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
      // Arguments are positional and must follow the BookInfoRecord constructor order, the same
      // order used by every other reader in this file.
      _result = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Returns every record on the shelf, in the order SQLite returns them. The list is empty for an
 * unknown or null bookshelfId, because NULL never equals anything.
 */
private fun getBookInfoRecordBookshelfId(
  bookshelfId: String?,
  _connection: SqlDatabase,
): List<BookInfoRecord> {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE bookshelfId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (bookshelfId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, bookshelfId)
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
    // Starts empty and is returned as it is when no row matches.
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
      _item = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
      _result.add(_item)
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Returns the record whose ebookId matches, or null when none matches or eBookId is null. Only the
 * first row is read, and without ORDER BY SQLite decides which row comes first among duplicates.
 */
private fun getBookInfoRecordEbookId(
  eBookId: String?,
  _connection: SqlDatabase,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE ebookId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (eBookId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, eBookId)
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
    val _result: BookInfoRecord?
    if (_stmt.step()) {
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
      _result = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Returns the record whose itemId matches, or null when none matches or itemId is null. Only the
 * first matching row is read.
 */
private fun getBookInfoRecordItemid(
  itemId: String?,
  _connection: SqlDatabase,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE itemId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (itemId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, itemId)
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
    val _result: BookInfoRecord?
    if (_stmt.step()) {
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
      _result = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * COUNT(uid) counts only rows whose uid is not NULL, so a record on the shelf with a NULL uid is
 * left out. A null bookshelfId matches nothing and gives 0.
 */
private fun getBookInfoRecordBookshelfIdCount(
  bookshelfId: String?,
  _connection: SqlDatabase,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE bookshelfId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (bookshelfId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, bookshelfId)
    }
    val _result: Int
    if (_stmt.step()) {
      val _tmp: Int
      // The count is read from column 0. Result columns are numbered from 0, while bind positions
      // start at 1. toInt keeps the low 32 bits, so a count of 2147483648 would read as
      // -2147483648.
      _tmp = _stmt.getLong(0).toInt()
      _result = _tmp
    } else {
      _result = 0
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Counts records with this uid, skipping rows where uid is NULL. A null uid matches nothing and
 * gives 0. A result above 1 means the uid is not unique in the table.
 */
private fun getBookInfoRecordCount(
  uid: String?,
  _connection: SqlDatabase,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE uid = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (uid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, uid)
    }
    val _result: Int
    if (_stmt.step()) {
      val _tmp: Int
      // Read from column 0 and narrowed to Int, the same as the other counts.
      _tmp = _stmt.getLong(0).toInt()
      _result = _tmp
    } else {
      _result = 0
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Counts records with this ebookId that also have a non-NULL uid. A null ebookId matches nothing
 * and gives 0.
 */
private fun getBookInfoRecordEbookIdCount(
  ebookId: String?,
  _connection: SqlDatabase,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE ebookId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (ebookId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, ebookId)
    }
    val _result: Int
    if (_stmt.step()) {
      val _tmp: Int
      // Read from column 0 and narrowed to Int, the same as the other counts.
      _tmp = _stmt.getLong(0).toInt()
      _result = _tmp
    } else {
      _result = 0
    }
    return _result
  } finally {
    _stmt.close()
  }
}

/**
 * Returns the BookSyncRecord for an ebookId, or null when none matches or ebookId is null. Only
 * the first matching row is read.
 */
private fun getBookSyncRecord(
  ebookId: String?,
  _connection: SqlDatabase,
): BookSyncRecord? {
  val _sql: String = "SELECT * FROM BookSyncRecord WHERE ebookId = ?"
  val _stmt: SqlStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (ebookId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, ebookId)
    }
    val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
    val _columnIndexOfEbookSeq: Int = a_2.h(_stmt, "ebookSeq")
    val _columnIndexOfLastReadDate: Int = a_2.h(_stmt, "lastReadDate")
    val _columnIndexOfEditAnnotationDate: Int = a_2.h(_stmt, "editAnnotationDate")
    val _columnIndexOfLastReadPercent: Int = a_2.h(_stmt, "lastReadPercent")
    val _columnIndexOfFavor: Int = a_2.h(_stmt, "favor")
    val _columnIndexOfEbookSyncStatusCd: Int = a_2.h(_stmt, "ebookSyncStatusCd")
    val _columnIndexOfEbookSyncLastUpdateDate: Int = a_2.h(_stmt,
        "ebookSyncLastUpdateDate")
    val _columnIndexOfEbookSyncRegDt: Int = a_2.h(_stmt, "ebookSyncRegDt")
    val _columnIndexOfLastPageSyncSeq: Int = a_2.h(_stmt, "lastPageSyncSeq")
    val _columnIndexOfChapterNo: Int = a_2.h(_stmt, "chapterNo")
    val _columnIndexOfStartPath: Int = a_2.h(_stmt, "startPath")
    val _columnIndexOfStartOffset: Int = a_2.h(_stmt, "startOffset")
    val _columnIndexOfSyncType: Int = a_2.h(_stmt, "syncType")
    val _columnIndexOfLastPageSyncStatusCd: Int = a_2.h(_stmt,
        "lastPageSyncStatusCd")
    val _columnIndexOfLastPageSyncLastUpdateDate: Int = a_2.h(_stmt,
        "lastPageSyncLastUpdateDate")
    val _columnIndexOfLastPageSyncRegDt: Int = a_2.h(_stmt, "lastPageSyncRegDt")
    val _columnIndexOfFirstReadDate: Int = a_2.h(_stmt, "firstReadDate")
    val _columnIndexOfFirstReadDateDevice: Int = a_2.h(_stmt, "firstReadDateDevice")
    val _columnIndexOfIsCompleteReading: Int = a_2.h(_stmt, "isCompleteReading")
    val _columnIndexOfCompleteReadingDate: Int = a_2.h(_stmt, "completeReadingDate")
    val _columnIndexOfBookmarkLastSyncDate: Int = a_2.h(_stmt,
        "bookmarkLastSyncDate")
    val _columnIndexOfHighlightLastSyncDate: Int = a_2.h(_stmt,
        "highlightLastSyncDate")
    val _columnIndexOfMemoLastSyncDate: Int = a_2.h(_stmt, "memoLastSyncDate")
    val _columnIndexOfPdfLastSyncDate: Int = a_2.h(_stmt, "pdfLastSyncDate")
    val _columnIndexOfNextItemId: Int = a_2.h(_stmt, "nextItemId")
    val _columnIndexOfPrevItemId: Int = a_2.h(_stmt, "prevItemId")
    val _result: BookSyncRecord?
    if (_stmt.step()) {
      val _tmpEbookId: String?
      if (_stmt.isNull(_columnIndexOfEbookId)) {
        _tmpEbookId = null
      } else {
        _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
      }
      val _tmpEbookSeq: String?
      if (_stmt.isNull(_columnIndexOfEbookSeq)) {
        _tmpEbookSeq = null
      } else {
        _tmpEbookSeq = _stmt.getText(_columnIndexOfEbookSeq)
      }
      val _tmpLastReadDate: String?
      if (_stmt.isNull(_columnIndexOfLastReadDate)) {
        _tmpLastReadDate = null
      } else {
        _tmpLastReadDate = _stmt.getText(_columnIndexOfLastReadDate)
      }
      val _tmpEditAnnotationDate: String?
      if (_stmt.isNull(_columnIndexOfEditAnnotationDate)) {
        _tmpEditAnnotationDate = null
      } else {
        _tmpEditAnnotationDate = _stmt.getText(_columnIndexOfEditAnnotationDate)
      }
      val _tmpLastReadPercent: String?
      if (_stmt.isNull(_columnIndexOfLastReadPercent)) {
        _tmpLastReadPercent = null
      } else {
        _tmpLastReadPercent = _stmt.getText(_columnIndexOfLastReadPercent)
      }
      val _tmpFavor: String?
      if (_stmt.isNull(_columnIndexOfFavor)) {
        _tmpFavor = null
      } else {
        _tmpFavor = _stmt.getText(_columnIndexOfFavor)
      }
      val _tmpEbookSyncStatusCd: String?
      if (_stmt.isNull(_columnIndexOfEbookSyncStatusCd)) {
        _tmpEbookSyncStatusCd = null
      } else {
        _tmpEbookSyncStatusCd = _stmt.getText(_columnIndexOfEbookSyncStatusCd)
      }
      val _tmpEbookSyncLastUpdateDate: String?
      if (_stmt.isNull(_columnIndexOfEbookSyncLastUpdateDate)) {
        _tmpEbookSyncLastUpdateDate = null
      } else {
        _tmpEbookSyncLastUpdateDate = _stmt.getText(_columnIndexOfEbookSyncLastUpdateDate)
      }
      val _tmpEbookSyncRegDt: String?
      if (_stmt.isNull(_columnIndexOfEbookSyncRegDt)) {
        _tmpEbookSyncRegDt = null
      } else {
        _tmpEbookSyncRegDt = _stmt.getText(_columnIndexOfEbookSyncRegDt)
      }
      val _tmpLastPageSyncSeq: String?
      if (_stmt.isNull(_columnIndexOfLastPageSyncSeq)) {
        _tmpLastPageSyncSeq = null
      } else {
        _tmpLastPageSyncSeq = _stmt.getText(_columnIndexOfLastPageSyncSeq)
      }
      val _tmpChapterNo: Int
      // chapterNo is the only column here read as a number. It gets no null check and is narrowed
      // to Int by keeping the low 32 bits of the Long.
      _tmpChapterNo = _stmt.getLong(_columnIndexOfChapterNo).toInt()
      val _tmpStartPath: String?
      if (_stmt.isNull(_columnIndexOfStartPath)) {
        _tmpStartPath = null
      } else {
        _tmpStartPath = _stmt.getText(_columnIndexOfStartPath)
      }
      val _tmpStartOffset: String?
      if (_stmt.isNull(_columnIndexOfStartOffset)) {
        _tmpStartOffset = null
      } else {
        _tmpStartOffset = _stmt.getText(_columnIndexOfStartOffset)
      }
      val _tmpSyncType: String?
      if (_stmt.isNull(_columnIndexOfSyncType)) {
        _tmpSyncType = null
      } else {
        _tmpSyncType = _stmt.getText(_columnIndexOfSyncType)
      }
      val _tmpLastPageSyncStatusCd: String?
      if (_stmt.isNull(_columnIndexOfLastPageSyncStatusCd)) {
        _tmpLastPageSyncStatusCd = null
      } else {
        _tmpLastPageSyncStatusCd = _stmt.getText(_columnIndexOfLastPageSyncStatusCd)
      }
      val _tmpLastPageSyncLastUpdateDate: String?
      if (_stmt.isNull(_columnIndexOfLastPageSyncLastUpdateDate)) {
        _tmpLastPageSyncLastUpdateDate = null
      } else {
        _tmpLastPageSyncLastUpdateDate = _stmt.getText(_columnIndexOfLastPageSyncLastUpdateDate)
      }
      val _tmpLastPageSyncRegDt: String?
      if (_stmt.isNull(_columnIndexOfLastPageSyncRegDt)) {
        _tmpLastPageSyncRegDt = null
      } else {
        _tmpLastPageSyncRegDt = _stmt.getText(_columnIndexOfLastPageSyncRegDt)
      }
      val _tmpFirstReadDate: String?
      if (_stmt.isNull(_columnIndexOfFirstReadDate)) {
        _tmpFirstReadDate = null
      } else {
        _tmpFirstReadDate = _stmt.getText(_columnIndexOfFirstReadDate)
      }
      val _tmpFirstReadDateDevice: String?
      if (_stmt.isNull(_columnIndexOfFirstReadDateDevice)) {
        _tmpFirstReadDateDevice = null
      } else {
        _tmpFirstReadDateDevice = _stmt.getText(_columnIndexOfFirstReadDateDevice)
      }
      val _tmpIsCompleteReading: String?
      if (_stmt.isNull(_columnIndexOfIsCompleteReading)) {
        _tmpIsCompleteReading = null
      } else {
        _tmpIsCompleteReading = _stmt.getText(_columnIndexOfIsCompleteReading)
      }
      val _tmpCompleteReadingDate: String?
      if (_stmt.isNull(_columnIndexOfCompleteReadingDate)) {
        _tmpCompleteReadingDate = null
      } else {
        _tmpCompleteReadingDate = _stmt.getText(_columnIndexOfCompleteReadingDate)
      }
      val _tmpBookmarkLastSyncDate: String?
      if (_stmt.isNull(_columnIndexOfBookmarkLastSyncDate)) {
        _tmpBookmarkLastSyncDate = null
      } else {
        _tmpBookmarkLastSyncDate = _stmt.getText(_columnIndexOfBookmarkLastSyncDate)
      }
      val _tmpHighlightLastSyncDate: String?
      if (_stmt.isNull(_columnIndexOfHighlightLastSyncDate)) {
        _tmpHighlightLastSyncDate = null
      } else {
        _tmpHighlightLastSyncDate = _stmt.getText(_columnIndexOfHighlightLastSyncDate)
      }
      val _tmpMemoLastSyncDate: String?
      if (_stmt.isNull(_columnIndexOfMemoLastSyncDate)) {
        _tmpMemoLastSyncDate = null
      } else {
        _tmpMemoLastSyncDate = _stmt.getText(_columnIndexOfMemoLastSyncDate)
      }
      val _tmpPdfLastSyncDate: String?
      if (_stmt.isNull(_columnIndexOfPdfLastSyncDate)) {
        _tmpPdfLastSyncDate = null
      } else {
        _tmpPdfLastSyncDate = _stmt.getText(_columnIndexOfPdfLastSyncDate)
      }
      val _tmpNextItemId: String?
      if (_stmt.isNull(_columnIndexOfNextItemId)) {
        _tmpNextItemId = null
      } else {
        _tmpNextItemId = _stmt.getText(_columnIndexOfNextItemId)
      }
      val _tmpPrevItemId: String?
      if (_stmt.isNull(_columnIndexOfPrevItemId)) {
        _tmpPrevItemId = null
      } else {
        _tmpPrevItemId = _stmt.getText(_columnIndexOfPrevItemId)
      }
      // Arguments are positional and must follow the BookSyncRecord constructor order. Most of
      // them are String?, so a swap still compiles but stores data in the wrong field.
      _result = BookSyncRecord(_tmpEbookId,_tmpEbookSeq,_tmpLastReadDate,_tmpEditAnnotationDate,_tmpLastReadPercent,_tmpFavor,_tmpEbookSyncStatusCd,_tmpEbookSyncLastUpdateDate,_tmpEbookSyncRegDt,_tmpLastPageSyncSeq,_tmpChapterNo,_tmpStartPath,_tmpStartOffset,_tmpSyncType,_tmpLastPageSyncStatusCd,_tmpLastPageSyncLastUpdateDate,_tmpLastPageSyncRegDt,_tmpFirstReadDate,_tmpFirstReadDateDevice,_tmpIsCompleteReading,_tmpCompleteReadingDate,_tmpBookmarkLastSyncDate,_tmpHighlightLastSyncDate,_tmpMemoLastSyncDate,_tmpPdfLastSyncDate,_tmpNextItemId,_tmpPrevItemId)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}
