package kr.co.belrolor.ebook.data.local.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import app.book.query.DownCompleteRecord
import app.book.query.RecordDao

// Room implementation of RecordDao. The helpers below run queries and map statement rows to
// purchase records, download-complete records and uids.
@Suppress(names = ["RedundantUnitReturnType", "UNCHECKED_CAST", "PrivatePropertyName", "IMPLICIT_CAST_TO_ANY", "RemoveRedundantQualifierName", "LocalVariableName"])
public class RecordDao_Impl : RecordDao {
  /**
   * All query helpers here are private and take the connection as a parameter. They neither open
   * nor close it, and the caller owns the connection and any transaction around it.
   */
  public companion object {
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
              DownCompleteRecord(_tmpId,_tmpOrderNo,_tmpItemId,_tmpSaleType,_tmpDownloadType,_tmpReadDate)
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
              PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
              PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
              PurchaseRecord(_tmpUid,_tmpItemId,_tmpOriginItemId,_tmpEbookId,_tmpTitle,_tmpAuthor,_tmpPublisher,_tmpReadDirection,_tmpRating,_tmpFileSize,_tmpCat1,_tmpCat2,_tmpContentsType,_tmpCover,_tmpPublishTime,_tmpSetItemId,_tmpOrderNo,_tmpSaleType,_tmpPayDate,_tmpBundleCode,_tmpBundleNumber,_tmpBundleName,_tmpRentPeriod,_tmpRentStartDate,_tmpRentEndDate,_tmpRentEndDateS,_tmpRentDownloadDate,_tmpRentIsDownload,_tmpMaxStatus,_tmpMaxLibraryExpireDate,_tmpMaxAddDate,_tmpMaxDeleteDate,_tmpMaxHasSummary,_tmpIsBuyBack,_tmpBuyPayBackDay,_tmpIsUserBook)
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
  }
}
