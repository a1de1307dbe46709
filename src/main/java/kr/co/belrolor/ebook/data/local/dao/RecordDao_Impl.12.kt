package kr.co.belrolor.ebook.data.local.dao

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
import app.sql.SqlDatabase
import app.sql.SqlStatement
import androidx.room.P_2
import androidx.room.e_2
import androidx.room.util.a_2

/**
 * Implements RecordDao with one insert adapter per entity. Every lateinit adapter must be assigned
 * before its insert body runs; reading one unassigned throws UninitializedPropertyAccessException.
 */
public class RecordDao_Impl : RecordDao {
  private lateinit var __insertAdapterOfPurchaseRecord: e_2<PurchaseRecord>

  private lateinit var __insertAdapterOfBundleRecord: e_2<BundleRecord>

  private lateinit var __insertAdapterOfCategoryRecord: e_2<CategoryRecord>

  private lateinit var __insertAdapterOfBundleLockRecord: e_2<BundleLockRecord>

  private lateinit var __insertAdapterOfBookInfoRecord: e_2<BookInfoRecord>

  private lateinit var __insertAdapterOfBookSyncRecord: e_2<BookSyncRecord>

  private lateinit var __insertAdapterOfReadingRecord: e_2<ReadingRecord>

  private lateinit var __insertAdapterOfDownCompleteRecord: e_2<DownCompleteRecord>

  /**
   * Runs a caller-supplied purchase query. The caller's block runs on the prepared statement
   * before the first step, and every stepped row is converted in order.
   */
  private fun getPurchaseQueryBody(query: String, block: P_2, db: SqlDatabase): List<PurchaseRecord> {
          val _stmt: SqlStatement = db.prepare(query)
          try {
          block.b.invoke(_stmt)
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
  private fun insertBookSyncRecordBody(syncRecords: Array<BookSyncRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfBookSyncRecord.d(db, syncRecords)
    return null
  }

  // Transaction body: stores the book info, its purchase and its sync state together
  private fun insertBookInfoBundleBody(bookInfo: BookInfoBundle, db: SqlDatabase): Unit {
    // Book info is inserted first, then the purchases, then the sync state. The inserts go through
    // the public DAO methods rather than calling the adapters directly.
    this@RecordDao_Impl.insertBookinfo(bookInfo.bookInfoRecord)
    this@RecordDao_Impl.insertPurchaseAll(bookInfo.purchaseRecord)
    this@RecordDao_Impl.insertBookSyncRecord(bookInfo.syncRecordState)
  }

  /**
   * Writes all given book info records through the adapter in a single call.
   */
  private fun insertBookinfoBody(bookInfoRecords: Array<BookInfoRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfBookInfoRecord.d(db, bookInfoRecords)
    return null
  }

  private fun insertBundleBody(bundleRecords: Array<BundleRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfBundleRecord.d(db, bundleRecords)
    return null
  }

  private fun insertBundleLockBody(bundleLockRecords: Array<BundleLockRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfBundleLockRecord.d(db, bundleLockRecords)
    return null
  }

  private fun insertCategoryRecordBody(categoryRecords: Array<CategoryRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfCategoryRecord.d(db, categoryRecords)
    return null
  }

  private fun insertDownCompleteBody(downCompleteRecords: Array<DownCompleteRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfDownCompleteRecord.d(db, downCompleteRecords)
    return null
  }

  /**
   * Writes all given purchase records through the adapter in a single call.
   */
  private fun insertPurchaseAllBody(records: Array<PurchaseRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfPurchaseRecord.d(db, records)
    return null
  }

  private fun insertReadingRecordBody(readingRecords: Array<ReadingRecord>, db: SqlDatabase): Any? {
    __insertAdapterOfReadingRecord.d(db, readingRecords)
    return null
  }

  /**
   * These bodies need only the database and the arguments, no instance state.
   */
  public companion object {
    /**
     * The caller supplies both the SQL and the block that runs on the statement before stepping. A
     * query that yields no row counts as 0.
     */
    private fun getPurchaseQueryCountBody(query: String, block: P_2, db: SqlDatabase): Int {
          val _stmt: SqlStatement = db.prepare(query)
          try {
          block.b.invoke(_stmt)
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
    private fun getPurchaseSortQueryBody(query: String, block: P_2, db: SqlDatabase): List<PurchaseSortRow> {
          val _stmt: SqlStatement = db.prepare(query)
          try {
          block.b.invoke(_stmt)
          val _columnIndexOfSortTitle: Int = a_2.g(_stmt, "sortTitle")
          val _columnIndexOfSortAuthor: Int = a_2.b(_stmt, "sortAuthor")
          val _columnIndexOfSortPayDate: Int = a_2.b(_stmt, "sortPayDate")
          val _columnIndexOfUid: Int = a_2.b(_stmt, "uid")
          val _columnIndexOfItemId: Int = a_2.b(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = a_2.b(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = a_2.b(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = a_2.b(_stmt, "title")
          val _columnIndexOfAuthor: Int = a_2.b(_stmt, "author")
          val _columnIndexOfPublisher: Int = a_2.b(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = a_2.b(_stmt, "readDirection")
          val _columnIndexOfRating: Int = a_2.b(_stmt, "rating")
          val _columnIndexOfFileSize: Int = a_2.b(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = a_2.b(_stmt, "cat1")
          val _columnIndexOfCat2: Int = a_2.b(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = a_2.b(_stmt, "contentsType")
          val _columnIndexOfCover: Int = a_2.b(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = a_2.b(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = a_2.b(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = a_2.b(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = a_2.b(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = a_2.b(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = a_2.b(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = a_2.b(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = a_2.b(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = a_2.b(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = a_2.b(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = a_2.b(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = a_2.b(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = a_2.b(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = a_2.b(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = a_2.b(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = a_2.b(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = a_2.b(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = a_2.b(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = a_2.b(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = a_2.b(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = a_2.b(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = a_2.b(_stmt, "isUserBook")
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
            _tmpPurchase = PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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

    private fun getPurchaseUidBody(uid: String?, db: SqlDatabase): PurchaseRecord? {
          // A null uid is bound as NULL, and uid = NULL never matches in SQL, so a null uid always
          // returns null rather than rows with a null uid.
          val _stmt: SqlStatement = db.prepare("SELECT * FROM purchaseRecord WHERE uid = ?")
          try {
          var _argIndex: Int = 1
          if (uid == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, uid)
          }
          // Indexes are looked up by name once, before stepping, so the column order produced by
          // SELECT * does not matter.
          val _columnIndexOfUid: Int = a_2.h(_stmt, "uid")
          val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
          val _columnIndexOfOriginItemId: Int = a_2.h(_stmt, "originItemId")
          val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
          val _columnIndexOfTitle: Int = a_2.h(_stmt, "title")
          val _columnIndexOfAuthor: Int = a_2.h(_stmt, "author")
          val _columnIndexOfPublisher: Int = a_2.h(_stmt, "publisher")
          val _columnIndexOfReadDirection: Int = a_2.h(_stmt, "readDirection")
          val _columnIndexOfRating: Int = a_2.h(_stmt, "rating")
          val _columnIndexOfFileSize: Int = a_2.h(_stmt, "fileSize")
          val _columnIndexOfCat1: Int = a_2.h(_stmt, "cat1")
          val _columnIndexOfCat2: Int = a_2.h(_stmt, "cat2")
          val _columnIndexOfContentsType: Int = a_2.h(_stmt, "contentsType")
          val _columnIndexOfCover: Int = a_2.h(_stmt, "cover")
          val _columnIndexOfPublishTime: Int = a_2.h(_stmt, "publishTime")
          val _columnIndexOfSetItemId: Int = a_2.h(_stmt, "setItemId")
          val _columnIndexOfOrderNo: Int = a_2.h(_stmt, "orderNo")
          val _columnIndexOfSaleType: Int = a_2.h(_stmt, "saleType")
          val _columnIndexOfPayDate: Int = a_2.h(_stmt, "payDate")
          val _columnIndexOfBundleCode: Int = a_2.h(_stmt, "bundleCode")
          val _columnIndexOfBundleNumber: Int = a_2.h(_stmt, "bundleNumber")
          val _columnIndexOfBundleName: Int = a_2.h(_stmt, "bundleName")
          val _columnIndexOfRentPeriod: Int = a_2.h(_stmt, "rentPeriod")
          val _columnIndexOfRentStartDate: Int = a_2.h(_stmt, "rentStartDate")
          val _columnIndexOfRentEndDate: Int = a_2.h(_stmt, "rentEndDate")
          val _columnIndexOfRentEndDateS: Int = a_2.h(_stmt, "rentEndDateS")
          val _columnIndexOfRentDownloadDate: Int = a_2.h(_stmt, "rentDownloadDate")
          val _columnIndexOfRentIsDownload: Int = a_2.h(_stmt, "rentIsDownload")
          val _columnIndexOfMaxStatus: Int = a_2.h(_stmt, "maxStatus")
          val _columnIndexOfMaxLibraryExpireDate: Int = a_2.h(_stmt, "maxLibraryExpireDate")
          val _columnIndexOfMaxAddDate: Int = a_2.h(_stmt, "maxAddDate")
          val _columnIndexOfMaxDeleteDate: Int = a_2.h(_stmt, "maxDeleteDate")
          val _columnIndexOfMaxHasSummary: Int = a_2.h(_stmt, "maxHasSummary")
          val _columnIndexOfIsBuyBack: Int = a_2.h(_stmt, "isBuyBack")
          val _columnIndexOfBuyPayBackDay: Int = a_2.h(_stmt, "buyPayBackDay")
          val _columnIndexOfIsUserBook: Int = a_2.h(_stmt, "isUserBook")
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
            _result = PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          } else {
            _result = null
          }
          return _result
          } finally {
          _stmt.close()
          }
          }

    private fun getReadingRecordTimeTrackerBody(ebookId: String?, db: SqlDatabase): ReadingRecord? {
          // A null ebookId binds NULL, and ebookId = NULL never matches, so the result is null. If
          // several rows match, only the first tracker row is returned.
          val _stmt: SqlStatement = db.prepare("SELECT * FROM ReadingRecord WHERE ebookId = ? and isTimeTracker = 1")
          try {
          var _argIndex: Int = 1
          if (ebookId == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindText(_argIndex, ebookId)
          }
          val _columnIndexOfId: Int = a_2.h(_stmt, "id")
          val _columnIndexOfIsTimeTracker: Int = a_2.h(_stmt, "isTimeTracker")
          val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
          val _columnIndexOfIsMaxItem: Int = a_2.h(_stmt, "isMaxItem")
          val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
          val _columnIndexOfReadingType: Int = a_2.h(_stmt, "readingType")
          val _columnIndexOfReadingDate: Int = a_2.h(_stmt, "readingDate")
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
            _result = ReadingRecord(_tmpId,_tmpIsTimeTracker,_tmpItemId,_tmpIsMaxItem,_tmpEbookId,_tmpReadingType,_tmpReadingDate)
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
    private fun getReadingRecordTimeTrackerListBody(db: SqlDatabase): List<ReadingRecord> {
          val _stmt: SqlStatement = db.prepare("SELECT * FROM ReadingRecord WHERE isTimeTracker = 1")
          try {
          val _columnIndexOfId: Int = a_2.h(_stmt, "id")
          val _columnIndexOfIsTimeTracker: Int = a_2.h(_stmt, "isTimeTracker")
          val _columnIndexOfItemId: Int = a_2.h(_stmt, "itemId")
          val _columnIndexOfIsMaxItem: Int = a_2.h(_stmt, "isMaxItem")
          val _columnIndexOfEbookId: Int = a_2.h(_stmt, "ebookId")
          val _columnIndexOfReadingType: Int = a_2.h(_stmt, "readingType")
          val _columnIndexOfReadingDate: Int = a_2.h(_stmt, "readingDate")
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
            _item = ReadingRecord(_tmpId,_tmpIsTimeTracker,_tmpItemId,_tmpIsMaxItem,_tmpEbookId,_tmpReadingType,_tmpReadingDate)
            _result.add(_item)
          }
          return _result
          } finally {
          _stmt.close()
          }
          }

    private fun hasPurchaseRecordsBody(db: SqlDatabase): Boolean {
          // EXISTS with LIMIT 1 stops at the first row found and always returns a single 0 or 1.
          // The else branch covers a statement that yields no row at all.
          val _stmt: SqlStatement = db.prepare("SELECT EXISTS(SELECT 1 FROM purchaseRecord LIMIT 1)")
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

    private fun isBookInfoRecordEbookIdBody(ebookId: String?, db: SqlDatabase): Boolean {
          // A null ebookId never matches, so the result is false. EXISTS always yields exactly one
          // row holding 0 or 1.
          val _stmt: SqlStatement = db.prepare("SELECT EXISTS (SELECT ebookId FROM BookInfoRecord WHERE ebookId = ?)")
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

    private fun isCategoryTableEmptyBody(db: SqlDatabase): Boolean {
          // COUNT(*) == 0 yields 1 when the table has no rows and 0 otherwise, so a nonzero value
          // here means empty. For example, 0 rows gives 1 and true, and 3 rows gives 0 and false.
          // Changing the query to plain COUNT(*) would invert the result.
          val _stmt: SqlStatement = db.prepare("SELECT COUNT(*) == 0 FROM CategoryRecord")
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

    private fun isPurchaseRentEndCheckBody(date: String?, db: SqlDatabase): Boolean {
          // Returns true only when at least one non-user book has a rentEndDate that sorts before
          // the argument. A null date makes rentEndDate < NULL evaluate to NULL, so no row
          // qualifies and the result is false. When both values are text, SQLite compares them
          // character by character, so the stored dates and the argument need the same fixed-width
          // format for that order to follow time.
          val _stmt: SqlStatement = db.prepare("SELECT COUNT(*) > 0 FROM purchaseRecord WHERE isUserBook = 0 AND rentEndDate is not null AND rentEndDate < ? limit 1")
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
  }
}
