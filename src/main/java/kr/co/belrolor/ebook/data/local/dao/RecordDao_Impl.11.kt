/*
 * Stores and reads e-book purchase, shelf and purchase-history rows in a Room SQLite database for
 * the RecordDao interface. Three insert adapters are built once in init. They turn entity lists
 * into INSERT OR REPLACE statements, filling placeholders column by column, and the suspend insert
 * methods run them on a writable connection inside a transaction. The blocking methods take a
 * read-only connection without a transaction. They read one scalar, build a string list, or pass
 * the connection to a companion helper that maps every purchaseRecord column back into a
 * PurchaseRecord by name. Each statement is prepared, used and closed within one call, so only the
 * database and the adapters persist between calls.
 */
package kr.co.belrolor.ebook.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import app.book.query.RecordDao

/**
 * Implements RecordDao over a single RoomDatabase supplied at construction. Every public method
 * goes through that database's connection helpers, so this class holds no connection or cursor of
 * its own.
 */
@Suppress("UNCHECKED_CAST")
public class RecordDao_Impl(
  __db: RoomDatabase,
) : RecordDao {
  /**
   * The database every method runs against. It is assigned once in init and never replaced, so all
   * adapters and queries share the same connection pool and transaction handling.
   */
  private val __db: RoomDatabase

  /**
   * Writes PurchaseRecord entities into purchaseRecord across 36 columns. It is used only by
   * insertPurchaseRecordList.
   */
  private val __insertAdapterOfPurchaseRecord: EntityInsertAdapter<PurchaseRecord>

  /**
   * Writes ShelfRecord entities into shelfRecord across 11 columns. It is used only by
   * insertShelfRecordList.
   */
  private val __insertAdapterOfShelfRecord: EntityInsertAdapter<ShelfRecord>

  /**
   * Writes PurchaseHistoryRecord entities into purchaseHistoryRecord across 22 columns. It is used
   * only by insertPurchaseHistoryRecordList.
   */
  private val __insertAdapterOfPurchaseHistoryRecord: EntityInsertAdapter<PurchaseHistoryRecord>

  /**
   * All four fields are val and are assigned only here. Each adapter is an anonymous object that
   * pairs a fixed SQL text with a bind function, so it holds no per-call state and can be reused
   * for every insert.
   */
  init {
    this.__db = __db
    // The column list in createQuery and the indexes in bind must stay in the same order. Index 1
    // is uid, index 2 is itemId, and so on up to index 36, isUserBook. Inserting a column in one
    // place but not the other silently shifts every later value.
    this.__insertAdapterOfPurchaseRecord = object : EntityInsertAdapter<PurchaseRecord>() {
      // INSERT OR REPLACE means a row that breaks a uniqueness or primary-key constraint does not
      // fail the insert. SQLite deletes the clashing existing row and writes the new one, so
      // re-inserting a purchase with the same key overwrites it rather than duplicating it.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `purchaseRecord` (`uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`fileSize`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`setItemId`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`rentPeriod`,`rentStartDate`,`rentEndDate`,`rentEndDateS`,`rentDownloadDate`,`rentIsDownload`,`maxStatus`,`maxLibraryExpireDate`,`maxAddDate`,`maxDeleteDate`,`maxHasSummary`,`isBuyBack`,`buyPayBackDay`,`isUserBook`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Called once per entity by the adapter. Every nullable String field becomes SQL NULL or
      // bound text, and every Int field is widened to Long and bound as an integer. For example,
      // an entity with title null and rating 4 binds NULL at 5 and 4 at 9.
      protected override fun bind(statement: SQLiteStatement, entity: PurchaseRecord) {
        // In this table uid is bound as text. The shelf and history adapters bind uid as a number
        // instead, so the three tables do not share a uid type.
        if (entity.uid == null) {
          statement.bindNull(1)
        } else {
          statement.bindText(1, entity.uid)
        }
        // Copying the property into a local val lets the null check smart-cast it to String. That
        // holds even if the property's getter is not stable between the check and the bind.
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
        // readDirection and rating are non-null Ints, so they skip the null branch and always bind
        // a number. Widening from Int to Long never changes the value.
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
        // saleType is always bound as a number. getPurchaseItemsBySaleType and the order-rule
        // query filter and sort on this column.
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
        // bundleNumber and rentPeriod are non-null Ints. They are written as integers, so ORDER BY
        // rentPeriod in the order-rule query compares them numerically.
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
        // rentIsDownload and maxStatus are plain Ints bound as integers. A reader that meets a
        // NULL here gets 0, because getLong returns 0 for NULL.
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
        // The last four columns are all non-null Ints. isUserBook, at index 36, is the column the
        // order-rule query filters on with isUserBook = 0.
        statement.bindLong(33, entity.maxHasSummary.toLong())
        statement.bindLong(34, entity.isBuyBack.toLong())
        statement.bindLong(35, entity.buyPayBackDay.toLong())
        statement.bindLong(36, entity.isUserBook.toLong())
      }
    }
    // The same bind pattern as the purchase adapter, over 11 columns. originItemId is the last
    // placeholder (11) even though the purchase table lists it third.
    this.__insertAdapterOfShelfRecord = object : EntityInsertAdapter<ShelfRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `shelfRecord` (`uid`,`itemId`,`title`,`author`,`cat2`,`contentsType`,`readCount`,`viewerType`,`fileUrl`,`lastReadDate`,`originItemId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Maps each ShelfRecord field to its placeholder. itemId and originItemId are what the join
      // queries compare against purchaseRecord.itemId.
      protected override fun bind(statement: SQLiteStatement, entity: ShelfRecord) {
        // A null uid is written as SQL NULL. Otherwise the value is converted with toLong and
        // bound as an integer, unlike the purchase table's text uid.
        if (entity.uid == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.uid.toLong())
        }
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpItemId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpAuthor)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpContentsType)
        }
        // readCount and viewerType are non-null Ints and are always bound as numbers.
        statement.bindLong(7, entity.readCount.toLong())
        statement.bindLong(8, entity.viewerType.toLong())
        val _tmpFileUrl: String? = entity.fileUrl
        if (_tmpFileUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFileUrl)
        }
        val _tmpLastReadDate: String? = entity.lastReadDate
        if (_tmpLastReadDate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpLastReadDate)
        }
        // originItemId links a shelf row to a purchase row. getFanfictionList and
        // getPurchaseShelfItemListCount join on it against purchaseRecord.itemId.
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpOriginItemId)
        }
      }
    }
    // The history adapter has its own 22-column layout. It lacks the rent, max, setItemId and
    // fileSize fields of purchaseRecord and adds isBonus and isBonusTxt at the end.
    this.__insertAdapterOfPurchaseHistoryRecord = object :
        EntityInsertAdapter<PurchaseHistoryRecord>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `purchaseHistoryRecord` (`uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`isBonus`,`isBonusTxt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes here follow the history column list, not the purchase list. For
      // example, cat1 is index 10 here but index 11 in the purchase adapter, because fileSize is
      // absent.
      protected override fun bind(statement: SQLiteStatement,
          entity: PurchaseHistoryRecord) {
        // As in the shelf adapter, uid is bound as an integer via toLong, or as NULL when absent.
        if (entity.uid == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, entity.uid.toLong())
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
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpPublishTime)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpOrderNo)
        }
        statement.bindLong(16, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpBundleCode)
        }
        statement.bindLong(19, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpBundleName)
        }
        // isBonus is a non-null Int bound at 21. The text form isBonusTxt follows at 22 and may be
        // NULL.
        statement.bindLong(21, entity.isBonus.toLong())
        val _tmpIsBonusTxt: String? = entity.isBonusTxt
        if (_tmpIsBonusTxt == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpIsBonusTxt)
        }
      }
    }
  }

  /**
   * Runs the purchase adapter over the whole list on a writable connection inside a single
   * transaction, then returns the Long the adapter reports. If any row throws, the exception
   * leaves the transaction uncommitted and propagates to the caller.
   */
  public override suspend fun insertPurchaseRecordList(data: List<PurchaseRecord>): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPurchaseRecord.insertAndReturnId(_connection, data)
    _result
  }

  /**
   * Writes every shelf row in one writable transaction and returns nothing. An empty list still
   * opens and completes a transaction without writing.
   */
  public override suspend fun insertShelfRecordList(data: List<ShelfRecord>) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfShelfRecord.insert(_connection, data)
    }
  }

  /**
   * Same flow as insertPurchaseRecordList but for purchaseHistoryRecord. The whole list goes in
   * one transaction and the adapter's Long result is returned.
   */
  public override suspend fun insertPurchaseHistoryRecordList(`data`: List<PurchaseHistoryRecord>):
      Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfPurchaseHistoryRecord.insertAndReturnId(_connection, data)
    _result
  }

  /**
   * Blocks the calling thread on a read-only connection with no transaction, and lets the
   * companion helper prepare, bind, map and close the statement.
   */
  public override fun getPurchaseItemList(itemId: String?): List<PurchaseRecord> = performBlocking(__db, true, false) { _connection ->
    lambdaGetPurchaseItemList(itemId, _connection)
  }

  /**
   * Blocking read that narrows the item lookup to one saleType. Both values are passed through to
   * the helper unchanged.
   */
  public override fun getPurchaseItemsBySaleType(itemId: String?, saleType: Int):
      List<PurchaseRecord> = performBlocking(__db, true, false) { _connection ->
    lambdaGetPurchaseItemsBySaleType(itemId, saleType, _connection)
  }

  /**
   * Returns the number of purchaseRecord rows as an Int.
   */
  public override fun getPurchaseItemListCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM purchaseRecord"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, so the else branch returning 0 only guards an
        // unexpected empty result. The Long count is narrowed to Int.
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when step or getLong throws.
        _stmt.close()
      }
    }
  }

  public override fun getPurchaseShelfItemListCount(): Int {
    // Pairs each purchase row with shelf rows whose originItemId equals its itemId, keeping only
    // shelf rows whose itemId equals their own originItemId. Purchases must also have saleType 5,
    // a payDate that compares as text above a fixed cut-off, and a maxLibraryExpireDate that is
    // either NULL or later than the device's local current time, also compared as text.
    val _sql: String = "SELECT a.itemId , b.originItemId , b.saleType\n    FROM purchaseRecord AS a  JOIN shelfRecord AS b ON a.itemId = b.originItemId\n    WHERE b.itemId = b.originItemId\n\tAND a.saleType = 5\n\tAND a.payDate > '2021-09-06'\n\tAND (a.maxLibraryExpireDate IS null  OR a.maxLibraryExpireDate > datetime('now', 'localtime'))"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the number of shelfRecord rows, with the same one-row read and 0 fallback as
   * getPurchaseItemListCount.
   */
  public override fun getShelfItemListCount(): Int {
    val _sql: String = "SELECT COUNT(*) FROM shelfRecord"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists shelf originItemId values whose matching purchase row has the given cat2 code. Each
   * shelf-purchase pair yields one entry, so an item with two matching purchase rows appears
   * twice.
   */
  public override fun getFanfictionList(): List<String> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT a.originItemId FROM shelfRecord AS a JOIN purchaseRecord AS b ON a.originItemId = b.itemId WHERE b.cat2 = 'EF0045'")
    try {
      val _result: MutableList<String> = mutableListOf()
      // Steps through every row until step returns false. An empty join therefore gives an empty
      // list, never null.
      while (_stmt.step()) {
        val _item: String
        // A NULL originItemId is turned into an empty string, so the returned List<String> never
        // holds null. An empty entry means a NULL value, not an empty id.
        if (_stmt.isNull(0)) {
          _item = ""
        } else {
          _item = _stmt.getText(0)
        }
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Blocking single-row lookup by itemId. It returns the helper's PurchaseRecord or null when
   * nothing matches.
   */
  public override fun getPurchaseItemIdOne(itemId: String?): PurchaseRecord? = performBlocking(__db, true, false) { _connection ->
    lambdaGetPurchaseItemIdOne(itemId, _connection)
  }

  /**
   * Blocking lookup that returns the one purchase the helper's ordering ranks first for this
   * itemId, or null.
   */
  public override fun getPurchaseItemIdByOrderRule(itemId: String?): PurchaseRecord? = performBlocking(__db, true, false) { _connection ->
    lambdaGetPurchaseItemIdByOrderRule(itemId, _connection)
  }

  /**
   * Removes every row from purchaseRecord on a writable connection inside a transaction.
   * shelfRecord and purchaseHistoryRecord are left untouched.
   */
  public override fun deleteAllPurchaseRecord() {
    val _sql: String = "DELETE FROM purchaseRecord"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step executes the DELETE, and its boolean result is not used because a DELETE
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties purchaseHistoryRecord, the table named in the SQL below. purchaseRecord and
   * shelfRecord keep their rows.
   */
  public override fun deleteAllPurchaseShelfRecord() {
    val _sql: String = "DELETE FROM purchaseHistoryRecord"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE, and the statement is closed in finally whether or not it
        // throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Holds the shared row-mapping helpers, so the public methods stay thin and only choose the
   * connection mode.
   */
  public companion object {
    /**
     * Returns an empty list because every mapped field is a String or an Int stored directly, so
     * no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()

    // Picks the single non-user-book purchase of the item by the given sort order, or null.
    private fun lambdaGetPurchaseItemIdByOrderRule(itemId: String?, _connection: SQLiteConnection): PurchaseRecord? {
      // Rows with isUserBook 0 are ranked by lowest saleType, then lowest rentPeriod, then highest
      // rentEndDate, then highest orderNo. For example, rows (saleType 1, rentPeriod 30) and
      // (saleType 1, rentPeriod 0) resolve to the second. The last two keys are stored as text, so
      // they compare character by character, and NULLs sort last under DESC.
      val _stmt: SQLiteStatement = _connection.prepare("\n   SELECT *\n    FROM purchaseRecord\n    WHERE itemId = ?\n    AND isUserBook = 0\n    ORDER BY\n      saleType    ASC,     -- 1) \ube44\ub300\uc5ec \uc6b0\uc120\n      rentPeriod  ASC,     -- 2) \uc2e4\uc0ac\uc6a9 \uae30\uac04 \uc21c\n      rentEndDate DESC,    -- 3) \ub9cc\ub8cc\uc77c \ub2a6\uc740 \uc21c\n      orderNo     DESC     -- 4) orderNo \ud070 \uc21c\n    LIMIT 1;\n    ")
      try {
        // SQL compares itemId = NULL as unknown, never true. A null itemId therefore matches no
        // rows, and the method returns null.
        if (itemId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, itemId)
        }
        // The indexes are looked up by name before stepping. This makes the mapping independent of
        // the column order that SELECT * produces, and getColumnIndexOrThrow fails at once if the
        // table lacks a named column.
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
          val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
          val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
          val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
          val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
          val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
          val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
          // Int columns are read without a NULL check. A stored NULL becomes 0, and toInt keeps
          // only the low 32 bits, so 4294967297 reads back as 1.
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
          // Arguments are positional and must follow PurchaseRecord's constructor order exactly.
          // Swapping two String fields here would still compile but store values in the wrong
          // properties.
          _result = PurchaseRecord(_tmpUid, _tmpItemId, _tmpOriginItemId, _tmpEbookId, _tmpTitle, _tmpAuthor,
              _tmpPublisher, _tmpReadDirection, _tmpRating, _tmpFileSize, _tmpCat1, _tmpCat2, _tmpContentsType,
              _tmpCover, _tmpPublishTime, _tmpSetItemId, _tmpOrderNo, _tmpSaleType, _tmpPayDate, _tmpBundleCode,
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

    // Returns the first purchase of the item, or null when there is none.
    private fun lambdaGetPurchaseItemIdOne(itemId: String?, _connection: SQLiteConnection): PurchaseRecord? {
      // LIMIT 1 with no ORDER BY means that when several rows share the itemId, which one comes
      // back is up to SQLite. Callers needing a defined choice use the order-rule helper instead.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ? LIMIT 1")
      try {
        if (itemId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, itemId)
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
        // The result stays null unless step finds a row.
        val _result: PurchaseRecord?
        if (_stmt.step()) {
          val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
          val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
          val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
          val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
          val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
          val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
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
          _result = PurchaseRecord(_tmpUid, _tmpItemId, _tmpOriginItemId, _tmpEbookId, _tmpTitle, _tmpAuthor,
              _tmpPublisher, _tmpReadDirection, _tmpRating, _tmpFileSize, _tmpCat1, _tmpCat2, _tmpContentsType,
              _tmpCover, _tmpPublishTime, _tmpSetItemId, _tmpOrderNo, _tmpSaleType, _tmpPayDate, _tmpBundleCode,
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

    /**
     * Maps every purchaseRecord row with the given itemId into a list, in whatever order SQLite
     * returns them.
     */
    private fun lambdaGetPurchaseItemList(itemId: String?, _connection: SQLiteConnection): List<PurchaseRecord> {
      // A null itemId binds NULL, which matches nothing, so the list comes back empty.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ?")
      try {
        if (itemId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, itemId)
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
        // The list is created before the loop, so no matching rows yields an empty list rather
        // than null.
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        // Each step reads one row with the same column indexes, which were resolved once before
        // the loop rather than per row.
        while (_stmt.step()) {
          val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
          val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
          val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
          val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
          val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
          val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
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
          // A new PurchaseRecord is appended per row, keeping the same positional argument order
          // as the single-row helpers.
          _result.add(PurchaseRecord(_tmpUid, _tmpItemId, _tmpOriginItemId, _tmpEbookId, _tmpTitle, _tmpAuthor,
              _tmpPublisher, _tmpReadDirection, _tmpRating, _tmpFileSize, _tmpCat1, _tmpCat2, _tmpContentsType,
              _tmpCover, _tmpPublishTime, _tmpSetItemId, _tmpOrderNo, _tmpSaleType, _tmpPayDate, _tmpBundleCode,
              _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
              _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
              _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
              _tmpBuyPayBackDay, _tmpIsUserBook))
        }
        // Returned inside try so the finally block closes the statement after the list is fully
        // built.
        return _result
      } finally {
        _stmt.close()
      }
    }

    /**
     * Same mapping as lambdaGetPurchaseItemList, limited to rows whose saleType equals the given
     * value.
     */
    private fun lambdaGetPurchaseItemsBySaleType(itemId: String?, saleType: Int, _connection: SQLiteConnection): List<PurchaseRecord> {
      // Placeholder 1 is itemId and placeholder 2 is saleType. Both must match for a row to be
      // returned.
      val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM purchaseRecord WHERE itemId = ? And saleType = ?")
      try {
        if (itemId == null) {
          _stmt.bindNull(1)
        } else {
          _stmt.bindText(1, itemId)
        }
        // saleType is a non-null Int and is always bound as a number. Only a null itemId can make
        // this query return nothing by itself.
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
        // Collects every matching row, so duplicate purchases of the same item and sale type all
        // appear.
        val _result: MutableList<PurchaseRecord> = mutableListOf()
        while (_stmt.step()) {
          val _tmpUid: String? = if (_stmt.isNull(_columnIndexOfUid)) null else _stmt.getText(_columnIndexOfUid)
          val _tmpItemId: String? = if (_stmt.isNull(_columnIndexOfItemId)) null else _stmt.getText(_columnIndexOfItemId)
          val _tmpOriginItemId: String? = if (_stmt.isNull(_columnIndexOfOriginItemId)) null else _stmt.getText(_columnIndexOfOriginItemId)
          val _tmpEbookId: String? = if (_stmt.isNull(_columnIndexOfEbookId)) null else _stmt.getText(_columnIndexOfEbookId)
          val _tmpTitle: String? = if (_stmt.isNull(_columnIndexOfTitle)) null else _stmt.getText(_columnIndexOfTitle)
          val _tmpAuthor: String? = if (_stmt.isNull(_columnIndexOfAuthor)) null else _stmt.getText(_columnIndexOfAuthor)
          val _tmpPublisher: String? = if (_stmt.isNull(_columnIndexOfPublisher)) null else _stmt.getText(_columnIndexOfPublisher)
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
          _result.add(PurchaseRecord(_tmpUid, _tmpItemId, _tmpOriginItemId, _tmpEbookId, _tmpTitle, _tmpAuthor,
              _tmpPublisher, _tmpReadDirection, _tmpRating, _tmpFileSize, _tmpCat1, _tmpCat2, _tmpContentsType,
              _tmpCover, _tmpPublishTime, _tmpSetItemId, _tmpOrderNo, _tmpSaleType, _tmpPayDate, _tmpBundleCode,
              _tmpBundleNumber, _tmpBundleName, _tmpRentPeriod, _tmpRentStartDate, _tmpRentEndDate,
              _tmpRentEndDateS, _tmpRentDownloadDate, _tmpRentIsDownload, _tmpMaxStatus,
              _tmpMaxLibraryExpireDate, _tmpMaxAddDate, _tmpMaxDeleteDate, _tmpMaxHasSummary, _tmpIsBuyBack,
              _tmpBuyPayBackDay, _tmpIsUserBook))
        }
        // Returns the filled or empty list, never null.
        return _result
      } finally {
        // The statement is closed even if mapping a row throws partway through the loop.
        _stmt.close()
      }
    }
  }
}
