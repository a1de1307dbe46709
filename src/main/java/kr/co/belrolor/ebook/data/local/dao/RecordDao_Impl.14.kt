package kr.co.belrolor.ebook.data.local.dao

import app.audiobook.playback.SqliteQuery
import app.background.SwitchFunction
import app.book.query.ActionCallback
import app.book.query.BookAndSyncRecord
import app.book.query.BookDiffInfo
import app.book.query.BookInfoBundle
import app.book.query.BookInfoRecord
import app.book.query.BookSyncRecord
import records.BundleLockArrayCall
import app.book.query.BundleLockRecord
import app.book.query.BundleRecord
import app.book.query.CategoryRecord
import app.book.query.DownCompleteRecord
import app.book.query.EraserModeCallback
import app.book.query.PurchaseSortRow
import app.book.query.ReadingRecord
import app.book.query.RecordDao
import app.book.query.RecordDaoCall
import records.RecordDaoIndexCall
import records.RecordDaoStringCall
import app.book.query.RecordFlagCall
import app.book.query.RecordIntCall
import app.book.query.RecordPairCall
import records.RecordQueryCall
import app.book.query.RecordRoomCall
import app.book.query.RecordStringCall
import app.book.query.RecordStringIntCall
import app.book.query.SwitchingCallback

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performBlocking

import java.util.TreeMap

// The int argument passed to each shared callback selects the statement it runs.
class RecordDao_Impl(
  private val __db: RoomDatabase
) : RecordDao {

  /**
   * Runs read-write inside one transaction. Whatever the callback does with both records commits
   * together, or rolls back together if it throws.
   */
  override fun deleteBookInfo(bookInfoBundle: BookInfoBundle?, bookAndSyncRecord: BookAndSyncRecord?) {
    performBlocking(__db, false, true, ActionCallback(this, bookInfoBundle, bookAndSyncRecord, 0))
  }

  override fun deleteBookInfoRecord(uid: String?) {
    performBlocking(__db, false, true, RecordStringCall(uid, 13))
  }

  override fun deleteBookSyncRecord(uid: String?) {
    performBlocking(__db, false, true, RecordDaoCall(uid, 1))
  }

  /**
   * Selector numbers are only meaningful within one callback class. SwitchFunction 21 here and
   * RecordStringCall 21 in deleteBundleLockRecord run different statements.
   */
  override fun deleteBundleAll() {
    performBlocking(__db, false, true, SwitchFunction(21))
  }

  override fun deleteBundleLockRecord(code: String?) {
    performBlocking(__db, false, true, RecordStringCall(code, 21))
  }

  public fun deleteBundleLockRecordAll() {
    performBlocking(__db, false, true, SwitchFunction(1))
  }

  override fun deleteCategoryAll() {
    performBlocking(__db, false, true, SwitchFunction(6))
  }

  override fun deleteDownComplete() {
    performBlocking(__db, false, true, SwitchFunction(14))
  }

  public fun deleteELibServerId(eLibServerId: String?) {
    performBlocking(__db, false, true, RecordDaoStringCall(this, eLibServerId, 10))
  }

  override fun deleteELibServerIdBookInfoRecord(eLibServerId: String?) {
    performBlocking(__db, false, true, RecordStringCall(eLibServerId, 20))
  }

  override fun deleteELibServerIdBookSyncRecord(eLibServerId: String?) {
    performBlocking(__db, false, true, RecordStringCall(eLibServerId, 14))
  }

  override fun deleteELibServerIdPurchaseRecord(eLibServerId: String?) {
    performBlocking(__db, false, true, RecordDaoCall(eLibServerId, 7))
  }

  override fun deletePurchase(itemId: String?) {
    performBlocking(__db, false, true, RecordStringCall(itemId, 22))
  }

  override fun deletePurchaseAllAladin() {
    performBlocking(__db, false, true, SwitchFunction(22))
  }

  override fun deleteReadingRecordAll() {
    performBlocking(__db, false, true, SwitchFunction(12))
  }

  override fun deleteReadingRecordTimeTracker() {
    performBlocking(__db, false, true, SwitchFunction(15))
  }

  /**
   * This read runs read-only but inside a transaction, so a result built from several statements
   * sees one consistent state. If the callback yields null, the non-null cast throws
   * NullPointerException instead of returning null.
   */
  override fun getBookInfo(uid: String?): BookInfoBundle = performBlocking(__db, true, true, RecordDaoStringCall(this, uid, 0)) as BookInfoBundle

  override fun getBookInfoAll(): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoIndexCall(this, 0)) as List<BookInfoBundle>

  public override fun getBookInfoAllBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 2)) as List<BookInfoBundle>

  public fun getBookInfoAllELibAuthor(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 14)) as List<BookInfoBundle>

  public fun getBookInfoAllELibLastRead(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 4)) as List<BookInfoBundle>

  public fun getBookInfoAllELibOrder(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 11)) as List<BookInfoBundle>

  public fun getBookInfoAllELibRentEnd(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 5)) as List<BookInfoBundle>

  public fun getBookInfoAllELibTitle(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 7)) as List<BookInfoBundle>

  override fun getBookInfoBundleAll(uid: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, uid, 9)) as List<BookInfoBundle>

  override fun getBookInfoBundleAllNotBookshelfCheck(bookshelfCheck: String?, bookshelfId: String?):
      List<BookInfoBundle> = performBlocking(__db, true, true, RecordPairCall(this,
      bookshelfCheck, bookshelfId, 0)) as List<BookInfoBundle>

  override fun getBookInfoBundleBookshelfId(itemId: String?): String = performBlocking(__db, true, true, RecordStringCall(itemId, 5)) as String

  /**
   * Unlike the BookInfoBundle reads around it, this count runs read-only without a transaction. A
   * null result would make the Int cast throw.
   */
  override fun getBookInfoBundleCount(itemId: String?): Int = performBlocking(__db, true, false, RecordStringCall(itemId, 9)) as Int

  override fun getBookInfoDeprecationCheckList(): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoIndexCall(this, 3)) as List<BookInfoBundle>

  override fun getBookInfoDeprecationCheckListOne(itemId: String?): BookInfoBundle = performBlocking(__db, true, true, RecordDaoStringCall(this, itemId, 8)) as BookInfoBundle

  override fun getBookInfoDifferentContentOrBundle(): List<BookDiffInfo> = performBlocking(__db, true, false, SwitchFunction(23)) as List<BookDiffInfo>

  public fun getBookInfoELibServerId(bookshelfId: String?, eLibServerId: String?):
      List<BookInfoBundle> = performBlocking(__db, true, true, RecordPairCall(this, bookshelfId,
      eLibServerId, 1)) as List<BookInfoBundle>

  override fun getBookInfoEbookId(itemId: String?): BookInfoBundle = performBlocking(__db, true, true, RecordDaoStringCall(this, itemId, 1)) as BookInfoBundle

  override fun getBookInfoItemId(itemId: String?): BookInfoBundle = performBlocking(__db, true, true, RecordDaoStringCall(this, itemId, 13)) as BookInfoBundle

  override fun getBookInfoItemIdLastDown(itemId: String?, lastDownloadFail: Int):
      BookInfoBundle = performBlocking(__db, true, true, EraserModeCallback(this, itemId,
      lastDownloadFail, 0)) as BookInfoBundle

  override fun getBookInfoNotPurchase(): List<BookAndSyncRecord> = performBlocking(__db, true, false, RecordDaoIndexCall(this, 1)) as List<BookAndSyncRecord>

  override fun getBookInfoPurchaseBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 3)) as List<BookInfoBundle>

  /**
   * The caller's query is copied into a RoomSQLiteQuery and converted to a raw query. Both the SQL
   * text and the raw query go to the callback. RecordQueryCall gets selector 1 here and 0 in
   * getPurchaseQuery.
   */
  override fun getBookInfoQuery(query: SqliteQuery): List<BookInfoBundle> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, true, RecordQueryCall(this, _cached.sql, _cached,
        1)) as List<BookInfoBundle>
  }

  /**
   * Uses the same copy step as getBookInfoQuery. RecordRoomCall takes no DAO reference, and the
   * count runs without a transaction.
   */
  override fun getBookInfoQueryCount(query: SqliteQuery): Int {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false, RecordRoomCall(_cached.sql, _cached, 1)) as
        Int
  }

  override fun getBookInfoReadingOne(): BookInfoBundle? = performBlocking(__db, true, true, RecordDaoIndexCall(this, 2)) as BookInfoBundle?

  public fun getBookInfoRecordBookshelfId(bookshelfId: String?): List<BookInfoRecord>? = performBlocking(__db, true, false, RecordStringCall(bookshelfId, 10)) as List<BookInfoRecord>?

  override fun getBookInfoRecordBookshelfIdCount(bookshelfId: String?): Int = performBlocking(__db, true, false, RecordStringCall(bookshelfId, 2)) as Int

  override fun getBookInfoRecordCount(itemId: String?): Int = performBlocking(__db, true, false, RecordStringCall(itemId, 28)) as Int

  public fun getBookInfoRecordEbookId(ebookId: String?): BookInfoRecord? = performBlocking(__db, true, false, RecordStringCall(ebookId, 11)) as BookInfoRecord?

  override fun getBookInfoRecordEbookIdCount(ebookId: String?): Int = performBlocking(__db, true, false, RecordStringCall(ebookId, 0)) as Int

  override fun getBookInfoRecordItemid(itemId: String?): BookInfoRecord = performBlocking(__db, true, false, RecordStringCall(itemId, 17)) as BookInfoRecord

  override fun getBookInfoUserBookshelfId(bookshelfId: String?): List<BookInfoBundle> = performBlocking(__db, true, true, RecordDaoStringCall(this, bookshelfId, 12)) as List<BookInfoBundle>

  override fun getBookSyncRecord(ebookId: String?): BookSyncRecord = performBlocking(__db, true, false, RecordStringCall(ebookId, 18)) as BookSyncRecord

  override fun getBookSyncRecordNotCompleteRead(): List<BookSyncRecord> = performBlocking(__db, true, false, SwitchFunction(11)) as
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
      _statement.bindString(_argIndex, code)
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

  override fun getBundleLockRecord(bundleCode: String?): BundleLockRecord? = performBlocking(__db, true, false, RecordStringCall(bundleCode, 6)) as
      BundleLockRecord?

  override fun getBundleRecord(code: String?): BundleRecord = performBlocking(__db, true, false, RecordStringCall(code, 27)) as BundleRecord

  /**
   * This is the only read written as an inline lambda. It runs read-only with no transaction and
   * passes the connection from performBlocking into findCategoryRecord.
   */
  override fun getCategoryRecord(cat1: Int, cat2: Int): CategoryRecord? = performBlocking(__db, true, false) { _conn ->
    findCategoryRecord(cat1, cat2, _conn)
  } as CategoryRecord?

  public fun getCategoryRecordAll(): List<CategoryRecord> = performBlocking(__db, true, false, SwitchFunction(4)) as
      List<CategoryRecord>

  override fun getCategoryRecordSecond(cat1: Int): List<CategoryRecord> = performBlocking(__db, true, false, RecordIntCall(cat1, 0)) as List<CategoryRecord>

  /**
   * RecordFlagCall takes the selector between the id and the flag, unlike the other callbacks,
   * which take it last. Selector 2 is paired with isAscending here, and 1 with downloadAll in
   * getDownloadTargetBundleChild.
   */
  public fun getDeduplicatedBookLinkedList(bookshelfId: String?, isAscending: Boolean):
      List<PurchaseRecord> = performBlocking(__db, true, false, RecordFlagCall(bookshelfId,
      2, isAscending)) as List<PurchaseRecord>

  override fun getDownCompleteList(): List<DownCompleteRecord> = performBlocking(__db, true, false, SwitchFunction(20)) as
      List<DownCompleteRecord>

  override fun getDownloadTargetBundleChild(bookshelfId: String?, downloadAll: Boolean):
      List<PurchaseRecord> = performBlocking(__db, true, false, RecordFlagCall(bookshelfId,
      1, downloadAll)) as List<PurchaseRecord>

  public fun getPurchaseAll(): List<PurchaseRecord> = performBlocking(__db, true, false, SwitchFunction(9)) as List<PurchaseRecord>

  /**
   * RecordDaoCall selectors are shared with the deletes above. Selector 1 deletes a
   * BookSyncRecord, while 4 here returns a list of strings.
   */
  public fun getPurchaseBundleChild(bundleCode: String?): List<String> = performBlocking(__db, true, false, RecordDaoCall(bundleCode, 4)) as
      List<String>

  public fun getPurchaseBundleChildList(code: String?): List<PurchaseRecord>? = performBlocking(__db, true, false, RecordStringCall(code, 12)) as
      List<PurchaseRecord>?

  override fun getPurchaseBundleChildListMax(bundleCode: String?): List<PurchaseRecord> = performBlocking(__db, true, false, RecordDaoCall(bundleCode, 5)) as
      List<PurchaseRecord>

  override fun getPurchaseBundleChildListNotMax(bundleCode: String?): List<PurchaseRecord>? = performBlocking(__db, true, false, RecordStringCall(bundleCode, 7)) as
      List<PurchaseRecord>?

  override fun getPurchaseDistinctCat1(): IntArray = performBlocking(__db, true, false, SwitchFunction(17)) as IntArray

  override fun getPurchaseItemIdByOrderRule(itemId: String?): PurchaseRecord = performBlocking(__db, true, false, RecordStringCall(itemId, 24)) as PurchaseRecord

  override fun getPurchaseItemIdOne(itemId: String?): PurchaseRecord = performBlocking(__db, true, false, RecordStringCall(itemId, 23)) as PurchaseRecord

  override fun getPurchaseItemList(baseItemId: String?): List<PurchaseRecord>? = performBlocking(__db, true, false, RecordStringCall(baseItemId, 16)) as
      List<PurchaseRecord>?

  public override fun getPurchaseItemsBySaleType(isAladinApp: String?, saleType: Int):
      List<PurchaseRecord> = performBlocking(__db, true, false, RecordStringIntCall(isAladinApp,
      saleType, 0)) as List<PurchaseRecord>

  /**
   * Purchase queries run read-only without a transaction, whereas the BookInfoBundle raw query
   * above uses one.
   */
  override fun getPurchaseQuery(query: SqliteQuery): List<PurchaseRecord> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false, RecordQueryCall(this, _cached.sql, _cached,
        0)) as List<PurchaseRecord>
  }

  override fun getPurchaseQueryCount(query: SqliteQuery): Int {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false, RecordRoomCall(_cached.sql, _cached, 0)) as
        Int
  }

  /**
   * RecordRoomCall selector 2 yields PurchaseSortRow rows. Selectors 0 and 1 on the same class
   * return counts.
   */
  override fun getPurchaseSortQuery(query: SqliteQuery): List<PurchaseSortRow> {
    val _internalPool: TreeMap<Int, RoomSQLiteQuery> = RoomSQLiteQuery.queryPool
    val _sqliteQuery: RoomSQLiteQuery = RoomSQLiteQuery.copyFrom(query)
    val _cached: RoomRawQuery = _sqliteQuery.toRoomRawQuery()
    return performBlocking(__db, true, false, RecordRoomCall(_cached.sql, _cached, 2)) as
        List<PurchaseSortRow>
  }

  override fun getPurchaseUid(uid: String?): PurchaseRecord = performBlocking(__db, true, false, RecordDaoCall(uid, 3)) as PurchaseRecord

  public fun getReadingRecordTimeTracker(uuid: String?): ReadingRecord? = performBlocking(__db, true, false, RecordStringCall(uuid, 25)) as ReadingRecord?

  public override fun getReadingRecordTimeTrackerList(): List<ReadingRecord> = performBlocking(__db, true, false, SwitchFunction(10)) as List<ReadingRecord>

  override fun hasPurchaseRecords(): Boolean = performBlocking(__db, true, false, SwitchFunction(13)) as Boolean

  /**
   * Every record in the vararg array goes to the callback in one write transaction. If it throws
   * part-way, none of the inserts are kept.
   */
  override fun insertBookSyncRecord(vararg syncRecord: BookSyncRecord) {
    performBlocking(__db, false, true, SwitchingCallback(5, this, syncRecord))
  }

  override fun insertBundle(vararg bundle: BundleRecord) {
    performBlocking(__db, false, true, SwitchingCallback(0, this, bundle))
  }

  override fun insertBundleLock(vararg lockRecord: BundleLockRecord) {
    // BundleLockArrayCall takes selector 0 for insert and 1 for updateBundleLock. Both run on the
    // whole array in one transaction.
    performBlocking(__db, false, true, BundleLockArrayCall(this, lockRecord, 0))
  }

  override fun insertCategoryRecord(vararg record: CategoryRecord) {
    performBlocking(__db, false, true, SwitchingCallback(12, this, record))
  }

  override fun insertDownComplete(vararg downCompleteRecord: DownCompleteRecord) {
    performBlocking(__db, false, true, SwitchingCallback(9, this, downCompleteRecord))
  }

  override fun insertPurchaseAll(vararg recordList: PurchaseRecord) {
    performBlocking(__db, false, true, SwitchingCallback(1, this, recordList))
  }

  override fun insertReadingRecord(vararg records: ReadingRecord) {
    performBlocking(__db, false, true, SwitchingCallback(10, this, records))
  }

  override fun isBookInfoRecordEbookId(id: String?): Boolean = performBlocking(__db, true, false, RecordStringCall(id, 19)) as Boolean

  override fun isCategoryTableEmpty(): Boolean = performBlocking(__db, true, false, SwitchFunction(5)) as Boolean

  override fun isPurchaseRentEndCheck(uid: String?): Boolean = performBlocking(__db, true, false, RecordStringCall(uid, 4)) as Boolean

  override fun isPurchaseRentEndList(bundleCode: String?): List<PurchaseRecord>? = performBlocking(__db, true, false, RecordDaoCall(bundleCode, 0)) as
      List<PurchaseRecord>?

  override fun isPurchaseTableEmpty(): Boolean = performBlocking(__db, true, false, SwitchFunction(3)) as Boolean

  public fun isUserBookImportedBySavePath(path: String?): Boolean = performBlocking(__db, true, false, RecordStringCall(path, 3)) as Boolean

  public fun isUserBookImportedByTitle(title: String?): Boolean = performBlocking(__db, true, false, RecordStringCall(title, 8)) as Boolean

  override fun selectBookInfoReadingSort(): List<BookInfoBundle>? = performBlocking(__db, true, true, RecordDaoIndexCall(this, 5)) as List<BookInfoBundle>?

  override fun updateAllCommonBookshelf(downloadOption: String?) {
    performBlocking(__db, false, true, RecordStringCall(downloadOption, 15))
  }

  /**
   * SwitchingCallback receives uid before isAladinApp here, the reverse of this method's parameter
   * order, and it gets no DAO reference. Keep that order when changing either side.
   */
  override fun updateBookInfoBookshelf(isAladinApp: String?, uid: String?) {
    performBlocking(__db, false, true, SwitchingCallback(13, uid, isAladinApp))
  }

  override fun updateBookInfoRecord(bookInfoRecord: BookInfoRecord) {
    // A single record still goes through one write transaction. SwitchingCallback selector 11
    // handles a BookInfoRecord, while 13 above takes two strings.
    performBlocking(__db, false, true, SwitchingCallback(11, this, bookInfoRecord))
  }

  override fun updateBookInfoUserDefaultBookshelf() {
    performBlocking(__db, false, true, SwitchFunction(2))
  }

  public override fun updateBundleLock(vararg lockRecord: BundleLockRecord) {
    performBlocking(__db, false, true, BundleLockArrayCall(this, lockRecord, 1))
  }

  override fun updateBundleRecord(bundleRecord: BundleRecord) {
    performBlocking(__db, false, true, SwitchingCallback(4, this, bundleRecord))
  }

  override fun updatePurchase(purchaseRecord: PurchaseRecord) {
    performBlocking(__db, false, true, SwitchingCallback(2, this, purchaseRecord))
  }

  /**
   * SwitchingCallback selector 6 is for the upsert, while 5 is used by insertBookSyncRecord.
   * Swapping them would change which statement runs.
   */
  override fun upsertBookSyncRecord(syncRecord: BookSyncRecord) {
    performBlocking(__db, false, true, SwitchingCallback(6, this, syncRecord))
  }
}
