package kr.co.belrolor.ebook.data.local.dao

import android.database.Cursor
import android.database.SQLException
import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomRawQuery
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.book.query.BookAndPurchaseRecord
import app.book.query.BookAndSyncRecord
import app.book.query.BookDiffInfo
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BundleLockRecord
import app.book.query.BundleRecord
import app.book.query.CategoryRecord
import app.book.query.DownCompleteRecord
import app.book.query.PurchaseSortRow
import app.book.query.ReadingRecord
import app.book.query.RecordDao
import java.util.Collections
import java.util.TreeMap
import kotlin.reflect.KClass
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.util.appendPlaceholders
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.db.SupportSQLiteQuery

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class RecordDao_Impl(
  private val __db: RoomDatabase,
) : RecordDao {
  /**
   * Fills each map value with the purchaseRecord row whose uid equals the key. Keys with no
   * matching row keep whatever value they already had, and an empty map returns without a query.
   */
  private fun __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(
    connection: SQLiteConnection,
    map: ArrayMap<String, PurchaseRecord?>,
  ) {
    val keySet: Set<String> = map.keys
    if (keySet.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch the map in chunks.
    if (map.size > 999) {
      recursiveFetchArrayMap(map, false) { fetchRelationshipPurchaseRecordLambda(connection, it) }
      return
    }
    val builder: StringBuilder =
        StringBuilder("SELECT `uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`fileSize`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`setItemId`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`rentPeriod`,`rentStartDate`,`rentEndDate`,`rentEndDateS`,`rentDownloadDate`,`rentIsDownload`,`maxStatus`,`maxLibraryExpireDate`,`maxAddDate`,`maxDeleteDate`,`maxHasSummary`,`isBuyBack`,`buyPayBackDay`,`isUserBook` FROM `purchaseRecord` WHERE `uid` IN (")
    appendPlaceholders(builder, keySet.size)
    val stmt: SQLiteStatement = connection.prepare(builder.append(")").toString())
    var argIndex: Int = 1
    for (item in keySet) {
      if (item == null) {
        stmt.bindNull(argIndex)
      } else {
        stmt.bindText(argIndex, item)
      }
      argIndex++
    }
    try {
      // If the result has no uid column, the map is left untouched.
      val itemKeyIndex: Int = getColumnIndex(stmt, "uid")
      if (itemKeyIndex == -1) {
        return
      }
      while (stmt.step()) {
        val key: String?
        if (stmt.isNull(itemKeyIndex)) {
          key = null
        } else {
          key = stmt.getText(itemKeyIndex)
        }
        // Rows whose key is null or not in the map are skipped, so extra rows never add entries.
        if (key != null && map.containsKey(key)) {
          // Positions 0 to 35 follow the column order of the SELECT above; adding or moving a
          // column means shifting every index after it.
          val uid: String? = if (stmt.isNull(0)) null else stmt.getText(0)
          val itemId: String? = if (stmt.isNull(1)) null else stmt.getText(1)
          val originItemId: String? = if (stmt.isNull(2)) null else stmt.getText(2)
          val ebookId: String? = if (stmt.isNull(3)) null else stmt.getText(3)
          val title: String? = if (stmt.isNull(4)) null else stmt.getText(4)
          val author: String? = if (stmt.isNull(5)) null else stmt.getText(5)
          val publisher: String? = if (stmt.isNull(6)) null else stmt.getText(6)
          val readDirection: Int = stmt.getLong(7).toInt()
          val rating: Int = stmt.getLong(8).toInt()
          val fileSize: String? = if (stmt.isNull(9)) null else stmt.getText(9)
          val cat1: String? = if (stmt.isNull(10)) null else stmt.getText(10)
          val cat2: String? = if (stmt.isNull(11)) null else stmt.getText(11)
          val contentsType: String? = if (stmt.isNull(12)) null else stmt.getText(12)
          val cover: String? = if (stmt.isNull(13)) null else stmt.getText(13)
          val publishTime: String? = if (stmt.isNull(14)) null else stmt.getText(14)
          val setItemId: String? = if (stmt.isNull(15)) null else stmt.getText(15)
          val orderNo: String? = if (stmt.isNull(16)) null else stmt.getText(16)
          val saleType: Int = stmt.getLong(17).toInt()
          val payDate: String? = if (stmt.isNull(18)) null else stmt.getText(18)
          val bundleCode: String? = if (stmt.isNull(19)) null else stmt.getText(19)
          val bundleNumber: Int = stmt.getLong(20).toInt()
          val bundleName: String? = if (stmt.isNull(21)) null else stmt.getText(21)
          val rentPeriod: Int = stmt.getLong(22).toInt()
          val rentStartDate: String? = if (stmt.isNull(23)) null else stmt.getText(23)
          val rentEndDate: String? = if (stmt.isNull(24)) null else stmt.getText(24)
          val rentEndDateS: String? = if (stmt.isNull(25)) null else stmt.getText(25)
          val rentDownloadDate: String? = if (stmt.isNull(26)) null else stmt.getText(26)
          val rentIsDownload: Int = stmt.getLong(27).toInt()
          val maxStatus: Int = stmt.getLong(28).toInt()
          val maxLibraryExpireDate: String? = if (stmt.isNull(29)) null else stmt.getText(29)
          val maxAddDate: String? = if (stmt.isNull(30)) null else stmt.getText(30)
          val maxDeleteDate: String? = if (stmt.isNull(31)) null else stmt.getText(31)
          val maxHasSummary: Int = stmt.getLong(32).toInt()
          val isBuyBack: Int = stmt.getLong(33).toInt()
          val buyPayBackDay: Int = stmt.getLong(34).toInt()
          val isUserBook: Int = stmt.getLong(35).toInt()
          map.put(key,
              PurchaseRecord(uid!!, itemId!!, originItemId!!, ebookId!!, title!!, author!!, publisher!!, readDirection, rating,
              fileSize!!, cat1, cat2, contentsType!!, cover!!, publishTime!!, setItemId!!, orderNo!!, saleType, payDate!!,
              bundleCode, bundleNumber, bundleName, rentPeriod, rentStartDate, rentEndDate, rentEndDateS,
              rentDownloadDate, rentIsDownload, maxStatus, maxLibraryExpireDate, maxAddDate, maxDeleteDate,
              maxHasSummary, isBuyBack, buyPayBackDay, isUserBook))
        }
      }
    } finally {
      stmt.close()
    }
  }
  /**
   * Wraps the relationship fetch so it can be passed as a callback when a large key map is split.
   */
  private fun fetchRelationshipBookSyncRecordLambda(
    connection: SQLiteConnection,
    map: ArrayMap<String, BookSyncRecord?>,
  ): Unit {
    __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(connection, map)
  }
  private fun fetchRelationshipPurchaseRecordLambda(
    connection: SQLiteConnection,
    map: ArrayMap<String, PurchaseRecord?>,
  ): Unit {
    __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(connection, map)
  }
  // Removes the book info row and any sync, purchase or bundle lock rows left without a book.
  private fun deleteBookInfoLambda(
    bookInfo: BookInfoBundle?,
    bundle: BookAndSyncRecord?,
    connection: SQLiteConnection,
  ): Unit {
    var uid: String?
    var bundleCode: String?
    val notPurchaseBook: Boolean
    var ebookId: String?
    if (bookInfo != null) {
      val record = bookInfo.bookInfoRecord
      uid = record.uid
      bundleCode = record.bundleCode
      notPurchaseBook = bookInfo.purchaseRecord.isNotPurchaseBook
      ebookId = record.ebookId
    } else {
      uid = null
      notPurchaseBook = false
      ebookId = null
      bundleCode = null
    }
    // A bundle overrides uid, bundleCode and ebookId taken from bookInfo, but notPurchaseBook
    // still comes only from bookInfo and stays false when bookInfo is null.
    if (bundle != null) {
      val record = bundle.bookInfoRecord
      uid = record.uid
      bundleCode = record.bundleCode
      ebookId = record.ebookId
    }
    if (uid != null) {
      // The BookInfoRecord row goes first so that the ebookId and bundleCode counts below no
      // longer include it; a count of zero then means no other book still uses that sync record or
      // bundle lock.
      deleteBookInfoRecord(uid)
    }
    if (ebookId != null && getBookInfoRecordEbookIdCount(ebookId) == 0) {
      deleteBookSyncRecord(ebookId)
    }
    // Purchase rows are removed only for books flagged as not purchased; other purchase records
    // outlive their book info row.
    if (notPurchaseBook && uid != null) {
      deletePurchase(uid)
    }
    if (bundleCode != null && getBookInfoBundleCount(bundleCode) == 0) {
      deleteBundleLockRecord(bundleCode)
    }
  }
  /**
   * PurchaseRecord must be deleted last: the two deletes before it find their rows through a
   * subquery on PurchaseRecord by bundleCode, so running it first would leave those subqueries
   * nothing to match.
   */
  private fun deleteELibServerIdLambda(serverId: String, connection: SQLiteConnection): Unit {
    deleteELibServerIdBookSyncRecord(serverId)
    deleteELibServerIdBookInfoRecord(serverId)
    deleteELibServerIdPurchaseRecord(serverId)
  }
  private fun performDeletePurchase(uid: String?, db: SQLiteConnection): Any? {
    val _stmt: SQLiteStatement = db.prepare("DELETE FROM purchaseRecord WHERE uid = ?")
    try {
      var _argIndex: Int = 1
      // A null uid is bound as SQL NULL. Because "uid = NULL" is never true in SQL, a null uid
      // deletes nothing instead of deleting rows whose uid is NULL.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, uid)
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
  private fun performDeletePurchaseAllAladin(db: SQLiteConnection): Any? {
    // Rows whose isUserBook is NULL or any value other than 0 are kept, since only an exact 0
    // satisfies the filter.
    val _stmt: SQLiteStatement = db.prepare("DELETE FROM purchaseRecord WHERE isUserBook = 0")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }
  private fun performDeleteReadingRecordAll(db: SQLiteConnection): Any? {
    val _stmt: SQLiteStatement = db.prepare("DELETE FROM ReadingRecord")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }
  private fun performDeleteReadingRecordTimeTracker(db: SQLiteConnection): Any? {
    // Only rows flagged exactly 1 are removed; a NULL or any other value in isTimeTracker is kept.
    val _stmt: SQLiteStatement = db.prepare("DELETE FROM ReadingRecord WHERE isTimeTracker = 1 ")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
    return null
  }
  private fun performGetBookInfo(uid: String?, db: SQLiteConnection): BookInfoBundle? {
    // The INNER JOIN drops any book row with no matching purchase row, while the LEFT JOIN keeps
    // book rows that have no sync row. bundleGroupCount is an alias of bundleNumber, added so it
    // can be looked up by name below.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.uid = ?"
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null uid matches no row under SQL equality, so the method then returns null.
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, uid)
      }
      // Column positions are resolved by name once, before any row is stepped, and are then reused
      // for every row in both passes.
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
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionbookSyncRecord)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _result = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun performGetBookInfoAll(db: SQLiteConnection): List<BookInfoBundle> {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid"
    val _stmt: SQLiteStatement = db.prepare(_sql)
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
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionbookSyncRecord)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
  private fun performGetBookInfoAllBookshelfId(bookshelfId: String?, db: SQLiteConnection): List<BookInfoBundle> {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ?"
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null bookshelfId matches no row under SQL equality, so the result is an empty list.
      // Books whose bookshelfId is NULL are never returned by this query.
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bookshelfId)
      }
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
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionbookSyncRecord)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun performGetBookInfoAllELibAuthor(keyword: String?, db: SQLiteConnection): List<BookInfoBundle> {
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
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      // The same keyword fills all five placeholders in order. Two are for the null and empty
      // checks and three are for the LIKE terms, so adding or reordering a placeholder means
      // changing these indexes too.
      var _argIndex: Int = 1
      if (keyword == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, keyword)
      }
      _argIndex = 2
      if (keyword == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, keyword)
      }
      _argIndex = 3
      if (keyword == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, keyword)
      }
      _argIndex = 4
      if (keyword == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, keyword)
      }
      _argIndex = 5
      if (keyword == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, keyword)
      }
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
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionpurchaseRecord)
      __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionbookSyncRecord)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
    /**
     * Newest lastReadDate first, ties by title. SQLite sorts NULL as the lowest value, so under
     * DESC the books with no BookSyncRecord row or a NULL date come last. Dates compare by stored
     * value, so dates kept as text must use a format that sorts correctly, such as zero-padded
     * year-month-day.
     */
    private fun lambdaGetBookInfoAllELibLastRead(keyword: String?, db: SQLiteConnection): List<BookInfoBundle> {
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
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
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
            __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionArgument)
            __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionArgument_1)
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
                    bookInfoRecord = BookInfoRecord(
                        uid = _tmpUid!!,
                        itemId = _tmpItemId!!,
                        ebookId = _tmpEbookId!!,
                        contentsType = _tmpContentsType!!,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW!!,
                        savePath = _tmpSavePath!!,
                        bookshelfId = _tmpBookshelfId!!,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath!!,
                        ncxPath = _tmpNcxPath!!,
                        epubPath = _tmpEpubPath!!,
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
                    }!!,
                    syncRecord = run {
                        // A NULL ebookId, or a key whose map entry is still null after the fetch,
                        // gives a null bookSyncRecord.
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bundleGroupCount = bookGroupCount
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
    private fun lambdaGetBookInfoAllELibOrder(keyword: String?, db: SQLiteConnection): List<BookInfoBundle> {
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
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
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
            __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionArgument)
            __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionArgument_1)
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
                        bookInfoRecord = BookInfoRecord(
                            uid = _tmpUid!!,
                            itemId = _tmpItemId!!,
                            ebookId = _tmpEbookId!!,
                            contentsType = _tmpContentsType!!,
                            bundleCode = _tmpBundleCode,
                            isUserBook = _tmpIsUserBook,
                            lockPW = _tmpLockPW!!,
                            savePath = _tmpSavePath!!,
                            bookshelfId = _tmpBookshelfId!!,
                            downloadDate = _tmpDownloadDate,
                            opfPath = _tmpOpfPath!!,
                            ncxPath = _tmpNcxPath!!,
                            epubPath = _tmpEpubPath!!,
                            deprecationState = _tmpDeprecationState
                        ),
                        purchaseRecord = run {
                            val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                            if (_tmpKey_2 != null) {
                                _collectionArgument.get(_tmpKey_2)
                            } else {
                                null
                            }
                        }!!,
                        syncRecord = run {
                            val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                            if (_tmpKey_3 != null) {
                                _collectionArgument_1.get(_tmpKey_3)
                            } else {
                                null
                            }
                        },
                        bundleGroupCount = bookGroupCount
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
    private fun lambdaGetBookInfoAllELibRentEnd(keyword: String?, db: SQLiteConnection): List<BookInfoBundle> {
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
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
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
            __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionArgument)
            __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionArgument_1)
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
                    bookInfoRecord = BookInfoRecord(
                        uid = _tmpUid!!,
                        itemId = _tmpItemId!!,
                        ebookId = _tmpEbookId!!,
                        contentsType = _tmpContentsType!!,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW!!,
                        savePath = _tmpSavePath!!,
                        bookshelfId = _tmpBookshelfId!!,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath!!,
                        ncxPath = _tmpNcxPath!!,
                        epubPath = _tmpEpubPath!!,
                        deprecationState = _tmpDeprecationState
                    ),
                    purchaseRecord = run {
                        val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                        if (_tmpKey_2 != null) {
                            _collectionArgument.get(_tmpKey_2)
                        } else {
                            null
                        }
                    }!!,
                    syncRecord = run {
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bundleGroupCount = bookGroupCount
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
    private fun lambdaGetBookInfoAllELibTitle(keyword: String?, db: SQLiteConnection): List<BookInfoBundle> {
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
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 2
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 3
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 4
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
            }
            _argIndex = 5
            if (keyword == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, keyword)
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
            __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(db, _collectionArgument)
            __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(db, _collectionArgument_1)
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
                    bookInfoRecord = BookInfoRecord(
                        uid = _tmpUid!!,
                        itemId = _tmpItemId!!,
                        ebookId = _tmpEbookId!!,
                        contentsType = _tmpContentsType!!,
                        bundleCode = _tmpBundleCode,
                        isUserBook = _tmpIsUserBook,
                        lockPW = _tmpLockPW!!,
                        savePath = _tmpSavePath!!,
                        bookshelfId = _tmpBookshelfId!!,
                        downloadDate = _tmpDownloadDate,
                        opfPath = _tmpOpfPath!!,
                        ncxPath = _tmpNcxPath!!,
                        epubPath = _tmpEpubPath!!,
                        deprecationState = _tmpDeprecationState
                    ),
                    purchaseRecord = run {
                        val _tmpKey_2 = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
                        if (_tmpKey_2 != null) {
                            _collectionArgument.get(_tmpKey_2)
                        } else {
                            null
                        }
                    }!!,
                    syncRecord = run {
                        val _tmpKey_3 = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
                        if (_tmpKey_3 != null) {
                            _collectionArgument_1.get(_tmpKey_3)
                        } else {
                            null
                        }
                    },
                    bundleGroupCount = bookGroupCount
                )
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
  /**
   * Returns every book row whose purchase row belongs to bundleId, with its purchase and sync
   * records attached. No matching rows gives an empty list, never null.
   */
  private fun bookInfoBundleAll(bundleId: String?, _connection: SQLiteConnection): List<BookInfoBundle> {
    // SELECT * over three joined tables returns same-named columns, such as uid from both
    // BookInfoRecord and PurchaseRecord. The INNER JOIN makes the two uid values equal, so either
    // one gives the same key. A null bundleId binds NULL, and "= NULL" is never true in SQL, so
    // that call returns an empty list.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bundleId)
      }
      // Columns are looked up by name once, before stepping, and the index is reused for every row
      // in both passes.
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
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
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun bookInfoBundleAllNotBookshelfCheck(bundleId: String?, bookshelfId: String?, _connection: SQLiteConnection): List<BookInfoBundle> {
    // SQL "!=" is never true when either side is NULL. A null bookshelfId argument therefore
    // returns no rows. Rows whose own bookshelfId is NULL are always left out, whatever the
    // argument.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? AND BookInfoRecord.bookshelfId != ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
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
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun bookInfoBundleBookshelfId(bundleId: String?, _connection: SQLiteConnection): String? {
    // Without an ORDER BY, LIMIT 1 does not fix which row is picked when books in the bundle sit
    // on different shelves.
    val _sql: String = "SELECT bookshelfId as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
  private fun bookInfoBundleCount(bundleId: String?, _connection: SQLiteConnection): Int {
    // The BookSyncRecord join is left out here. This count equals the size of bookInfoBundleAll's
    // list only while each ebookId has at most one BookSyncRecord row, since extra sync rows add
    // rows to that list.
    val _sql: String = "SELECT COUNT(*) FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.bundleCode = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
  private fun bookInfoDeprecationCheckList(_connection: SQLiteConnection): List<BookInfoBundle> {
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.deprecationState = -1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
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
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _item = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun bookInfoDeprecationCheckListOne(itemId: String?, _connection: SQLiteConnection): BookInfoBundle? {
    // Ordered by lastReadDate, newest first. Room runs on SQLite, which sorts NULLs first in
    // ascending order and so last in DESC. Books with no sync row or no read date are picked only
    // when no dated row qualifies.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.deprecationState = 1 and PurchaseRecord.itemId != ? ORDER BY BookSyncRecord.lastReadDate DESC LIMIT 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, itemId)
      }
      val _cursorIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _cursorIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _cursorIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _cursorIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
      val _cursorIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
      val _cursorIndexOfIsUsrBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
      val _cursorIndexOfLockPW: Int = getColumnIndexOrThrow(_stmt, "lockPW")
      val _cursorIndexOfSavePath: Int = getColumnIndexOrThrow(_stmt, "savePath")
      val _cursorIndexOfBookshelfId: Int = getColumnIndexOrThrow(_stmt, "bookshelfId")
      val _cursorIndexOfDownloadDate: Int = getColumnIndexOrThrow(_stmt, "downloadDate")
      val _cursorIndexOfOpfPath: Int = getColumnIndexOrThrow(_stmt, "opfPath")
      val _cursorIndexOfNcxPath: Int = getColumnIndexOrThrow(_stmt, "ncxPath")
      val _cursorIndexOfEpubPath: Int = getColumnIndexOrThrow(_stmt, "epubPath")
      val _cursorIndexOfDeprecationState: Int = getColumnIndexOrThrow(_stmt, "deprecationState")
      val _cursorIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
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
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUsrBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _result = BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _stmt.close()
    }
  }
  /**
   * Lists books whose stored contentsType or bundleCode no longer matches the purchase for the
   * same uid. Each entry carries the purchase's values as contentsTypeChange and bundleCodeChange.
   * When nothing differs, the result is an empty list.
   */
  private fun getBookInfoDifferentContentOrBundleBody(db: SQLiteConnection): List<BookDiffInfo> {
    // In SQL, `<>` against NULL is never true. A row where either contentsType is NULL is kept
    // only if the bundle codes differ, and a row NULL on both compared pairs is never returned.
    val _sql: String = "SELECT BookInfoRecord.*, PurchaseRecord.contentsType as contentsTypeChange, PurchaseRecord.bundleCode as bundleCodeChange FROM BookInfoRecord JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.contentsType <> PurchaseRecord.contentsType OR BookInfoRecord.bundleCode <> PurchaseRecord.bundleCode"
    val _statement: SQLiteStatement = db.prepare(_sql)
    try {
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_statement, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_statement, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_statement, "deprecationState")
      // contentsTypeChange and bundleCodeChange are aliases from the SELECT, so they resolve to
      // the purchase's values and not the book's own columns.
      val _columnIndexOfContentsTypeChange: Int = getColumnIndexOrThrow(_statement, "contentsTypeChange")
      val _columnIndexOfBundleCodeChange: Int = getColumnIndexOrThrow(_statement, "bundleCodeChange")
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
        // BookDiffInfo is built empty and then filled field by field. The record has to be fully
        // built before it is assigned.
        _item =
            BookDiffInfo(_tmpBookInfoRecord, _tmpContentsTypeChange!!, _tmpBundleCodeChange)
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
  private fun getBookInfoELibServerIdBody(bundleCode: String?, itemId: String?, db: SQLiteConnection):
      List<BookInfoBundle> {
    // The INNER JOIN drops books with no PurchaseRecord row, while the LEFT JOIN keeps books with
    // no BookSyncRecord row, whose sync columns are then NULL. The filter is on the purchase's
    // bundleCode and setItemId, not on BookInfoRecord's own columns.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.bundleCode = ? and PurchaseRecord.setItemId = ?"
    // The joined tables share names such as uid, ebookId, contentsType and bundleCode, so the
    // result holds more than one column under each of those names.
    val _statement: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (bundleCode == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindText(_argIndex, bundleCode)
      }
      _argIndex = 2
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindText(_argIndex, itemId)
      }
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_statement, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_statement, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_statement, "bundleGroupCount")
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
            BookInfoRecord(_tmpUid_1!!,_tmpItemId_1!!,_tmpEbookId_1!!,_tmpContentsType_1!!,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1!!,_tmpSavePath_1!!,_tmpBookshelfId_1!!,_tmpDownloadDate_1,_tmpOpfPath_1!!,_tmpNcxPath_1!!,_tmpEpubPath_1!!,_tmpDeprecationState_1)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun getBookInfoEbookIdBody(ebookId: String?, db: SQLiteConnection): BookInfoBundle? {
    // There is no ORDER BY, so if several rows share this ebookId only the first one stepped is
    // returned, in unspecified order. The first pass still collects relation keys from all of
    // them.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.ebookId = ?"
    val _statement: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (ebookId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindText(_argIndex, ebookId)
      }
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_statement, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_statement, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_statement, "bundleGroupCount")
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
            BookInfoRecord(_tmpUid_1!!,_tmpItemId_1!!,_tmpEbookId_1!!,_tmpContentsType_1!!,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1!!,_tmpSavePath_1!!,_tmpBookshelfId_1!!,_tmpDownloadDate_1,_tmpOpfPath_1!!,_tmpNcxPath_1!!,_tmpEpubPath_1!!,_tmpDeprecationState_1)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun getBookInfoItemIdBody(itemId: String?, db: SQLiteConnection): BookInfoBundle? {
    // The LEFT JOIN gives books without a sync row a NULL lastReadDate. Under SQLite ordering
    // those sort last with DESC, so a book that has been read is preferred.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.itemId = ? ORDER BY BookSyncRecord.lastReadDate DESC LIMIT 1"
    val _statement: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindText(_argIndex, itemId)
      }
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_statement, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_statement, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_statement, "bundleGroupCount")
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
            BookInfoRecord(_tmpUid_1!!,_tmpItemId_1!!,_tmpEbookId_1!!,_tmpContentsType_1!!,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1!!,_tmpSavePath_1!!,_tmpBookshelfId_1!!,_tmpDownloadDate_1,_tmpOpfPath_1!!,_tmpNcxPath_1!!,_tmpEpubPath_1!!,_tmpDeprecationState_1)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun getBookInfoItemIdLastDownBody(itemId: String?, saleType: Int, db: SQLiteConnection): BookInfoBundle? {
    // The sale type is bound twice because the placeholder appears twice. With saleType = -1 the
    // first test is true and every sale type matches. With saleType = 2 only rows whose
    // PurchaseRecord.saleType is 2 match.
    val _sql: String = "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.itemId = ? AND (? = -1 OR PurchaseRecord.saleType = ?)  ORDER BY BookInfoRecord.downloadDate DESC LIMIT 1"
    val _statement: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      if (itemId == null) {
        _statement.bindNull(_argIndex)
      } else {
        _statement.bindText(_argIndex, itemId)
      }
      _argIndex = 2
      // The bind order must follow the placeholders: 1 is itemId, 2 is the wildcard test and 3 is
      // the saleType comparison. Adding a placeholder shifts every later index.
      _statement.bindLong(_argIndex, saleType.toLong())
      _argIndex = 3
      // saleType is bound as a long. The comparison with -1 is numeric, so the wildcard only works
      // if the column holds integers.
      _statement.bindLong(_argIndex, saleType.toLong())
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_statement, "uid")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_statement, "itemId")
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_statement, "ebookId")
      val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_statement, "contentsType")
      val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_statement, "bundleCode")
      val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_statement, "isUserBook")
      val _columnIndexOfLockPW: Int = getColumnIndexOrThrow(_statement, "lockPW")
      val _columnIndexOfSavePath: Int = getColumnIndexOrThrow(_statement, "savePath")
      val _columnIndexOfBookshelfId: Int = getColumnIndexOrThrow(_statement, "bookshelfId")
      val _columnIndexOfDownloadDate: Int = getColumnIndexOrThrow(_statement, "downloadDate")
      val _columnIndexOfOpfPath: Int = getColumnIndexOrThrow(_statement, "opfPath")
      val _columnIndexOfNcxPath: Int = getColumnIndexOrThrow(_statement, "ncxPath")
      val _columnIndexOfEpubPath: Int = getColumnIndexOrThrow(_statement, "epubPath")
      val _columnIndexOfDeprecationState: Int = getColumnIndexOrThrow(_statement, "deprecationState")
      val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_statement, "bundleGroupCount")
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
            BookInfoRecord(_tmpUid_1!!,_tmpItemId_1!!,_tmpEbookId_1!!,_tmpContentsType_1!!,_tmpBundleCode_1,_tmpIsUserBook_1,_tmpLockPW_1!!,_tmpSavePath_1!!,_tmpBookshelfId_1!!,_tmpDownloadDate_1,_tmpOpfPath_1!!,_tmpNcxPath_1!!,_tmpEpubPath_1!!,_tmpDeprecationState_1)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
      } else {
        _result = null
      }
      return _result
    } finally {
      _statement.close()
    }
  }
  /**
   * Lists purchased books on one bookshelf, each with its purchase record, its sync record and its
   * bundle count. The INNER JOIN drops books with no purchase row, and the isUserBook = 0 test
   * drops user books.
   */
  private fun getBookInfoPurchaseBookshelfId(
    bookshelfId: String?,
    db: SQLiteConnection,
  ): List<BookInfoBundle> = run {
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ? and PurchaseRecord.isUserBook = 0"
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // A null bookshelfId is bound as SQL NULL, and "bookshelfId = NULL" is never true in SQL, so
      // a null argument always returns an empty list.
      if (bookshelfId == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, bookshelfId)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation!!,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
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
    block: RoomRawQuery,
    db: SQLiteConnection,
  ): List<BookInfoBundle> = run {
    val _sql: String = query
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      // This is invoked once, before the first step, so its effect on the statement holds for both
      // passes.
      block.getBindingFunction().invoke(_stmt)
      val _columnIndexOfBundleGroupCount: Int = getColumnIndex(_stmt, "bundleGroupCount")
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation!!,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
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
    block: RoomRawQuery,
    db: SQLiteConnection,
  ): Int = run {
    val _sql: String = query
    val _stmt: SQLiteStatement = db.prepare(_sql)
    try {
      block.getBindingFunction().invoke(_stmt)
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
  private fun getBookInfoReadingOne(db: SQLiteConnection): BookInfoBundle? = run {
    // A book with no sync row fails both BookSyncRecord tests, so the LEFT JOIN acts here like an
    // inner join. NULL startPath or completeReadingDate values also fail their tests, since
    // comparisons with NULL are never true.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookSyncRecord.startPath != '' AND BookSyncRecord.completeReadingDate = '' ORDER BY BookSyncRecord.lastReadDate DESC limit 1"
    val _stmt: SQLiteStatement = db.prepare(_sql)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpPurchaseRecordRelation!!,_tmpBookSyncRecordRelation,_tmpBundleGroupCount)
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
  private fun getBookInfoRecord(db: SQLiteConnection): List<BookInfoRecord> = run {
    val _sql: String = "SELECT * FROM BookInfoRecord"
    val _stmt: SQLiteStatement = db.prepare(_sql)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
  private fun getBookInfoNotPurchase(db: SQLiteConnection): List<BookAndSyncRecord> = run {
    // Only BookInfoRecord and BookSyncRecord columns are selected, so PurchaseRecord columns never
    // appear in the result.
    val _sql: String =
        "SELECT BookInfoRecord.*, BookSyncRecord.* FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId LEFT JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE PurchaseRecord.uid IS NULL"
    val _stmt: SQLiteStatement = db.prepare(_sql)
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
            BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
        _item = BookAndSyncRecord(_tmpBookInfoRecord,_tmpBookSyncRecordRelation!!)
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }
  /**
   * Returns the user books on one shelf. Each one is bundled with its PurchaseRecord, its
   * BookSyncRecord if it has one, and its bundle count.
   */
  private fun getBookInfoUserBookshelfId(
    bookshelfId: String?,
    _connection: SQLiteConnection,
  ): List<BookInfoBundle> {
    // LEFT JOIN keeps books that have no BookSyncRecord row. INNER JOIN drops every book without a
    // PurchaseRecord of equal uid, and the filter then keeps only rows where
    // PurchaseRecord.isUserBook is 1. SQL equality never matches NULL, so books with a NULL uid
    // never come back. The alias bundleGroupCount must match the name looked up for
    // _columnIndexOfBundleGroupCount, so rename both together.
    val _sql: String =
        "SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookInfoRecord.bookshelfId = ? and PurchaseRecord.isUserBook = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
      // Maps keyed by uid and by ebookId. The first pass puts each key with a null value, and the
      // build pass reads back whatever is stored under the same key.
      val _collectionPurchaseRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap<String, PurchaseRecord?>(0)
      val _collectionBookSyncRecord: ArrayMap<String, BookSyncRecord?> = ArrayMap<String, BookSyncRecord?>(0)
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
        _tmpBookInfoRecord = BookInfoRecord(_tmpUid_1!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
            BookInfoBundle(_tmpBookInfoRecord,_tmpBookPurchaseRecord!!,_tmpBookSyncRecord,_tmpBundleGroupCount)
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
  private fun lambdaGetBookSyncRecordNotCompleteRead(database: SQLiteConnection): List<BookSyncRecord> {
    // Empty string and NULL must both be matched, because `= ''` is never true for a NULL column
    // in SQL. Dropping either test would leave those rows out of the result.
    val _sql: String = "SELECT * FROM BookSyncRecord WHERE completeReadingDate ='' or completeReadingDate is null"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
      val _columnIndexOfEbookSeq: Int = getColumnIndexOrThrow(_stmt, "ebookSeq")
      val _columnIndexOfLastReadDate: Int = getColumnIndexOrThrow(_stmt, "lastReadDate")
      val _columnIndexOfEditAnnotationDate: Int = getColumnIndexOrThrow(_stmt, "editAnnotationDate")
      val _columnIndexOfLastReadPercent: Int = getColumnIndexOrThrow(_stmt, "lastReadPercent")
      val _columnIndexOfFavor: Int = getColumnIndexOrThrow(_stmt, "favor")
      val _columnIndexOfEbookSyncStatusCd: Int = getColumnIndexOrThrow(_stmt, "ebookSyncStatusCd")
      val _columnIndexOfEbookSyncLastUpdateDate: Int = getColumnIndexOrThrow(_stmt,
          "ebookSyncLastUpdateDate")
      val _columnIndexOfEbookSyncRegDt: Int = getColumnIndexOrThrow(_stmt, "ebookSyncRegDt")
      val _columnIndexOfLastPageSyncSeq: Int = getColumnIndexOrThrow(_stmt, "lastPageSyncSeq")
      val _columnIndexOfChapterNo: Int = getColumnIndexOrThrow(_stmt, "chapterNo")
      val _columnIndexOfStartPath: Int = getColumnIndexOrThrow(_stmt, "startPath")
      val _columnIndexOfStartOffset: Int = getColumnIndexOrThrow(_stmt, "startOffset")
      val _columnIndexOfSyncType: Int = getColumnIndexOrThrow(_stmt, "syncType")
      val _columnIndexOfLastPageSyncStatusCd: Int = getColumnIndexOrThrow(_stmt, "lastPageSyncStatusCd")
      val _columnIndexOfLastPageSyncLastUpdateDate: Int = getColumnIndexOrThrow(_stmt,
          "lastPageSyncLastUpdateDate")
      val _columnIndexOfLastPageSyncRegDt: Int = getColumnIndexOrThrow(_stmt, "lastPageSyncRegDt")
      val _columnIndexOfFirstReadDate: Int = getColumnIndexOrThrow(_stmt, "firstReadDate")
      val _columnIndexOfFirstReadDateDevice: Int = getColumnIndexOrThrow(_stmt, "firstReadDateDevice")
      val _columnIndexOfIsCompleteReading: Int = getColumnIndexOrThrow(_stmt, "isCompleteReading")
      val _columnIndexOfCompleteReadingDate: Int = getColumnIndexOrThrow(_stmt, "completeReadingDate")
      val _columnIndexOfBookmarkLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "bookmarkLastSyncDate")
      val _columnIndexOfHighlightLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "highlightLastSyncDate")
      val _columnIndexOfMemoLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "memoLastSyncDate")
      val _columnIndexOfPdfLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "pdfLastSyncDate")
      val _columnIndexOfNextItemId: Int = getColumnIndexOrThrow(_stmt, "nextItemId")
      val _columnIndexOfPrevItemId: Int = getColumnIndexOrThrow(_stmt, "prevItemId")
      // When no row matches, an empty list is returned, never null.
      val _result: MutableList<BookSyncRecord> = mutableListOf()
      while (_stmt.step()) {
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
        // chapterNo has no null check, so it is read straight as a number. toInt keeps only the
        // low 32 bits, so a stored value outside the Int range wraps.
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
        _result.add(BookSyncRecord(
          _tmpEbookId!!,
          _tmpEbookSeq,
          _tmpLastReadDate,
          _tmpEditAnnotationDate,
          _tmpLastReadPercent!!,
          _tmpFavor!!,
          _tmpEbookSyncStatusCd!!,
          _tmpEbookSyncLastUpdateDate!!,
          _tmpEbookSyncRegDt!!,
          _tmpLastPageSyncSeq!!,
          _tmpChapterNo,
          _tmpStartPath!!,
          _tmpStartOffset!!,
          _tmpSyncType!!,
          _tmpLastPageSyncStatusCd,
          _tmpLastPageSyncLastUpdateDate,
          _tmpLastPageSyncRegDt,
          _tmpFirstReadDate,
          _tmpFirstReadDateDevice,
          _tmpIsCompleteReading,
          _tmpCompleteReadingDate,
          _tmpBookmarkLastSyncDate,
          _tmpHighlightLastSyncDate,
          _tmpMemoLastSyncDate,
          _tmpPdfLastSyncDate,
          _tmpNextItemId,
          _tmpPrevItemId,
        ))
      }
      _result
    }
  }
  private fun lambdaGetBookWithPurchase(database: SQLiteConnection): List<BookAndPurchaseRecord> {
    // Every book row is returned, with no filter, each paired with its purchase record or with
    // null.
    val _sql: String = "SELECT * FROM BookInfoRecord"
    return database.prepare(_sql).use { _stmt ->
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
      // Keyed by uid, with every value seeded to null in the first pass below. The fetch call then
      // reads the keys and supplies the values.
      val _collectionitemRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap(0)
      // First pass collects the uids so the purchase records can be loaded together.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        // Null uids are skipped, so only non-null uids become keys for the purchase lookup.
        if (_key != null) {
          _collectionitemRecord.put(_key, null)
        }
      }
      // Rewinds the statement so the second loop reads the same rows again from the start. Without
      // the rewind, the loop after the fetch would begin past the last row.
      _stmt.reset()
      // This call has to come after the first pass has put every uid into the map, and before the
      // second pass reads from it. Built any earlier, each book would get the null placeholder put
      // there during the first pass.
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(database, _collectionitemRecord)
      val _result: MutableList<BookAndPurchaseRecord> = mutableListOf()
      while (_stmt.step()) {
        val _tmpItemRecord: BookInfoRecord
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
        // isUserBook is read without a null check, and toInt keeps only the low 32 bits of the
        // stored value.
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
        // deprecationState is read like isUserBook: no null check, and narrowed to Int by toInt.
        _tmpDeprecationState = _stmt.getLong(_columnIndexOfDeprecationState).toInt()
        _tmpItemRecord = BookInfoRecord(
          _tmpUid!!,
          _tmpItemId!!,
          _tmpEbookId!!,
          _tmpContentsType!!,
          _tmpBundleCode,
          _tmpIsUserBook,
          _tmpLockPW!!,
          _tmpSavePath!!,
          _tmpBookshelfId!!,
          _tmpDownloadDate,
          _tmpOpfPath!!,
          _tmpNcxPath!!,
          _tmpEpubPath!!,
          _tmpDeprecationState,
        )
        val _tmpPurchaseList: PurchaseRecord?
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfUid)
        }
        // A row whose uid is null never had a key put into the map, so it gets a null purchase. So
        // does a uid the fetch left at its placeholder.
        _tmpPurchaseList = if (_key_1 != null) _collectionitemRecord.get(_key_1) else null
        _result.add(BookAndPurchaseRecord(
          _tmpItemRecord,
          _tmpPurchaseList!!,
        ))
      }
      _result
    }
  }
  /**
   * A null uid binds SQL NULL, and `uid = NULL` never matches, so that call returns null rather
   * than a book.
   */
  private fun lambdaGetBookWithPurchaseByUid(uid: String?, database: SQLiteConnection):
      BookAndPurchaseRecord? {
    val _sql: String = "SELECT * FROM BookInfoRecord WHERE uid = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (uid == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, uid)
      }
      _argIndex++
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
      val _collectionitemRecord: ArrayMap<String, PurchaseRecord?> = ArrayMap(0)
      // First pass collects the uids so the purchase records can be loaded together.
      while (_stmt.step()) {
        val _key: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key = null
        } else {
          _key = _stmt.getText(_columnIndexOfUid)
        }
        if (_key != null) {
          _collectionitemRecord.put(_key, null)
        }
      }
      _stmt.reset()
      __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(database, _collectionitemRecord)
      // Stays null when the statement yields no row.
      val _result: BookAndPurchaseRecord?
      if (_stmt.step()) {
        val _tmpItemRecord: BookInfoRecord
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
        _tmpItemRecord = BookInfoRecord(
          _tmpUid!!,
          _tmpItemId!!,
          _tmpEbookId!!,
          _tmpContentsType!!,
          _tmpBundleCode,
          _tmpIsUserBook,
          _tmpLockPW!!,
          _tmpSavePath!!,
          _tmpBookshelfId!!,
          _tmpDownloadDate,
          _tmpOpfPath!!,
          _tmpNcxPath!!,
          _tmpEpubPath!!,
          _tmpDeprecationState,
        )
        val _tmpPurchaseList: PurchaseRecord?
        val _key_1: String?
        if (_stmt.isNull(_columnIndexOfUid)) {
          _key_1 = null
        } else {
          _key_1 = _stmt.getText(_columnIndexOfUid)
        }
        _tmpPurchaseList = if (_key_1 != null) _collectionitemRecord.get(_key_1) else null
        _result = BookAndPurchaseRecord(
          _tmpItemRecord,
          _tmpPurchaseList!!,
        )
      } else {
        _result = null
      }
      _result
    }
  }
  private fun lambdaGetBundleLockRecord(code: String?, database: SQLiteConnection):
      BundleLockRecord? {
    // A null code binds SQL NULL, which never matches with `=`, so null is returned. Only the
    // first matching row is used.
    val _sql: String = "SELECT * FROM BundleLockRecord WHERE code = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (code == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, code)
      }
      _argIndex++
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfPw: Int = getColumnIndexOrThrow(_stmt, "pw")
      // Null when no bundle lock has this code.
      val _result: BundleLockRecord?
      if (_stmt.step()) {
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.getText(_columnIndexOfCode)
        }
        val _tmpPw: String?
        if (_stmt.isNull(_columnIndexOfPw)) {
          _tmpPw = null
        } else {
          _tmpPw = _stmt.getText(_columnIndexOfPw)
        }
        _result = BundleLockRecord(
          _tmpCode!!,
          _tmpPw!!,
        )
      } else {
        _result = null
      }
      _result
    }
  }
  private fun lambdaGetBundleRecord(code: String?, database: SQLiteConnection): BundleRecord? {
    // A null code binds SQL NULL and matches nothing, so null is returned. Only the first matching
    // row is read.
    val _sql: String = "SELECT * FROM BundleRecord WHERE code = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      if (code == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, code)
      }
      _argIndex++
      val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfOrder: Int = getColumnIndexOrThrow(_stmt, "order")
      val _columnIndexOfAllCount: Int = getColumnIndexOrThrow(_stmt, "allCount")
      val _columnIndexOfIsFinish: Int = getColumnIndexOrThrow(_stmt, "isFinish")
      val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
      val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "coverUrl")
      val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
      val _columnIndexOfLastOrderDate: Int = getColumnIndexOrThrow(_stmt, "lastOrderDate")
      // Null when no bundle has this code.
      val _result: BundleRecord?
      if (_stmt.step()) {
        val _tmpCode: String?
        if (_stmt.isNull(_columnIndexOfCode)) {
          _tmpCode = null
        } else {
          _tmpCode = _stmt.getText(_columnIndexOfCode)
        }
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpOrder: Int
        _tmpOrder = _stmt.getLong(_columnIndexOfOrder).toInt()
        val _tmpAllCount: Int
        _tmpAllCount = _stmt.getLong(_columnIndexOfAllCount).toInt()
        val _tmpIsFinish: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsFinish).toInt()
        // Any nonzero stored value counts as true, not just 1. For example, 2 gives true and 0
        // gives false.
        _tmpIsFinish = _tmp != 0
        val _tmpItemId: String?
        if (_stmt.isNull(_columnIndexOfItemId)) {
          _tmpItemId = null
        } else {
          _tmpItemId = _stmt.getText(_columnIndexOfItemId)
        }
        val _tmpCoverUrl: String?
        if (_stmt.isNull(_columnIndexOfCoverUrl)) {
          _tmpCoverUrl = null
        } else {
          _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
        }
        val _tmpAuthor: String?
        if (_stmt.isNull(_columnIndexOfAuthor)) {
          _tmpAuthor = null
        } else {
          _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
        }
        val _tmpLastOrderDate: String?
        if (_stmt.isNull(_columnIndexOfLastOrderDate)) {
          _tmpLastOrderDate = null
        } else {
          _tmpLastOrderDate = _stmt.getText(_columnIndexOfLastOrderDate)
        }
        _result = BundleRecord(
          _tmpCode!!,
          _tmpName!!,
          _tmpOrder,
          _tmpAllCount,
          _tmpIsFinish,
          _tmpItemId!!,
          _tmpCoverUrl!!,
          _tmpAuthor!!,
          _tmpLastOrderDate!!,
        )
      } else {
        _result = null
      }
      _result
    }
  }
  /**
   * Both keys are bound as numbers, and a match needs both to be equal. When no row matches, the
   * result is null.
   */
  private fun lambdaGetCategoryRecord(
    cat1: Int,
    cat2: Int,
    database: SQLiteConnection,
  ): CategoryRecord? {
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat1 = ? AND cat2 = ?"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cat1.toLong())
      _argIndex++
      _stmt.bindLong(_argIndex, cat2.toLong())
      val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
      val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
      val _columnIndexOfCatName: Int = getColumnIndexOrThrow(_stmt, "catName")
      val _columnIndexOfSortType: Int = getColumnIndexOrThrow(_stmt, "sortType")
      val _result: CategoryRecord?
      if (_stmt.step()) {
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        // The constructor takes sortType before catName, which is not the order the columns are
        // read in. Keep this argument order if the reads are reordered.
        _result = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
      } else {
        _result = null
      }
      _result
    }
  }
  private fun lambdaGetCategoryRecordAll(database: SQLiteConnection): List<CategoryRecord> {
    // There is no ORDER BY here, so callers must not depend on the order of the returned list.
    val _sql: String = "SELECT * FROM CategoryRecord"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
      val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
      val _columnIndexOfCatName: Int = getColumnIndexOrThrow(_stmt, "catName")
      val _columnIndexOfSortType: Int = getColumnIndexOrThrow(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        // Same argument order as the single-row lookup: sortType comes before catName.
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }
  private fun lambdaGetCategoryRecordMain(database: SQLiteConnection): List<CategoryRecord> {
    // Main categories are the rows with cat2 = 0. They are sorted by sortType first, and by
    // catName only within equal sortType.
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat2 = 0 order by sortType, catName"
    return database.prepare(_sql).use { _stmt ->
      val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
      val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
      val _columnIndexOfCatName: Int = getColumnIndexOrThrow(_stmt, "catName")
      val _columnIndexOfSortType: Int = getColumnIndexOrThrow(_stmt, "sortType")
      // An empty list is returned when no row has cat2 = 0.
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }
  /**
   * The caller supplies the whole SQL text. Each value in args is bound in array order to the
   * placeholders, starting at index 1, so the count must equal the number of `?` marks. The result
   * set must also carry the four columns read below.
   */
  private fun lambdaGetCategoryRecordMainBySql(
    sql: String,
    args: IntArray,
    database: SQLiteConnection,
  ): List<CategoryRecord> {
    val _sql: String = sql
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      for (_item in args) {
        _stmt.bindLong(_argIndex, _item.toLong())
        _argIndex++
      }
      val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
      val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
      val _columnIndexOfCatName: Int = getColumnIndexOrThrow(_stmt, "catName")
      val _columnIndexOfSortType: Int = getColumnIndexOrThrow(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item_1: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item_1 = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item_1)
      }
      _result
    }
  }
  private fun lambdaGetCategoryRecordSecond(cat1: Int, database: SQLiteConnection):
      List<CategoryRecord> {
    // Second-level categories are the rows under the given cat1 whose cat2 is not 0. They use the
    // same two-key order as the main list.
    val _sql: String = "SELECT * FROM CategoryRecord WHERE cat1 = ? AND cat2 <> 0 order by sortType, catName"
    return database.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, cat1.toLong())
      _argIndex++
      val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
      val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
      val _columnIndexOfCatName: Int = getColumnIndexOrThrow(_stmt, "catName")
      val _columnIndexOfSortType: Int = getColumnIndexOrThrow(_stmt, "sortType")
      val _result: MutableList<CategoryRecord> = mutableListOf()
      while (_stmt.step()) {
        val _item: CategoryRecord
        val _tmpCat1: Int
        _tmpCat1 = _stmt.getLong(_columnIndexOfCat1).toInt()
        val _tmpCat2: Int
        _tmpCat2 = _stmt.getLong(_columnIndexOfCat2).toInt()
        val _tmpCatName: String?
        if (_stmt.isNull(_columnIndexOfCatName)) {
          _tmpCatName = null
        } else {
          _tmpCatName = _stmt.getText(_columnIndexOfCatName)
        }
        val _tmpSortType: Int
        _tmpSortType = _stmt.getLong(_columnIndexOfSortType).toInt()
        _item = CategoryRecord(
          _tmpCat1,
          _tmpCat2,
          _tmpSortType,
          _tmpCatName,
        )
        _result.add(_item)
      }
      _result
    }
  }
  private lateinit var __insertAdapterOfPurchaseRecord: EntityInsertAdapter<PurchaseRecord>
  private lateinit var __insertAdapterOfBundleRecord: EntityInsertAdapter<BundleRecord>
  private lateinit var __insertAdapterOfCategoryRecord: EntityInsertAdapter<CategoryRecord>
  private lateinit var __insertAdapterOfBundleLockRecord: EntityInsertAdapter<BundleLockRecord>
  private lateinit var __insertAdapterOfBookInfoRecord: EntityInsertAdapter<BookInfoRecord>
  private lateinit var __insertAdapterOfBookSyncRecord: EntityInsertAdapter<BookSyncRecord>
  private lateinit var __insertAdapterOfReadingRecord: EntityInsertAdapter<ReadingRecord>
  private lateinit var __insertAdapterOfDownCompleteRecord: EntityInsertAdapter<DownCompleteRecord>
  /**
   * Runs a caller-supplied purchase query. The caller's block runs on the prepared statement
   * before the first step, and every stepped row is converted in order.
   */
  private fun getPurchaseQueryBody(query: String, block: RoomRawQuery, db: SQLiteConnection): List<PurchaseRecord> {
          val _stmt: SQLiteStatement = db.prepare(query)
          try {
          block.getBindingFunction().invoke(_stmt)
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          // No rows yield an empty list, not null.
          while (_stmt.step()) {
            val _item: PurchaseRecord
            _item = __entityStatementConverter_krCoAladinEbookDataLocalDaoPurchaseRecord(_stmt)
            _result.add(_item)
          }
          return _result
          } finally {
          // The statement is closed on every path, including when the block or a row conversion
          // throws, and it never escapes this method.
          _stmt.close()
          }
          }
  /**
   * Writes all given sync records through the adapter in a single call. An empty array passes
   * straight to the adapter.
   */
  private fun insertBookSyncRecordBody(syncRecords: Array<out BookSyncRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfBookSyncRecord.insert(db, syncRecords)
    return null
  }
  // Transaction body: stores the book info, its purchase and its sync state together
  private fun insertBookInfoBundleBody(bookInfo: BookInfoBundle, db: SQLiteConnection): Unit {
    // Book info is inserted first, then the purchases, then the sync state. The inserts go through
    // the public DAO methods rather than calling the adapters directly.
    this@RecordDao_Impl.insertBookinfo(bookInfo.bookInfoRecord)
    this@RecordDao_Impl.insertPurchaseAll(bookInfo.purchaseRecord)
    this@RecordDao_Impl.insertBookSyncRecord(bookInfo.syncRecordState)
  }
  /**
   * Writes all given book info records through the adapter in a single call.
   */
  private fun insertBookinfoBody(bookInfoRecords: Array<out BookInfoRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfBookInfoRecord.insert(db, bookInfoRecords)
    return null
  }
  private fun insertBundleBody(bundleRecords: Array<out BundleRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfBundleRecord.insert(db, bundleRecords)
    return null
  }
  private fun insertBundleLockBody(bundleLockRecords: Array<out BundleLockRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfBundleLockRecord.insert(db, bundleLockRecords)
    return null
  }
  private fun insertCategoryRecordBody(categoryRecords: Array<out CategoryRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfCategoryRecord.insert(db, categoryRecords)
    return null
  }
  private fun insertDownCompleteBody(downCompleteRecords: Array<out DownCompleteRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfDownCompleteRecord.insert(db, downCompleteRecords)
    return null
  }
  /**
   * Writes all given purchase records through the adapter in a single call.
   */
  private fun insertPurchaseAllBody(records: Array<out PurchaseRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfPurchaseRecord.insert(db, records)
    return null
  }
  private fun insertReadingRecordBody(readingRecords: Array<out ReadingRecord>, db: SQLiteConnection): Any? {
    __insertAdapterOfReadingRecord.insert(db, readingRecords)
    return null
  }
  private val __updateAdapterOfPurchaseRecord: EntityDeleteOrUpdateAdapter<PurchaseRecord>
  private val __updateAdapterOfBundleRecord: EntityDeleteOrUpdateAdapter<BundleRecord>
  private val __updateAdapterOfBundleLockRecord: EntityDeleteOrUpdateAdapter<BundleLockRecord>
  private val __updateAdapterOfBookInfoRecord: EntityDeleteOrUpdateAdapter<BookInfoRecord>
  private val __upsertAdapterOfBookSyncRecord: EntityUpsertAdapter<BookSyncRecord>
  init {
    this.__insertAdapterOfBundleRecord = object : EntityInsertAdapter<BundleRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BundleRecord` (`code`,`name`,`order`,`allCount`,`isFinish`,`itemId`,`coverUrl`,`author`,`lastOrderDate`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BundleRecord) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.order.toLong())
        statement.bindLong(4, entity.allCount.toLong())
        statement.bindLong(5, if (entity.isFinish) 1L else 0L)
        statement.bindText(6, entity.itemId)
        statement.bindText(7, entity.coverUrl)
        statement.bindText(8, entity.author)
        statement.bindText(9, entity.lastOrderDate)
      }
    }
    this.__insertAdapterOfCategoryRecord = object : EntityInsertAdapter<CategoryRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `CategoryRecord` (`cat1`,`cat2`,`catName`,`sortType`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryRecord) {
        statement.bindLong(1, entity.cat1.toLong())
        statement.bindLong(2, entity.cat2.toLong())
        val _tmpCatName: String? = entity.catName
        if (_tmpCatName == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCatName)
        }
        statement.bindLong(4, entity.sortType.toLong())
      }
    }
    this.__insertAdapterOfBundleLockRecord = object : EntityInsertAdapter<BundleLockRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BundleLockRecord` (`code`,`pw`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BundleLockRecord) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.pw)
      }
    }
    this.__insertAdapterOfBookInfoRecord = object : EntityInsertAdapter<BookInfoRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BookInfoRecord` (`uid`,`itemId`,`ebookId`,`contentsType`,`bundleCode`,`isUserBook`,`lockPW`,`savePath`,`bookshelfId`,`downloadDate`,`opfPath`,`ncxPath`,`epubPath`,`deprecationState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookInfoRecord) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.itemId)
        statement.bindText(3, entity.ebookId)
        statement.bindText(4, entity.contentsType)
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBundleCode)
        }
        statement.bindLong(6, entity.isUserBook.toLong())
        statement.bindText(7, entity.lockPW)
        statement.bindText(8, entity.savePath)
        statement.bindText(9, entity.bookshelfId)
        val _tmpDownloadDate: String? = entity.downloadDate
        if (_tmpDownloadDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDownloadDate)
        }
        statement.bindText(11, entity.opfPath)
        statement.bindText(12, entity.ncxPath)
        statement.bindText(13, entity.epubPath)
        statement.bindLong(14, entity.deprecationState.toLong())
      }
    }
    this.__insertAdapterOfBookSyncRecord = object : EntityInsertAdapter<BookSyncRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `BookSyncRecord` (`ebookId`,`ebookSeq`,`lastReadDate`,`editAnnotationDate`,`lastReadPercent`,`favor`,`ebookSyncStatusCd`,`ebookSyncLastUpdateDate`,`ebookSyncRegDt`,`lastPageSyncSeq`,`chapterNo`,`startPath`,`startOffset`,`syncType`,`lastPageSyncStatusCd`,`lastPageSyncLastUpdateDate`,`lastPageSyncRegDt`,`firstReadDate`,`firstReadDateDevice`,`isCompleteReading`,`completeReadingDate`,`bookmarkLastSyncDate`,`highlightLastSyncDate`,`memoLastSyncDate`,`pdfLastSyncDate`,`nextItemId`,`prevItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookSyncRecord) {
        statement.bindText(1, entity.ebookId)
        val _tmpEbookSeq: String? = entity.ebookSeq
        if (_tmpEbookSeq == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpEbookSeq)
        }
        val _tmpLastReadDate: String? = entity.lastReadDate
        if (_tmpLastReadDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastReadDate)
        }
        val _tmpEditAnnotationDate: String? = entity.editAnnotationDate
        if (_tmpEditAnnotationDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEditAnnotationDate)
        }
        statement.bindText(5, entity.lastReadPercent)
        statement.bindText(6, entity.favor)
        statement.bindText(7, entity.ebookSyncStatusCd)
        statement.bindText(8, entity.ebookSyncLastUpdateDate)
        statement.bindText(9, entity.ebookSyncRegDt)
        statement.bindText(10, entity.lastPageSyncSeq)
        statement.bindLong(11, entity.chapterNo.toLong())
        statement.bindText(12, entity.startPath)
        statement.bindText(13, entity.startOffset)
        statement.bindText(14, entity.syncType)
        val _tmpLastPageSyncStatusCd: String? = entity.lastPageSyncStatusCd
        if (_tmpLastPageSyncStatusCd == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLastPageSyncStatusCd)
        }
        val _tmpLastPageSyncLastUpdateDate: String? = entity.lastPageSyncLastUpdateDate
        if (_tmpLastPageSyncLastUpdateDate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpLastPageSyncLastUpdateDate)
        }
        val _tmpLastPageSyncRegDt: String? = entity.lastPageSyncRegDt
        if (_tmpLastPageSyncRegDt == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpLastPageSyncRegDt)
        }
        val _tmpFirstReadDate: String? = entity.firstReadDate
        if (_tmpFirstReadDate == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpFirstReadDate)
        }
        val _tmpFirstReadDateDevice: String? = entity.firstReadDateDevice
        if (_tmpFirstReadDateDevice == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpFirstReadDateDevice)
        }
        val _tmpIsCompleteReading: String? = entity.isCompleteReading
        if (_tmpIsCompleteReading == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpIsCompleteReading)
        }
        val _tmpCompleteReadingDate: String? = entity.completeReadingDate
        if (_tmpCompleteReadingDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCompleteReadingDate)
        }
        val _tmpBookmarkLastSyncDate: String? = entity.bookmarkLastSyncDate
        if (_tmpBookmarkLastSyncDate == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBookmarkLastSyncDate)
        }
        val _tmpHighlightLastSyncDate: String? = entity.highlightLastSyncDate
        if (_tmpHighlightLastSyncDate == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpHighlightLastSyncDate)
        }
        val _tmpMemoLastSyncDate: String? = entity.memoLastSyncDate
        if (_tmpMemoLastSyncDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpMemoLastSyncDate)
        }
        val _tmpPdfLastSyncDate: String? = entity.pdfLastSyncDate
        if (_tmpPdfLastSyncDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpPdfLastSyncDate)
        }
        val _tmpNextItemId: String? = entity.nextItemId
        if (_tmpNextItemId == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpNextItemId)
        }
        val _tmpPrevItemId: String? = entity.prevItemId
        if (_tmpPrevItemId == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpPrevItemId)
        }
      }
    }
    this.__insertAdapterOfReadingRecord = object : EntityInsertAdapter<ReadingRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `ReadingRecord` (`id`,`isTimeTracker`,`itemId`,`isMaxItem`,`ebookId`,`readingType`,`readingDate`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ReadingRecord) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.isTimeTracker.toLong())
        statement.bindText(3, entity.itemId)
        statement.bindLong(4, entity.isMaxItem.toLong())
        statement.bindText(5, entity.ebookId)
        statement.bindLong(6, entity.readingType.toLong())
        statement.bindText(7, entity.readingDate)
      }
    }
    this.__insertAdapterOfDownCompleteRecord = object : EntityInsertAdapter<DownCompleteRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `DownCompleteRecord` (`id`,`orderNo`,`itemId`,`saleType`,`downloadType`,`readDate`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownCompleteRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.orderNo)
        statement.bindLong(3, entity.itemId.toLong())
        statement.bindLong(4, entity.saleType.toLong())
        statement.bindLong(5, entity.downloadType.toLong())
        statement.bindText(6, entity.readDate)
      }
    }
    this.__updateAdapterOfPurchaseRecord = object : EntityDeleteOrUpdateAdapter<PurchaseRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `purchaseRecord` SET `uid` = ?,`itemId` = ?,`originItemId` = ?,`ebookId` = ?,`title` = ?,`author` = ?,`publisher` = ?,`readDirection` = ?,`rating` = ?,`fileSize` = ?,`cat1` = ?,`cat2` = ?,`contentsType` = ?,`cover` = ?,`publishTime` = ?,`setItemId` = ?,`orderNo` = ?,`saleType` = ?,`payDate` = ?,`bundleCode` = ?,`bundleNumber` = ?,`bundleName` = ?,`rentPeriod` = ?,`rentStartDate` = ?,`rentEndDate` = ?,`rentEndDateS` = ?,`rentDownloadDate` = ?,`rentIsDownload` = ?,`maxStatus` = ?,`maxLibraryExpireDate` = ?,`maxAddDate` = ?,`maxDeleteDate` = ?,`maxHasSummary` = ?,`isBuyBack` = ?,`buyPayBackDay` = ?,`isUserBook` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.itemId)
        statement.bindText(3, entity.originItemId)
        statement.bindText(4, entity.ebookId)
        statement.bindText(5, entity.title)
        statement.bindText(6, entity.author)
        statement.bindText(7, entity.publisher)
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        statement.bindText(10, entity.fileSize)
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCat2)
        }
        statement.bindText(13, entity.contentsType)
        statement.bindText(14, entity.cover)
        statement.bindText(15, entity.publishTime)
        statement.bindText(16, entity.setItemId)
        statement.bindText(17, entity.orderNo)
        statement.bindLong(18, entity.saleType.toLong())
        statement.bindText(19, entity.payDate)
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpRentDownloadDate)
        }
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpMaxDeleteDate)
        }
        statement.bindLong(33, entity.maxHasSummary.toLong())
        statement.bindLong(34, entity.isBuyBack.toLong())
        statement.bindLong(35, entity.buyPayBackDay.toLong())
        statement.bindLong(36, entity.isUserBook.toLong())
        statement.bindText(37, entity.uid)
      }
    }
    this.__updateAdapterOfBundleRecord = object : EntityDeleteOrUpdateAdapter<BundleRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BundleRecord` SET `code` = ?,`name` = ?,`order` = ?,`allCount` = ?,`isFinish` = ?,`itemId` = ?,`coverUrl` = ?,`author` = ?,`lastOrderDate` = ? WHERE `code` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BundleRecord) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.order.toLong())
        statement.bindLong(4, entity.allCount.toLong())
        statement.bindLong(5, if (entity.isFinish) 1L else 0L)
        statement.bindText(6, entity.itemId)
        statement.bindText(7, entity.coverUrl)
        statement.bindText(8, entity.author)
        statement.bindText(9, entity.lastOrderDate)
        statement.bindText(10, entity.code)
      }
    }
    this.__updateAdapterOfBundleLockRecord = object : EntityDeleteOrUpdateAdapter<BundleLockRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BundleLockRecord` SET `code` = ?,`pw` = ? WHERE `code` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BundleLockRecord) {
        statement.bindText(1, entity.code)
        statement.bindText(2, entity.pw)
        statement.bindText(3, entity.code)
      }
    }
    this.__updateAdapterOfBookInfoRecord = object : EntityDeleteOrUpdateAdapter<BookInfoRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BookInfoRecord` SET `uid` = ?,`itemId` = ?,`ebookId` = ?,`contentsType` = ?,`bundleCode` = ?,`isUserBook` = ?,`lockPW` = ?,`savePath` = ?,`bookshelfId` = ?,`downloadDate` = ?,`opfPath` = ?,`ncxPath` = ?,`epubPath` = ?,`deprecationState` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BookInfoRecord) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.itemId)
        statement.bindText(3, entity.ebookId)
        statement.bindText(4, entity.contentsType)
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpBundleCode)
        }
        statement.bindLong(6, entity.isUserBook.toLong())
        statement.bindText(7, entity.lockPW)
        statement.bindText(8, entity.savePath)
        statement.bindText(9, entity.bookshelfId)
        val _tmpDownloadDate: String? = entity.downloadDate
        if (_tmpDownloadDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpDownloadDate)
        }
        statement.bindText(11, entity.opfPath)
        statement.bindText(12, entity.ncxPath)
        statement.bindText(13, entity.epubPath)
        statement.bindLong(14, entity.deprecationState.toLong())
        statement.bindText(15, entity.uid)
      }
    }
    this.__upsertAdapterOfBookSyncRecord = EntityUpsertAdapter<BookSyncRecord>(object : EntityInsertAdapter<BookSyncRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `BookSyncRecord` (`ebookId`,`ebookSeq`,`lastReadDate`,`editAnnotationDate`,`lastReadPercent`,`favor`,`ebookSyncStatusCd`,`ebookSyncLastUpdateDate`,`ebookSyncRegDt`,`lastPageSyncSeq`,`chapterNo`,`startPath`,`startOffset`,`syncType`,`lastPageSyncStatusCd`,`lastPageSyncLastUpdateDate`,`lastPageSyncRegDt`,`firstReadDate`,`firstReadDateDevice`,`isCompleteReading`,`completeReadingDate`,`bookmarkLastSyncDate`,`highlightLastSyncDate`,`memoLastSyncDate`,`pdfLastSyncDate`,`nextItemId`,`prevItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BookSyncRecord) {
        statement.bindText(1, entity.ebookId)
        val _tmpEbookSeq: String? = entity.ebookSeq
        if (_tmpEbookSeq == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpEbookSeq)
        }
        val _tmpLastReadDate: String? = entity.lastReadDate
        if (_tmpLastReadDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastReadDate)
        }
        val _tmpEditAnnotationDate: String? = entity.editAnnotationDate
        if (_tmpEditAnnotationDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEditAnnotationDate)
        }
        statement.bindText(5, entity.lastReadPercent)
        statement.bindText(6, entity.favor)
        statement.bindText(7, entity.ebookSyncStatusCd)
        statement.bindText(8, entity.ebookSyncLastUpdateDate)
        statement.bindText(9, entity.ebookSyncRegDt)
        statement.bindText(10, entity.lastPageSyncSeq)
        statement.bindLong(11, entity.chapterNo.toLong())
        statement.bindText(12, entity.startPath)
        statement.bindText(13, entity.startOffset)
        statement.bindText(14, entity.syncType)
        val _tmpLastPageSyncStatusCd: String? = entity.lastPageSyncStatusCd
        if (_tmpLastPageSyncStatusCd == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLastPageSyncStatusCd)
        }
        val _tmpLastPageSyncLastUpdateDate: String? = entity.lastPageSyncLastUpdateDate
        if (_tmpLastPageSyncLastUpdateDate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpLastPageSyncLastUpdateDate)
        }
        val _tmpLastPageSyncRegDt: String? = entity.lastPageSyncRegDt
        if (_tmpLastPageSyncRegDt == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpLastPageSyncRegDt)
        }
        val _tmpFirstReadDate: String? = entity.firstReadDate
        if (_tmpFirstReadDate == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpFirstReadDate)
        }
        val _tmpFirstReadDateDevice: String? = entity.firstReadDateDevice
        if (_tmpFirstReadDateDevice == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpFirstReadDateDevice)
        }
        val _tmpIsCompleteReading: String? = entity.isCompleteReading
        if (_tmpIsCompleteReading == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpIsCompleteReading)
        }
        val _tmpCompleteReadingDate: String? = entity.completeReadingDate
        if (_tmpCompleteReadingDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCompleteReadingDate)
        }
        val _tmpBookmarkLastSyncDate: String? = entity.bookmarkLastSyncDate
        if (_tmpBookmarkLastSyncDate == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBookmarkLastSyncDate)
        }
        val _tmpHighlightLastSyncDate: String? = entity.highlightLastSyncDate
        if (_tmpHighlightLastSyncDate == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpHighlightLastSyncDate)
        }
        val _tmpMemoLastSyncDate: String? = entity.memoLastSyncDate
        if (_tmpMemoLastSyncDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpMemoLastSyncDate)
        }
        val _tmpPdfLastSyncDate: String? = entity.pdfLastSyncDate
        if (_tmpPdfLastSyncDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpPdfLastSyncDate)
        }
        val _tmpNextItemId: String? = entity.nextItemId
        if (_tmpNextItemId == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpNextItemId)
        }
        val _tmpPrevItemId: String? = entity.prevItemId
        if (_tmpPrevItemId == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpPrevItemId)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<BookSyncRecord>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `BookSyncRecord` SET `ebookId` = ?,`ebookSeq` = ?,`lastReadDate` = ?,`editAnnotationDate` = ?,`lastReadPercent` = ?,`favor` = ?,`ebookSyncStatusCd` = ?,`ebookSyncLastUpdateDate` = ?,`ebookSyncRegDt` = ?,`lastPageSyncSeq` = ?,`chapterNo` = ?,`startPath` = ?,`startOffset` = ?,`syncType` = ?,`lastPageSyncStatusCd` = ?,`lastPageSyncLastUpdateDate` = ?,`lastPageSyncRegDt` = ?,`firstReadDate` = ?,`firstReadDateDevice` = ?,`isCompleteReading` = ?,`completeReadingDate` = ?,`bookmarkLastSyncDate` = ?,`highlightLastSyncDate` = ?,`memoLastSyncDate` = ?,`pdfLastSyncDate` = ?,`nextItemId` = ?,`prevItemId` = ? WHERE `ebookId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BookSyncRecord) {
        statement.bindText(1, entity.ebookId)
        val _tmpEbookSeq: String? = entity.ebookSeq
        if (_tmpEbookSeq == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpEbookSeq)
        }
        val _tmpLastReadDate: String? = entity.lastReadDate
        if (_tmpLastReadDate == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpLastReadDate)
        }
        val _tmpEditAnnotationDate: String? = entity.editAnnotationDate
        if (_tmpEditAnnotationDate == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEditAnnotationDate)
        }
        statement.bindText(5, entity.lastReadPercent)
        statement.bindText(6, entity.favor)
        statement.bindText(7, entity.ebookSyncStatusCd)
        statement.bindText(8, entity.ebookSyncLastUpdateDate)
        statement.bindText(9, entity.ebookSyncRegDt)
        statement.bindText(10, entity.lastPageSyncSeq)
        statement.bindLong(11, entity.chapterNo.toLong())
        statement.bindText(12, entity.startPath)
        statement.bindText(13, entity.startOffset)
        statement.bindText(14, entity.syncType)
        val _tmpLastPageSyncStatusCd: String? = entity.lastPageSyncStatusCd
        if (_tmpLastPageSyncStatusCd == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpLastPageSyncStatusCd)
        }
        val _tmpLastPageSyncLastUpdateDate: String? = entity.lastPageSyncLastUpdateDate
        if (_tmpLastPageSyncLastUpdateDate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpLastPageSyncLastUpdateDate)
        }
        val _tmpLastPageSyncRegDt: String? = entity.lastPageSyncRegDt
        if (_tmpLastPageSyncRegDt == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpLastPageSyncRegDt)
        }
        val _tmpFirstReadDate: String? = entity.firstReadDate
        if (_tmpFirstReadDate == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpFirstReadDate)
        }
        val _tmpFirstReadDateDevice: String? = entity.firstReadDateDevice
        if (_tmpFirstReadDateDevice == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpFirstReadDateDevice)
        }
        val _tmpIsCompleteReading: String? = entity.isCompleteReading
        if (_tmpIsCompleteReading == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpIsCompleteReading)
        }
        val _tmpCompleteReadingDate: String? = entity.completeReadingDate
        if (_tmpCompleteReadingDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpCompleteReadingDate)
        }
        val _tmpBookmarkLastSyncDate: String? = entity.bookmarkLastSyncDate
        if (_tmpBookmarkLastSyncDate == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBookmarkLastSyncDate)
        }
        val _tmpHighlightLastSyncDate: String? = entity.highlightLastSyncDate
        if (_tmpHighlightLastSyncDate == null) {
          statement.bindNull(23)
        } else {
          statement.bindText(23, _tmpHighlightLastSyncDate)
        }
        val _tmpMemoLastSyncDate: String? = entity.memoLastSyncDate
        if (_tmpMemoLastSyncDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpMemoLastSyncDate)
        }
        val _tmpPdfLastSyncDate: String? = entity.pdfLastSyncDate
        if (_tmpPdfLastSyncDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpPdfLastSyncDate)
        }
        val _tmpNextItemId: String? = entity.nextItemId
        if (_tmpNextItemId == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpNextItemId)
        }
        val _tmpPrevItemId: String? = entity.prevItemId
        if (_tmpPrevItemId == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpPrevItemId)
        }
        statement.bindText(28, entity.ebookId)
      }
    })
  }
  private fun selectBookInfoReadingSortLambda(scope: SQLiteConnection): List<BookInfoBundle> {
      // Rows with no matching BookSyncRecord have a NULL startPath, and NULL != '' is not true, so
      // the WHERE drops them even though the join is LEFT. Only rows with a non-empty startPath
      // and an empty or NULL completeReadingDate remain, most recently read first.
      scope.prepare("SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookSyncRecord.startPath != '' AND (BookSyncRecord.completeReadingDate = '' or BookSyncRecord.completeReadingDate IS NULL)ORDER BY BookSyncRecord.lastReadDate DESC").use { _stmt ->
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
        // bundleGroupCount is the query's alias for PurchaseRecord.bundleNumber, not a counted
        // aggregate.
        val _columnIndexOfBundleGroupCount: Int = getColumnIndexOrThrow(_stmt, "bundleGroupCount")
        // Keyed by uid and filled with null placeholders, so each distinct uid is fetched once
        // however many rows share it.
        val _collectionPurchase = ArrayMap<String, PurchaseRecord?>(0)
        // Keyed by ebookId, not uid. It holds the BookSyncRecord relation despite the name.
        val _collectionLinkedPurchase = ArrayMap<String, BookSyncRecord?>(0)
        // First pass collects the keys of the related rows.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfUid)
          }
          // A NULL uid adds no key, so that row's purchase relation stays null.
          if (_tmpKey != null) {
            _collectionPurchase.put(_tmpKey, null)
          }
          val _tmpKey_1: String?
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpKey_1 = null
          } else {
            _tmpKey_1 = _stmt.getText(_columnIndexOfEbookId)
          }
          if (_tmpKey_1 != null) {
            _collectionLinkedPurchase.put(_tmpKey_1, null)
          }
        }
        // Rewinds the same statement so the second pass reads the same rows again after the
        // relation maps are filled.
        _stmt.reset()
        // Both fetches must run before the second pass, which only reads from the maps. A key with
        // no matching row keeps its null placeholder.
        __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(scope,
            _collectionPurchase)
        __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(scope,
            _collectionLinkedPurchase)
        val _result: MutableList<BookInfoBundle> = mutableListOf()
        while (_stmt.step()) {
          val _item: BookInfoBundle
          val _tmpBundleGroupCount: Int
          // Read without a NULL check. A NULL bundleNumber reads as 0 here, as SQLite does for
          // integer reads.
          _tmpBundleGroupCount = _stmt.getLong(_columnIndexOfBundleGroupCount).toInt()
          val _tmpStudent: BookInfoRecord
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
          // Integer columns are read directly, so NULL becomes 0 rather than null.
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
          _tmpStudent = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
          val _tmpPurchaseRecordCollectionKey: String?
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpPurchaseRecordCollectionKey = null
          } else {
            _tmpPurchaseRecordCollectionKey = _stmt.getText(_columnIndexOfUid)
          }
          // Null when the uid is NULL or no PurchaseRecord was found for it.
          val _tmpRelation: PurchaseRecord?
          if (_tmpPurchaseRecordCollectionKey != null) {
            _tmpRelation = _collectionPurchase.get(_tmpPurchaseRecordCollectionKey)
          } else {
            _tmpRelation = null
          }
          val _tmpStudent_1: BookSyncRecord?
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfEbookId)
          }
          // A NULL ebookId gives a null sync record even if one exists under another key.
          if (_tmpKey != null) {
            _tmpStudent_1 = _collectionLinkedPurchase.get(_tmpKey)
          } else {
            _tmpStudent_1 = null
          }
          _item = BookInfoBundle(_tmpStudent,_tmpRelation!!,_tmpStudent_1,_tmpBundleGroupCount)
          _result.add(_item)
        }
        return _result
      }
  }
  private fun updateBookInfoRecordLambda(bookInfoRecord: BookInfoRecord,_connection:
      SQLiteConnection): Any? {
      __updateAdapterOfBookInfoRecord.handle(_connection, bookInfoRecord)
      return null
  }
  /**
   * A null array is a no-op. Null elements are skipped without error.
   */
  private fun updateBundleLockLambda(bundleLockRecord: Array<out BundleLockRecord?>?,_connection:
      SQLiteConnection): Any? {
      if (bundleLockRecord == null) {
        return null
      }
      // Binds and runs the update once per non-null record.
      __updateAdapterOfBundleLockRecord.handleMultiple(_connection, bundleLockRecord.filterNotNull())
      return null
  }
  private fun updateBundleRecordLambda(bundleRecord: BundleRecord,_connection: SQLiteConnection): Any? {
      __updateAdapterOfBundleRecord.handle(_connection, bundleRecord)
      return null
  }
  private fun updatePurchaseLambda(purchaseRecord: PurchaseRecord,_connection: SQLiteConnection): Any? {
      __updateAdapterOfPurchaseRecord.handle(_connection, purchaseRecord)
      return null
  }
  private fun upsertBookSyncRecordLambda(bookSyncRecord: BookSyncRecord,_connection: SQLiteConnection): Any? {
      // Insert first; only a unique or primary key conflict falls back to an update.
      __upsertAdapterOfBookSyncRecord.upsert(_connection, bookSyncRecord)
      return null
  }
  /**
   * The result is cast to Int, so a call that returns anything else fails with ClassCastException.
   */
  fun countPurchaseAll(): Int = performBlocking(__db, true, false) { _connection -> countPurchaseAllLambda(_connection) } as Int
  fun countPurchaseBundleCode(bundleCode: String): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseBundleCodeLambda(bundleCode, _connection) } as Int
  override fun countPurchaseBundleCodeRemoveDuplicate(bundleCode: String): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseBundleCodeRemoveDuplicateLambda(bundleCode, _connection) } as Int
  override fun countPurchaseNonMaxRemoveDuplicate(): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseNonMaxRemoveDuplicateLambda(_connection) } as Int
  override fun countPurchaseBundleCodeMaxRemoveDuplicate(bundleCode: String): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseBundleCodeMaxRemoveDuplicateLambda(bundleCode, _connection) } as Int
  override fun countPurchaseBundleCodeNonMaxRemoveDuplicate(bundleCode: String): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseBundleCodeNonMaxRemoveDuplicateLambda(bundleCode, _connection) } as Int
  override fun countPurchaseMaxRemoveDuplicate(): Int =
      performBlocking(__db, true, false) { _connection -> countPurchaseMaxRemoveDuplicateLambda(_connection) } as Int
  /**
   * The count depends on both uid and the isUserBook flag, which travel together in one call
   * object.
   */
  override fun deduplicatedBookLinkedCount(uid: String, isUserBook: Boolean): Int =
      performBlocking(__db, true, false) { _connection -> deduplicatedBookLinkedCountLambda(uid, isUserBook, _connection) } as Int
  /**
   * Built once in init and reused for every upsertAll call. It carries both the insert and the
   * update statement.
   */
  private val __upsertAdapterOfPurchaseRecord: EntityUpsertAdapter<PurchaseRecord>
  init {
    // The upsert adapter pairs an insert statement with an update keyed on uid. Rows whose uid
    // already exists are rewritten through the update instead of failing the insert. Both
    // statements list the same 36 columns in the same order. A column added to one must be added
    // to the other and to both bind methods, or the placeholder indexes shift.
    this.__upsertAdapterOfPurchaseRecord = EntityUpsertAdapter<PurchaseRecord>(object : EntityInsertAdapter<PurchaseRecord>() {
      // The uid placeholder is wrapped in nullif(?, 0), so an integer 0 bound there would be
      // stored as NULL. bind below only ever supplies uid as text or as NULL. SQLite treats a text
      // value and the integer 0 as unequal, so a uid of "0" is stored as the string "0". A null
      // uid reaches the column as NULL.
      protected override fun createQuery(): String = "INSERT INTO `purchaseRecord` (`uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`fileSize`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`setItemId`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`rentPeriod`,`rentStartDate`,`rentEndDate`,`rentEndDateS`,`rentDownloadDate`,`rentIsDownload`,`maxStatus`,`maxLibraryExpireDate`,`maxAddDate`,`maxDeleteDate`,`maxHasSummary`,`isBuyBack`,`buyPayBackDay`,`isUserBook`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      // Placeholder indexes are 1-based and follow the column list in createQuery: uid is 1 and
      // isUserBook is 36. Nullable text fields bind NULL when absent. Int fields always go to
      // bindLong without a null branch, so those columns never receive NULL through this adapter.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpUid)
        }
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpItemId)
        }
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOriginItemId)
        }
        val _tmpEbookId: String? = entity.ebookId
        if (_tmpEbookId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEbookId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAuthor)
        }
        val _tmpPublisher: String? = entity.publisher
        if (_tmpPublisher == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPublisher)
        }
        // readDirection and rating are bound as numbers with no null check. An Int field can never
        // leave its column NULL through this adapter.
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        val _tmpFileSize: String? = entity.fileSize
        if (_tmpFileSize == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFileSize)
        }
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPublishTime)
        }
        val _tmpSetItemId: String? = entity.setItemId
        if (_tmpSetItemId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpSetItemId)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOrderNo)
        }
        statement.bindLong(18, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpRentDownloadDate)
        }
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpMaxDeleteDate)
        }
        statement.bindLong(33, entity.maxHasSummary.toLong())
        statement.bindLong(34, entity.isBuyBack.toLong())
        statement.bindLong(35, entity.buyPayBackDay.toLong())
        statement.bindLong(36, entity.isUserBook.toLong())
      }
    }, object : EntityDeleteOrUpdateAdapter<PurchaseRecord>() {
      // Every column is overwritten, including uid itself, which is set to the same value used in
      // the WHERE clause. The row keeps its uid and all other columns take the record's values.
      protected override fun createQuery(): String = "UPDATE `purchaseRecord` SET `uid` = ?,`itemId` = ?,`originItemId` = ?,`ebookId` = ?,`title` = ?,`author` = ?,`publisher` = ?,`readDirection` = ?,`rating` = ?,`fileSize` = ?,`cat1` = ?,`cat2` = ?,`contentsType` = ?,`cover` = ?,`publishTime` = ?,`setItemId` = ?,`orderNo` = ?,`saleType` = ?,`payDate` = ?,`bundleCode` = ?,`bundleNumber` = ?,`bundleName` = ?,`rentPeriod` = ?,`rentStartDate` = ?,`rentEndDate` = ?,`rentEndDateS` = ?,`rentDownloadDate` = ?,`rentIsDownload` = ?,`maxStatus` = ?,`maxLibraryExpireDate` = ?,`maxAddDate` = ?,`maxDeleteDate` = ?,`maxHasSummary` = ?,`isBuyBack` = ?,`buyPayBackDay` = ?,`isUserBook` = ? WHERE `uid` = ?"
      // Indexes 1 to 36 are bound exactly as in the insert. The extra value at 37 is the uid for
      // the WHERE clause. Changing the order here without changing the SET list writes values into
      // the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, _tmpUid)
        }
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpItemId)
        }
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOriginItemId)
        }
        val _tmpEbookId: String? = entity.ebookId
        if (_tmpEbookId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEbookId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAuthor)
        }
        val _tmpPublisher: String? = entity.publisher
        if (_tmpPublisher == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPublisher)
        }
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        val _tmpFileSize: String? = entity.fileSize
        if (_tmpFileSize == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFileSize)
        }
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPublishTime)
        }
        val _tmpSetItemId: String? = entity.setItemId
        if (_tmpSetItemId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpSetItemId)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOrderNo)
        }
        statement.bindLong(18, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpRentDownloadDate)
        }
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpMaxDeleteDate)
        }
        statement.bindLong(33, entity.maxHasSummary.toLong())
        statement.bindLong(34, entity.isBuyBack.toLong())
        statement.bindLong(35, entity.buyPayBackDay.toLong())
        statement.bindLong(36, entity.isUserBook.toLong())
        // The uid is bound a second time, at index 37, for the WHERE clause. A null uid binds NULL
        // here. In SQL `uid = NULL` is never true, so this statement changes no row for a record
        // whose uid is null.
        val _tmpWhereUid: String? = entity.uid
        if (_tmpWhereUid == null) {
          statement.bindNull(37)
        } else {
          statement.bindText(37, _tmpWhereUid)
        }
      }
    })
  }
  /**
   * The whole list is handed to the adapter in one call on one connection. Each record goes
   * through the insert first and falls back to the update keyed on uid.
   */
  public fun upsertAll(records: List<PurchaseRecord>):
      Unit = performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfPurchaseRecord.upsert(_connection, records)
  }
  /**
   * Returns every row whose bundleCode equals the argument, whatever its saleType.
   */
  public fun getPurchaseBundleChildList(bundleCode: String?): List<PurchaseRecord> {
    // The query has no ORDER BY, so the list order is whatever SQLite returns and is not stable
    // across calls.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null bundleCode is bound as NULL, and `bundleCode = NULL` matches nothing. The method
        // then returns an empty list, not the rows whose bundleCode is NULL.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, bundleCode)
        }
        // Each column index is looked up once, before the first step, and reused for every row.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
        val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
        val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
        val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
        val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
        val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
        val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
        val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
        val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
        val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
        val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
        val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
        val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
        val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
        val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
        val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
        val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
        val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
        val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
        val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
        val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
        val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
        val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
        val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        // The loop ends when no row remains. With no matching row, _result stays empty and an
        // empty list is returned.
        while (_stmt.step()) {
          val _item: PurchaseRecord
          // Text columns are checked with isNull first, so a NULL column becomes a null field
          // rather than a read of an absent value.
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
          val _tmpOriginItemId: String?
          if (_stmt.isNull(_columnIndexOfOriginItemId)) {
            _tmpOriginItemId = null
          } else {
            _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
          }
          val _tmpEbookId: String?
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpEbookId = null
          } else {
            _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          }
          val _tmpPublisher: String?
          if (_stmt.isNull(_columnIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
          }
          val _tmpReadDirection: Int
          // Int columns are read through getLong and narrowed with toInt, which keeps the low 32
          // bits; a stored 4294967298 becomes 2. There is no isNull check for these columns,
          // unlike the text columns. The same pattern covers readDirection, rating, saleType,
          // bundleNumber, rentPeriod, rentIsDownload, maxStatus, maxHasSummary, isBuyBack,
          // buyPayBackDay and isUserBook.
          _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpFileSize: String?
          if (_stmt.isNull(_columnIndexOfFileSize)) {
            _tmpFileSize = null
          } else {
            _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          }
          val _tmpCat1: String?
          if (_stmt.isNull(_columnIndexOfCat1)) {
            _tmpCat1 = null
          } else {
            _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
          }
          val _tmpCat2: String?
          if (_stmt.isNull(_columnIndexOfCat2)) {
            _tmpCat2 = null
          } else {
            _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
          }
          val _tmpContentsType: String?
          if (_stmt.isNull(_columnIndexOfContentsType)) {
            _tmpContentsType = null
          } else {
            _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpPublishTime: String?
          if (_stmt.isNull(_columnIndexOfPublishTime)) {
            _tmpPublishTime = null
          } else {
            _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
          }
          val _tmpSetItemId: String?
          if (_stmt.isNull(_columnIndexOfSetItemId)) {
            _tmpSetItemId = null
          } else {
            _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
          }
          val _tmpOrderNo: String?
          if (_stmt.isNull(_columnIndexOfOrderNo)) {
            _tmpOrderNo = null
          } else {
            _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
          }
          val _tmpSaleType: Int
          _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
          val _tmpPayDate: String?
          if (_stmt.isNull(_columnIndexOfPayDate)) {
            _tmpPayDate = null
          } else {
            _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
          }
          val _tmpBundleCode: String?
          if (_stmt.isNull(_columnIndexOfBundleCode)) {
            _tmpBundleCode = null
          } else {
            _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
          }
          val _tmpBundleNumber: Int
          _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
          val _tmpBundleName: String?
          if (_stmt.isNull(_columnIndexOfBundleName)) {
            _tmpBundleName = null
          } else {
            _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
          }
          val _tmpRentPeriod: Int
          _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
          val _tmpRentStartDate: String?
          if (_stmt.isNull(_columnIndexOfRentStartDate)) {
            _tmpRentStartDate = null
          } else {
            _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
          }
          val _tmpRentEndDate: String?
          if (_stmt.isNull(_columnIndexOfRentEndDate)) {
            _tmpRentEndDate = null
          } else {
            _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
          }
          val _tmpRentEndDateS: String?
          if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
            _tmpRentEndDateS = null
          } else {
            _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
          }
          val _tmpRentDownloadDate: String?
          if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
            _tmpRentDownloadDate = null
          } else {
            _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
          }
          val _tmpRentIsDownload: Int
          _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
          val _tmpMaxStatus: Int
          _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
          val _tmpMaxLibraryExpireDate: String?
          if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
            _tmpMaxLibraryExpireDate = null
          } else {
            _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
          }
          val _tmpMaxAddDate: String?
          if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
            _tmpMaxAddDate = null
          } else {
            _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
          }
          val _tmpMaxDeleteDate: String?
          if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
            _tmpMaxDeleteDate = null
          } else {
            _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
          }
          val _tmpMaxHasSummary: Int
          _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
          val _tmpIsBuyBack: Int
          _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
          val _tmpBuyPayBackDay: Int
          _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
          val _tmpIsUserBook: Int
          _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
          // The constructor arguments are positional and follow the same column order as the
          // insert statement. Reordering the PurchaseRecord parameters requires reordering this
          // call and the two matching calls in the other bundle queries.
          _item = PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
  /**
   * Same mapping as getPurchaseBundleChildList, restricted to rows with saleType 4.
   */
  public override fun getPurchaseBundleChildListMax(bundleCode: String?): List<PurchaseRecord> {
    // saleType is compared with the literal 4. This query and the `!= 4` query in
    // getPurchaseBundleChildListNotMax split the children of one bundleCode into two disjoint
    // lists. Rows written through upsertAll always carry a numeric saleType, so each such row
    // lands in exactly one of the two lists.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ? AND saleType = 4"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // As in getPurchaseBundleChildList, a null bundleCode matches no row and yields an empty
        // list.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, bundleCode)
        }
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
        val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
        val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
        val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
        val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
        val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
        val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
        val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
        val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
        val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
        val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
        val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
        val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
        val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
        val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
        val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
        val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
        val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
        val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
        val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
        val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
        val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
        val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
        val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseRecord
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
          val _tmpOriginItemId: String?
          if (_stmt.isNull(_columnIndexOfOriginItemId)) {
            _tmpOriginItemId = null
          } else {
            _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
          }
          val _tmpEbookId: String?
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpEbookId = null
          } else {
            _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          }
          val _tmpPublisher: String?
          if (_stmt.isNull(_columnIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
          }
          val _tmpReadDirection: Int
          _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpFileSize: String?
          if (_stmt.isNull(_columnIndexOfFileSize)) {
            _tmpFileSize = null
          } else {
            _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          }
          val _tmpCat1: String?
          if (_stmt.isNull(_columnIndexOfCat1)) {
            _tmpCat1 = null
          } else {
            _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
          }
          val _tmpCat2: String?
          if (_stmt.isNull(_columnIndexOfCat2)) {
            _tmpCat2 = null
          } else {
            _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
          }
          val _tmpContentsType: String?
          if (_stmt.isNull(_columnIndexOfContentsType)) {
            _tmpContentsType = null
          } else {
            _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpPublishTime: String?
          if (_stmt.isNull(_columnIndexOfPublishTime)) {
            _tmpPublishTime = null
          } else {
            _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
          }
          val _tmpSetItemId: String?
          if (_stmt.isNull(_columnIndexOfSetItemId)) {
            _tmpSetItemId = null
          } else {
            _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
          }
          val _tmpOrderNo: String?
          if (_stmt.isNull(_columnIndexOfOrderNo)) {
            _tmpOrderNo = null
          } else {
            _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
          }
          val _tmpSaleType: Int
          _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
          val _tmpPayDate: String?
          if (_stmt.isNull(_columnIndexOfPayDate)) {
            _tmpPayDate = null
          } else {
            _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
          }
          val _tmpBundleCode: String?
          if (_stmt.isNull(_columnIndexOfBundleCode)) {
            _tmpBundleCode = null
          } else {
            _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
          }
          val _tmpBundleNumber: Int
          _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
          val _tmpBundleName: String?
          if (_stmt.isNull(_columnIndexOfBundleName)) {
            _tmpBundleName = null
          } else {
            _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
          }
          val _tmpRentPeriod: Int
          _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
          val _tmpRentStartDate: String?
          if (_stmt.isNull(_columnIndexOfRentStartDate)) {
            _tmpRentStartDate = null
          } else {
            _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
          }
          val _tmpRentEndDate: String?
          if (_stmt.isNull(_columnIndexOfRentEndDate)) {
            _tmpRentEndDate = null
          } else {
            _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
          }
          val _tmpRentEndDateS: String?
          if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
            _tmpRentEndDateS = null
          } else {
            _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
          }
          val _tmpRentDownloadDate: String?
          if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
            _tmpRentDownloadDate = null
          } else {
            _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
          }
          val _tmpRentIsDownload: Int
          _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
          val _tmpMaxStatus: Int
          _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
          val _tmpMaxLibraryExpireDate: String?
          if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
            _tmpMaxLibraryExpireDate = null
          } else {
            _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
          }
          val _tmpMaxAddDate: String?
          if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
            _tmpMaxAddDate = null
          } else {
            _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
          }
          val _tmpMaxDeleteDate: String?
          if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
            _tmpMaxDeleteDate = null
          } else {
            _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
          }
          val _tmpMaxHasSummary: Int
          _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
          val _tmpIsBuyBack: Int
          _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
          val _tmpBuyPayBackDay: Int
          _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
          val _tmpIsUserBook: Int
          _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
          _item = PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
  /**
   * Same mapping as getPurchaseBundleChildList, restricted to rows whose saleType is not 4.
   */
  public override fun getPurchaseBundleChildListNotMax(bundleCode: String?):
      List<PurchaseRecord> {
    // A row whose saleType is NULL satisfies neither `= 4` nor `!= 4`. Such a row would appear
    // only in getPurchaseBundleChildList, never in the Max or NotMax list.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ? AND saleType != 4"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null bundleCode again matches no row, so this returns an empty list as well.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, bundleCode)
        }
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
        val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
        val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
        val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
        val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
        val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
        val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
        val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
        val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
        val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
        val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
        val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
        val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
        val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
        val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
        val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
        val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
        val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
        val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
        val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
        val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
        val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
        val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
        val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
        val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
        val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
        val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
        val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
        val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: PurchaseRecord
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
          val _tmpOriginItemId: String?
          if (_stmt.isNull(_columnIndexOfOriginItemId)) {
            _tmpOriginItemId = null
          } else {
            _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
          }
          val _tmpEbookId: String?
          if (_stmt.isNull(_columnIndexOfEbookId)) {
            _tmpEbookId = null
          } else {
            _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
          }
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpAuthor: String?
          if (_stmt.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
          }
          val _tmpPublisher: String?
          if (_stmt.isNull(_columnIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
          }
          val _tmpReadDirection: Int
          _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
          val _tmpRating: Int
          _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
          val _tmpFileSize: String?
          if (_stmt.isNull(_columnIndexOfFileSize)) {
            _tmpFileSize = null
          } else {
            _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
          }
          val _tmpCat1: String?
          if (_stmt.isNull(_columnIndexOfCat1)) {
            _tmpCat1 = null
          } else {
            _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
          }
          val _tmpCat2: String?
          if (_stmt.isNull(_columnIndexOfCat2)) {
            _tmpCat2 = null
          } else {
            _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
          }
          val _tmpContentsType: String?
          if (_stmt.isNull(_columnIndexOfContentsType)) {
            _tmpContentsType = null
          } else {
            _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
          }
          val _tmpCover: String?
          if (_stmt.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = _stmt.getText(_columnIndexOfCover)
          }
          val _tmpPublishTime: String?
          if (_stmt.isNull(_columnIndexOfPublishTime)) {
            _tmpPublishTime = null
          } else {
            _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
          }
          val _tmpSetItemId: String?
          if (_stmt.isNull(_columnIndexOfSetItemId)) {
            _tmpSetItemId = null
          } else {
            _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
          }
          val _tmpOrderNo: String?
          if (_stmt.isNull(_columnIndexOfOrderNo)) {
            _tmpOrderNo = null
          } else {
            _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
          }
          val _tmpSaleType: Int
          _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
          val _tmpPayDate: String?
          if (_stmt.isNull(_columnIndexOfPayDate)) {
            _tmpPayDate = null
          } else {
            _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
          }
          val _tmpBundleCode: String?
          if (_stmt.isNull(_columnIndexOfBundleCode)) {
            _tmpBundleCode = null
          } else {
            _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
          }
          val _tmpBundleNumber: Int
          _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
          val _tmpBundleName: String?
          if (_stmt.isNull(_columnIndexOfBundleName)) {
            _tmpBundleName = null
          } else {
            _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
          }
          val _tmpRentPeriod: Int
          _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
          val _tmpRentStartDate: String?
          if (_stmt.isNull(_columnIndexOfRentStartDate)) {
            _tmpRentStartDate = null
          } else {
            _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
          }
          val _tmpRentEndDate: String?
          if (_stmt.isNull(_columnIndexOfRentEndDate)) {
            _tmpRentEndDate = null
          } else {
            _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
          }
          val _tmpRentEndDateS: String?
          if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
            _tmpRentEndDateS = null
          } else {
            _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
          }
          val _tmpRentDownloadDate: String?
          if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
            _tmpRentDownloadDate = null
          } else {
            _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
          }
          val _tmpRentIsDownload: Int
          _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
          val _tmpMaxStatus: Int
          _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
          val _tmpMaxLibraryExpireDate: String?
          if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
            _tmpMaxLibraryExpireDate = null
          } else {
            _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
          }
          val _tmpMaxAddDate: String?
          if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
            _tmpMaxAddDate = null
          } else {
            _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
          }
          val _tmpMaxDeleteDate: String?
          if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
            _tmpMaxDeleteDate = null
          } else {
            _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
          }
          val _tmpMaxHasSummary: Int
          _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
          val _tmpIsBuyBack: Int
          _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
          val _tmpBuyPayBackDay: Int
          _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
          val _tmpIsUserBook: Int
          _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
          _item = PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }
  /**
   * Returns each distinct integer value of cat1 once. An empty table, or a table where every cat1
   * is NULL, gives an empty array.
   */
  public override fun getPurchaseDistinctCat1(): IntArray {
    // CAST of text to INTEGER keeps the leading integer part and yields 0 when the text does not
    // start with a number. For example, "12", "012" and "12a" all become 12, and "abc" becomes 0.
    // DISTINCT applies after the cast, so those first three collapse into one element. There is no
    // ORDER BY, so element order is not fixed.
    val _sql: String = "SELECT DISTINCT CAST(cat1 AS INTEGER) FROM PurchaseRecord WHERE cat1 IS NOT NULL"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Values are collected as Int? while stepping, because the row count is only known after
        // the last step. They are then copied into an IntArray of exactly that size.
        val _result: MutableList<Int?> = mutableListOf()
        while (_stmt.step()) {
          val _item: Int?
          if (_stmt.isNull(0)) {
            _item = null
          } else {
            // toInt keeps the low 32 bits of the Long, so a cat1 of "4294967297" comes back as 1.
            _item = _stmt.getLong(0).toInt()
          }
          _result.add(_item)
        }
        // Each collected value is unboxed into the returned array
        val _array = IntArray(_result.size)
        var _index = 0
        for (_value in _result) {
          _array[_index] = _value!!
          _index++
        }
        _array
      } finally {
        // The statement is closed on every path, including when step or getLong throws.
        _stmt.close()
      }
    }
  }
  /**
   * Runs read-write inside one transaction. Whatever the callback does with both records commits
   * together, or rolls back together if it throws.
   */
  override fun deleteBookInfo(bookInfoBundle: BookInfoBundle?, bookAndSyncRecord: BookAndSyncRecord?) {
    performBlocking(__db, false, true) { _connection -> deleteBookInfoLambda(bookInfoBundle, bookAndSyncRecord, _connection) }
  }
  override fun deleteBookInfoRecord(uid: String?) {
    performBlocking(__db, false, true) { _connection -> deleteBookInfoRecordLambda(uid, _connection) }
  }
  override fun deleteBookSyncRecord(uid: String?) {
    performBlocking(__db, false, true) { _connection -> deleteBookSyncRecordLambda(uid, _connection) }
  }
  override fun deleteBundleAll() {
    performBlocking(__db, false, true) { _connection -> deleteBundleAllLambda(_connection) }
  }
  override fun deleteBundleLockRecord(code: String?) {
    performBlocking(__db, false, true) { _connection -> deleteBundleLockRecordLambda(code, _connection) }
  }
  public fun deleteBundleLockRecordAll() {
    performBlocking(__db, false, true) { _connection -> deleteBundleLockRecordAllLambda(_connection) }
  }
  override fun deleteCategoryAll() {
    performBlocking(__db, false, true) { _connection -> deleteCategoryAllLambda(_connection) }
  }
  override fun deleteDownComplete() {
    performBlocking(__db, false, true) { _connection -> deleteDownCompleteLambda(_connection) }
  }
  public fun deleteELibServerId(eLibServerId: String?) {
    performBlocking(__db, false, true) { _connection -> deleteELibServerIdLambda(eLibServerId!!, _connection) }
  }
  override fun deleteELibServerIdBookInfoRecord(eLibServerId: String?) {
    performBlocking(__db, false, true) { _connection -> deleteELibServerIdBookInfoRecordLambda(eLibServerId, _connection) }
  }
  override fun deleteELibServerIdBookSyncRecord(eLibServerId: String?) {
    performBlocking(__db, false, true) { _connection -> deleteELibServerIdBookSyncRecordLambda(eLibServerId, _connection) }
  }
  override fun deleteELibServerIdPurchaseRecord(eLibServerId: String?) {
    performBlocking(__db, false, true) { _connection -> deleteELibServerIdPurchaseRecordLambda(eLibServerId, _connection) }
  }
  override fun deletePurchase(itemId: String?) {
    performBlocking(__db, false, true) { _connection -> performDeletePurchase(itemId, _connection) }
  }
  override fun deletePurchaseAllAladin() {
    performBlocking(__db, false, true) { _connection -> performDeletePurchaseAllAladin(_connection) }
  }
  override fun deleteReadingRecordAll() {
    performBlocking(__db, false, true) { _connection -> performDeleteReadingRecordAll(_connection) }
  }
  override fun deleteReadingRecordTimeTracker() {
    performBlocking(__db, false, true) { _connection -> performDeleteReadingRecordTimeTracker(_connection) }
  }
  /**
   * This read runs read-only but inside a transaction, so a result built from several statements
   * sees one consistent state. If the callback yields null, the non-null cast throws
   * NullPointerException instead of returning null.
   */
  override fun getBookInfo(uid: String?): BookInfoBundle? = performBlocking(__db, true, true) { _connection -> performGetBookInfo(uid, _connection) } as BookInfoBundle?
  override fun getBookInfoAll(): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> performGetBookInfoAll(_connection) } as List<BookInfoBundle>
  public override fun getBookInfoAllBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> performGetBookInfoAllBookshelfId(bookshelfId, _connection) } as List<BookInfoBundle>
  public fun getBookInfoAllELibAuthor(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> performGetBookInfoAllELibAuthor(bookshelfId, _connection) } as List<BookInfoBundle>
  public fun getBookInfoAllELibLastRead(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> lambdaGetBookInfoAllELibLastRead(bookshelfId, _connection) } as List<BookInfoBundle>
  public fun getBookInfoAllELibOrder(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> lambdaGetBookInfoAllELibOrder(bookshelfId, _connection) } as List<BookInfoBundle>
  public fun getBookInfoAllELibRentEnd(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> lambdaGetBookInfoAllELibRentEnd(bookshelfId, _connection) } as List<BookInfoBundle>
  public fun getBookInfoAllELibTitle(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> lambdaGetBookInfoAllELibTitle(bookshelfId, _connection) } as List<BookInfoBundle>
  override fun getBookInfoBundleAll(uid: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> bookInfoBundleAll(uid, _connection) } as List<BookInfoBundle>
  override fun getBookInfoBundleAllNotBookshelfCheck(bookshelfCheck: String?, bookshelfId: String?):
      List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> bookInfoBundleAllNotBookshelfCheck(bookshelfCheck, bookshelfId, _connection) } as List<BookInfoBundle>
  override fun getBookInfoBundleBookshelfId(itemId: String?): String? = performBlocking(__db, true, true) { _connection -> bookInfoBundleBookshelfId(itemId, _connection) } as String?
  /**
   * Unlike the BookInfoBundle reads around it, this count runs read-only without a transaction. A
   * null result would make the Int cast throw.
   */
  override fun getBookInfoBundleCount(itemId: String?): Int = performBlocking(__db, true, false) { _connection -> bookInfoBundleCount(itemId, _connection) } as Int
  override fun getBookInfoDeprecationCheckList(): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> bookInfoDeprecationCheckList(_connection) } as List<BookInfoBundle>
  override fun getBookInfoDeprecationCheckListOne(itemId: String?): BookInfoBundle? = performBlocking(__db, true, true) { _connection -> bookInfoDeprecationCheckListOne(itemId, _connection) } as BookInfoBundle?
  public fun getBookInfoELibServerId(bookshelfId: String?, eLibServerId: String?):
      List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> getBookInfoELibServerIdBody(bookshelfId, eLibServerId, _connection) } as List<BookInfoBundle>
  override fun getBookInfoDifferentContentOrBundle(): List<BookDiffInfo> = performBlocking(__db, true, false) { _connection -> getBookInfoDifferentContentOrBundleBody(_connection) }
  override fun getBookInfoEbookId(itemId: String?): BookInfoBundle? = performBlocking(__db, true, true) { _connection -> getBookInfoEbookIdBody(itemId, _connection) } as BookInfoBundle?
  override fun getBookInfoItemId(itemId: String?): BookInfoBundle? = performBlocking(__db, true, true) { _connection -> getBookInfoItemIdBody(itemId, _connection) } as BookInfoBundle?
  override fun getBookInfoItemIdLastDown(itemId: String?, lastDownloadFail: Int):
      BookInfoBundle? = performBlocking(__db, true, true) { _connection -> getBookInfoItemIdLastDownBody(itemId, lastDownloadFail, _connection) } as BookInfoBundle?
  override fun getBookInfoNotPurchase(): List<BookAndSyncRecord> = performBlocking(__db, true, false) { _connection -> getBookInfoNotPurchase(_connection) } as List<BookAndSyncRecord>
  override fun getBookInfoPurchaseBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> getBookInfoPurchaseBookshelfId(bookshelfId, _connection) } as List<BookInfoBundle>
  /**
   * The caller's query is copied into a RoomSQLiteQuery and converted to a raw query. Both the SQL
   * text and the raw query go to the callback. RecordQueryCall gets selector 1 here and 0 in
   * getPurchaseQuery.
   */
  override fun getBookInfoQuery(query: SupportSQLiteQuery): List<BookInfoBundle> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, true) { _connection -> getBookInfoQuery(_cached.sql, _cached, _connection) } as List<BookInfoBundle>
  }
  /**
   * Uses the same copy step as getBookInfoQuery. RecordRoomCall takes no DAO reference, and the
   * count runs without a transaction.
   */
  override fun getBookInfoQueryCount(query: SupportSQLiteQuery): Int {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false) { _connection -> getBookInfoQueryCount(_cached.sql, _cached, _connection) } as
        Int
  }
  override fun getBookInfoReadingOne(): BookInfoBundle? = performBlocking(__db, true, true) { _connection -> getBookInfoReadingOne(_connection) } as BookInfoBundle?
  public fun getBookInfoRecordBookshelfId(bookshelfId: String?): List<BookInfoRecord>? = performBlocking(__db, true, false) { _connection -> getBookInfoRecordBookshelfId(bookshelfId, _connection) } as List<BookInfoRecord>?
  override fun getBookInfoRecordBookshelfIdCount(bookshelfId: String?): Int = performBlocking(__db, true, false) { _connection -> getBookInfoRecordBookshelfIdCount(bookshelfId, _connection) } as Int
  override fun getBookInfoRecordCount(itemId: String?): Int = performBlocking(__db, true, false) { _connection -> getBookInfoRecordCount(itemId, _connection) } as Int
  public fun getBookInfoRecordEbookId(ebookId: String?): BookInfoRecord? = performBlocking(__db, true, false) { _connection -> getBookInfoRecordEbookId(ebookId, _connection) } as BookInfoRecord?
  override fun getBookInfoRecordEbookIdCount(ebookId: String?): Int = performBlocking(__db, true, false) { _connection -> getBookInfoRecordEbookIdCount(ebookId, _connection) } as Int
  override fun getBookInfoRecordItemid(itemId: String?): BookInfoRecord? = performBlocking(__db, true, false) { _connection -> getBookInfoRecordItemid(itemId, _connection) } as BookInfoRecord?
  override fun getBookInfoUserBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true) { _connection -> getBookInfoUserBookshelfId(bookshelfId, _connection) } as List<BookInfoBundle>
  override fun getBookSyncRecord(ebookId: String?): BookSyncRecord? = performBlocking(__db, true, false) { _connection -> getBookSyncRecord(ebookId, _connection) } as BookSyncRecord?
  override fun getBookSyncRecordNotCompleteRead(): List<BookSyncRecord> = performBlocking(__db, true, false) { _connection -> lambdaGetBookSyncRecordNotCompleteRead(_connection) } as
      List<BookSyncRecord>
  /**
   * This bypasses performBlocking, so the Cursor goes straight back to the caller. No transaction
   * wraps reading it, and the caller has to close it. Rows come with the latest lastOrderDate
   * first.
   */
  override fun getBundleAll(): Cursor {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    var _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT * FROM BundleRecord ORDER BY lastOrderDate DESC", 0)
    return __db.query(_statement)
  }
  /**
   * The LEFT JOIN keeps bundles that have no BundleLockRecord. Such a bundle still appears, with
   * pw null. Like getBundleAll, the caller owns and must close the returned Cursor.
   */
  override fun getBundleAndLock(code: String?): Cursor {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    var _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT BundleRecord.*, BundleLockRecord.pw FROM BundleRecord LEFT JOIN BundleLockRecord ON BundleRecord.code = BundleLockRecord.code WHERE BundleRecord.code = ?", 1)
    // SQLite bind positions start at 1, and there is exactly one ? in the statement.
    var _argIndex = 1
    // With a null code the statement binds NULL. In SQL "code = NULL" is never true, so the cursor
    // comes back empty rather than matching null codes.
    if (code == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindText(_argIndex, code)
    }
    return __db.query(_statement)
  }
  /**
   * This is the same join without the filter. Each bundle yields one row per matching lock row, or
   * a single row with pw null when it has none.
   */
  override fun getBundleAndLockAll(): Cursor {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    var _statement: RoomSQLiteQuery =
        RoomSQLiteQuery.acquire("SELECT BundleRecord.*, BundleLockRecord.pw FROM BundleRecord LEFT JOIN BundleLockRecord ON BundleRecord.code = BundleLockRecord.code", 0)
    return __db.query(_statement)
  }
  override fun getBundleLockRecord(bundleCode: String?): BundleLockRecord? = performBlocking(__db, true, false) { _connection -> lambdaGetBundleLockRecord(bundleCode, _connection) } as
      BundleLockRecord?
  override fun getBundleRecord(code: String?): BundleRecord? = performBlocking(__db, true, false) { _connection -> lambdaGetBundleRecord(code, _connection) } as BundleRecord?
  /**
   * This is the only read written as an inline lambda. It runs read-only with no transaction and
   * passes the connection from performBlocking into findCategoryRecord.
   */
  override fun getCategoryRecord(cat1: Int, cat2: Int): CategoryRecord? = performBlocking(__db, true, false) { _conn ->
    lambdaGetCategoryRecord(cat1, cat2, _conn)
  } as CategoryRecord?
  public fun getCategoryRecordAll(): List<CategoryRecord> = performBlocking(__db, true, false) { _connection -> lambdaGetCategoryRecordAll(_connection) } as
      List<CategoryRecord>
  override fun getCategoryRecordSecond(cat1: Int): List<CategoryRecord> = performBlocking(__db, true, false) { _connection -> lambdaGetCategoryRecordSecond(cat1, _connection) } as List<CategoryRecord>
  /**
   * RecordFlagCall takes the selector between the id and the flag, unlike the other callbacks,
   * which take it last. Selector 2 is paired with isAscending here, and 1 with downloadAll in
   * getDownloadTargetBundleChild.
   */
  public fun getDeduplicatedBookLinkedList(bookshelfId: String?, isAscending: Boolean):
      List<PurchaseRecord> = performBlocking(__db, true, false) { _connection -> getDeduplicatedBookLinkedList_PurchaseRecord(bookshelfId, isAscending, _connection) } as List<PurchaseRecord>
  override fun getDownCompleteList(): List<DownCompleteRecord> = performBlocking(__db, true, false) { _connection -> getDownCompleteList_DownCompleteRecord(_connection) } as
      List<DownCompleteRecord>
  override fun getDownloadTargetBundleChild(bookshelfId: String?, downloadAll: Boolean):
      List<PurchaseRecord> = performBlocking(__db, true, false) { _connection -> getDownloadTargetBundleChild_PurchaseRecord(bookshelfId, downloadAll, _connection) } as List<PurchaseRecord>
  public fun getPurchaseAll(): List<PurchaseRecord> = performBlocking(__db, true, false) { _connection -> getPurchaseAll_PurchaseRecord(_connection) } as List<PurchaseRecord>
  /**
   * RecordDaoCall selectors are shared with the deletes above. Selector 1 deletes a
   * BookSyncRecord, while 4 here returns a list of strings.
   */
  public fun getPurchaseBundleChild(bundleCode: String?): List<String> = performBlocking(__db, true, false) { _connection -> getPurchaseBundleChild_String(bundleCode, _connection) } as
      List<String>
  override fun getPurchaseItemIdByOrderRule(itemId: String?): PurchaseRecord? = performBlocking(__db, true, false) { _connection -> lambdaGetPurchaseItemIdByOrderRule(itemId, _connection) } as PurchaseRecord?
  override fun getPurchaseItemIdOne(itemId: String?): PurchaseRecord? = performBlocking(__db, true, false) { _connection -> lambdaGetPurchaseItemIdOne(itemId, _connection) } as PurchaseRecord?
  override fun getPurchaseItemList(baseItemId: String?): List<PurchaseRecord>? = performBlocking(__db, true, false) { _connection -> lambdaGetPurchaseItemList(baseItemId, _connection) } as
      List<PurchaseRecord>?
  public override fun getPurchaseItemsBySaleType(isAladinApp: String?, saleType: Int):
      List<PurchaseRecord> = performBlocking(__db, true, false) { _connection -> lambdaGetPurchaseItemsBySaleType(isAladinApp, saleType, _connection) } as List<PurchaseRecord>
  /**
   * Purchase queries run read-only without a transaction, whereas the BookInfoBundle raw query
   * above uses one.
   */
  override fun getPurchaseQuery(query: SupportSQLiteQuery): List<PurchaseRecord> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false) { _connection -> getPurchaseQueryBody(_cached.sql, _cached, _connection) } as List<PurchaseRecord>
  }
  override fun getPurchaseQueryCount(query: SupportSQLiteQuery): Int {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false) { _connection -> getPurchaseQueryCountBody(_cached.sql, _cached, _connection) } as
        Int
  }
  /**
   * RecordRoomCall selector 2 yields PurchaseSortRow rows. Selectors 0 and 1 on the same class
   * return counts.
   */
  override fun getPurchaseSortQuery(query: SupportSQLiteQuery): List<PurchaseSortRow> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false) { _connection -> getPurchaseSortQueryBody(_cached.sql, _cached, _connection) } as
        List<PurchaseSortRow>
  }
  override fun getPurchaseUid(uid: String?): PurchaseRecord? = performBlocking(__db, true, false) { _connection -> getPurchaseUidBody(uid, _connection) } as PurchaseRecord?
  public fun getReadingRecordTimeTracker(uuid: String?): ReadingRecord? = performBlocking(__db, true, false) { _connection -> getReadingRecordTimeTrackerBody(uuid, _connection) } as ReadingRecord?
  public override fun getReadingRecordTimeTrackerList(): List<ReadingRecord> = performBlocking(__db, true, false) { _connection -> getReadingRecordTimeTrackerListBody(_connection) } as List<ReadingRecord>
  override fun hasPurchaseRecords(): Boolean = performBlocking(__db, true, false) { _connection -> hasPurchaseRecordsBody(_connection) } as Boolean
  /**
   * Every record in the vararg array goes to the callback in one write transaction. If it throws
   * part-way, none of the inserts are kept.
   */
  override fun insertBookSyncRecord(vararg syncRecord: BookSyncRecord) {
    performBlocking(__db, false, true) { _connection -> insertBookSyncRecordBody(syncRecord, _connection) }
  }
  override fun insertBundle(vararg bundle: BundleRecord) {
    performBlocking(__db, false, true) { _connection -> insertBundleBody(bundle, _connection) }
  }
  override fun insertBundleLock(vararg lockRecord: BundleLockRecord) {
    // BundleLockArrayCall takes selector 0 for insert and 1 for updateBundleLock. Both run on the
    // whole array in one transaction.
    performBlocking(__db, false, true) { _connection -> insertBundleLockBody(lockRecord, _connection) }
  }
  override fun insertCategoryRecord(vararg record: CategoryRecord) {
    performBlocking(__db, false, true) { _connection -> insertCategoryRecordBody(record, _connection) }
  }
  override fun insertDownComplete(vararg downCompleteRecord: DownCompleteRecord) {
    performBlocking(__db, false, true) { _connection -> insertDownCompleteBody(downCompleteRecord, _connection) }
  }
  override fun insertPurchaseAll(vararg recordList: PurchaseRecord) {
    performBlocking(__db, false, true) { _connection -> insertPurchaseAllBody(recordList, _connection) }
  }
  override fun insertReadingRecord(vararg records: ReadingRecord) {
    performBlocking(__db, false, true) { _connection -> insertReadingRecordBody(records, _connection) }
  }
  override fun isBookInfoRecordEbookId(id: String?): Boolean = performBlocking(__db, true, false) { _connection -> isBookInfoRecordEbookIdBody(id, _connection) } as Boolean
  override fun isCategoryTableEmpty(): Boolean = performBlocking(__db, true, false) { _connection -> isCategoryTableEmptyBody(_connection) } as Boolean
  override fun isPurchaseRentEndCheck(uid: String?): Boolean = performBlocking(__db, true, false) { _connection -> isPurchaseRentEndCheckBody(uid, _connection) } as Boolean
  override fun isPurchaseRentEndList(bundleCode: String?): List<PurchaseRecord>? = performBlocking(__db, true, false) { _connection -> isPurchaseRentEndListLambda(bundleCode, _connection) } as
      List<PurchaseRecord>?
  override fun isPurchaseTableEmpty(): Boolean = performBlocking(__db, true, false) { _connection -> isPurchaseTableEmptyLambda(_connection) } as Boolean
  override fun isUserBookImportedBySavePath(path: String?): Boolean = performBlocking(__db, true, false) { _connection -> isUserBookImportedBySavePathLambda(path, _connection) } as Boolean
  public fun isUserBookImportedByTitle(title: String?): Boolean = performBlocking(__db, true, false) { _connection -> isUserBookImportedByTitleLambda(title, _connection) } as Boolean
  override fun selectBookInfoReadingSort(): List<BookInfoBundle>? = performBlocking(__db, true, true) { _connection -> selectBookInfoReadingSortLambda(_connection) } as List<BookInfoBundle>?
  override fun updateAllCommonBookshelf(downloadOption: String?) {
    performBlocking(__db, false, true) { _connection -> updateAllCommonBookshelfLambda(downloadOption, _connection) }
  }
  /**
   * SwitchingCallback receives uid before isAladinApp here, the reverse of this method's parameter
   * order, and it gets no DAO reference. Keep that order when changing either side.
   */
  override fun updateBookInfoBookshelf(isAladinApp: String?, uid: String?) {
    performBlocking(__db, false, true) { _connection -> updateBookInfoBookshelfLambda(isAladinApp, uid, _connection) }
  }
  override fun updateBookInfoRecord(bookInfoRecord: BookInfoRecord) {
    // A single record still goes through one write transaction. SwitchingCallback selector 11
    // handles a BookInfoRecord, while 13 above takes two strings.
    performBlocking(__db, false, true) { _connection -> updateBookInfoRecordLambda(bookInfoRecord, _connection) }
  }
  override fun updateBookInfoUserDefaultBookshelf() {
    performBlocking(__db, false, true) { _connection -> updateBookInfoUserDefaultBookshelfLambda(_connection) }
  }
  public override fun updateBundleLock(vararg lockRecord: BundleLockRecord) {
    performBlocking(__db, false, true) { _connection -> updateBundleLockLambda(lockRecord, _connection) }
  }
  override fun updateBundleRecord(bundleRecord: BundleRecord) {
    performBlocking(__db, false, true) { _connection -> updateBundleRecordLambda(bundleRecord, _connection) }
  }
  override fun updatePurchase(purchaseRecord: PurchaseRecord) {
    performBlocking(__db, false, true) { _connection -> updatePurchaseLambda(purchaseRecord, _connection) }
  }
  /**
   * SwitchingCallback selector 6 is for the upsert, while 5 is used by insertBookSyncRecord.
   * Swapping them would change which statement runs.
   */
  override fun upsertBookSyncRecord(syncRecord: BookSyncRecord) {
    performBlocking(__db, false, true) { _connection -> upsertBookSyncRecordLambda(syncRecord, _connection) }
  }
  init {
    this.__insertAdapterOfPurchaseRecord = object : EntityInsertAdapter<PurchaseRecord>() {
      // INSERT OR REPLACE deletes any existing row that clashes on the primary or a unique key,
      // then inserts the new row. Re-inserting a purchase therefore overwrites all 36 columns; it
      // does not fail and does not merge.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `purchaseRecord` (`uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`fileSize`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`setItemId`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`rentPeriod`,`rentStartDate`,`rentEndDate`,`rentEndDateS`,`rentDownloadDate`,`rentIsDownload`,`maxStatus`,`maxLibraryExpireDate`,`maxAddDate`,`maxDeleteDate`,`maxHasSummary`,`isBuyBack`,`buyPayBackDay`,`isUserBook`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
      // Placeholder n takes the nth column named in the INSERT list: 36 columns, 36 placeholders,
      // indexes 1 to 36 with no gaps. If two same-typed fields are swapped, wrong data is stored
      // with no error.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
        // uid is bound as text; a null uid is stored as NULL.
        if (entity.uid == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, entity.uid)
        }
        // A null String field becomes SQL NULL, never an empty string, so the read paths give back
        // null for it.
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpItemId)
        }
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpOriginItemId)
        }
        val _tmpEbookId: String? = entity.ebookId
        if (_tmpEbookId == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpEbookId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpAuthor)
        }
        val _tmpPublisher: String? = entity.publisher
        if (_tmpPublisher == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpPublisher)
        }
        // Int fields are non-null and have no null branch, so readDirection and rating always
        // store a number. The value is widened to Long, so nothing is lost.
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        val _tmpFileSize: String? = entity.fileSize
        if (_tmpFileSize == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpFileSize)
        }
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpPublishTime)
        }
        val _tmpSetItemId: String? = entity.setItemId
        if (_tmpSetItemId == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpSetItemId)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpOrderNo)
        }
        // saleType is stored as an integer. The order-rule lookup sorts on it ascending, and
        // getPurchaseShelfItemListCount keeps only the value 5.
        statement.bindLong(18, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpRentDownloadDate)
        }
        // rentIsDownload and maxStatus store whatever Int the entity holds. Nothing here turns
        // them into 0/1.
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindText(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindText(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpMaxDeleteDate)
        }
        statement.bindLong(33, entity.maxHasSummary.toLong())
        statement.bindLong(34, entity.isBuyBack.toLong())
        statement.bindLong(35, entity.buyPayBackDay.toLong())
        // isUserBook is the 36th and last column. The order-rule lookup keeps only rows where it
        // is exactly 0, so any other value leaves that purchase out of the lookup.
        statement.bindLong(36, entity.isUserBook.toLong())
      }
    }
  }

  private fun __entityStatementConverter_krCoAladinEbookDataLocalDaoPurchaseRecord(statement: SQLiteStatement): PurchaseRecord {
    val _columnIndexOfUid: Int = getColumnIndex(statement, "uid")
    val _columnIndexOfItemId: Int = getColumnIndex(statement, "itemId")
    val _columnIndexOfOriginItemId: Int = getColumnIndex(statement, "originItemId")
    val _columnIndexOfEbookId: Int = getColumnIndex(statement, "ebookId")
    val _columnIndexOfTitle: Int = getColumnIndex(statement, "title")
    val _columnIndexOfAuthor: Int = getColumnIndex(statement, "author")
    val _columnIndexOfPublisher: Int = getColumnIndex(statement, "publisher")
    val _columnIndexOfReadDirection: Int = getColumnIndex(statement, "readDirection")
    val _columnIndexOfRating: Int = getColumnIndex(statement, "rating")
    val _columnIndexOfFileSize: Int = getColumnIndex(statement, "fileSize")
    val _columnIndexOfCat1: Int = getColumnIndex(statement, "cat1")
    val _columnIndexOfCat2: Int = getColumnIndex(statement, "cat2")
    val _columnIndexOfContentsType: Int = getColumnIndex(statement, "contentsType")
    val _columnIndexOfCover: Int = getColumnIndex(statement, "cover")
    val _columnIndexOfPublishTime: Int = getColumnIndex(statement, "publishTime")
    val _columnIndexOfSetItemId: Int = getColumnIndex(statement, "setItemId")
    val _columnIndexOfOrderNo: Int = getColumnIndex(statement, "orderNo")
    val _columnIndexOfSaleType: Int = getColumnIndex(statement, "saleType")
    val _columnIndexOfPayDate: Int = getColumnIndex(statement, "payDate")
    val _columnIndexOfBundleCode: Int = getColumnIndex(statement, "bundleCode")
    val _columnIndexOfBundleNumber: Int = getColumnIndex(statement, "bundleNumber")
    val _columnIndexOfBundleName: Int = getColumnIndex(statement, "bundleName")
    val _columnIndexOfRentPeriod: Int = getColumnIndex(statement, "rentPeriod")
    val _columnIndexOfRentStartDate: Int = getColumnIndex(statement, "rentStartDate")
    val _columnIndexOfRentEndDate: Int = getColumnIndex(statement, "rentEndDate")
    val _columnIndexOfRentEndDateS: Int = getColumnIndex(statement, "rentEndDateS")
    val _columnIndexOfRentDownloadDate: Int = getColumnIndex(statement, "rentDownloadDate")
    val _columnIndexOfRentIsDownload: Int = getColumnIndex(statement, "rentIsDownload")
    val _columnIndexOfMaxStatus: Int = getColumnIndex(statement, "maxStatus")
    val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndex(statement, "maxLibraryExpireDate")
    val _columnIndexOfMaxAddDate: Int = getColumnIndex(statement, "maxAddDate")
    val _columnIndexOfMaxDeleteDate: Int = getColumnIndex(statement, "maxDeleteDate")
    val _columnIndexOfMaxHasSummary: Int = getColumnIndex(statement, "maxHasSummary")
    val _columnIndexOfIsBuyBack: Int = getColumnIndex(statement, "isBuyBack")
    val _columnIndexOfBuyPayBackDay: Int = getColumnIndex(statement, "buyPayBackDay")
    val _columnIndexOfIsUserBook: Int = getColumnIndex(statement, "isUserBook")
    val _tmpUid: String = if (_columnIndexOfUid == -1) "" else statement.getText(_columnIndexOfUid)
    val _tmpItemId: String = if (_columnIndexOfItemId == -1) "" else statement.getText(_columnIndexOfItemId)
    val _tmpOriginItemId: String = if (_columnIndexOfOriginItemId == -1) "" else statement.getText(_columnIndexOfOriginItemId)
    val _tmpEbookId: String = if (_columnIndexOfEbookId == -1) "" else statement.getText(_columnIndexOfEbookId)
    val _tmpTitle: String = if (_columnIndexOfTitle == -1) "" else statement.getText(_columnIndexOfTitle)
    val _tmpAuthor: String = if (_columnIndexOfAuthor == -1) "" else statement.getText(_columnIndexOfAuthor)
    val _tmpPublisher: String = if (_columnIndexOfPublisher == -1) "" else statement.getText(_columnIndexOfPublisher)
    val _tmpReadDirection: Int = if (_columnIndexOfReadDirection == -1) 0 else statement.getLong(_columnIndexOfReadDirection).toInt()
    val _tmpRating: Int = if (_columnIndexOfRating == -1) 0 else statement.getLong(_columnIndexOfRating).toInt()
    val _tmpFileSize: String = if (_columnIndexOfFileSize == -1) "" else statement.getText(_columnIndexOfFileSize)
    val _tmpCat1: String? = if (_columnIndexOfCat1 == -1 || statement.isNull(_columnIndexOfCat1)) null else statement.getText(_columnIndexOfCat1)
    val _tmpCat2: String? = if (_columnIndexOfCat2 == -1 || statement.isNull(_columnIndexOfCat2)) null else statement.getText(_columnIndexOfCat2)
    val _tmpContentsType: String = if (_columnIndexOfContentsType == -1) "" else statement.getText(_columnIndexOfContentsType)
    val _tmpCover: String = if (_columnIndexOfCover == -1) "" else statement.getText(_columnIndexOfCover)
    val _tmpPublishTime: String = if (_columnIndexOfPublishTime == -1) "" else statement.getText(_columnIndexOfPublishTime)
    val _tmpSetItemId: String = if (_columnIndexOfSetItemId == -1) "" else statement.getText(_columnIndexOfSetItemId)
    val _tmpOrderNo: String = if (_columnIndexOfOrderNo == -1) "" else statement.getText(_columnIndexOfOrderNo)
    val _tmpSaleType: Int = if (_columnIndexOfSaleType == -1) 0 else statement.getLong(_columnIndexOfSaleType).toInt()
    val _tmpPayDate: String = if (_columnIndexOfPayDate == -1) "" else statement.getText(_columnIndexOfPayDate)
    val _tmpBundleCode: String? = if (_columnIndexOfBundleCode == -1 || statement.isNull(_columnIndexOfBundleCode)) null else statement.getText(_columnIndexOfBundleCode)
    val _tmpBundleNumber: Int = if (_columnIndexOfBundleNumber == -1) 0 else statement.getLong(_columnIndexOfBundleNumber).toInt()
    val _tmpBundleName: String? = if (_columnIndexOfBundleName == -1 || statement.isNull(_columnIndexOfBundleName)) null else statement.getText(_columnIndexOfBundleName)
    val _tmpRentPeriod: Int = if (_columnIndexOfRentPeriod == -1) 0 else statement.getLong(_columnIndexOfRentPeriod).toInt()
    val _tmpRentStartDate: String? = if (_columnIndexOfRentStartDate == -1 || statement.isNull(_columnIndexOfRentStartDate)) null else statement.getText(_columnIndexOfRentStartDate)
    val _tmpRentEndDate: String? = if (_columnIndexOfRentEndDate == -1 || statement.isNull(_columnIndexOfRentEndDate)) null else statement.getText(_columnIndexOfRentEndDate)
    val _tmpRentEndDateS: String? = if (_columnIndexOfRentEndDateS == -1 || statement.isNull(_columnIndexOfRentEndDateS)) null else statement.getText(_columnIndexOfRentEndDateS)
    val _tmpRentDownloadDate: String? = if (_columnIndexOfRentDownloadDate == -1 || statement.isNull(_columnIndexOfRentDownloadDate)) null else statement.getText(_columnIndexOfRentDownloadDate)
    val _tmpRentIsDownload: Int = if (_columnIndexOfRentIsDownload == -1) 0 else statement.getLong(_columnIndexOfRentIsDownload).toInt()
    val _tmpMaxStatus: Int = if (_columnIndexOfMaxStatus == -1) 0 else statement.getLong(_columnIndexOfMaxStatus).toInt()
    val _tmpMaxLibraryExpireDate: String? = if (_columnIndexOfMaxLibraryExpireDate == -1 || statement.isNull(_columnIndexOfMaxLibraryExpireDate)) null else statement.getText(_columnIndexOfMaxLibraryExpireDate)
    val _tmpMaxAddDate: String? = if (_columnIndexOfMaxAddDate == -1 || statement.isNull(_columnIndexOfMaxAddDate)) null else statement.getText(_columnIndexOfMaxAddDate)
    val _tmpMaxDeleteDate: String? = if (_columnIndexOfMaxDeleteDate == -1 || statement.isNull(_columnIndexOfMaxDeleteDate)) null else statement.getText(_columnIndexOfMaxDeleteDate)
    val _tmpMaxHasSummary: Int = if (_columnIndexOfMaxHasSummary == -1) 0 else statement.getLong(_columnIndexOfMaxHasSummary).toInt()
    val _tmpIsBuyBack: Int = if (_columnIndexOfIsBuyBack == -1) 0 else statement.getLong(_columnIndexOfIsBuyBack).toInt()
    val _tmpBuyPayBackDay: Int = if (_columnIndexOfBuyPayBackDay == -1) 0 else statement.getLong(_columnIndexOfBuyPayBackDay).toInt()
    val _tmpIsUserBook: Int = if (_columnIndexOfIsUserBook == -1) 0 else statement.getLong(_columnIndexOfIsUserBook).toInt()
    return PurchaseRecord(_tmpUid, _tmpItemId, _tmpOriginItemId, _tmpEbookId, _tmpTitle, _tmpAuthor, _tmpPublisher, _tmpReadDirection, _tmpRating, _tmpFileSize, _tmpCat1, _tmpCat2, _tmpContentsType, _tmpCover, _tmpPublishTime, _tmpSetItemId, _tmpOrderNo, _tmpSaleType, _tmpPayDate, _tmpBundleCode, _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate, _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus, _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack, _tmpBuyPayBackDay, _tmpIsUserBook)
  }
  private fun __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(
    connection: SQLiteConnection,
    map: ArrayMap<String, BookSyncRecord?>,
  ) {
    val keySet: Set<String> = map.keys
    if (keySet.isEmpty()) {
      return
    }
    if (map.size > 999) {
      recursiveFetchArrayMap(map, false) { fetchRelationshipBookSyncRecordLambda(connection, it) }
      return
    }
    val builder: StringBuilder =
        StringBuilder("SELECT `ebookId`,`ebookSeq`,`lastReadDate`,`editAnnotationDate`,`lastReadPercent`,`favor`,`ebookSyncStatusCd`,`ebookSyncLastUpdateDate`,`ebookSyncRegDt`,`lastPageSyncSeq`,`chapterNo`,`startPath`,`startOffset`,`syncType`,`lastPageSyncStatusCd`,`lastPageSyncLastUpdateDate`,`lastPageSyncRegDt`,`firstReadDate`,`firstReadDateDevice`,`isCompleteReading`,`completeReadingDate`,`bookmarkLastSyncDate`,`highlightLastSyncDate`,`memoLastSyncDate`,`pdfLastSyncDate`,`nextItemId`,`prevItemId` FROM `BookSyncRecord` WHERE `ebookId` IN (")
    appendPlaceholders(builder, keySet.size)
    val stmt: SQLiteStatement = connection.prepare(builder.append(")").toString())
    var argIndex: Int = 1
    for (item in keySet) {
      stmt.bindText(argIndex, item)
      argIndex++
    }
    try {
      val itemKeyIndex: Int = getColumnIndex(stmt, "ebookId")
      if (itemKeyIndex == -1) {
        return
      }
      while (stmt.step()) {
        val key: String = stmt.getText(itemKeyIndex)
        if (map.containsKey(key)) {
          val _tmpEbookId: String = stmt.getText(0)
          val _tmpEbookSeq: String? = if (stmt.isNull(1)) null else stmt.getText(1)
          val _tmpLastReadDate: String? = if (stmt.isNull(2)) null else stmt.getText(2)
          val _tmpEditAnnotationDate: String? = if (stmt.isNull(3)) null else stmt.getText(3)
          val _tmpLastReadPercent: String = stmt.getText(4)
          val _tmpFavor: String = stmt.getText(5)
          val _tmpEbookSyncStatusCd: String = stmt.getText(6)
          val _tmpEbookSyncLastUpdateDate: String = stmt.getText(7)
          val _tmpEbookSyncRegDt: String = stmt.getText(8)
          val _tmpLastPageSyncSeq: String = stmt.getText(9)
          val _tmpChapterNo: Int = stmt.getLong(10).toInt()
          val _tmpStartPath: String = stmt.getText(11)
          val _tmpStartOffset: String = stmt.getText(12)
          val _tmpSyncType: String = stmt.getText(13)
          val _tmpLastPageSyncStatusCd: String? = if (stmt.isNull(14)) null else stmt.getText(14)
          val _tmpLastPageSyncLastUpdateDate: String? = if (stmt.isNull(15)) null else stmt.getText(15)
          val _tmpLastPageSyncRegDt: String? = if (stmt.isNull(16)) null else stmt.getText(16)
          val _tmpFirstReadDate: String? = if (stmt.isNull(17)) null else stmt.getText(17)
          val _tmpFirstReadDateDevice: String? = if (stmt.isNull(18)) null else stmt.getText(18)
          val _tmpIsCompleteReading: String? = if (stmt.isNull(19)) null else stmt.getText(19)
          val _tmpCompleteReadingDate: String? = if (stmt.isNull(20)) null else stmt.getText(20)
          val _tmpBookmarkLastSyncDate: String? = if (stmt.isNull(21)) null else stmt.getText(21)
          val _tmpHighlightLastSyncDate: String? = if (stmt.isNull(22)) null else stmt.getText(22)
          val _tmpMemoLastSyncDate: String? = if (stmt.isNull(23)) null else stmt.getText(23)
          val _tmpPdfLastSyncDate: String? = if (stmt.isNull(24)) null else stmt.getText(24)
          val _tmpNextItemId: String? = if (stmt.isNull(25)) null else stmt.getText(25)
          val _tmpPrevItemId: String? = if (stmt.isNull(26)) null else stmt.getText(26)
          map.put(key, BookSyncRecord(_tmpEbookId, _tmpEbookSeq, _tmpLastReadDate, _tmpEditAnnotationDate, _tmpLastReadPercent, _tmpFavor, _tmpEbookSyncStatusCd, _tmpEbookSyncLastUpdateDate, _tmpEbookSyncRegDt, _tmpLastPageSyncSeq, _tmpChapterNo, _tmpStartPath, _tmpStartOffset, _tmpSyncType, _tmpLastPageSyncStatusCd, _tmpLastPageSyncLastUpdateDate, _tmpLastPageSyncRegDt, _tmpFirstReadDate, _tmpFirstReadDateDevice, _tmpIsCompleteReading, _tmpCompleteReadingDate, _tmpBookmarkLastSyncDate, _tmpHighlightLastSyncDate, _tmpMemoLastSyncDate, _tmpPdfLastSyncDate, _tmpNextItemId, _tmpPrevItemId))
        }
      }
    } finally {
      stmt.close()
    }
  }
  override fun getBookInfoRecord(ItemId: String?): BookInfoRecord? = performBlocking(__db, true, false) { _connection -> getBookInfoRecord(ItemId, _connection) }
  override fun getCategoryRecordMain(): List<CategoryRecord> = performBlocking(__db, true, false) { _connection -> lambdaGetCategoryRecordMain(_connection) }
  override fun getCategoryRecordMain(cat1List: List<Int>): List<CategoryRecord> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM CategoryRecord WHERE cat2 = 0 AND cat1 IN (")
    appendPlaceholders(_stringBuilder, cat1List.size)
    _stringBuilder.append(") order by sortType, catName")
    val _sql: String = _stringBuilder.toString()
    return performBlocking(__db, true, false) { _connection -> lambdaGetCategoryRecordMainBySql(_sql, cat1List.toIntArray(), _connection) }
  }
  override fun insertBookinfo(vararg bookinfo: BookInfoRecord) {
    performBlocking(__db, false, true) { _connection -> insertBookinfoBody(bookinfo, _connection) }
  }
  override fun insertBookinfo(bookinfo: BookInfoBundle) {
    performBlocking(__db, false, true) { _connection -> insertBookInfoBundleBody(bookinfo, _connection) }
  }

  companion object {
      @JvmStatic
      public fun getRequiredConverters(): List<Class<*>> = Collections.emptyList()
      /** The connection-bound body of getBookInfoItemIdLastDown, for a caller that holds the connection. */
      @JvmStatic
      public fun executeWithKeyAndValue(dao: RecordDao_Impl, itemId: String?, saleType: Int, db: SQLiteConnection): BookInfoBundle? =
        dao.getBookInfoItemIdLastDownBody(itemId, saleType, db)
      /**
       * Purchases with a nonzero isUserBook are left out of the total.
       */
      private fun countPurchaseAllLambda(connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement = connection.prepare("SELECT COUNT(*) FROM purchaseRecord WHERE isUserBook = 0")
        try {
          // COUNT returns one row even on an empty table, so the 0 fallback covers only a failed
          // step.
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      private fun countPurchaseBundleCodeLambda(bundleCode: String?, connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement = connection.prepare("SELECT COUNT(*) FROM purchaseRecord WHERE bundleCode = ?")
        try {
          // In SQL, bundleCode = NULL matches no row, so a null bundleCode always yields 0.
          if (bundleCode == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, bundleCode)
          }
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      /**
       * Rows with a NULL itemId are not counted, and itemId A, A, B gives 2. Rows with a NULL
       * saleType match neither this query nor the != 4 one.
       */
      private fun countPurchaseBundleCodeMaxRemoveDuplicateLambda(bundleCode: String?, connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE bundleCode = ? AND saleType == 4")
        try {
          if (bundleCode == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, bundleCode)
          }
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      /**
       * An itemId with rows on both sides of saleType 4 is counted here and in the saleType 4 query,
       * so the two results can sum to more than the bundle-wide distinct count.
       */
      private fun countPurchaseBundleCodeNonMaxRemoveDuplicateLambda(bundleCode: String?, connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE bundleCode = ? AND saleType != 4")
        try {
          if (bundleCode == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, bundleCode)
          }
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      private fun countPurchaseBundleCodeRemoveDuplicateLambda(bundleCode: String?, connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE bundleCode = ?")
        try {
          if (bundleCode == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, bundleCode)
          }
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      /**
       * Like the bundle variant but across every purchase with isUserBook = 0; distinct itemIds,
       * saleType 4 only.
       */
      private fun countPurchaseMaxRemoveDuplicateLambda(connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE isUserBook = 0 AND saleType == 4")
        try {
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      private fun countPurchaseNonMaxRemoveDuplicateLambda(connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE isUserBook = 0 AND saleType != 4")
        try {
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      /**
       * Counts purchase rows in the bundle that still have a BookInfoRecord. isMax true counts
       * saleType 4 only, false counts every other saleType. COUNT(*) counts rows, so two rows with
       * the same itemId count twice.
       */
      private fun deduplicatedBookLinkedCountLambda(bundleCode: String?, isMax: Boolean, connection: SQLiteConnection): Int {
        val stmt: SQLiteStatement =
            connection.prepare("\n    SELECT COUNT(*) \n    FROM purchaseRecord p\n    WHERE p.bundleCode = ?\n      AND ( (? = 1 AND p.saleType = 4)\n          OR (? = 0 AND p.saleType != 4))\n      AND p.uid IN (SELECT uid FROM BookInfoRecord)\n    ")
        try {
          if (bundleCode == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, bundleCode)
          }
          // The same flag fills both placeholders.
          val isMaxArg: Long = (if (isMax) 1 else 0).toLong()
          stmt.bindLong(2, isMaxArg)
          stmt.bindLong(3, isMaxArg)
          return if (stmt.step()) stmt.getLong(0).toInt() else 0
        } finally {
          stmt.close()
        }
      }
      private fun deleteBookInfoRecordLambda(uid: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM BookInfoRecord WHERE uid = ?")
        try {
          // A null uid binds NULL, which matches no row, so nothing is deleted.
          if (uid == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, uid)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteBookSyncRecordLambda(ebookId: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM BookSyncRecord WHERE ebookId = ?")
        try {
          if (ebookId == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, ebookId)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteBundleAllLambda(connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM BundleRecord")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteBundleLockRecordLambda(code: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM BundleLockRecord WHERE code = ?")
        try {
          if (code == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, code)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteBundleLockRecordAllLambda(connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM BundleLockRecord")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteCategoryAllLambda(connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM CategoryRecord")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteDownCompleteLambda(connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM DownCompleteRecord")
        try {
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      /**
       * serverId is compared against the purchase bundleCode, and book info rows are removed through
       * the uids of those purchases.
       */
      private fun deleteELibServerIdBookInfoRecordLambda(serverId: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement =
            connection.prepare("\n        DELETE FROM BookInfoRecord WHERE uid IN (\n            SELECT uid FROM PurchaseRecord WHERE bundleCode = ?\n        )\n    ")
        try {
          if (serverId == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, serverId)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      /**
       * Sync rows are matched through the ebookIds of purchases whose bundleCode equals serverId.
       */
      private fun deleteELibServerIdBookSyncRecordLambda(serverId: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement =
            connection.prepare("\n        DELETE FROM BookSyncRecord WHERE ebookId IN (\n            SELECT ebookId FROM PurchaseRecord WHERE bundleCode = ?\n        )\n    ")
        try {
          if (serverId == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, serverId)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
      private fun deleteELibServerIdPurchaseRecordLambda(serverId: String?, connection: SQLiteConnection): Any? {
        val stmt: SQLiteStatement = connection.prepare("DELETE FROM PurchaseRecord WHERE bundleCode = ?")
        try {
          if (serverId == null) {
            stmt.bindNull(1)
          } else {
            stmt.bindText(1, serverId)
          }
          stmt.step()
        } finally {
          stmt.close()
        }
        return null
      }
  
      private fun getDownCompleteList_DownCompleteRecord(_connection: SQLiteConnection):
          List<DownCompleteRecord> {
        // Returns every DownCompleteRecord row with no ORDER BY, so row order is not guaranteed.
        val _sql: String = "SELECT * FROM DownCompleteRecord"
        // "use" closes the statement on both normal return and exception. The list built inside is
        // the value returned.
        return _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfDownloadType: Int = getColumnIndexOrThrow(_stmt, "downloadType")
          val _columnIndexOfReadDate: Int = getColumnIndexOrThrow(_stmt, "readDate")
          val _result: MutableList<DownCompleteRecord> = mutableListOf()
          while (_stmt.step()) {
            val _item: DownCompleteRecord
            val _tmpId: Long
            // id is kept as a full Long, while the other integer columns below are narrowed to Int.
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpOrderNo: String?
            if (_stmt.isNull(_columnIndexOfOrderNo)) {
              _tmpOrderNo = null
            } else {
              _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
            }
            val _tmpItemId: Int
            // itemId, saleType and downloadType are read as Long and narrowed with toInt, which
            // keeps the low 32 bits. A NULL in these columns is not checked.
            _tmpItemId = _stmt.getLong(_columnIndexOfItemId).toInt()
            val _tmpSaleType: Int
            _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpDownloadType: Int
            _tmpDownloadType = _stmt.getLong(_columnIndexOfDownloadType).toInt()
            val _tmpReadDate: String?
            if (_stmt.isNull(_columnIndexOfReadDate)) {
              _tmpReadDate = null
            } else {
              _tmpReadDate = _stmt.getText(_columnIndexOfReadDate)
            }
            // Positional arguments, which must follow DownCompleteRecord's constructor order.
            _item =
                DownCompleteRecord(_tmpId,_tmpOrderNo!!,_tmpItemId,_tmpSaleType,_tmpDownloadType,_tmpReadDate!!)
            _result.add(_item)
          }
          _result
        }
      }
      /**
       * Returns every purchase row of the bundle in the chosen isLite group. Despite the name, no
       * row is dropped for a shared itemId. The query has no ORDER BY, so callers should not rely on
       * row order.
       */
      private fun getDeduplicatedBookLinkedList_PurchaseRecord(
        bundleCode: String?,
        isLite: Boolean,
        _connection: SQLiteConnection,
      ): List<PurchaseRecord> {
        // When isLite is true, only rows with saleType 4 match. When it is false, every other
        // saleType matches. A NULL saleType matches neither branch, because "!= 4" on NULL is
        // unknown.
        val _sql: String = "\n    SELECT * \n    FROM purchaseRecord p\n    WHERE p.bundleCode = ?\n      AND ( (? = 1 AND p.saleType = 4)\n          OR (? = 0 AND p.saleType != 4))\n    "
        // "use" closes the prepared statement when the block ends, including when binding, a column
        // lookup or a step throws.
        return _connection.prepare(_sql).use { _stmt ->
          var _argIndex: Int = 1
          // A null bundleCode binds SQL NULL. "bundleCode = NULL" is never true, so a null code
          // returns an empty list rather than rows whose bundleCode is NULL.
          if (bundleCode == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, bundleCode)
          }
          _argIndex = 2
          // The same 0/1 value is bound twice because the query repeats the test with two
          // placeholders. Exactly one of the two OR branches can be true for a given flag.
          val _tmp: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp)
          _argIndex = 3
          val _tmp_1: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp_1)
          // Column positions are looked up once per query, before stepping. getColumnIndexOrThrow
          // throws if a name is not among the selected columns, so renaming a column in the entity
          // without the query fails here.
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int =
              getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          // Each step advances to the next row and returns false after the last one. A query with no
          // matching rows yields an empty list, not null.
          while (_stmt.step()) {
            val _item: PurchaseRecord
            // Text columns are nullable, so each is checked with isNull before getText, and NULL
            // maps to a null String.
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
            val _tmpOriginItemId: String?
            if (_stmt.isNull(_columnIndexOfOriginItemId)) {
              _tmpOriginItemId = null
            } else {
              _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
            }
            val _tmpEbookId: String?
            if (_stmt.isNull(_columnIndexOfEbookId)) {
              _tmpEbookId = null
            } else {
              _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpAuthor: String?
            if (_stmt.isNull(_columnIndexOfAuthor)) {
              _tmpAuthor = null
            } else {
              _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
            }
            val _tmpPublisher: String?
            if (_stmt.isNull(_columnIndexOfPublisher)) {
              _tmpPublisher = null
            } else {
              _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
            }
            val _tmpReadDirection: Int
            // Integer columns are read with getLong and not checked with isNull, so every one of
            // them maps to a non-null Int. toInt keeps only the low 32 bits. For example, a stored
            // 4294967297 becomes 1.
            _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String?
            if (_stmt.isNull(_columnIndexOfFileSize)) {
              _tmpFileSize = null
            } else {
              _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
            }
            val _tmpCat1: String?
            if (_stmt.isNull(_columnIndexOfCat1)) {
              _tmpCat1 = null
            } else {
              _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
            }
            val _tmpCat2: String?
            if (_stmt.isNull(_columnIndexOfCat2)) {
              _tmpCat2 = null
            } else {
              _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
            }
            val _tmpContentsType: String?
            if (_stmt.isNull(_columnIndexOfContentsType)) {
              _tmpContentsType = null
            } else {
              _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
            }
            val _tmpCover: String?
            if (_stmt.isNull(_columnIndexOfCover)) {
              _tmpCover = null
            } else {
              _tmpCover = _stmt.getText(_columnIndexOfCover)
            }
            val _tmpPublishTime: String?
            if (_stmt.isNull(_columnIndexOfPublishTime)) {
              _tmpPublishTime = null
            } else {
              _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
            }
            val _tmpSetItemId: String?
            if (_stmt.isNull(_columnIndexOfSetItemId)) {
              _tmpSetItemId = null
            } else {
              _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
            }
            val _tmpOrderNo: String?
            if (_stmt.isNull(_columnIndexOfOrderNo)) {
              _tmpOrderNo = null
            } else {
              _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
            }
            val _tmpSaleType: Int
            _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String?
            if (_stmt.isNull(_columnIndexOfPayDate)) {
              _tmpPayDate = null
            } else {
              _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
            }
            val _tmpBundleCode: String?
            if (_stmt.isNull(_columnIndexOfBundleCode)) {
              _tmpBundleCode = null
            } else {
              _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
            }
            val _tmpBundleNumber: Int
            _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String?
            if (_stmt.isNull(_columnIndexOfBundleName)) {
              _tmpBundleName = null
            } else {
              _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
            }
            val _tmpRentPeriod: Int
            _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String?
            if (_stmt.isNull(_columnIndexOfRentStartDate)) {
              _tmpRentStartDate = null
            } else {
              _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
            }
            val _tmpRentEndDate: String?
            if (_stmt.isNull(_columnIndexOfRentEndDate)) {
              _tmpRentEndDate = null
            } else {
              _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
            }
            val _tmpRentEndDateS: String?
            if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
              _tmpRentEndDateS = null
            } else {
              _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
            }
            val _tmpRentDownloadDate: String?
            if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
              _tmpRentDownloadDate = null
            } else {
              _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
            }
            val _tmpRentIsDownload: Int
            _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int
            _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String?
            if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
              _tmpMaxLibraryExpireDate = null
            } else {
              _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            }
            val _tmpMaxAddDate: String?
            if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
              _tmpMaxAddDate = null
            } else {
              _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
            }
            val _tmpMaxDeleteDate: String?
            if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
              _tmpMaxDeleteDate = null
            } else {
              _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
            }
            val _tmpMaxHasSummary: Int
            _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int
            _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int
            _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int
            _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // The constructor arguments are positional, so their order must match the PurchaseRecord
            // constructor exactly. Swapping two fields of the same type would compile and silently
            // store values in the wrong fields.
            _item =
                PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
            _result.add(_item)
          }
          _result
        }
      }
      /**
       * Returns at most one purchase row per itemId in the bundle, for rows not yet in
       * BookInfoRecord. The winner is picked by the ranking in the query. The result has no ORDER
       * BY, so row order is whatever SQLite yields.
       */
      private fun getDownloadTargetBundleChild_PurchaseRecord(
        bundleCode: String?,
        isLite: Boolean,
        _connection: SQLiteConnection,
      ): List<PurchaseRecord> {
        // A row survives only if no other row of the same bundle, same itemId and same isLite group
        // ranks ahead of it. The first test decides: lower saleType wins. On equal saleType, a
        // rentPeriod of 0 beats any nonzero rentPeriod. On equal saleType and rentPeriod, the later
        // rentEndDate wins, then the larger orderNo, then the smaller uid. For example, with
        // saleType 1 and 2 for one itemId, only the saleType 1 row is returned. With equal saleType
        // and rentPeriods 0 and 30, only the rentPeriod 0 row is returned. The later tie-breaks
        // apply only when rentPeriod is equal, so rentPeriods 7 and 30 with the same saleType both
        // pass. A NULL in any compared column makes that comparison unknown, so a NULL never ranks a
        // row ahead.
        val _sql: String = "\n    SELECT p1.*\n    FROM purchaseRecord p1\n    LEFT OUTER JOIN (SELECT uid FROM BookInfoRecord) b ON p1.uid = b.uid\n    WHERE b.uid IS NULL\n      AND p1.bundleCode = ?\n      AND (\n          (? = 1 AND p1.saleType = 4)\n          OR (? = 0 AND p1.saleType != 4)\n      )\n      AND NOT EXISTS (\n        SELECT 1\n        FROM purchaseRecord p2\n        WHERE p2.itemId = p1.itemId\n          AND p2.bundleCode = p1.bundleCode\n          AND (\n              (? = 1 AND p2.saleType = 4) OR\n              (? = 0 AND p2.saleType != 4)\n          )\n          AND (\n              p2.saleType < p1.saleType OR\n              (p2.saleType = p1.saleType AND \n               CASE WHEN p2.rentPeriod = 0 THEN 0 ELSE 1 END <\n               CASE WHEN p1.rentPeriod = 0 THEN 0 ELSE 1 END) OR\n              (p2.saleType = p1.saleType AND\n               p2.rentPeriod = p1.rentPeriod AND\n               p2.rentEndDate > p1.rentEndDate) OR\n              (p2.saleType = p1.saleType AND\n               p2.rentPeriod = p1.rentPeriod AND\n               p2.rentEndDate = p1.rentEndDate AND\n               p2.orderNo > p1.orderNo) OR\n              (p2.saleType = p1.saleType AND\n               p2.rentPeriod = p1.rentPeriod AND\n               p2.rentEndDate = p1.rentEndDate AND\n               p2.orderNo = p1.orderNo AND\n               p2.uid < p1.uid)\n          )\n      )\n      AND p1.isUserBook = 0\n"
        // The statement is closed by "use" even if a bind or step throws.
        return _connection.prepare(_sql).use { _stmt ->
          var _argIndex: Int = 1
          // A null bundleCode binds SQL NULL. Both "p1.bundleCode = ?" and the inner equality then
          // never match, so the result is empty.
          if (bundleCode == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, bundleCode)
          }
          _argIndex = 2
          val _tmp: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp)
          _argIndex = 3
          val _tmp_1: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp_1)
          // The isLite flag fills four more placeholders, the two in the outer filter and the two in
          // the NOT EXISTS filter. All four must carry the same value, or a row could be ranked
          // against rows from the other group.
          _argIndex = 4
          val _tmp_2: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp_2)
          _argIndex = 5
          val _tmp_3: Long = if (isLite) 1L else 0L
          _stmt.bindLong(_argIndex, _tmp_3)
          // With "SELECT p1.*", only purchaseRecord columns come back. The joined b.uid is not in
          // the result, so "uid" resolves to p1's column.
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int =
              getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          while (_stmt.step()) {
            val _item: PurchaseRecord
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
            val _tmpOriginItemId: String?
            if (_stmt.isNull(_columnIndexOfOriginItemId)) {
              _tmpOriginItemId = null
            } else {
              _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
            }
            val _tmpEbookId: String?
            if (_stmt.isNull(_columnIndexOfEbookId)) {
              _tmpEbookId = null
            } else {
              _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpAuthor: String?
            if (_stmt.isNull(_columnIndexOfAuthor)) {
              _tmpAuthor = null
            } else {
              _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
            }
            val _tmpPublisher: String?
            if (_stmt.isNull(_columnIndexOfPublisher)) {
              _tmpPublisher = null
            } else {
              _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
            }
            val _tmpReadDirection: Int
            _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String?
            if (_stmt.isNull(_columnIndexOfFileSize)) {
              _tmpFileSize = null
            } else {
              _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
            }
            val _tmpCat1: String?
            if (_stmt.isNull(_columnIndexOfCat1)) {
              _tmpCat1 = null
            } else {
              _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
            }
            val _tmpCat2: String?
            if (_stmt.isNull(_columnIndexOfCat2)) {
              _tmpCat2 = null
            } else {
              _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
            }
            val _tmpContentsType: String?
            if (_stmt.isNull(_columnIndexOfContentsType)) {
              _tmpContentsType = null
            } else {
              _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
            }
            val _tmpCover: String?
            if (_stmt.isNull(_columnIndexOfCover)) {
              _tmpCover = null
            } else {
              _tmpCover = _stmt.getText(_columnIndexOfCover)
            }
            val _tmpPublishTime: String?
            if (_stmt.isNull(_columnIndexOfPublishTime)) {
              _tmpPublishTime = null
            } else {
              _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
            }
            val _tmpSetItemId: String?
            if (_stmt.isNull(_columnIndexOfSetItemId)) {
              _tmpSetItemId = null
            } else {
              _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
            }
            val _tmpOrderNo: String?
            if (_stmt.isNull(_columnIndexOfOrderNo)) {
              _tmpOrderNo = null
            } else {
              _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
            }
            val _tmpSaleType: Int
            _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String?
            if (_stmt.isNull(_columnIndexOfPayDate)) {
              _tmpPayDate = null
            } else {
              _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
            }
            val _tmpBundleCode: String?
            if (_stmt.isNull(_columnIndexOfBundleCode)) {
              _tmpBundleCode = null
            } else {
              _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
            }
            val _tmpBundleNumber: Int
            _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String?
            if (_stmt.isNull(_columnIndexOfBundleName)) {
              _tmpBundleName = null
            } else {
              _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
            }
            val _tmpRentPeriod: Int
            _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String?
            if (_stmt.isNull(_columnIndexOfRentStartDate)) {
              _tmpRentStartDate = null
            } else {
              _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
            }
            val _tmpRentEndDate: String?
            if (_stmt.isNull(_columnIndexOfRentEndDate)) {
              _tmpRentEndDate = null
            } else {
              _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
            }
            val _tmpRentEndDateS: String?
            if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
              _tmpRentEndDateS = null
            } else {
              _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
            }
            val _tmpRentDownloadDate: String?
            if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
              _tmpRentDownloadDate = null
            } else {
              _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
            }
            val _tmpRentIsDownload: Int
            _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int
            _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String?
            if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
              _tmpMaxLibraryExpireDate = null
            } else {
              _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            }
            val _tmpMaxAddDate: String?
            if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
              _tmpMaxAddDate = null
            } else {
              _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
            }
            val _tmpMaxDeleteDate: String?
            if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
              _tmpMaxDeleteDate = null
            } else {
              _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
            }
            val _tmpMaxHasSummary: Int
            _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int
            _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int
            _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int
            _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // Positional arguments, same order rule as the other PurchaseRecord mappings. All three
            // mappings must change together when PurchaseRecord changes.
            _item =
                PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
            _result.add(_item)
          }
          _result
        }
      }
      /**
       * Returns every purchase row, including user books and rows already in BookInfoRecord.
       */
      private fun getPurchaseAll_PurchaseRecord(_connection: SQLiteConnection):
          List<PurchaseRecord> {
        // payDate is read as text, so DESC orders it by text comparison. Newest-first holds only if
        // every stored date uses one fixed-width format. NULL payDate rows sort last, since SQLite
        // treats NULL as the smallest value.
        val _sql: String = "SELECT * FROM purchaseRecord ORDER BY payDate DESC"
        return _connection.prepare(_sql).use { _stmt ->
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int =
              getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          while (_stmt.step()) {
            val _item: PurchaseRecord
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
            val _tmpOriginItemId: String?
            if (_stmt.isNull(_columnIndexOfOriginItemId)) {
              _tmpOriginItemId = null
            } else {
              _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
            }
            val _tmpEbookId: String?
            if (_stmt.isNull(_columnIndexOfEbookId)) {
              _tmpEbookId = null
            } else {
              _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfTitle)
            }
            val _tmpAuthor: String?
            if (_stmt.isNull(_columnIndexOfAuthor)) {
              _tmpAuthor = null
            } else {
              _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
            }
            val _tmpPublisher: String?
            if (_stmt.isNull(_columnIndexOfPublisher)) {
              _tmpPublisher = null
            } else {
              _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
            }
            val _tmpReadDirection: Int
            _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int
            _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String?
            if (_stmt.isNull(_columnIndexOfFileSize)) {
              _tmpFileSize = null
            } else {
              _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
            }
            val _tmpCat1: String?
            if (_stmt.isNull(_columnIndexOfCat1)) {
              _tmpCat1 = null
            } else {
              _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
            }
            val _tmpCat2: String?
            if (_stmt.isNull(_columnIndexOfCat2)) {
              _tmpCat2 = null
            } else {
              _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
            }
            val _tmpContentsType: String?
            if (_stmt.isNull(_columnIndexOfContentsType)) {
              _tmpContentsType = null
            } else {
              _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
            }
            val _tmpCover: String?
            if (_stmt.isNull(_columnIndexOfCover)) {
              _tmpCover = null
            } else {
              _tmpCover = _stmt.getText(_columnIndexOfCover)
            }
            val _tmpPublishTime: String?
            if (_stmt.isNull(_columnIndexOfPublishTime)) {
              _tmpPublishTime = null
            } else {
              _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
            }
            val _tmpSetItemId: String?
            if (_stmt.isNull(_columnIndexOfSetItemId)) {
              _tmpSetItemId = null
            } else {
              _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
            }
            val _tmpOrderNo: String?
            if (_stmt.isNull(_columnIndexOfOrderNo)) {
              _tmpOrderNo = null
            } else {
              _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
            }
            val _tmpSaleType: Int
            _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String?
            if (_stmt.isNull(_columnIndexOfPayDate)) {
              _tmpPayDate = null
            } else {
              _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
            }
            val _tmpBundleCode: String?
            if (_stmt.isNull(_columnIndexOfBundleCode)) {
              _tmpBundleCode = null
            } else {
              _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
            }
            val _tmpBundleNumber: Int
            _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String?
            if (_stmt.isNull(_columnIndexOfBundleName)) {
              _tmpBundleName = null
            } else {
              _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
            }
            val _tmpRentPeriod: Int
            _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String?
            if (_stmt.isNull(_columnIndexOfRentStartDate)) {
              _tmpRentStartDate = null
            } else {
              _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
            }
            val _tmpRentEndDate: String?
            if (_stmt.isNull(_columnIndexOfRentEndDate)) {
              _tmpRentEndDate = null
            } else {
              _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
            }
            val _tmpRentEndDateS: String?
            if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
              _tmpRentEndDateS = null
            } else {
              _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
            }
            val _tmpRentDownloadDate: String?
            if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
              _tmpRentDownloadDate = null
            } else {
              _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
            }
            val _tmpRentIsDownload: Int
            _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int
            _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String?
            if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
              _tmpMaxLibraryExpireDate = null
            } else {
              _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            }
            val _tmpMaxAddDate: String?
            if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
              _tmpMaxAddDate = null
            } else {
              _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
            }
            val _tmpMaxDeleteDate: String?
            if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
              _tmpMaxDeleteDate = null
            } else {
              _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
            }
            val _tmpMaxHasSummary: Int
            _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int
            _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int
            _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int
            _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // Positional arguments in PurchaseRecord's constructor order. This mapping is repeated
            // in each purchase query and must be kept identical across them.
            _item =
                PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
            _result.add(_item)
          }
          _result
        }
      }
      /**
       * Returns the uid of every purchase row in the bundle, with no ranking, no isLite filter and
       * no ORDER BY.
       */
      private fun getPurchaseBundleChild_String(bundleCode: String?, _connection: SQLiteConnection):
          List<String?> {
        val _sql: String = "SELECT uid FROM purchaseRecord WHERE bundleCode = ?"
        return _connection.prepare(_sql).use { _stmt ->
          var _argIndex: Int = 1
          // A null bundleCode binds SQL NULL, which equals nothing, so the list is empty. Rows
          // stored with a NULL bundleCode are not returned.
          if (bundleCode == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, bundleCode)
          }
          // The result holds nullable Strings because a uid may be NULL in storage.
          val _result: MutableList<String?> = mutableListOf()
          while (_stmt.step()) {
            val _item: String?
            if (_stmt.isNull(0)) {
              _item = null
            } else {
              _item = _stmt.getText(0)
            }
            _result.add(_item)
          }
          _result
        }
      }
  
      /**
       * The caller supplies both the SQL and the block that runs on the statement before stepping. A
       * query that yields no row counts as 0.
       */
      private fun getPurchaseQueryCountBody(query: String, block: RoomRawQuery, db: SQLiteConnection): Int {
            val _stmt: SQLiteStatement = db.prepare(query)
            try {
            block.getBindingFunction().invoke(_stmt)
            val _result: Int
            if (_stmt.step()) {
              val _tmp: Int
              // The Long is truncated to its low 32 bits. For example, 5,000,000,000 becomes
              // 705,032,704, so counts above Int.MAX_VALUE come back wrong.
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
       * Builds each row from a caller-supplied query whose result may omit columns. Any index of -1
       * turns text fields into null and integer fields into 0, instead of failing.
       */
      private fun getPurchaseSortQueryBody(query: String, block: RoomRawQuery, db: SQLiteConnection): List<PurchaseSortRow> {
            val _stmt: SQLiteStatement = db.prepare(query)
            try {
            block.getBindingFunction().invoke(_stmt)
            val _columnIndexOfSortTitle: Int = getColumnIndex(_stmt, "sortTitle")
            val _columnIndexOfSortAuthor: Int = getColumnIndex(_stmt, "sortAuthor")
            val _columnIndexOfSortPayDate: Int = getColumnIndex(_stmt, "sortPayDate")
            val _columnIndexOfUid: Int = getColumnIndex(_stmt, "uid")
            val _columnIndexOfItemId: Int = getColumnIndex(_stmt, "itemId")
            val _columnIndexOfOriginItemId: Int = getColumnIndex(_stmt, "originItemId")
            val _columnIndexOfEbookId: Int = getColumnIndex(_stmt, "ebookId")
            val _columnIndexOfTitle: Int = getColumnIndex(_stmt, "title")
            val _columnIndexOfAuthor: Int = getColumnIndex(_stmt, "author")
            val _columnIndexOfPublisher: Int = getColumnIndex(_stmt, "publisher")
            val _columnIndexOfReadDirection: Int = getColumnIndex(_stmt, "readDirection")
            val _columnIndexOfRating: Int = getColumnIndex(_stmt, "rating")
            val _columnIndexOfFileSize: Int = getColumnIndex(_stmt, "fileSize")
            val _columnIndexOfCat1: Int = getColumnIndex(_stmt, "cat1")
            val _columnIndexOfCat2: Int = getColumnIndex(_stmt, "cat2")
            val _columnIndexOfContentsType: Int = getColumnIndex(_stmt, "contentsType")
            val _columnIndexOfCover: Int = getColumnIndex(_stmt, "cover")
            val _columnIndexOfPublishTime: Int = getColumnIndex(_stmt, "publishTime")
            val _columnIndexOfSetItemId: Int = getColumnIndex(_stmt, "setItemId")
            val _columnIndexOfOrderNo: Int = getColumnIndex(_stmt, "orderNo")
            val _columnIndexOfSaleType: Int = getColumnIndex(_stmt, "saleType")
            val _columnIndexOfPayDate: Int = getColumnIndex(_stmt, "payDate")
            val _columnIndexOfBundleCode: Int = getColumnIndex(_stmt, "bundleCode")
            val _columnIndexOfBundleNumber: Int = getColumnIndex(_stmt, "bundleNumber")
            val _columnIndexOfBundleName: Int = getColumnIndex(_stmt, "bundleName")
            val _columnIndexOfRentPeriod: Int = getColumnIndex(_stmt, "rentPeriod")
            val _columnIndexOfRentStartDate: Int = getColumnIndex(_stmt, "rentStartDate")
            val _columnIndexOfRentEndDate: Int = getColumnIndex(_stmt, "rentEndDate")
            val _columnIndexOfRentEndDateS: Int = getColumnIndex(_stmt, "rentEndDateS")
            val _columnIndexOfRentDownloadDate: Int = getColumnIndex(_stmt, "rentDownloadDate")
            val _columnIndexOfRentIsDownload: Int = getColumnIndex(_stmt, "rentIsDownload")
            val _columnIndexOfMaxStatus: Int = getColumnIndex(_stmt, "maxStatus")
            val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndex(_stmt, "maxLibraryExpireDate")
            val _columnIndexOfMaxAddDate: Int = getColumnIndex(_stmt, "maxAddDate")
            val _columnIndexOfMaxDeleteDate: Int = getColumnIndex(_stmt, "maxDeleteDate")
            val _columnIndexOfMaxHasSummary: Int = getColumnIndex(_stmt, "maxHasSummary")
            val _columnIndexOfIsBuyBack: Int = getColumnIndex(_stmt, "isBuyBack")
            val _columnIndexOfBuyPayBackDay: Int = getColumnIndex(_stmt, "buyPayBackDay")
            val _columnIndexOfIsUserBook: Int = getColumnIndex(_stmt, "isUserBook")
            // An empty result gives an empty list, never null.
            val _result: MutableList<PurchaseSortRow> = mutableListOf()
            while (_stmt.step()) {
              val _item: PurchaseSortRow
              val _tmpSortTitle: String?
              if (_columnIndexOfSortTitle == -1 || _stmt.isNull(_columnIndexOfSortTitle)) {
                _tmpSortTitle = null
              } else {
                _tmpSortTitle = _stmt.getText(_columnIndexOfSortTitle)
              }
              val _tmpSortAuthor: String?
              if (_columnIndexOfSortAuthor == -1 || _stmt.isNull(_columnIndexOfSortAuthor)) {
                _tmpSortAuthor = null
              } else {
                _tmpSortAuthor = _stmt.getText(_columnIndexOfSortAuthor)
              }
              val _tmpSortPayDate: String?
              if (_columnIndexOfSortPayDate == -1 || _stmt.isNull(_columnIndexOfSortPayDate)) {
                _tmpSortPayDate = null
              } else {
                _tmpSortPayDate = _stmt.getText(_columnIndexOfSortPayDate)
              }
              val _tmpUid: String?
              if (_columnIndexOfUid == -1 || _stmt.isNull(_columnIndexOfUid)) {
                _tmpUid = null
              } else {
                _tmpUid = _stmt.getText(_columnIndexOfUid)
              }
              val _tmpItemId: String?
              if (_columnIndexOfItemId == -1 || _stmt.isNull(_columnIndexOfItemId)) {
                _tmpItemId = null
              } else {
                _tmpItemId = _stmt.getText(_columnIndexOfItemId)
              }
              val _tmpOriginItemId: String?
              if (_columnIndexOfOriginItemId == -1 || _stmt.isNull(_columnIndexOfOriginItemId)) {
                _tmpOriginItemId = null
              } else {
                _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
              }
              val _tmpEbookId: String?
              if (_columnIndexOfEbookId == -1 || _stmt.isNull(_columnIndexOfEbookId)) {
                _tmpEbookId = null
              } else {
                _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
              }
              val _tmpTitle: String?
              if (_columnIndexOfTitle == -1 || _stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
              }
              val _tmpAuthor: String?
              if (_columnIndexOfAuthor == -1 || _stmt.isNull(_columnIndexOfAuthor)) {
                _tmpAuthor = null
              } else {
                _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
              }
              val _tmpPublisher: String?
              if (_columnIndexOfPublisher == -1 || _stmt.isNull(_columnIndexOfPublisher)) {
                _tmpPublisher = null
              } else {
                _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
              }
              val _tmpReadDirection: Int
              // Integer fields check only for an absent column, not for NULL; the value from getLong
              // is used as is.
              if (_columnIndexOfReadDirection == -1) {
                _tmpReadDirection = 0
              } else {
                _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
              }
              val _tmpRating: Int
              if (_columnIndexOfRating == -1) {
                _tmpRating = 0
              } else {
                _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
              }
              val _tmpFileSize: String?
              if (_columnIndexOfFileSize == -1 || _stmt.isNull(_columnIndexOfFileSize)) {
                _tmpFileSize = null
              } else {
                _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
              }
              val _tmpCat1: String?
              if (_columnIndexOfCat1 == -1 || _stmt.isNull(_columnIndexOfCat1)) {
                _tmpCat1 = null
              } else {
                _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
              }
              val _tmpCat2: String?
              if (_columnIndexOfCat2 == -1 || _stmt.isNull(_columnIndexOfCat2)) {
                _tmpCat2 = null
              } else {
                _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
              }
              val _tmpContentsType: String?
              if (_columnIndexOfContentsType == -1 || _stmt.isNull(_columnIndexOfContentsType)) {
                _tmpContentsType = null
              } else {
                _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
              }
              val _tmpCover: String?
              if (_columnIndexOfCover == -1 || _stmt.isNull(_columnIndexOfCover)) {
                _tmpCover = null
              } else {
                _tmpCover = _stmt.getText(_columnIndexOfCover)
              }
              val _tmpPublishTime: String?
              if (_columnIndexOfPublishTime == -1 || _stmt.isNull(_columnIndexOfPublishTime)) {
                _tmpPublishTime = null
              } else {
                _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
              }
              val _tmpSetItemId: String?
              if (_columnIndexOfSetItemId == -1 || _stmt.isNull(_columnIndexOfSetItemId)) {
                _tmpSetItemId = null
              } else {
                _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
              }
              val _tmpOrderNo: String?
              if (_columnIndexOfOrderNo == -1 || _stmt.isNull(_columnIndexOfOrderNo)) {
                _tmpOrderNo = null
              } else {
                _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
              }
              val _tmpSaleType: Int
              if (_columnIndexOfSaleType == -1) {
                _tmpSaleType = 0
              } else {
                _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
              }
              val _tmpPayDate: String?
              if (_columnIndexOfPayDate == -1 || _stmt.isNull(_columnIndexOfPayDate)) {
                _tmpPayDate = null
              } else {
                _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
              }
              val _tmpBundleCode: String?
              if (_columnIndexOfBundleCode == -1 || _stmt.isNull(_columnIndexOfBundleCode)) {
                _tmpBundleCode = null
              } else {
                _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
              }
              val _tmpBundleNumber: Int
              if (_columnIndexOfBundleNumber == -1) {
                _tmpBundleNumber = 0
              } else {
                _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
              }
              val _tmpBundleName: String?
              if (_columnIndexOfBundleName == -1 || _stmt.isNull(_columnIndexOfBundleName)) {
                _tmpBundleName = null
              } else {
                _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
              }
              val _tmpRentPeriod: Int
              if (_columnIndexOfRentPeriod == -1) {
                _tmpRentPeriod = 0
              } else {
                _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
              }
              val _tmpRentStartDate: String?
              if (_columnIndexOfRentStartDate == -1 || _stmt.isNull(_columnIndexOfRentStartDate)) {
                _tmpRentStartDate = null
              } else {
                _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
              }
              val _tmpRentEndDate: String?
              if (_columnIndexOfRentEndDate == -1 || _stmt.isNull(_columnIndexOfRentEndDate)) {
                _tmpRentEndDate = null
              } else {
                _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
              }
              val _tmpRentEndDateS: String?
              if (_columnIndexOfRentEndDateS == -1 || _stmt.isNull(_columnIndexOfRentEndDateS)) {
                _tmpRentEndDateS = null
              } else {
                _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
              }
              val _tmpRentDownloadDate: String?
              if (_columnIndexOfRentDownloadDate == -1 || _stmt.isNull(_columnIndexOfRentDownloadDate)) {
                _tmpRentDownloadDate = null
              } else {
                _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
              }
              val _tmpRentIsDownload: Int
              if (_columnIndexOfRentIsDownload == -1) {
                _tmpRentIsDownload = 0
              } else {
                _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
              }
              val _tmpMaxStatus: Int
              if (_columnIndexOfMaxStatus == -1) {
                _tmpMaxStatus = 0
              } else {
                _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
              }
              val _tmpMaxLibraryExpireDate: String?
              if (_columnIndexOfMaxLibraryExpireDate == -1 || _stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
                _tmpMaxLibraryExpireDate = null
              } else {
                _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
              }
              val _tmpMaxAddDate: String?
              if (_columnIndexOfMaxAddDate == -1 || _stmt.isNull(_columnIndexOfMaxAddDate)) {
                _tmpMaxAddDate = null
              } else {
                _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
              }
              val _tmpMaxDeleteDate: String?
              if (_columnIndexOfMaxDeleteDate == -1 || _stmt.isNull(_columnIndexOfMaxDeleteDate)) {
                _tmpMaxDeleteDate = null
              } else {
                _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
              }
              val _tmpMaxHasSummary: Int
              if (_columnIndexOfMaxHasSummary == -1) {
                _tmpMaxHasSummary = 0
              } else {
                _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
              }
              val _tmpIsBuyBack: Int
              if (_columnIndexOfIsBuyBack == -1) {
                _tmpIsBuyBack = 0
              } else {
                _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
              }
              val _tmpBuyPayBackDay: Int
              if (_columnIndexOfBuyPayBackDay == -1) {
                _tmpBuyPayBackDay = 0
              } else {
                _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
              }
              val _tmpIsUserBook: Int
              if (_columnIndexOfIsUserBook == -1) {
                _tmpIsUserBook = 0
              } else {
                _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
              }
              val _tmpPurchase: PurchaseRecord
              // Every argument is positional and must follow PurchaseRecord's parameter order.
              // Swapping two String? or two Int arguments still compiles but stores values in the
              // wrong fields.
              _tmpPurchase = PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
              // Each row pairs the full purchase record with the three sort keys read from the same
              // result row.
              _item = PurchaseSortRow(_tmpPurchase,_tmpSortTitle,_tmpSortAuthor,_tmpSortPayDate)
              _result.add(_item)
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun getPurchaseUidBody(uid: String?, db: SQLiteConnection): PurchaseRecord? {
            // A null uid is bound as NULL, and uid = NULL never matches in SQL, so a null uid always
            // returns null rather than rows with a null uid.
            val _stmt: SQLiteStatement = db.prepare("SELECT * FROM purchaseRecord WHERE uid = ?")
            try {
            var _argIndex: Int = 1
            if (uid == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, uid)
            }
            // Indexes are looked up by name once, before stepping, so the column order produced by
            // SELECT * does not matter.
            val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
            val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
            val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
            val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
            val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
            val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
            val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
            val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
            val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
            val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
            val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
            val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
            val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
            val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
            val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
            val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
            val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
            val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
            val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
            val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
            val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
            val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
            val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
            val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
            val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
            val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
            val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
            val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
            val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
            val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
            val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
            val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
            val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
            val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
            val _result: PurchaseRecord?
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
              val _tmpOriginItemId: String?
              if (_stmt.isNull(_columnIndexOfOriginItemId)) {
                _tmpOriginItemId = null
              } else {
                _tmpOriginItemId = _stmt.getText(_columnIndexOfOriginItemId)
              }
              val _tmpEbookId: String?
              if (_stmt.isNull(_columnIndexOfEbookId)) {
                _tmpEbookId = null
              } else {
                _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
              }
              val _tmpTitle: String?
              if (_stmt.isNull(_columnIndexOfTitle)) {
                _tmpTitle = null
              } else {
                _tmpTitle = _stmt.getText(_columnIndexOfTitle)
              }
              val _tmpAuthor: String?
              if (_stmt.isNull(_columnIndexOfAuthor)) {
                _tmpAuthor = null
              } else {
                _tmpAuthor = _stmt.getText(_columnIndexOfAuthor)
              }
              val _tmpPublisher: String?
              if (_stmt.isNull(_columnIndexOfPublisher)) {
                _tmpPublisher = null
              } else {
                _tmpPublisher = _stmt.getText(_columnIndexOfPublisher)
              }
              val _tmpReadDirection: Int
              // Unlike the sort query, these indexes are used without a -1 check, so this read
              // depends on SELECT * returning every named column.
              _tmpReadDirection = _stmt.getLong(_columnIndexOfReadDirection).toInt()
              val _tmpRating: Int
              _tmpRating = _stmt.getLong(_columnIndexOfRating).toInt()
              val _tmpFileSize: String?
              if (_stmt.isNull(_columnIndexOfFileSize)) {
                _tmpFileSize = null
              } else {
                _tmpFileSize = _stmt.getText(_columnIndexOfFileSize)
              }
              val _tmpCat1: String?
              if (_stmt.isNull(_columnIndexOfCat1)) {
                _tmpCat1 = null
              } else {
                _tmpCat1 = _stmt.getText(_columnIndexOfCat1)
              }
              val _tmpCat2: String?
              if (_stmt.isNull(_columnIndexOfCat2)) {
                _tmpCat2 = null
              } else {
                _tmpCat2 = _stmt.getText(_columnIndexOfCat2)
              }
              val _tmpContentsType: String?
              if (_stmt.isNull(_columnIndexOfContentsType)) {
                _tmpContentsType = null
              } else {
                _tmpContentsType = _stmt.getText(_columnIndexOfContentsType)
              }
              val _tmpCover: String?
              if (_stmt.isNull(_columnIndexOfCover)) {
                _tmpCover = null
              } else {
                _tmpCover = _stmt.getText(_columnIndexOfCover)
              }
              val _tmpPublishTime: String?
              if (_stmt.isNull(_columnIndexOfPublishTime)) {
                _tmpPublishTime = null
              } else {
                _tmpPublishTime = _stmt.getText(_columnIndexOfPublishTime)
              }
              val _tmpSetItemId: String?
              if (_stmt.isNull(_columnIndexOfSetItemId)) {
                _tmpSetItemId = null
              } else {
                _tmpSetItemId = _stmt.getText(_columnIndexOfSetItemId)
              }
              val _tmpOrderNo: String?
              if (_stmt.isNull(_columnIndexOfOrderNo)) {
                _tmpOrderNo = null
              } else {
                _tmpOrderNo = _stmt.getText(_columnIndexOfOrderNo)
              }
              val _tmpSaleType: Int
              _tmpSaleType = _stmt.getLong(_columnIndexOfSaleType).toInt()
              val _tmpPayDate: String?
              if (_stmt.isNull(_columnIndexOfPayDate)) {
                _tmpPayDate = null
              } else {
                _tmpPayDate = _stmt.getText(_columnIndexOfPayDate)
              }
              val _tmpBundleCode: String?
              if (_stmt.isNull(_columnIndexOfBundleCode)) {
                _tmpBundleCode = null
              } else {
                _tmpBundleCode = _stmt.getText(_columnIndexOfBundleCode)
              }
              val _tmpBundleNumber: Int
              _tmpBundleNumber = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
              val _tmpBundleName: String?
              if (_stmt.isNull(_columnIndexOfBundleName)) {
                _tmpBundleName = null
              } else {
                _tmpBundleName = _stmt.getText(_columnIndexOfBundleName)
              }
              val _tmpRentPeriod: Int
              _tmpRentPeriod = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
              val _tmpRentStartDate: String?
              if (_stmt.isNull(_columnIndexOfRentStartDate)) {
                _tmpRentStartDate = null
              } else {
                _tmpRentStartDate = _stmt.getText(_columnIndexOfRentStartDate)
              }
              val _tmpRentEndDate: String?
              if (_stmt.isNull(_columnIndexOfRentEndDate)) {
                _tmpRentEndDate = null
              } else {
                _tmpRentEndDate = _stmt.getText(_columnIndexOfRentEndDate)
              }
              val _tmpRentEndDateS: String?
              if (_stmt.isNull(_columnIndexOfRentEndDateS)) {
                _tmpRentEndDateS = null
              } else {
                _tmpRentEndDateS = _stmt.getText(_columnIndexOfRentEndDateS)
              }
              val _tmpRentDownloadDate: String?
              if (_stmt.isNull(_columnIndexOfRentDownloadDate)) {
                _tmpRentDownloadDate = null
              } else {
                _tmpRentDownloadDate = _stmt.getText(_columnIndexOfRentDownloadDate)
              }
              val _tmpRentIsDownload: Int
              _tmpRentIsDownload = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
              val _tmpMaxStatus: Int
              _tmpMaxStatus = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
              val _tmpMaxLibraryExpireDate: String?
              if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) {
                _tmpMaxLibraryExpireDate = null
              } else {
                _tmpMaxLibraryExpireDate = _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
              }
              val _tmpMaxAddDate: String?
              if (_stmt.isNull(_columnIndexOfMaxAddDate)) {
                _tmpMaxAddDate = null
              } else {
                _tmpMaxAddDate = _stmt.getText(_columnIndexOfMaxAddDate)
              }
              val _tmpMaxDeleteDate: String?
              if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) {
                _tmpMaxDeleteDate = null
              } else {
                _tmpMaxDeleteDate = _stmt.getText(_columnIndexOfMaxDeleteDate)
              }
              val _tmpMaxHasSummary: Int
              _tmpMaxHasSummary = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
              val _tmpIsBuyBack: Int
              _tmpIsBuyBack = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
              val _tmpBuyPayBackDay: Int
              _tmpBuyPayBackDay = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
              val _tmpIsUserBook: Int
              _tmpIsUserBook = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
              _result = PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
            } else {
              _result = null
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun getReadingRecordTimeTrackerBody(ebookId: String?, db: SQLiteConnection): ReadingRecord? {
            // A null ebookId binds NULL, and ebookId = NULL never matches, so the result is null. If
            // several rows match, only the first tracker row is returned.
            val _stmt: SQLiteStatement = db.prepare("SELECT * FROM ReadingRecord WHERE ebookId = ? and isTimeTracker = 1")
            try {
            var _argIndex: Int = 1
            if (ebookId == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, ebookId)
            }
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfIsTimeTracker: Int = getColumnIndexOrThrow(_stmt, "isTimeTracker")
            val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfIsMaxItem: Int = getColumnIndexOrThrow(_stmt, "isMaxItem")
            val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfReadingType: Int = getColumnIndexOrThrow(_stmt, "readingType")
            val _columnIndexOfReadingDate: Int = getColumnIndexOrThrow(_stmt, "readingDate")
            val _result: ReadingRecord?
            if (_stmt.step()) {
              val _tmpId: Long
              // The id is kept as a Long, while the other integer columns are narrowed with toInt.
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpIsTimeTracker: Int
              _tmpIsTimeTracker = _stmt.getLong(_columnIndexOfIsTimeTracker).toInt()
              val _tmpItemId: String?
              if (_stmt.isNull(_columnIndexOfItemId)) {
                _tmpItemId = null
              } else {
                _tmpItemId = _stmt.getText(_columnIndexOfItemId)
              }
              val _tmpIsMaxItem: Int
              _tmpIsMaxItem = _stmt.getLong(_columnIndexOfIsMaxItem).toInt()
              val _tmpEbookId: String?
              if (_stmt.isNull(_columnIndexOfEbookId)) {
                _tmpEbookId = null
              } else {
                _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
              }
              val _tmpReadingType: Int
              _tmpReadingType = _stmt.getLong(_columnIndexOfReadingType).toInt()
              val _tmpReadingDate: String?
              if (_stmt.isNull(_columnIndexOfReadingDate)) {
                _tmpReadingDate = null
              } else {
                _tmpReadingDate = _stmt.getText(_columnIndexOfReadingDate)
              }
              // The argument order must match ReadingRecord's parameters; the two String? and the
              // four Int values cannot be told apart by the compiler.
              _result = ReadingRecord(_tmpId,_tmpIsTimeTracker,_tmpItemId!!,_tmpIsMaxItem,_tmpEbookId!!,_tmpReadingType,_tmpReadingDate!!)
            } else {
              _result = null
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      /**
       * Returns every tracker row, in whatever order SQLite yields them; a table without tracker
       * rows gives an empty list.
       */
      private fun getReadingRecordTimeTrackerListBody(db: SQLiteConnection): List<ReadingRecord> {
            val _stmt: SQLiteStatement = db.prepare("SELECT * FROM ReadingRecord WHERE isTimeTracker = 1")
            try {
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfIsTimeTracker: Int = getColumnIndexOrThrow(_stmt, "isTimeTracker")
            val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
            val _columnIndexOfIsMaxItem: Int = getColumnIndexOrThrow(_stmt, "isMaxItem")
            val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
            val _columnIndexOfReadingType: Int = getColumnIndexOrThrow(_stmt, "readingType")
            val _columnIndexOfReadingDate: Int = getColumnIndexOrThrow(_stmt, "readingDate")
            val _result: MutableList<ReadingRecord> = mutableListOf()
            while (_stmt.step()) {
              val _item: ReadingRecord
              val _tmpId: Long
              _tmpId = _stmt.getLong(_columnIndexOfId)
              val _tmpIsTimeTracker: Int
              _tmpIsTimeTracker = _stmt.getLong(_columnIndexOfIsTimeTracker).toInt()
              val _tmpItemId: String?
              if (_stmt.isNull(_columnIndexOfItemId)) {
                _tmpItemId = null
              } else {
                _tmpItemId = _stmt.getText(_columnIndexOfItemId)
              }
              val _tmpIsMaxItem: Int
              _tmpIsMaxItem = _stmt.getLong(_columnIndexOfIsMaxItem).toInt()
              val _tmpEbookId: String?
              if (_stmt.isNull(_columnIndexOfEbookId)) {
                _tmpEbookId = null
              } else {
                _tmpEbookId = _stmt.getText(_columnIndexOfEbookId)
              }
              val _tmpReadingType: Int
              _tmpReadingType = _stmt.getLong(_columnIndexOfReadingType).toInt()
              val _tmpReadingDate: String?
              if (_stmt.isNull(_columnIndexOfReadingDate)) {
                _tmpReadingDate = null
              } else {
                _tmpReadingDate = _stmt.getText(_columnIndexOfReadingDate)
              }
              _item = ReadingRecord(_tmpId,_tmpIsTimeTracker,_tmpItemId!!,_tmpIsMaxItem,_tmpEbookId!!,_tmpReadingType,_tmpReadingDate!!)
              _result.add(_item)
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun hasPurchaseRecordsBody(db: SQLiteConnection): Boolean {
            // EXISTS with LIMIT 1 stops at the first row found and always returns a single 0 or 1.
            // The else branch covers a statement that yields no row at all.
            val _stmt: SQLiteStatement = db.prepare("SELECT EXISTS(SELECT 1 FROM purchaseRecord LIMIT 1)")
            try {
            val _result: Boolean
            // A nonzero value means at least one purchase row exists.
            if (_stmt.step()) {
              val _tmp: Int
              _tmp = _stmt.getLong(0).toInt()
              _result = _tmp != 0
            } else {
              _result = false
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun isBookInfoRecordEbookIdBody(ebookId: String?, db: SQLiteConnection): Boolean {
            // A null ebookId never matches, so the result is false. EXISTS always yields exactly one
            // row holding 0 or 1.
            val _stmt: SQLiteStatement = db.prepare("SELECT EXISTS (SELECT ebookId FROM BookInfoRecord WHERE ebookId = ?)")
            try {
            var _argIndex: Int = 1
            if (ebookId == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, ebookId)
            }
            val _result: Boolean
            if (_stmt.step()) {
              val _tmp: Int
              _tmp = _stmt.getLong(0).toInt()
              _result = _tmp != 0
            } else {
              _result = false
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun isCategoryTableEmptyBody(db: SQLiteConnection): Boolean {
            // COUNT(*) == 0 yields 1 when the table has no rows and 0 otherwise, so a nonzero value
            // here means empty. For example, 0 rows gives 1 and true, and 3 rows gives 0 and false.
            // Changing the query to plain COUNT(*) would invert the result.
            val _stmt: SQLiteStatement = db.prepare("SELECT COUNT(*) == 0 FROM CategoryRecord")
            try {
            val _result: Boolean
            // COUNT always returns one row, so the false branch is reached only if the statement
            // yields nothing.
            if (_stmt.step()) {
              val _tmp: Int
              _tmp = _stmt.getLong(0).toInt()
              _result = _tmp != 0
            } else {
              _result = false
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
      private fun isPurchaseRentEndCheckBody(date: String?, db: SQLiteConnection): Boolean {
            // Returns true only when at least one non-user book has a rentEndDate that sorts before
            // the argument. A null date makes rentEndDate < NULL evaluate to NULL, so no row
            // qualifies and the result is false. When both values are text, SQLite compares them
            // character by character, so the stored dates and the argument need the same fixed-width
            // format for that order to follow time.
            val _stmt: SQLiteStatement = db.prepare("SELECT COUNT(*) > 0 FROM purchaseRecord WHERE isUserBook = 0 AND rentEndDate is not null AND rentEndDate < ? limit 1")
            try {
            var _argIndex: Int = 1
            if (date == null) {
              _stmt.bindNull(_argIndex)
            } else {
              _stmt.bindText(_argIndex, date)
            }
            val _result: Boolean
            // The limit 1 does not shorten the scan, because COUNT still reads every qualifying row
            // before the single result row is limited. The result row is always present.
            if (_stmt.step()) {
              val _tmp: Int
              _tmp = _stmt.getLong(0).toInt()
              _result = _tmp != 0
            } else {
              _result = false
            }
            return _result
            } finally {
            _stmt.close()
            }
            }
  
      // Picks the single non-user-book purchase of the item by the given sort order, or null.
      private fun lambdaGetPurchaseItemIdByOrderRule(itemId: String?, _connection: SQLiteConnection): PurchaseRecord? {
        // Sort keys in priority order: lowest saleType, then lowest rentPeriod, then latest
        // rentEndDate, then largest orderNo. LIMIT 1 keeps the top row. rentEndDate and orderNo are
        // text and compare character by character, so under DESC the orderNo "9" comes before "10".
        // A NULL rentEndDate sorts below any text, so under DESC it comes last among ties.
        val _stmt: SQLiteStatement = _connection.prepare("\n   SELECT *\n    FROM purchaseRecord\n    WHERE itemId = ?\n    AND isUserBook = 0\n    ORDER BY\n      saleType    ASC,     -- 1) \ube44\ub300\uc5ec \uc6b0\uc120\n      rentPeriod  ASC,     -- 2) \uc2e4\uc0ac\uc6a9 \uae30\uac04 \uc21c\n      rentEndDate DESC,    -- 3) \ub9cc\ub8cc\uc77c \ub2a6\uc740 \uc21c\n      orderNo     DESC     -- 4) orderNo \ud070 \uc21c\n    LIMIT 1;\n    ")
        try {
          // With a null itemId the WHERE clause matches nothing, and the method returns null.
          if (itemId == null) {
            _stmt.bindNull(1)
          } else {
            _stmt.bindText(1, itemId)
          }
          // Indexes are looked up by name once, before stepping. Because of SELECT *, a column
          // missing from the table throws here instead of being misread later.
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          // LIMIT 1 gives at most one row, so a single step decides between a record and null.
          val _result: PurchaseRecord?
          if (_stmt.step()) {
            val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
            val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
            val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
            val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
            val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
            val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
            val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
            // Non-null Int columns are read without an isNull check. A NULL stored in one of them
            // comes back as 0.
            val _tmpReadDirection: Int = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String? = if (_stmt.isNull(_columnIndexOfFileSize)) null else _stmt.getText(_columnIndexOfFileSize)
            val _tmpCat1: String? = if (_stmt.isNull(_columnIndexOfCat1)) null else _stmt.getText(_columnIndexOfCat1)
            val _tmpCat2: String? = if (_stmt.isNull(_columnIndexOfCat2)) null else _stmt.getText(_columnIndexOfCat2)
            val _tmpContentsType: String? = if (_stmt.isNull(_columnIndexOfContentsType)) null else _stmt.getText(_columnIndexOfContentsType)
            val _tmpCover: String? = if (_stmt.isNull(_columnIndexOfCover)) null else _stmt.getText(_columnIndexOfCover)
            val _tmpPublishTime: String? = if (_stmt.isNull(_columnIndexOfPublishTime)) null else _stmt.getText(_columnIndexOfPublishTime)
            val _tmpSetItemId: String? = if (_stmt.isNull(_columnIndexOfSetItemId)) null else _stmt.getText(_columnIndexOfSetItemId)
            val _tmpOrderNo: String? = if (_stmt.isNull(_columnIndexOfOrderNo)) null else _stmt.getText(_columnIndexOfOrderNo)
            val _tmpSaleType: Int = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String? = if (_stmt.isNull(_columnIndexOfPayDate)) null else _stmt.getText(_columnIndexOfPayDate)
            val _tmpBundleCode: String? = if (_stmt.isNull(_columnIndexOfBundleCode)) null else _stmt.getText(_columnIndexOfBundleCode)
            val _tmpBundleNumber: Int = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String? = if (_stmt.isNull(_columnIndexOfBundleName)) null else _stmt.getText(_columnIndexOfBundleName)
            val _tmpRentPeriod: Int = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String? = if (_stmt.isNull(_columnIndexOfRentStartDate)) null else _stmt.getText(_columnIndexOfRentStartDate)
            val _tmpRentEndDate: String? = if (_stmt.isNull(_columnIndexOfRentEndDate)) null else _stmt.getText(_columnIndexOfRentEndDate)
            val _tmpRentEndDateS: String? = if (_stmt.isNull(_columnIndexOfRentEndDateS)) null else _stmt.getText(_columnIndexOfRentEndDateS)
            val _tmpRentDownloadDate: String? = if (_stmt.isNull(_columnIndexOfRentDownloadDate)) null else _stmt.getText(_columnIndexOfRentDownloadDate)
            val _tmpRentIsDownload: Int = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String? = if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) null else _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            val _tmpMaxAddDate: String? = if (_stmt.isNull(_columnIndexOfMaxAddDate)) null else _stmt.getText(_columnIndexOfMaxAddDate)
            val _tmpMaxDeleteDate: String? = if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) null else _stmt.getText(_columnIndexOfMaxDeleteDate)
            val _tmpMaxHasSummary: Int = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // The constructor arguments are positional and must follow PurchaseRecord's parameter
            // order. Two swapped String arguments would compile and silently mix up the fields.
            _result = PurchaseRecord(_tmpUid!!, _tmpItemId!!, _tmpOriginItemId!!, _tmpEbookId!!, _tmpTitle!!, _tmpAuthor!!,
                _tmpPublisher!!, _tmpReadDirection, _tmpRating, _tmpFileSize!!, _tmpCat1, _tmpCat2, _tmpContentsType!!,
                _tmpCover!!, _tmpPublishTime!!, _tmpSetItemId!!, _tmpOrderNo!!, _tmpSaleType, _tmpPayDate!!, _tmpBundleCode,
                _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
                _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
                _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
                _tmpBuyPayBackDay, _tmpIsUserBook)
          } else {
            _result = null
          }
          return _result
        } finally {
          // The statement is closed on every path, including when getColumnIndexOrThrow or a getter
          // throws.
          _stmt.close()
        }
      }
      // Returns the first purchase of the item, or null when there is none.
      private fun lambdaGetPurchaseItemIdOne(itemId: String?, _connection: SQLiteConnection): PurchaseRecord? {
        // LIMIT 1 with no ORDER BY: when several purchases share the itemId, which one comes back is
        // up to SQLite. getPurchaseItemIdByOrderRule is the lookup with a defined order.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ? LIMIT 1")
        try {
          if (itemId == null) {
            _stmt.bindNull(1)
          } else {
            _stmt.bindText(1, itemId)
          }
          // The column indexes are resolved by name, so they do not depend on the table's column
          // order.
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          // At most one row because of LIMIT 1. No row gives null.
          val _result: PurchaseRecord?
          if (_stmt.step()) {
            val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
            val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
            val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
            val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
            val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
            val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
            val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
            // A NULL in an Int column reads back as 0, the same as in the order-rule lookup.
            val _tmpReadDirection: Int = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String? = if (_stmt.isNull(_columnIndexOfFileSize)) null else _stmt.getText(_columnIndexOfFileSize)
            val _tmpCat1: String? = if (_stmt.isNull(_columnIndexOfCat1)) null else _stmt.getText(_columnIndexOfCat1)
            val _tmpCat2: String? = if (_stmt.isNull(_columnIndexOfCat2)) null else _stmt.getText(_columnIndexOfCat2)
            val _tmpContentsType: String? = if (_stmt.isNull(_columnIndexOfContentsType)) null else _stmt.getText(_columnIndexOfContentsType)
            val _tmpCover: String? = if (_stmt.isNull(_columnIndexOfCover)) null else _stmt.getText(_columnIndexOfCover)
            val _tmpPublishTime: String? = if (_stmt.isNull(_columnIndexOfPublishTime)) null else _stmt.getText(_columnIndexOfPublishTime)
            val _tmpSetItemId: String? = if (_stmt.isNull(_columnIndexOfSetItemId)) null else _stmt.getText(_columnIndexOfSetItemId)
            val _tmpOrderNo: String? = if (_stmt.isNull(_columnIndexOfOrderNo)) null else _stmt.getText(_columnIndexOfOrderNo)
            val _tmpSaleType: Int = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String? = if (_stmt.isNull(_columnIndexOfPayDate)) null else _stmt.getText(_columnIndexOfPayDate)
            val _tmpBundleCode: String? = if (_stmt.isNull(_columnIndexOfBundleCode)) null else _stmt.getText(_columnIndexOfBundleCode)
            val _tmpBundleNumber: Int = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String? = if (_stmt.isNull(_columnIndexOfBundleName)) null else _stmt.getText(_columnIndexOfBundleName)
            val _tmpRentPeriod: Int = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String? = if (_stmt.isNull(_columnIndexOfRentStartDate)) null else _stmt.getText(_columnIndexOfRentStartDate)
            val _tmpRentEndDate: String? = if (_stmt.isNull(_columnIndexOfRentEndDate)) null else _stmt.getText(_columnIndexOfRentEndDate)
            val _tmpRentEndDateS: String? = if (_stmt.isNull(_columnIndexOfRentEndDateS)) null else _stmt.getText(_columnIndexOfRentEndDateS)
            val _tmpRentDownloadDate: String? = if (_stmt.isNull(_columnIndexOfRentDownloadDate)) null else _stmt.getText(_columnIndexOfRentDownloadDate)
            val _tmpRentIsDownload: Int = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String? = if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) null else _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            val _tmpMaxAddDate: String? = if (_stmt.isNull(_columnIndexOfMaxAddDate)) null else _stmt.getText(_columnIndexOfMaxAddDate)
            val _tmpMaxDeleteDate: String? = if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) null else _stmt.getText(_columnIndexOfMaxDeleteDate)
            val _tmpMaxHasSummary: Int = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // Same positional argument order as PurchaseRecord's constructor.
            _result = PurchaseRecord(_tmpUid!!, _tmpItemId!!, _tmpOriginItemId!!, _tmpEbookId!!, _tmpTitle!!, _tmpAuthor!!,
                _tmpPublisher!!, _tmpReadDirection, _tmpRating, _tmpFileSize!!, _tmpCat1, _tmpCat2, _tmpContentsType!!,
                _tmpCover!!, _tmpPublishTime!!, _tmpSetItemId!!, _tmpOrderNo!!, _tmpSaleType, _tmpPayDate!!, _tmpBundleCode,
                _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
                _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
                _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
                _tmpBuyPayBackDay, _tmpIsUserBook)
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
      private fun lambdaGetPurchaseItemList(itemId: String?, _connection: SQLiteConnection): List<PurchaseRecord> {
        // Returns every purchase for the itemId, whatever its saleType or isUserBook value. No
        // match, or a null itemId, gives an empty list.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ?")
        try {
          if (itemId == null) {
            _stmt.bindNull(1)
          } else {
            _stmt.bindText(1, itemId)
          }
          // Resolved once, outside the row loop, so each row costs only the getters.
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          // The list starts empty, so no match yields an empty list, never null.
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          while (_stmt.step()) {
            val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
            val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
            val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
            val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
            val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
            val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
            val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
            // A NULL in a non-null Int column becomes 0 in the record.
            val _tmpReadDirection: Int = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String? = if (_stmt.isNull(_columnIndexOfFileSize)) null else _stmt.getText(_columnIndexOfFileSize)
            val _tmpCat1: String? = if (_stmt.isNull(_columnIndexOfCat1)) null else _stmt.getText(_columnIndexOfCat1)
            val _tmpCat2: String? = if (_stmt.isNull(_columnIndexOfCat2)) null else _stmt.getText(_columnIndexOfCat2)
            val _tmpContentsType: String? = if (_stmt.isNull(_columnIndexOfContentsType)) null else _stmt.getText(_columnIndexOfContentsType)
            val _tmpCover: String? = if (_stmt.isNull(_columnIndexOfCover)) null else _stmt.getText(_columnIndexOfCover)
            val _tmpPublishTime: String? = if (_stmt.isNull(_columnIndexOfPublishTime)) null else _stmt.getText(_columnIndexOfPublishTime)
            val _tmpSetItemId: String? = if (_stmt.isNull(_columnIndexOfSetItemId)) null else _stmt.getText(_columnIndexOfSetItemId)
            val _tmpOrderNo: String? = if (_stmt.isNull(_columnIndexOfOrderNo)) null else _stmt.getText(_columnIndexOfOrderNo)
            val _tmpSaleType: Int = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String? = if (_stmt.isNull(_columnIndexOfPayDate)) null else _stmt.getText(_columnIndexOfPayDate)
            val _tmpBundleCode: String? = if (_stmt.isNull(_columnIndexOfBundleCode)) null else _stmt.getText(_columnIndexOfBundleCode)
            val _tmpBundleNumber: Int = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String? = if (_stmt.isNull(_columnIndexOfBundleName)) null else _stmt.getText(_columnIndexOfBundleName)
            val _tmpRentPeriod: Int = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String? = if (_stmt.isNull(_columnIndexOfRentStartDate)) null else _stmt.getText(_columnIndexOfRentStartDate)
            val _tmpRentEndDate: String? = if (_stmt.isNull(_columnIndexOfRentEndDate)) null else _stmt.getText(_columnIndexOfRentEndDate)
            val _tmpRentEndDateS: String? = if (_stmt.isNull(_columnIndexOfRentEndDateS)) null else _stmt.getText(_columnIndexOfRentEndDateS)
            val _tmpRentDownloadDate: String? = if (_stmt.isNull(_columnIndexOfRentDownloadDate)) null else _stmt.getText(_columnIndexOfRentDownloadDate)
            val _tmpRentIsDownload: Int = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String? = if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) null else _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            val _tmpMaxAddDate: String? = if (_stmt.isNull(_columnIndexOfMaxAddDate)) null else _stmt.getText(_columnIndexOfMaxAddDate)
            val _tmpMaxDeleteDate: String? = if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) null else _stmt.getText(_columnIndexOfMaxDeleteDate)
            val _tmpMaxHasSummary: Int = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // One record per row, in the order SQLite returns them. There is no ORDER BY, so callers
            // must not rely on the order.
            _result.add(PurchaseRecord(_tmpUid!!, _tmpItemId!!, _tmpOriginItemId!!, _tmpEbookId!!, _tmpTitle!!, _tmpAuthor!!,
                _tmpPublisher!!, _tmpReadDirection, _tmpRating, _tmpFileSize!!, _tmpCat1, _tmpCat2, _tmpContentsType!!,
                _tmpCover!!, _tmpPublishTime!!, _tmpSetItemId!!, _tmpOrderNo!!, _tmpSaleType, _tmpPayDate!!, _tmpBundleCode,
                _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
                _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
                _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
                _tmpBuyPayBackDay, _tmpIsUserBook))
          }
          return _result
        } finally {
          // Closed even when mapping a row throws part-way. The rows mapped so far are dropped along
          // with the exception.
          _stmt.close()
        }
      }
      private fun lambdaGetPurchaseItemsBySaleType(itemId: String?, saleType: Int, _connection: SQLiteConnection): List<PurchaseRecord> {
        // Both conditions must hold. The "And" keyword is case-insensitive in SQL.
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ? And saleType = ?")
        try {
          if (itemId == null) {
            _stmt.bindNull(1)
          } else {
            _stmt.bindText(1, itemId)
          }
          // saleType is a non-null Int matched by exact integer equality.
          _stmt.bindLong(2, saleType.toLong())
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfItemId: Int = getColumnIndexOrThrow(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
          val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(_stmt, "author")
          val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(_stmt, "readDirection")
          val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
          val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = getColumnIndexOrThrow(_stmt, "cat1")
          val _columnIndexOfCat2: Int = getColumnIndexOrThrow(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(_stmt, "contentsType")
          val _columnIndexOfCover: Int = getColumnIndexOrThrow(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(_stmt, "isUserBook")
          // Starts empty; no match, or a null itemId, returns an empty list.
          val _result: MutableList<PurchaseRecord> = mutableListOf()
          while (_stmt.step()) {
            val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
            val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
            val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
            val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
            val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
            val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
            val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
            // A NULL in an Int column reads back as 0.
            val _tmpReadDirection: Int = _stmt.getLong(_columnIndexOfReadDirection).toInt()
            val _tmpRating: Int = _stmt.getLong(_columnIndexOfRating).toInt()
            val _tmpFileSize: String? = if (_stmt.isNull(_columnIndexOfFileSize)) null else _stmt.getText(_columnIndexOfFileSize)
            val _tmpCat1: String? = if (_stmt.isNull(_columnIndexOfCat1)) null else _stmt.getText(_columnIndexOfCat1)
            val _tmpCat2: String? = if (_stmt.isNull(_columnIndexOfCat2)) null else _stmt.getText(_columnIndexOfCat2)
            val _tmpContentsType: String? = if (_stmt.isNull(_columnIndexOfContentsType)) null else _stmt.getText(_columnIndexOfContentsType)
            val _tmpCover: String? = if (_stmt.isNull(_columnIndexOfCover)) null else _stmt.getText(_columnIndexOfCover)
            val _tmpPublishTime: String? = if (_stmt.isNull(_columnIndexOfPublishTime)) null else _stmt.getText(_columnIndexOfPublishTime)
            val _tmpSetItemId: String? = if (_stmt.isNull(_columnIndexOfSetItemId)) null else _stmt.getText(_columnIndexOfSetItemId)
            val _tmpOrderNo: String? = if (_stmt.isNull(_columnIndexOfOrderNo)) null else _stmt.getText(_columnIndexOfOrderNo)
            val _tmpSaleType: Int = _stmt.getLong(_columnIndexOfSaleType).toInt()
            val _tmpPayDate: String? = if (_stmt.isNull(_columnIndexOfPayDate)) null else _stmt.getText(_columnIndexOfPayDate)
            val _tmpBundleCode: String? = if (_stmt.isNull(_columnIndexOfBundleCode)) null else _stmt.getText(_columnIndexOfBundleCode)
            val _tmpBundleNumber: Int = _stmt.getLong(_columnIndexOfBundleNumber).toInt()
            val _tmpBundleName: String? = if (_stmt.isNull(_columnIndexOfBundleName)) null else _stmt.getText(_columnIndexOfBundleName)
            val _tmpRentPeriod: Int = _stmt.getLong(_columnIndexOfRentPeriod).toInt()
            val _tmpRentStartDate: String? = if (_stmt.isNull(_columnIndexOfRentStartDate)) null else _stmt.getText(_columnIndexOfRentStartDate)
            val _tmpRentEndDate: String? = if (_stmt.isNull(_columnIndexOfRentEndDate)) null else _stmt.getText(_columnIndexOfRentEndDate)
            val _tmpRentEndDateS: String? = if (_stmt.isNull(_columnIndexOfRentEndDateS)) null else _stmt.getText(_columnIndexOfRentEndDateS)
            val _tmpRentDownloadDate: String? = if (_stmt.isNull(_columnIndexOfRentDownloadDate)) null else _stmt.getText(_columnIndexOfRentDownloadDate)
            val _tmpRentIsDownload: Int = _stmt.getLong(_columnIndexOfRentIsDownload).toInt()
            val _tmpMaxStatus: Int = _stmt.getLong(_columnIndexOfMaxStatus).toInt()
            val _tmpMaxLibraryExpireDate: String? = if (_stmt.isNull(_columnIndexOfMaxLibraryExpireDate)) null else _stmt.getText(_columnIndexOfMaxLibraryExpireDate)
            val _tmpMaxAddDate: String? = if (_stmt.isNull(_columnIndexOfMaxAddDate)) null else _stmt.getText(_columnIndexOfMaxAddDate)
            val _tmpMaxDeleteDate: String? = if (_stmt.isNull(_columnIndexOfMaxDeleteDate)) null else _stmt.getText(_columnIndexOfMaxDeleteDate)
            val _tmpMaxHasSummary: Int = _stmt.getLong(_columnIndexOfMaxHasSummary).toInt()
            val _tmpIsBuyBack: Int = _stmt.getLong(_columnIndexOfIsBuyBack).toInt()
            val _tmpBuyPayBackDay: Int = _stmt.getLong(_columnIndexOfBuyPayBackDay).toInt()
            val _tmpIsUserBook: Int = _stmt.getLong(_columnIndexOfIsUserBook).toInt()
            // Arguments follow PurchaseRecord's constructor order.
            _result.add(PurchaseRecord(_tmpUid!!, _tmpItemId!!, _tmpOriginItemId!!, _tmpEbookId!!, _tmpTitle!!, _tmpAuthor!!,
                _tmpPublisher!!, _tmpReadDirection, _tmpRating, _tmpFileSize!!, _tmpCat1, _tmpCat2, _tmpContentsType!!,
                _tmpCover!!, _tmpPublishTime!!, _tmpSetItemId!!, _tmpOrderNo!!, _tmpSaleType, _tmpPayDate!!, _tmpBundleCode,
                _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
                _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
                _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
                _tmpBuyPayBackDay, _tmpIsUserBook))
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
  
      // members used by RecordFlagCall (kinds 0 to 2: the same reads on the caller's connection)
      @JvmStatic
      public fun deduplicatedBookLinkedCount2(bundleCode: String?, isMax: Boolean, db: SQLiteConnection): Int =
        deduplicatedBookLinkedCountLambda(bundleCode, isMax, db)
      @JvmStatic
      public fun getDownloadTargetBundleChild2(bundleCode: String?, isLite: Boolean, db: SQLiteConnection): List<PurchaseRecord> =
        getDownloadTargetBundleChild_PurchaseRecord(bundleCode, isLite, db)
      @JvmStatic
      public fun getDeduplicatedBookLinkedList2(bundleCode: String?, isLite: Boolean, db: SQLiteConnection): List<PurchaseRecord> =
        getDeduplicatedBookLinkedList_PurchaseRecord(bundleCode, isLite, db)
  }
}

/**
 * Returns the record whose uid matches, or null when none matches or uid is null. Only the first
 * row is read. With no ORDER BY, SQLite decides which row comes first if several share the uid.
 */
private fun getBookInfoRecord(
  uid: String?,
  _connection: SQLiteConnection,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE uid = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (uid == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, uid)
    }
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
      _result = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
  _connection: SQLiteConnection,
): List<BookInfoRecord> {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE bookshelfId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (bookshelfId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, bookshelfId)
    }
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
      _item = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
  _connection: SQLiteConnection,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE ebookId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (eBookId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, eBookId)
    }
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
      _result = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
  _connection: SQLiteConnection,
): BookInfoRecord? {
  val _sql: String = "SELECT * FROM BookInfoRecord WHERE itemId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (itemId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, itemId)
    }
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
      _result = BookInfoRecord(_tmpUid!!,_tmpItemId!!,_tmpEbookId!!,_tmpContentsType!!,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW!!,_tmpSavePath!!,_tmpBookshelfId!!,_tmpDownloadDate,_tmpOpfPath!!,_tmpNcxPath!!,_tmpEpubPath!!,_tmpDeprecationState)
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
  _connection: SQLiteConnection,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE bookshelfId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
  _connection: SQLiteConnection,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE uid = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
  _connection: SQLiteConnection,
): Int {
  val _sql: String = "SELECT COUNT(uid) FROM BookInfoRecord WHERE ebookId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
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
  _connection: SQLiteConnection,
): BookSyncRecord? {
  val _sql: String = "SELECT * FROM BookSyncRecord WHERE ebookId = ?"
  val _stmt: SQLiteStatement = _connection.prepare(_sql)
  try {
    var _argIndex: Int = 1
    if (ebookId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindText(_argIndex, ebookId)
    }
    val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(_stmt, "ebookId")
    val _columnIndexOfEbookSeq: Int = getColumnIndexOrThrow(_stmt, "ebookSeq")
    val _columnIndexOfLastReadDate: Int = getColumnIndexOrThrow(_stmt, "lastReadDate")
    val _columnIndexOfEditAnnotationDate: Int = getColumnIndexOrThrow(_stmt, "editAnnotationDate")
    val _columnIndexOfLastReadPercent: Int = getColumnIndexOrThrow(_stmt, "lastReadPercent")
    val _columnIndexOfFavor: Int = getColumnIndexOrThrow(_stmt, "favor")
    val _columnIndexOfEbookSyncStatusCd: Int = getColumnIndexOrThrow(_stmt, "ebookSyncStatusCd")
    val _columnIndexOfEbookSyncLastUpdateDate: Int = getColumnIndexOrThrow(_stmt,
        "ebookSyncLastUpdateDate")
    val _columnIndexOfEbookSyncRegDt: Int = getColumnIndexOrThrow(_stmt, "ebookSyncRegDt")
    val _columnIndexOfLastPageSyncSeq: Int = getColumnIndexOrThrow(_stmt, "lastPageSyncSeq")
    val _columnIndexOfChapterNo: Int = getColumnIndexOrThrow(_stmt, "chapterNo")
    val _columnIndexOfStartPath: Int = getColumnIndexOrThrow(_stmt, "startPath")
    val _columnIndexOfStartOffset: Int = getColumnIndexOrThrow(_stmt, "startOffset")
    val _columnIndexOfSyncType: Int = getColumnIndexOrThrow(_stmt, "syncType")
    val _columnIndexOfLastPageSyncStatusCd: Int = getColumnIndexOrThrow(_stmt,
        "lastPageSyncStatusCd")
    val _columnIndexOfLastPageSyncLastUpdateDate: Int = getColumnIndexOrThrow(_stmt,
        "lastPageSyncLastUpdateDate")
    val _columnIndexOfLastPageSyncRegDt: Int = getColumnIndexOrThrow(_stmt, "lastPageSyncRegDt")
    val _columnIndexOfFirstReadDate: Int = getColumnIndexOrThrow(_stmt, "firstReadDate")
    val _columnIndexOfFirstReadDateDevice: Int = getColumnIndexOrThrow(_stmt, "firstReadDateDevice")
    val _columnIndexOfIsCompleteReading: Int = getColumnIndexOrThrow(_stmt, "isCompleteReading")
    val _columnIndexOfCompleteReadingDate: Int = getColumnIndexOrThrow(_stmt, "completeReadingDate")
    val _columnIndexOfBookmarkLastSyncDate: Int = getColumnIndexOrThrow(_stmt,
        "bookmarkLastSyncDate")
    val _columnIndexOfHighlightLastSyncDate: Int = getColumnIndexOrThrow(_stmt,
        "highlightLastSyncDate")
    val _columnIndexOfMemoLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "memoLastSyncDate")
    val _columnIndexOfPdfLastSyncDate: Int = getColumnIndexOrThrow(_stmt, "pdfLastSyncDate")
    val _columnIndexOfNextItemId: Int = getColumnIndexOrThrow(_stmt, "nextItemId")
    val _columnIndexOfPrevItemId: Int = getColumnIndexOrThrow(_stmt, "prevItemId")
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
      _result = BookSyncRecord(_tmpEbookId!!,_tmpEbookSeq,_tmpLastReadDate,_tmpEditAnnotationDate,_tmpLastReadPercent!!,_tmpFavor!!,_tmpEbookSyncStatusCd!!,_tmpEbookSyncLastUpdateDate!!,_tmpEbookSyncRegDt!!,_tmpLastPageSyncSeq!!,_tmpChapterNo,_tmpStartPath!!,_tmpStartOffset!!,_tmpSyncType!!,_tmpLastPageSyncStatusCd,_tmpLastPageSyncLastUpdateDate,_tmpLastPageSyncRegDt,_tmpFirstReadDate,_tmpFirstReadDateDevice,_tmpIsCompleteReading,_tmpCompleteReadingDate,_tmpBookmarkLastSyncDate,_tmpHighlightLastSyncDate,_tmpMemoLastSyncDate,_tmpPdfLastSyncDate,_tmpNextItemId,_tmpPrevItemId)
    } else {
      _result = null
    }
    return _result
  } finally {
    _stmt.close()
  }
}
private fun isPurchaseRentEndListLambda(today: String?,scope: SQLiteConnection): List<PurchaseRecord> {
      // rentEndDate and the bound value are compared as text. The comparison only follows date
      // order if both use the same zero-padded, most-significant-first format.
      scope.prepare("SELECT * FROM purchaseRecord WHERE isUserBook = 0 AND rentEndDate is not null AND rentEndDate < ?").use { st ->
        if (today == null) {
          st.bindNull(1)
        } else {
          st.bindText(1, today)
        }
        
        // Column indexes are looked up once per query by name, not by position. Adding or
        // reordering columns does not shift them.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(st, "uid")
        val _columnIndexOfItemId: Int = getColumnIndexOrThrow(st, "itemId")
        val _columnIndexOfOriginItemId: Int = getColumnIndexOrThrow(st, "originItemId")
        val _columnIndexOfEbookId: Int = getColumnIndexOrThrow(st, "ebookId")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(st, "title")
        val _columnIndexOfAuthor: Int = getColumnIndexOrThrow(st, "author")
        val _columnIndexOfPublisher: Int = getColumnIndexOrThrow(st, "publisher")
        val _columnIndexOfReadDirection: Int = getColumnIndexOrThrow(st, "readDirection")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(st, "rating")
        val _columnIndexOfFileSize: Int = getColumnIndexOrThrow(st, "fileSize")
        val _columnIndexOfCat1: Int = getColumnIndexOrThrow(st, "cat1")
        val _columnIndexOfCat2: Int = getColumnIndexOrThrow(st, "cat2")
        val _columnIndexOfContentsType: Int = getColumnIndexOrThrow(st, "contentsType")
        val _columnIndexOfCover: Int = getColumnIndexOrThrow(st, "cover")
        val _columnIndexOfPublishTime: Int = getColumnIndexOrThrow(st, "publishTime")
        val _columnIndexOfSetItemId: Int = getColumnIndexOrThrow(st, "setItemId")
        val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(st, "orderNo")
        val _columnIndexOfSaleType: Int = getColumnIndexOrThrow(st, "saleType")
        val _columnIndexOfPayDate: Int = getColumnIndexOrThrow(st, "payDate")
        val _columnIndexOfBundleCode: Int = getColumnIndexOrThrow(st, "bundleCode")
        val _columnIndexOfBundleNumber: Int = getColumnIndexOrThrow(st, "bundleNumber")
        val _columnIndexOfBundleName: Int = getColumnIndexOrThrow(st, "bundleName")
        val _columnIndexOfRentPeriod: Int = getColumnIndexOrThrow(st, "rentPeriod")
        val _columnIndexOfRentStartDate: Int = getColumnIndexOrThrow(st, "rentStartDate")
        val _columnIndexOfRentEndDate: Int = getColumnIndexOrThrow(st, "rentEndDate")
        val _columnIndexOfRentEndDateS: Int = getColumnIndexOrThrow(st, "rentEndDateS")
        val _columnIndexOfRentDownloadDate: Int = getColumnIndexOrThrow(st, "rentDownloadDate")
        val _columnIndexOfRentIsDownload: Int = getColumnIndexOrThrow(st, "rentIsDownload")
        val _columnIndexOfMaxStatus: Int = getColumnIndexOrThrow(st, "maxStatus")
        val _columnIndexOfMaxLibraryExpireDate: Int = getColumnIndexOrThrow(st, "maxLibraryExpireDate")
        val _columnIndexOfMaxAddDate: Int = getColumnIndexOrThrow(st, "maxAddDate")
        val _columnIndexOfMaxDeleteDate: Int = getColumnIndexOrThrow(st, "maxDeleteDate")
        val _columnIndexOfMaxHasSummary: Int = getColumnIndexOrThrow(st, "maxHasSummary")
        val _columnIndexOfIsBuyBack: Int = getColumnIndexOrThrow(st, "isBuyBack")
        val _columnIndexOfBuyPayBackDay: Int = getColumnIndexOrThrow(st, "buyPayBackDay")
        val _columnIndexOfIsUserBook: Int = getColumnIndexOrThrow(st, "isUserBook")
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        while (st.step()) {
          val _item: PurchaseRecord
          val _tmpUid: String?
          if (st.isNull(_columnIndexOfUid)) {
            _tmpUid = null
          } else {
            _tmpUid = st.getText(_columnIndexOfUid)
          }
          val _tmpItemId: String?
          if (st.isNull(_columnIndexOfItemId)) {
            _tmpItemId = null
          } else {
            _tmpItemId = st.getText(_columnIndexOfItemId)
          }
          val _tmpOriginItemId: String?
          if (st.isNull(_columnIndexOfOriginItemId)) {
            _tmpOriginItemId = null
          } else {
            _tmpOriginItemId = st.getText(_columnIndexOfOriginItemId)
          }
          val _tmpEbookId: String?
          if (st.isNull(_columnIndexOfEbookId)) {
            _tmpEbookId = null
          } else {
            _tmpEbookId = st.getText(_columnIndexOfEbookId)
          }
          val _tmpTitle: String?
          if (st.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = st.getText(_columnIndexOfTitle)
          }
          val _tmpAuthor: String?
          if (st.isNull(_columnIndexOfAuthor)) {
            _tmpAuthor = null
          } else {
            _tmpAuthor = st.getText(_columnIndexOfAuthor)
          }
          val _tmpPublisher: String?
          if (st.isNull(_columnIndexOfPublisher)) {
            _tmpPublisher = null
          } else {
            _tmpPublisher = st.getText(_columnIndexOfPublisher)
          }
          val _tmpReadDirection: Int
          // Integer fields read NULL as 0. String fields keep NULL as null.
          _tmpReadDirection = st.getLong(_columnIndexOfReadDirection).toInt()
          val _tmpRating: Int
          _tmpRating = st.getLong(_columnIndexOfRating).toInt()
          val _tmpFileSize: String?
          if (st.isNull(_columnIndexOfFileSize)) {
            _tmpFileSize = null
          } else {
            _tmpFileSize = st.getText(_columnIndexOfFileSize)
          }
          val _tmpCat1: String?
          if (st.isNull(_columnIndexOfCat1)) {
            _tmpCat1 = null
          } else {
            _tmpCat1 = st.getText(_columnIndexOfCat1)
          }
          val _tmpCat2: String?
          if (st.isNull(_columnIndexOfCat2)) {
            _tmpCat2 = null
          } else {
            _tmpCat2 = st.getText(_columnIndexOfCat2)
          }
          val _tmpContentsType: String?
          if (st.isNull(_columnIndexOfContentsType)) {
            _tmpContentsType = null
          } else {
            _tmpContentsType = st.getText(_columnIndexOfContentsType)
          }
          val _tmpCover: String?
          if (st.isNull(_columnIndexOfCover)) {
            _tmpCover = null
          } else {
            _tmpCover = st.getText(_columnIndexOfCover)
          }
          val _tmpPublishTime: String?
          if (st.isNull(_columnIndexOfPublishTime)) {
            _tmpPublishTime = null
          } else {
            _tmpPublishTime = st.getText(_columnIndexOfPublishTime)
          }
          val _tmpSetItemId: String?
          if (st.isNull(_columnIndexOfSetItemId)) {
            _tmpSetItemId = null
          } else {
            _tmpSetItemId = st.getText(_columnIndexOfSetItemId)
          }
          val _tmpOrderNo: String?
          if (st.isNull(_columnIndexOfOrderNo)) {
            _tmpOrderNo = null
          } else {
            _tmpOrderNo = st.getText(_columnIndexOfOrderNo)
          }
          val _tmpSaleType: Int
          _tmpSaleType = st.getLong(_columnIndexOfSaleType).toInt()
          val _tmpPayDate: String?
          if (st.isNull(_columnIndexOfPayDate)) {
            _tmpPayDate = null
          } else {
            _tmpPayDate = st.getText(_columnIndexOfPayDate)
          }
          val _tmpBundleCode: String?
          if (st.isNull(_columnIndexOfBundleCode)) {
            _tmpBundleCode = null
          } else {
            _tmpBundleCode = st.getText(_columnIndexOfBundleCode)
          }
          val _tmpBundleNumber: Int
          _tmpBundleNumber = st.getLong(_columnIndexOfBundleNumber).toInt()
          val _tmpBundleName: String?
          if (st.isNull(_columnIndexOfBundleName)) {
            _tmpBundleName = null
          } else {
            _tmpBundleName = st.getText(_columnIndexOfBundleName)
          }
          val _tmpRentPeriod: Int
          _tmpRentPeriod = st.getLong(_columnIndexOfRentPeriod).toInt()
          val _tmpRentStartDate: String?
          if (st.isNull(_columnIndexOfRentStartDate)) {
            _tmpRentStartDate = null
          } else {
            _tmpRentStartDate = st.getText(_columnIndexOfRentStartDate)
          }
          val _tmpRentEndDate: String?
          if (st.isNull(_columnIndexOfRentEndDate)) {
            _tmpRentEndDate = null
          } else {
            _tmpRentEndDate = st.getText(_columnIndexOfRentEndDate)
          }
          val _tmpRentEndDateS: String?
          if (st.isNull(_columnIndexOfRentEndDateS)) {
            _tmpRentEndDateS = null
          } else {
            _tmpRentEndDateS = st.getText(_columnIndexOfRentEndDateS)
          }
          val _tmpRentDownloadDate: String?
          if (st.isNull(_columnIndexOfRentDownloadDate)) {
            _tmpRentDownloadDate = null
          } else {
            _tmpRentDownloadDate = st.getText(_columnIndexOfRentDownloadDate)
          }
          val _tmpRentIsDownload: Int
          _tmpRentIsDownload = st.getLong(_columnIndexOfRentIsDownload).toInt()
          val _tmpMaxStatus: Int
          _tmpMaxStatus = st.getLong(_columnIndexOfMaxStatus).toInt()
          val _tmpMaxLibraryExpireDate: String?
          if (st.isNull(_columnIndexOfMaxLibraryExpireDate)) {
            _tmpMaxLibraryExpireDate = null
          } else {
            _tmpMaxLibraryExpireDate = st.getText(_columnIndexOfMaxLibraryExpireDate)
          }
          val _tmpMaxAddDate: String?
          if (st.isNull(_columnIndexOfMaxAddDate)) {
            _tmpMaxAddDate = null
          } else {
            _tmpMaxAddDate = st.getText(_columnIndexOfMaxAddDate)
          }
          val _tmpMaxDeleteDate: String?
          if (st.isNull(_columnIndexOfMaxDeleteDate)) {
            _tmpMaxDeleteDate = null
          } else {
            _tmpMaxDeleteDate = st.getText(_columnIndexOfMaxDeleteDate)
          }
          val _tmpMaxHasSummary: Int
          _tmpMaxHasSummary = st.getLong(_columnIndexOfMaxHasSummary).toInt()
          val _tmpIsBuyBack: Int
          _tmpIsBuyBack = st.getLong(_columnIndexOfIsBuyBack).toInt()
          val _tmpBuyPayBackDay: Int
          _tmpBuyPayBackDay = st.getLong(_columnIndexOfBuyPayBackDay).toInt()
          val _tmpIsUserBook: Int
          _tmpIsUserBook = st.getLong(_columnIndexOfIsUserBook).toInt()
          _item =
              PurchaseRecord(_tmpUid!!,_tmpItemId!!,_tmpOriginItemId!!,_tmpEbookId!!,_tmpTitle!!,_tmpAuthor!!,_tmpPublisher!!,_tmpReadDirection,_tmpRating,_tmpFileSize!!,_tmpCat1,_tmpCat2,_tmpContentsType!!,_tmpCover!!,_tmpPublishTime!!,_tmpSetItemId!!,_tmpOrderNo!!,_tmpSaleType,_tmpPayDate!!,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          _result.add(_item)
        }
        return _result
      }
}
/**
 * Only non-user purchases are counted. A table holding nothing but user books still reports empty.
 */
private fun isPurchaseTableEmptyLambda(scope: SQLiteConnection): Boolean {
      // The query yields 1 when no rows match and 0 otherwise. An aggregate without GROUP BY
      // always returns one row, so the false branch is not reached for a valid query.
      scope.prepare("SELECT COUNT(*) == 0 FROM purchaseRecord WHERE isUserBook = 0").use { st ->
        
        val _result: Boolean
        if (st.step()) {
          val _tmp: Int
          _tmp = st.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        return _result
      }
}
private fun isUserBookImportedBySavePathLambda(savePath: String?,scope: SQLiteConnection): Boolean {
      // This is a substring match. '%' and '_' inside savePath act as wildcards. An empty savePath
      // matches every user book with a non-null savePath, and ASCII letters match
      // case-insensitively under SQLite's default LIKE.
      scope.prepare("SELECT EXISTS (SELECT 1 FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.isUserBook = 1 AND b.savePath LIKE '%' || ? || '%')").use { st ->
        if (savePath == null) {
          st.bindNull(1)
        } else {
          st.bindText(1, savePath)
        }
        val _result: Boolean
        if (st.step()) {
          val _tmp: Int
          _tmp = st.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        return _result
      }
}
private fun isUserBookImportedByTitleLambda(title: String?,scope: SQLiteConnection): Boolean {
      // This is an exact, case-sensitive title match against the purchase row, limited to user
      // books.
      scope.prepare("SELECT EXISTS (SELECT 1 FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.isUserBook = 1 AND p.title = ?)").use { st ->
        if (title == null) {
          st.bindNull(1)
        } else {
          st.bindText(1, title)
        }
        val _result: Boolean
        if (st.step()) {
          val _tmp: Int
          _tmp = st.getLong(0).toInt()
          _result = _tmp != 0
        } else {
          _result = false
        }
        return _result
      }
}
/**
 * Moves every book onto to_shelf. Books already on it are left untouched, which avoids rewriting
 * them.
 */
private fun updateAllCommonBookshelfLambda(to_shelf: String?,scope: SQLiteConnection): Any? {
      // Rows with a NULL bookshelfId are not moved, because NULL != ? is not true.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = ? WHERE bookshelfId != ?").use { st ->
        if (to_shelf == null) {
          st.bindNull(1)
        } else {
          st.bindText(1, to_shelf)
        }
        // Both placeholders take the same value. A null to_shelf therefore updates no rows.
        if (to_shelf == null) {
          st.bindNull(2)
        } else {
          st.bindText(2, to_shelf)
        }
        
        st.step()
      }
      return null
}
private fun updateBookInfoBookshelfLambda(bookshelfId: String?,itemId: String?,scope: SQLiteConnection): Any? {
      // Updates every row sharing the itemId. A null itemId matches nothing.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = ? WHERE itemId = ?").use { st ->
        if (bookshelfId == null) {
          st.bindNull(1)
        } else {
          st.bindText(1, bookshelfId)
        }
        if (itemId == null) {
          st.bindNull(2)
        } else {
          st.bindText(2, itemId)
        }
        
        st.step()
      }
      return null
}
private fun updateBookInfoUserDefaultBookshelfLambda(scope: SQLiteConnection): Any? {
      // Only rows flagged as user books on BookInfoRecord are moved, to the fixed shelf id
      // 'genie_shelf'. Purchased books keep their current shelf.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = 'genie_shelf' WHERE isUserBook = 1").use { st ->
        
        st.step()
      }
      return null
}
