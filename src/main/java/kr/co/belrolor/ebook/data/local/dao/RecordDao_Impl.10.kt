package kr.co.belrolor.ebook.data.local.dao

import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement
import androidx.room.util.a_2

/**
 * Reads and writes rows of the purchaseRecord table as PurchaseRecord values. The three bundle
 * queries map all 36 columns identically and differ only in their WHERE clause. A field added to
 * PurchaseRecord must be added to both statements, both bind methods and all three row readers.
 */
class RecordDao_Impl(
  __db: SqlDatabase,
) : RecordDao {
  /**
   * The database handle passed to performSuspending by every method. It is assigned once in init
   * and never replaced.
   */
  private val __db: SqlDatabase

  /**
   * Built once in init and reused for every upsertAll call. It carries both the insert and the
   * update statement.
   */
  private val __upsertAdapterOfPurchaseRecord: EntityUpsertAdapter<PurchaseRecord>

  init {
    this.__db = __db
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
      protected override fun bind(statement: SqlStatement, entity: PurchaseRecord) {
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpUid)
        }
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpItemId)
        }
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpOriginItemId)
        }
        val _tmpEbookId: String? = entity.ebookId
        if (_tmpEbookId == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpEbookId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpAuthor)
        }
        val _tmpPublisher: String? = entity.publisher
        if (_tmpPublisher == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpPublisher)
        }
        // readDirection and rating are bound as numbers with no null check. An Int field can never
        // leave its column NULL through this adapter.
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        val _tmpFileSize: String? = entity.fileSize
        if (_tmpFileSize == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpFileSize)
        }
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpPublishTime)
        }
        val _tmpSetItemId: String? = entity.setItemId
        if (_tmpSetItemId == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpSetItemId)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(17)
        } else {
          statement.bindString(17, _tmpOrderNo)
        }
        statement.bindLong(18, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindString(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindString(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindString(27, _tmpRentDownloadDate)
        }
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindString(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindString(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, _tmpMaxDeleteDate)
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
      protected override fun bind(statement: SqlStatement, entity: PurchaseRecord) {
        val _tmpUid: String? = entity.uid
        if (_tmpUid == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, _tmpUid)
        }
        val _tmpItemId: String? = entity.itemId
        if (_tmpItemId == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, _tmpItemId)
        }
        val _tmpOriginItemId: String? = entity.originItemId
        if (_tmpOriginItemId == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, _tmpOriginItemId)
        }
        val _tmpEbookId: String? = entity.ebookId
        if (_tmpEbookId == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpEbookId)
        }
        val _tmpTitle: String? = entity.title
        if (_tmpTitle == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, _tmpTitle)
        }
        val _tmpAuthor: String? = entity.author
        if (_tmpAuthor == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, _tmpAuthor)
        }
        val _tmpPublisher: String? = entity.publisher
        if (_tmpPublisher == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, _tmpPublisher)
        }
        statement.bindLong(8, entity.readDirection.toLong())
        statement.bindLong(9, entity.rating.toLong())
        val _tmpFileSize: String? = entity.fileSize
        if (_tmpFileSize == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, _tmpFileSize)
        }
        val _tmpCat1: String? = entity.cat1
        if (_tmpCat1 == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, _tmpCat1)
        }
        val _tmpCat2: String? = entity.cat2
        if (_tmpCat2 == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, _tmpCat2)
        }
        val _tmpContentsType: String? = entity.contentsType
        if (_tmpContentsType == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, _tmpContentsType)
        }
        val _tmpCover: String? = entity.cover
        if (_tmpCover == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, _tmpCover)
        }
        val _tmpPublishTime: String? = entity.publishTime
        if (_tmpPublishTime == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpPublishTime)
        }
        val _tmpSetItemId: String? = entity.setItemId
        if (_tmpSetItemId == null) {
          statement.bindNull(16)
        } else {
          statement.bindString(16, _tmpSetItemId)
        }
        val _tmpOrderNo: String? = entity.orderNo
        if (_tmpOrderNo == null) {
          statement.bindNull(17)
        } else {
          statement.bindString(17, _tmpOrderNo)
        }
        statement.bindLong(18, entity.saleType.toLong())
        val _tmpPayDate: String? = entity.payDate
        if (_tmpPayDate == null) {
          statement.bindNull(19)
        } else {
          statement.bindString(19, _tmpPayDate)
        }
        val _tmpBundleCode: String? = entity.bundleCode
        if (_tmpBundleCode == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, _tmpBundleCode)
        }
        statement.bindLong(21, entity.bundleNumber.toLong())
        val _tmpBundleName: String? = entity.bundleName
        if (_tmpBundleName == null) {
          statement.bindNull(22)
        } else {
          statement.bindString(22, _tmpBundleName)
        }
        statement.bindLong(23, entity.rentPeriod.toLong())
        val _tmpRentStartDate: String? = entity.rentStartDate
        if (_tmpRentStartDate == null) {
          statement.bindNull(24)
        } else {
          statement.bindString(24, _tmpRentStartDate)
        }
        val _tmpRentEndDate: String? = entity.rentEndDate
        if (_tmpRentEndDate == null) {
          statement.bindNull(25)
        } else {
          statement.bindString(25, _tmpRentEndDate)
        }
        val _tmpRentEndDateS: String? = entity.rentEndDateS
        if (_tmpRentEndDateS == null) {
          statement.bindNull(26)
        } else {
          statement.bindString(26, _tmpRentEndDateS)
        }
        val _tmpRentDownloadDate: String? = entity.rentDownloadDate
        if (_tmpRentDownloadDate == null) {
          statement.bindNull(27)
        } else {
          statement.bindString(27, _tmpRentDownloadDate)
        }
        statement.bindLong(28, entity.rentIsDownload.toLong())
        statement.bindLong(29, entity.maxStatus.toLong())
        val _tmpMaxLibraryExpireDate: String? = entity.maxLibraryExpireDate
        if (_tmpMaxLibraryExpireDate == null) {
          statement.bindNull(30)
        } else {
          statement.bindString(30, _tmpMaxLibraryExpireDate)
        }
        val _tmpMaxAddDate: String? = entity.maxAddDate
        if (_tmpMaxAddDate == null) {
          statement.bindNull(31)
        } else {
          statement.bindString(31, _tmpMaxAddDate)
        }
        val _tmpMaxDeleteDate: String? = entity.maxDeleteDate
        if (_tmpMaxDeleteDate == null) {
          statement.bindNull(32)
        } else {
          statement.bindString(32, _tmpMaxDeleteDate)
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
          statement.bindString(37, _tmpWhereUid)
        }
      }
    })
  }

  /**
   * The whole list is handed to the adapter in one call on one connection. Each record goes
   * through the insert first and falls back to the update keyed on uid.
   */
  public override suspend fun upsertAll(records: List<PurchaseRecord>):
      Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPurchaseRecord.upsert(_connection, records)
  }

  /**
   * Returns every row whose bundleCode equals the argument, whatever its saleType.
   */
  public override suspend fun getPurchaseBundleChildList(bundleCode: String?): List<PurchaseRecord> {
    // The query has no ORDER BY, so the list order is whatever SQLite returns and is not stable
    // across calls.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SqlStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null bundleCode is bound as NULL, and `bundleCode = NULL` matches nothing. The method
        // then returns an empty list, not the rows whose bundleCode is NULL.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindString(_argIndex, bundleCode)
        }
        // Each column index is looked up once, before the first step, and reused for every row.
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
          _item = PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
  public override suspend fun getPurchaseBundleChildListMax(bundleCode: String?): List<PurchaseRecord> {
    // saleType is compared with the literal 4. This query and the `!= 4` query in
    // getPurchaseBundleChildListNotMax split the children of one bundleCode into two disjoint
    // lists. Rows written through upsertAll always carry a numeric saleType, so each such row
    // lands in exactly one of the two lists.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ? AND saleType = 4"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SqlStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // As in getPurchaseBundleChildList, a null bundleCode matches no row and yields an empty
        // list.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindString(_argIndex, bundleCode)
        }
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
          _item = PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
  public override suspend fun getPurchaseBundleChildListNotMax(bundleCode: String?):
      List<PurchaseRecord> {
    // A row whose saleType is NULL satisfies neither `= 4` nor `!= 4`. Such a row would appear
    // only in getPurchaseBundleChildList, never in the Max or NotMax list.
    val _sql: String = "SELECT * FROM purchaseRecord WHERE bundleCode = ? AND saleType != 4"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SqlStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null bundleCode again matches no row, so this returns an empty list as well.
        if (bundleCode == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindString(_argIndex, bundleCode)
        }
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
          _item = PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
  public override suspend fun getPurchaseDistinctCat1(): IntArray {
    // CAST of text to INTEGER keeps the leading integer part and yields 0 when the text does not
    // start with a number. For example, "12", "012" and "12a" all become 12, and "abc" becomes 0.
    // DISTINCT applies after the cast, so those first three collapse into one element. There is no
    // ORDER BY, so element order is not fixed.
    val _sql: String = "SELECT DISTINCT CAST(cat1 AS INTEGER) FROM PurchaseRecord WHERE cat1 IS NOT NULL"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SqlStatement = _connection.prepare(_sql)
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

}
