package kr.co.belrolor.ebook.data.local.dao

import androidx.collection.ArrayMap
import androidx.room.util.a_2
import records.BookInfo
import app.book.query.BookInfoBundle
import app.book.query.BookSyncRecord
import app.book.query.RecordDao
import app.sql.SqlDatabase
import app.sql.SqlStatement
import java.util.Collections

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class RecordDao_Impl : RecordDao {

  /**
   * Fills each map value with the purchaseRecord row whose uid equals the key. Keys with no
   * matching row keep whatever value they already had, and an empty map returns without a query.
   */
  private fun __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(
    connection: SqlDatabase,
    map: ArrayMap<String, PurchaseRecord?>,
  ) {
    val keySet: Set<String> = map.keys
    if (keySet.isEmpty()) {
      return
    }
    // Too many keys for one statement: fetch the map in chunks.
    if (map.size > 999) {
      a_2.r(map, false) { fetchRelationshipPurchaseRecordLambda(connection, it) }
      return
    }
    val builder: StringBuilder =
        StringBuilder("SELECT `uid`,`itemId`,`originItemId`,`ebookId`,`title`,`author`,`publisher`,`readDirection`,`rating`,`fileSize`,`cat1`,`cat2`,`contentsType`,`cover`,`publishTime`,`setItemId`,`orderNo`,`saleType`,`payDate`,`bundleCode`,`bundleNumber`,`bundleName`,`rentPeriod`,`rentStartDate`,`rentEndDate`,`rentEndDateS`,`rentDownloadDate`,`rentIsDownload`,`maxStatus`,`maxLibraryExpireDate`,`maxAddDate`,`maxDeleteDate`,`maxHasSummary`,`isBuyBack`,`buyPayBackDay`,`isUserBook` FROM `purchaseRecord` WHERE `uid` IN (")
    a_2.a(keySet.size, builder)
    val stmt: SqlStatement = connection.prepare(builder.append(")").toString())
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
      val itemKeyIndex: Int = a_2.g(stmt, "uid")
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
              PurchaseRecord(uid, itemId, originItemId, ebookId, title, author, publisher, readDirection, rating,
              fileSize, cat1, cat2, contentsType, cover, publishTime, setItemId, orderNo, saleType, payDate,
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
    connection: SqlDatabase,
    map: ArrayMap<String, BookSyncRecord?>,
  ): Unit {
    __fetchRelationshipBookSyncRecordAskrCoAladinEbookDataLocalDaoBookSyncRecord(connection, map)
  }

  private fun fetchRelationshipPurchaseRecordLambda(
    connection: SqlDatabase,
    map: ArrayMap<String, PurchaseRecord?>,
  ): Unit {
    __fetchRelationshippurchaseRecordAskrCoAladinEbookDataLocalDaoPurchaseRecord(connection, map)
  }

  // Removes the book info row and any sync, purchase or bundle lock rows left without a book.
  private fun deleteBookInfoLambda(
    bookInfo: BookInfo?,
    bundle: BookInfoBundle?,
    connection: SqlDatabase,
  ): Unit {
    var uid: String?
    var bundleCode: String?
    val notPurchaseBook: Boolean
    var ebookId: String?
    if (bookInfo != null) {
      val record = bookInfo.bookInfo
      uid = record.uid
      bundleCode = record.bundleCode
      notPurchaseBook = bookInfo.purchase.isNotPurchaseBook()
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
      val record = bundle.bookInfo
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
  private fun deleteELibServerIdLambda(serverId: String, connection: SqlDatabase): Unit {
    deleteELibServerIdBookSyncRecord(serverId)
    deleteELibServerIdBookInfoRecord(serverId)
    deleteELibServerIdPurchaseRecord(serverId)
  }

  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = Collections.emptyList()

    /**
     * Purchases with a nonzero isUserBook are left out of the total.
     */
    private fun countPurchaseAllLambda(connection: SqlDatabase): Int {
      val stmt: SqlStatement = connection.prepare("SELECT COUNT(*) FROM purchaseRecord WHERE isUserBook = 0")
      try {
        // COUNT returns one row even on an empty table, so the 0 fallback covers only a failed
        // step.
        return if (stmt.step()) stmt.getLong(0).toInt() else 0
      } finally {
        stmt.close()
      }
    }

    private fun countPurchaseBundleCodeLambda(bundleCode: String?, connection: SqlDatabase): Int {
      val stmt: SqlStatement = connection.prepare("SELECT COUNT(*) FROM purchaseRecord WHERE bundleCode = ?")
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
    private fun countPurchaseBundleCodeMaxRemoveDuplicateLambda(bundleCode: String?, connection: SqlDatabase): Int {
      val stmt: SqlStatement =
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
    private fun countPurchaseBundleCodeNonMaxRemoveDuplicateLambda(bundleCode: String?, connection: SqlDatabase): Int {
      val stmt: SqlStatement =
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

    private fun countPurchaseBundleCodeRemoveDuplicateLambda(bundleCode: String?, connection: SqlDatabase): Int {
      val stmt: SqlStatement =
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
    private fun countPurchaseMaxRemoveDuplicateLambda(connection: SqlDatabase): Int {
      val stmt: SqlStatement =
          connection.prepare("SELECT COUNT(DISTINCT itemId) FROM purchaseRecord WHERE isUserBook = 0 AND saleType == 4")
      try {
        return if (stmt.step()) stmt.getLong(0).toInt() else 0
      } finally {
        stmt.close()
      }
    }

    private fun countPurchaseNonMaxRemoveDuplicateLambda(connection: SqlDatabase): Int {
      val stmt: SqlStatement =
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
    private fun deduplicatedBookLinkedCountLambda(bundleCode: String?, isMax: Boolean, connection: SqlDatabase): Int {
      val stmt: SqlStatement =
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

    private fun deleteBookInfoRecordLambda(uid: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM BookInfoRecord WHERE uid = ?")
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

    private fun deleteBookSyncRecordLambda(ebookId: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM BookSyncRecord WHERE ebookId = ?")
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

    private fun deleteBundleAllLambda(connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM BundleRecord")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      return null
    }

    private fun deleteBundleLockRecordLambda(code: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM BundleLockRecord WHERE code = ?")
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

    private fun deleteBundleLockRecordAllLambda(connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM BundleLockRecord")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      return null
    }

    private fun deleteCategoryAllLambda(connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM CategoryRecord")
      try {
        stmt.step()
      } finally {
        stmt.close()
      }
      return null
    }

    private fun deleteDownCompleteLambda(connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM DownCompleteRecord")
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
    private fun deleteELibServerIdBookInfoRecordLambda(serverId: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement =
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
    private fun deleteELibServerIdBookSyncRecordLambda(serverId: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement =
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

    private fun deleteELibServerIdPurchaseRecordLambda(serverId: String?, connection: SqlDatabase): Any? {
      val stmt: SqlStatement = connection.prepare("DELETE FROM PurchaseRecord WHERE bundleCode = ?")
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
  }
}
