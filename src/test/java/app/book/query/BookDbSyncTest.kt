/*
 * Checks under Robolectric the two ways BookDbSync fills its book database: copying rows from the
 * legacy DBHelper tables, and upgrading a version 1 file in place. The sync case writes legacy
 * rows with legacyRow, opens the databases, runs syncBookData on the worker through off, and reads
 * the results from the main-thread database. The migration case builds the version 1 tables by
 * hand at the database path before openDatabases, so the open has to upgrade them. tearDown closes
 * every handle and clears the DBHelper singleton, so the next test gets new connections.
 */
package app.book.query

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import com.garvirio.crema.module.db.DBHelper
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookDbSyncTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A single worker thread, so the blocks given to off run one at a time and never on the test
     * thread.
     */
    private val worker = Executors.newSingleThreadExecutor()

    @After
    fun tearDown() {
        // Both Room handles and the legacy helper are closed, which releases the files before the
        // next test opens them again.
        BookDbSync.bookInfoDatabase.close()
        BookDbSync.bookInfoDatabaseMainThread.close()
        DBHelper.getInstance(context).openHelper.close()
        // Clears the private static instance by reflection; without this, the next test would get
        // the helper whose database was just closed.
        DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        worker.shutdown()
    }

    /** Room refuses the main thread for bookInfoDatabase, as the app runs these off it. */
    private fun <T> off(block: () -> T): T = worker.submit(block).get(30, TimeUnit.SECONDS)

    private fun legacyRow(table: String, vararg pairs: Pair<String, Any?>) {
        val values = ContentValues()
        // Ints are stored as integers and everything else as text, so numbers given as strings
        // reach the legacy table as text.
        for ((k, v) in pairs) when (v) {
            null -> values.putNull(k)
            is Int -> values.put(k, v)
            else -> values.put(k, v.toString())
        }
        // insertOrThrow makes a bad column or a failed constraint fail the test at once instead of
        // skipping the row.
        DBHelper.getInstance(context).openHelper.writableDatabase.insertOrThrow(table, null, values)
    }

    @Test
    fun syncBookDataMovesLegacyPurchasesAndBooksToRoom() {
        // The set's own row: its parentCode, title and purchaseListSeq become the bundle record.
        legacyRow("PurchaseInfo", "itemId" to "900", "parentCode" to "SET9", "title" to "A set",
            "authorName" to "Kim", "purchaseListSeq" to "17", "thumbnailUrl" to "c.jpg", "payDate" to "2024-01-02")
        // A rented volume of that set; the same itemId, saleType, sellerOrderCd and setItemId
        // identify it in BookInfo below.
        legacyRow("PurchaseInfo", "itemId" to "901", "saleType" to "2", "sellerOrderCd" to "S1", "setItemId" to "900",
            "parentCode" to "SET9", "serialNumber" to "3", "ebookId" to "EB901", "title" to "Vol 3", "authorName" to "Kim",
            "language" to "ja", "rating" to "19", "rentPeriod" to "7", "rentEndDate" to "2024-02-01",
            "contentsType" to "EPUB", "payDate" to "2024-01-03")
        legacyRow("BookInfo", "itemId" to "901", "saleType" to "2", "sellerOrderCd" to "S1", "setItemId" to "900",
            "parentCode" to "SET9", "ebookId" to "EB901", "contentsType" to "EPUB", "savePath" to "/books/901.epub",
            "bookshelfId" to "shelf1", "isUserBook" to 0, "chapterNo" to "4", "lastReadPercent" to "35", "favor" to "1")
        // The legacy rows are written before this call, so the sync below finds them.
        BookDbSync.openDatabases(context)
        // The activity is built but not taken through create.
        val activity = Robolectric.buildActivity(Activity::class.java).get()

        off { BookDbSync.syncBookData(activity) }

        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()
        // The key the assertions use joins itemId, saleType, sellerOrderCd and setItemId with
        // underscores: 901, 2, S1 and 900 give 901_2_S1_900.
        val purchase = dao.getPurchaseUid("901_2_S1_900")
        assertEquals("Vol 3", purchase.title)
        // The row has language ja and no read direction of its own, yet it comes out with
        // readDirection 1.
        assertEquals(1, purchase.readDirection)
        assertEquals(19, purchase.rating)
        assertEquals("SET9", purchase.bundleCode)
        assertEquals(3, purchase.bundleNumber)
        // Text columns such as rating, serialNumber and rentPeriod come out as numbers: 19, 3 and
        // 7.
        assertEquals(7, purchase.rentPeriod)
        assertEquals("2024-02-01", purchase.rentEndDate)
        assertEquals("A set", dao.getBundleRecord("SET9").name)
        // The bundle takes its name from the set row's title and its order from that row's
        // purchaseListSeq.
        assertEquals(17, dao.getBundleRecord("SET9").order)
        val book = dao.getBookInfo("901_2_S1_900")
        assertEquals("/books/901.epub", book.bookInfoRecord.savePath)
        assertEquals("shelf1", book.bookInfoRecord.bookshelfId)
        // chapterNo becomes the number 4, while lastReadPercent stays text.
        assertEquals(4, book.syncRecordState.chapterNo)
        assertEquals("35", book.syncRecordState.lastReadPercent)
        // Afterwards the legacy helper has no purchases left to move and no BookInfo rows.
        assertFalse(DBHelper.getInstance(context).hasPurchaseToMigrate())
        assertEquals(0, DBHelper.getInstance(context).selectBookInfoAllCount())
    }

    @Test
    fun versionOneDatabaseIsMigratedToVersionSix() {
        // The tables as version 1 had them: no DownCompleteRecord, no bundleName, no
        // deprecationState and no indices.
        val file = context.getDatabasePath(BookDbSync.DATABASE_NAME)
        file.parentFile!!.mkdirs()
        val v1 = SQLiteDatabase.openOrCreateDatabase(file, null)
        v1.execSQL("CREATE TABLE `BookInfoRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `contentsType` TEXT NOT NULL, `bundleCode` TEXT, `isUserBook` INTEGER NOT NULL, `lockPW` TEXT NOT NULL, `savePath` TEXT NOT NULL, `bookshelfId` TEXT NOT NULL, `downloadDate` TEXT, `opfPath` TEXT NOT NULL, `ncxPath` TEXT NOT NULL, `epubPath` TEXT NOT NULL, PRIMARY KEY(`uid`))")
        v1.execSQL("CREATE TABLE `BookSyncRecord` (`ebookId` TEXT NOT NULL, `ebookSeq` TEXT, `lastReadDate` TEXT, `editAnnotationDate` TEXT, `lastReadPercent` TEXT NOT NULL, `favor` TEXT NOT NULL, `ebookSyncStatusCd` TEXT NOT NULL, `ebookSyncLastUpdateDate` TEXT NOT NULL, `ebookSyncRegDt` TEXT NOT NULL, `lastPageSyncSeq` TEXT NOT NULL, `chapterNo` INTEGER NOT NULL, `startPath` TEXT NOT NULL, `startOffset` TEXT NOT NULL, `syncType` TEXT NOT NULL, `lastPageSyncStatusCd` TEXT, `lastPageSyncLastUpdateDate` TEXT, `lastPageSyncRegDt` TEXT, `firstReadDate` TEXT, `firstReadDateDevice` TEXT, `isCompleteReading` TEXT, `completeReadingDate` TEXT, `bookmarkLastSyncDate` TEXT, `highlightLastSyncDate` TEXT, `memoLastSyncDate` TEXT, `pdfLastSyncDate` TEXT, `nextItemId` TEXT, `prevItemId` TEXT, PRIMARY KEY(`ebookId`))")
        v1.execSQL("CREATE TABLE `BundleLockRecord` (`code` TEXT NOT NULL, `pw` TEXT NOT NULL, PRIMARY KEY(`code`))")
        v1.execSQL("CREATE TABLE `PurchaseRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `originItemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `publisher` TEXT NOT NULL, `readDirection` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `fileSize` TEXT NOT NULL, `cat1` TEXT, `cat2` TEXT, `contentsType` TEXT NOT NULL, `cover` TEXT NOT NULL, `publishTime` TEXT NOT NULL, `setItemId` TEXT NOT NULL, `orderNo` TEXT NOT NULL, `saleType` INTEGER NOT NULL, `payDate` TEXT NOT NULL, `bundleCode` TEXT, `bundleNumber` INTEGER NOT NULL, `rentPeriod` INTEGER NOT NULL, `rentStartDate` TEXT, `rentEndDate` TEXT, `rentEndDateS` TEXT, `rentDownloadDate` TEXT, `rentIsDownload` INTEGER NOT NULL, `maxStatus` INTEGER NOT NULL, `maxLibraryExpireDate` TEXT, `maxAddDate` TEXT, `maxDeleteDate` TEXT, `maxHasSummary` INTEGER NOT NULL, `isBuyBack` INTEGER NOT NULL, `buyPayBackDay` INTEGER NOT NULL, `isUserBook` INTEGER NOT NULL, PRIMARY KEY(`uid`))")
        v1.execSQL("CREATE TABLE `BundleRecord` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `allCount` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `author` TEXT NOT NULL, `lastOrderDate` TEXT NOT NULL, PRIMARY KEY(`code`))")
        v1.execSQL("CREATE TABLE `CategoryRecord` (`cat1` INTEGER NOT NULL, `cat2` INTEGER NOT NULL, `catName` TEXT, `sortType` INTEGER NOT NULL, PRIMARY KEY(`cat1`, `cat2`))")
        v1.execSQL("CREATE TABLE `ReadingRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTimeTracker` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `isMaxItem` INTEGER NOT NULL, `ebookId` TEXT NOT NULL, `readingType` INTEGER NOT NULL, `readingDate` TEXT NOT NULL)")
        // A purchase with empty sellerOrderCd and setItemId: uid 1_1__ follows the same joining as
        // 901_2_S1_900 in the sync test.
        v1.execSQL("INSERT INTO PurchaseRecord VALUES ('1_1__', '1', '1', 'EB1', 'Title', 'Author', 'Pub', 0, 0, '10', NULL, NULL, 'EPUB', 'c', '', '', 'O1', 1, '2023-05-05', NULL, 0, 0, NULL, NULL, NULL, NULL, 0, 0, NULL, NULL, NULL, 0, 0, 0, 0)")
        v1.execSQL("INSERT INTO BookInfoRecord VALUES ('1_1__', '1', 'EB1', 'EPUB', NULL, 0, '', '/b/1.epub', 'genie_shelf', NULL, '', '', '')")
        // Sets the file's user_version to 1, which is what makes the open below treat the file as
        // version 1 and upgrade it.
        v1.version = 1
        v1.close()

        // Opening upgrades the file; the checks below read columns and a table that version 1
        // lacks.
        BookDbSync.openDatabases(context)
        val dao = BookDbSync.bookInfoDatabaseMainThread.recordDao()

        val purchase = dao.getPurchaseUid("1_1__")
        // Rows from version 1 survive the upgrade.
        assertEquals("Title", purchase.title)
        // bundleName is added with no value, so old rows read null.
        assertNull(purchase.bundleName)
        // deprecationState is added, and existing rows get -1.
        assertEquals(-1, dao.getBookInfoRecordItemid("1").deprecationState)
        // DownCompleteRecord exists after the upgrade and accepts inserts and reads.
        dao.insertDownComplete(DownCompleteRecord(0, "O1", 1, 1, 0, "2024-01-01"))
        assertEquals(listOf("O1"), dao.getDownCompleteList().map { (it as DownCompleteRecord).orderNo })
    }
}
