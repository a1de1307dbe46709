package kr.co.belrolor.ebook.data.local.dao

import android.database.SQLException
import androidx.room.P_2
import androidx.room.RoomDatabase
import androidx.room.d_2
import androidx.room.f_2
import androidx.room.util.a_2
import app.background.SwitchFunction
import app.book.query.BookAndPurchaseRecord
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import app.book.query.BundleLockRecord
import app.book.query.BundleRecord
import app.book.query.CategoryRecord
import app.book.query.DownCompleteRecord
import app.book.query.ReadingRecord
import app.book.query.RecordDao
import app.book.query.RecordDaoCall
import app.book.query.RecordFlagCall
import app.book.query.RecordStringCall
import app.sql.SqlDatabase

@Suppress("UNCHECKED_CAST")
public class RecordDao_Impl(
  private val __db: RoomDatabase,
) : RecordDao {

  private val __updateAdapterOfPurchaseRecord: d_2<PurchaseRecord>

  private val __updateAdapterOfBundleRecord: d_2<BundleRecord>

  private val __updateAdapterOfBundleLockRecord: d_2<BundleLockRecord>

  private val __updateAdapterOfBookInfoRecord: d_2<BookInfoRecord>

  private val __upsertAdapterOfBookSyncRecord: f_2<BookSyncRecord>

  private fun selectBookInfoReadingSortLambda(scope: SqlDatabase): List<BookInfoBundle> {
      // Rows with no matching BookSyncRecord have a NULL startPath, and NULL != '' is not true, so
      // the WHERE drops them even though the join is LEFT. Only rows with a non-empty startPath
      // and an empty or NULL completeReadingDate remain, most recently read first.
      scope.prepare("SELECT *, bundleNumber as bundleGroupCount FROM BookInfoRecord LEFT JOIN BookSyncRecord ON BookInfoRecord.ebookId = BookSyncRecord.ebookId INNER JOIN PurchaseRecord ON BookInfoRecord.uid = PurchaseRecord.uid WHERE BookSyncRecord.startPath != '' AND (BookSyncRecord.completeReadingDate = '' or BookSyncRecord.completeReadingDate IS NULL)ORDER BY BookSyncRecord.lastReadDate DESC").use { _stmt ->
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
        // bundleGroupCount is the query's alias for PurchaseRecord.bundleNumber, not a counted
        // aggregate.
        val _columnIndexOfBundleGroupCount: Int = a_2.h(_stmt, "bundleGroupCount")
        // Keyed by uid and filled with null placeholders, so each distinct uid is fetched once
        // however many rows share it.
        val _collectionPurchase = androidx.collection.f_2<String, PurchaseRecord?>(0)
        // Keyed by ebookId, not uid. It holds the BookSyncRecord relation despite the name.
        val _collectionLinkedPurchase = androidx.collection.f_2<String, BookSyncRecord?>(0)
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
          _tmpStudent = BookInfoRecord(_tmpUid,_tmpItemId,_tmpEbookId,_tmpContentsType,_tmpBundleCode,_tmpIsUserBook,_tmpLockPW,_tmpSavePath,_tmpBookshelfId,_tmpDownloadDate,_tmpOpfPath,_tmpNcxPath,_tmpEpubPath,_tmpDeprecationState)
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
          _item = BookInfoBundle(_tmpStudent,_tmpRelation,_tmpStudent_1,_tmpBundleGroupCount)
          _result.add(_item)
        }
        return _result
      }
  }

  private fun updateBookInfoRecordLambda(bookInfoRecord: BookInfoRecord,_connection:
      SqlDatabase): Any? {
      __updateAdapterOfBookInfoRecord.c(_connection, bookInfoRecord)
      return null
  }

  /**
   * A null array is a no-op. Null elements are skipped without error.
   */
  private fun updateBundleLockLambda(bundleLockRecord: Array<out BundleLockRecord?>?,_connection:
      SqlDatabase): Any? {
      val adapter = __updateAdapterOfBundleLockRecord
      if (bundleLockRecord == null) {
        return null
      }
      // Binds and runs the update once per non-null record.
      _connection.prepare(adapter.b()).use { st ->
        val iterator = bundleLockRecord.iterator()
        while (iterator.hasNext()) {
          val entity = iterator.next()
          if (entity != null) {
            adapter.a(st, entity)
            st.step()
            st.reset()
            a_2.j(_connection)
          }
        }
      }
      return null
  }

  private fun updateBundleRecordLambda(bundleRecord: BundleRecord,_connection: SqlDatabase): Any? {
      __updateAdapterOfBundleRecord.c(_connection, bundleRecord)
      return null
  }

  private fun updatePurchaseLambda(purchaseRecord: PurchaseRecord,_connection: SqlDatabase): Any? {
      __updateAdapterOfPurchaseRecord.c(_connection, purchaseRecord)
      return null
  }

  private fun upsertBookSyncRecordLambda(bookSyncRecord: BookSyncRecord,_connection: SqlDatabase): Any? {
      val adapter = __upsertAdapterOfBookSyncRecord
      try {
        // The first adapter is tried first. Only a constraint conflict on it leads to the second
        // adapter.
        adapter.a.c(_connection, bookSyncRecord)
        return null
      } catch (e: SQLException) {
        // An exception without a message cannot be classified, so it is rethrown unchanged.
        val message = e.message ?: throw e
        // Only a unique or primary key conflict (2067, 1555) falls back to an update.
        if (!message.contains("unique", true) && !message.contains("2067", false)
            && !message.contains("1555", false)) {
          throw e
        }
        // Runs as a separate statement after the failed one. An error thrown here is not caught.
        adapter.b.c(_connection, bookSyncRecord)
        return null
      }
  }

  companion object {
    // Static forwarders to the query bodies.
    @JvmStatic
    fun callGetBookInfoEbookId(impl: RecordDao_Impl, ebookId: String?, connection: SqlDatabase): BookInfoBundle? =
        impl.getBookInfoEbookIdLambda(ebookId, connection)

    @JvmStatic
    fun callFetchRelationshipPurchaseRecord(impl: RecordDao_Impl, connection: SqlDatabase,
        map: androidx.collection.f_2<String, PurchaseRecord?>): Unit =
        impl.__fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecordLambda(connection, map)

    @JvmStatic
    fun callGetPurchaseQuery(impl: RecordDao_Impl, key: String?, query: P_2, connection: SqlDatabase): List<*> =
        impl.getPurchaseQueryLambda(key, query, connection)

    @JvmStatic
    fun callGetBookInfoAllELibLastRead(impl: RecordDao_Impl, key: String?, connection: SqlDatabase): List<*> =
        impl.getBookInfoAllELibLastReadLambda(key, connection)

    @JvmStatic
    fun callUpdateBundleLock(impl: RecordDao_Impl, records: Array<out BundleLockRecord?>?, connection: SqlDatabase): Any? =
        impl.updateBundleLockLambda(records, connection)

    @JvmStatic
    fun callGetPurchaseUid(uid: String?, connection: SqlDatabase): PurchaseRecord? =
        getPurchaseUidLambda(uid, connection)

    @JvmStatic
    fun callGetBookWithPurchase(impl: RecordDao_Impl, key: String?, connection: SqlDatabase): BookAndPurchaseRecord? =
        impl.getBookWithPurchaseLambda(key, connection)

    @JvmStatic
    fun callGetBookInfoAllELibRentEnd(impl: RecordDao_Impl, key: String?, connection: SqlDatabase): List<*> =
        impl.getBookInfoAllELibRentEndLambda(key, connection)

    @JvmStatic
    fun callGetReadingRecordTimeTracker(key: String?, connection: SqlDatabase): ReadingRecord? =
        getReadingRecordTimeTrackerLambda(key, connection)

    @JvmStatic
    fun callDeleteCategoryAll(connection: SqlDatabase): Any? =
        deleteCategoryAllLambda(connection)

    @JvmStatic
    fun callDeleteDownComplete(connection: SqlDatabase): Any? =
        deleteDownCompleteLambda(connection)

    @JvmStatic
    fun callGetPurchaseBundleChildList(key: String?, connection: SqlDatabase): List<*> =
        getPurchaseBundleChildListLambda(key, connection)

    @JvmStatic
    fun callGetPurchaseAll(connection: SqlDatabase): List<*> =
        getPurchaseAllLambda(connection)

    @JvmStatic
    fun callGetBookInfoAllELibOrder(impl: RecordDao_Impl, key: String?, connection: SqlDatabase): List<*> =
        impl.getBookInfoAllELibOrderLambda(key, connection)

    @JvmStatic
    fun callDeleteReadingRecordTimeTracker(connection: SqlDatabase): Any? =
        deleteReadingRecordTimeTrackerLambda(connection)

    @JvmStatic
    fun callDeleteELibServerIdBookInfoRecord(key: String?, connection: SqlDatabase): Any? =
        deleteELibServerIdBookInfoRecordLambda(key, connection)

    @JvmStatic
    fun callGetBookInfoItemIdLastDown(impl: RecordDao_Impl, itemId: String?, value: Int, connection: SqlDatabase): BookInfoBundle? =
        impl.getBookInfoItemIdLastDownLambda(itemId, value, connection)

    @JvmStatic
    fun callGetPurchaseSortQuery(key: String?, query: P_2, connection: SqlDatabase): List<*> =
        getPurchaseSortQueryLambda(key, query, connection)

    @JvmStatic
    fun callInsertDownComplete(impl: RecordDao_Impl, records: Array<out DownCompleteRecord?>?, connection: SqlDatabase): Any? =
        impl.insertDownCompleteLambda(records, connection)

    @JvmStatic
    fun callInsertBundleLock(impl: RecordDao_Impl, records: Array<out BundleLockRecord?>?, connection: SqlDatabase): Any? =
        impl.insertBundleLockLambda(records, connection)

    @JvmStatic
    fun callGetPurchaseItemIdByOrderRule(key: String?, connection: SqlDatabase): PurchaseRecord? =
        getPurchaseItemIdByOrderRuleLambda(key, connection)

    @JvmStatic
    fun callGetBookInfoRecordEbookIdCount(ebookId: String?, connection: SqlDatabase): Int? =
        getBookInfoRecordEbookIdCountLambda(ebookId, connection)

    @JvmStatic
    fun callGetCategoryRecordMain(key: String?, values: IntArray?, connection: SqlDatabase): List<*> =
        getCategoryRecordMainLambda(key, values, connection)

    @JvmStatic
    fun callGetCategoryRecord(first: Int, second: Int, connection: SqlDatabase): CategoryRecord? =
        getCategoryRecordLambda(first, second, connection)

    @JvmStatic
    fun callDeduplicatedBookLinkedCount(uid: String?, isUserBook: Boolean, connection: SqlDatabase): Int? =
        deduplicatedBookLinkedCountLambda(uid, isUserBook, connection)

    @JvmStatic
    fun callInsertReadingRecord(impl: RecordDao_Impl, records: Array<out ReadingRecord?>?, connection: SqlDatabase): Any? =
        impl.insertReadingRecordLambda(records, connection)

    @JvmStatic
    fun callGetBookInfoBundleAll(impl: RecordDao_Impl, key: String?, connection: SqlDatabase): List<*> =
        impl.getBookInfoBundleAllLambda(key, connection)

    @JvmStatic
    fun callGetBookInfoPurchaseBookshelfId(impl: RecordDao_Impl, bookshelfId: String?, connection: SqlDatabase): List<*> =
        impl.getBookInfoPurchaseBookshelfIdLambda(bookshelfId, connection)
  }

  /**
   * The result is cast to Int, so a call that returns anything else fails with ClassCastException.
   */
  fun countPurchaseAll(): Int = a_2.m(__db, true, false, SwitchFunction(7)) as Int

  fun countPurchaseBundleCode(bundleCode: String): Int =
      a_2.m(__db, true, false, RecordStringCall(bundleCode, 26)) as Int

  override fun countPurchaseBundleCodeRemoveDuplicate(bundleCode: String): Int =
      a_2.m(__db, true, false, RecordStringCall(bundleCode, 1)) as Int

  override fun countPurchaseNonMaxRemoveDuplicate(): Int =
      a_2.m(__db, true, false, SwitchFunction(18)) as Int

  override fun countPurchaseBundleCodeMaxRemoveDuplicate(bundleCode: String): Int =
      a_2.m(__db, true, false, RecordStringCall(bundleCode, 29)) as Int

  override fun countPurchaseBundleCodeNonMaxRemoveDuplicate(bundleCode: String): Int =
      a_2.m(__db, true, false, RecordDaoCall(bundleCode, 6)) as Int

  override fun countPurchaseMaxRemoveDuplicate(): Int =
      a_2.m(__db, true, false, SwitchFunction(19)) as Int

  /**
   * The count depends on both uid and the isUserBook flag, which travel together in one call
   * object.
   */
  override fun deduplicatedBookLinkedCount(uid: String, isUserBook: Boolean): Int =
      a_2.m(__db, true, false, RecordFlagCall(uid, 0, isUserBook)) as Int

}

private fun isPurchaseRentEndListLambda(today: String?,scope: SqlDatabase): List<PurchaseRecord> {
      // rentEndDate and the bound value are compared as text. The comparison only follows date
      // order if both use the same zero-padded, most-significant-first format.
      scope.prepare("SELECT * FROM purchaseRecord WHERE isUserBook = 0 AND rentEndDate is not null AND rentEndDate < ?").use { st ->
        if (today == null) {
          st.bindNull(1)
        } else {
          st.bindString(1, today)
        }
        
        // Column indexes are looked up once per query by name, not by position. Adding or
        // reordering columns does not shift them.
        val _columnIndexOfUid: Int = a_2.h(st, "uid")
        val _columnIndexOfItemId: Int = a_2.h(st, "itemId")
        val _columnIndexOfOriginItemId: Int = a_2.h(st, "originItemId")
        val _columnIndexOfEbookId: Int = a_2.h(st, "ebookId")
        val _columnIndexOfTitle: Int = a_2.h(st, "title")
        val _columnIndexOfAuthor: Int = a_2.h(st, "author")
        val _columnIndexOfPublisher: Int = a_2.h(st, "publisher")
        val _columnIndexOfReadDirection: Int = a_2.h(st, "readDirection")
        val _columnIndexOfRating: Int = a_2.h(st, "rating")
        val _columnIndexOfFileSize: Int = a_2.h(st, "fileSize")
        val _columnIndexOfCat1: Int = a_2.h(st, "cat1")
        val _columnIndexOfCat2: Int = a_2.h(st, "cat2")
        val _columnIndexOfContentsType: Int = a_2.h(st, "contentsType")
        val _columnIndexOfCover: Int = a_2.h(st, "cover")
        val _columnIndexOfPublishTime: Int = a_2.h(st, "publishTime")
        val _columnIndexOfSetItemId: Int = a_2.h(st, "setItemId")
        val _columnIndexOfOrderNo: Int = a_2.h(st, "orderNo")
        val _columnIndexOfSaleType: Int = a_2.h(st, "saleType")
        val _columnIndexOfPayDate: Int = a_2.h(st, "payDate")
        val _columnIndexOfBundleCode: Int = a_2.h(st, "bundleCode")
        val _columnIndexOfBundleNumber: Int = a_2.h(st, "bundleNumber")
        val _columnIndexOfBundleName: Int = a_2.h(st, "bundleName")
        val _columnIndexOfRentPeriod: Int = a_2.h(st, "rentPeriod")
        val _columnIndexOfRentStartDate: Int = a_2.h(st, "rentStartDate")
        val _columnIndexOfRentEndDate: Int = a_2.h(st, "rentEndDate")
        val _columnIndexOfRentEndDateS: Int = a_2.h(st, "rentEndDateS")
        val _columnIndexOfRentDownloadDate: Int = a_2.h(st, "rentDownloadDate")
        val _columnIndexOfRentIsDownload: Int = a_2.h(st, "rentIsDownload")
        val _columnIndexOfMaxStatus: Int = a_2.h(st, "maxStatus")
        val _columnIndexOfMaxLibraryExpireDate: Int = a_2.h(st, "maxLibraryExpireDate")
        val _columnIndexOfMaxAddDate: Int = a_2.h(st, "maxAddDate")
        val _columnIndexOfMaxDeleteDate: Int = a_2.h(st, "maxDeleteDate")
        val _columnIndexOfMaxHasSummary: Int = a_2.h(st, "maxHasSummary")
        val _columnIndexOfIsBuyBack: Int = a_2.h(st, "isBuyBack")
        val _columnIndexOfBuyPayBackDay: Int = a_2.h(st, "buyPayBackDay")
        val _columnIndexOfIsUserBook: Int = a_2.h(st, "isUserBook")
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
              PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
          _result.add(_item)
        }
        return _result
      }
}


/**
 * Only non-user purchases are counted. A table holding nothing but user books still reports empty.
 */
private fun isPurchaseTableEmptyLambda(scope: SqlDatabase): Boolean {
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


private fun isUserBookImportedBySavePathLambda(savePath: String?,scope: SqlDatabase): Boolean {
      // This is a substring match. '%' and '_' inside savePath act as wildcards. An empty savePath
      // matches every user book with a non-null savePath, and ASCII letters match
      // case-insensitively under SQLite's default LIKE.
      scope.prepare("SELECT EXISTS (SELECT 1 FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.isUserBook = 1 AND b.savePath LIKE '%' || ? || '%')").use { st ->
        if (savePath == null) {
          st.bindNull(1)
        } else {
          st.bindString(1, savePath)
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


private fun isUserBookImportedByTitleLambda(title: String?,scope: SqlDatabase): Boolean {
      // This is an exact, case-sensitive title match against the purchase row, limited to user
      // books.
      scope.prepare("SELECT EXISTS (SELECT 1 FROM BookInfoRecord b INNER JOIN PurchaseRecord p ON b.uid = p.uid WHERE p.isUserBook = 1 AND p.title = ?)").use { st ->
        if (title == null) {
          st.bindNull(1)
        } else {
          st.bindString(1, title)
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
private fun updateAllCommonBookshelfLambda(to_shelf: String?,scope: SqlDatabase): Any? {
      // Rows with a NULL bookshelfId are not moved, because NULL != ? is not true.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = ? WHERE bookshelfId != ?").use { st ->
        if (to_shelf == null) {
          st.bindNull(1)
        } else {
          st.bindString(1, to_shelf)
        }
        // Both placeholders take the same value. A null to_shelf therefore updates no rows.
        if (to_shelf == null) {
          st.bindNull(2)
        } else {
          st.bindString(2, to_shelf)
        }
        
        st.step()
      }
      return null
}


private fun updateBookInfoBookshelfLambda(bookshelfId: String?,itemId: String?,scope: SqlDatabase): Any? {
      // Updates every row sharing the itemId. A null itemId matches nothing.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = ? WHERE itemId = ?").use { st ->
        if (bookshelfId == null) {
          st.bindNull(1)
        } else {
          st.bindString(1, bookshelfId)
        }
        if (itemId == null) {
          st.bindNull(2)
        } else {
          st.bindString(2, itemId)
        }
        
        st.step()
      }
      return null
}


private fun updateBookInfoUserDefaultBookshelfLambda(scope: SqlDatabase): Any? {
      // Only rows flagged as user books on BookInfoRecord are moved, to the fixed shelf id
      // 'genie_shelf'. Purchased books keep their current shelf.
      scope.prepare("UPDATE BookInfoRecord SET bookshelfId = 'genie_shelf' WHERE isUserBook = 1").use { st ->
        
        st.step()
      }
      return null
}
