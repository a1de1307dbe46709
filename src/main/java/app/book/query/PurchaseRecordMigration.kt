/*
 * Room migration whose body is chosen by the step argument rather than by the version pair, so one
 * class serves several schema changes. Step 0 adds a download-completion table, step 1 rebuilds
 * PurchaseRecord through a copy table, steps 2 and 3 each add one column, and any other step value
 * creates query indexes on the purchase table. All work goes through execSQL on the database Room
 * passes in.
 */
package app.book.query

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.room.migration.Migration

/**
 * fromVersion and toVersion only go to the Migration superclass; step alone picks the SQL, so each
 * registered instance must pair a version range with the matching step.
 */
class PurchaseRecordMigration(fromVersion: Int, toVersion: Int, private val step: Int) : Migration(fromVersion, toVersion) {

    override fun migrate(database: SupportSQLiteDatabase) {
        when (step) {
            // IF NOT EXISTS lets this run without failing when the table is already there.
            0 -> database.execSQL(
                    "CREATE TABLE IF NOT EXISTS DownCompleteRecord (\n" +
                    "    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n" +
                    "    orderNo TEXT NOT NULL, \n" +
                    "    itemId INTEGER NOT NULL, \n" +
                    "    saleType INTEGER NOT NULL DEFAULT 0, \n" +
                    "    downloadType INTEGER NOT NULL, \n" +
                    "    readDate TEXT NOT NULL\n" +
                    ")")
            1 -> {
                // Column order and count here must match the old PurchaseRecord exactly, because
                // the copy below uses SELECT * and fills columns by position; a count mismatch
                // makes the INSERT fail.
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS `PurchaseRecord_new` (
                        `uid` TEXT NOT NULL,
                        `itemId` TEXT NOT NULL,
                        `originItemId` TEXT NOT NULL,
                        `ebookId` TEXT NOT NULL,
                        `title` TEXT NOT NULL,
                        `author` TEXT NOT NULL,
                        `publisher` TEXT NOT NULL,
                        `readDirection` INTEGER NOT NULL DEFAULT 0,
                        `rating` INTEGER NOT NULL DEFAULT 0,
                        `fileSize` TEXT NOT NULL,
                        `cat1` TEXT,
                        `cat2` TEXT,
                        `contentsType` TEXT NOT NULL,
                        `cover` TEXT NOT NULL,
                        `publishTime` TEXT NOT NULL,
                        `setItemId` TEXT NOT NULL,
                        `orderNo` TEXT NOT NULL,
                        `saleType` INTEGER NOT NULL,
                        `payDate` TEXT NOT NULL,
                        `bundleCode` TEXT,
                        `bundleNumber` INTEGER NOT NULL DEFAULT 0,
                        `rentPeriod` INTEGER NOT NULL DEFAULT 0,
                        `rentStartDate` TEXT,
                        `rentEndDate` TEXT,
                        `rentEndDateS` TEXT,
                        `rentDownloadDate` TEXT,
                        `rentIsDownload` INTEGER NOT NULL DEFAULT 0,
                        `maxStatus` INTEGER NOT NULL DEFAULT 0,
                        `maxLibraryExpireDate` TEXT,
                        `maxAddDate` TEXT,
                        `maxDeleteDate` TEXT,
                        `maxHasSummary` INTEGER NOT NULL DEFAULT 0,
                        `isBuyBack` INTEGER NOT NULL DEFAULT 0,
                        `buyPayBackDay` INTEGER NOT NULL DEFAULT 0,
                        `isUserBook` INTEGER NOT NULL DEFAULT 0,
                        PRIMARY KEY(`uid`)
                    )
                """)

                // Copies every row by position, so values land in the new table's columns in
                // declaration order.
                database.execSQL("""
                    INSERT INTO `PurchaseRecord_new` 
                    SELECT * FROM `PurchaseRecord`
                """)

                // The old table must be dropped before the rename, or the rename would collide
                // with the existing PurchaseRecord name.
                database.execSQL("DROP TABLE `PurchaseRecord`")
                database.execSQL("ALTER TABLE `PurchaseRecord_new` RENAME TO `PurchaseRecord`")
            }
            // Nullable with no default, so existing rows get NULL for bundleName.
            2 -> database.execSQL("ALTER TABLE `PurchaseRecord` ADD COLUMN `bundleName` TEXT")
            // SQLite only accepts ADD COLUMN with NOT NULL when a default is given; existing rows
            // get -1.
            3 -> database.execSQL("ALTER TABLE 'BookInfoRecord' ADD COLUMN deprecationState INTEGER NOT NULL DEFAULT -1")
            else -> {
                // Partial index over rows with isUserBook = 0 only; SQLite uses it only for
                // queries whose WHERE clause implies that condition. The lowercase table name
                // still resolves, since SQLite matches identifiers case-insensitively.
                database.execSQL("""
            CREATE INDEX IF NOT EXISTS idx_priority
            ON purchaseRecord(
               itemId,
                saleType,
                rentPeriod,
                rentEndDate DESC,
                orderNo DESC,
                uid ASC
            )
            WHERE isUserBook = 0
        """.trimIndent())
                // Matches the sort payDate descending, then title ascending, so that ordering can
                // be read from the index.
                database.execSQL("""
            CREATE INDEX IF NOT EXISTS idx_pay_title
            ON purchaseRecord( payDate DESC, title ASC)
        """.trimIndent())
                database.execSQL("""
            CREATE INDEX IF NOT EXISTS index_purchaseRecord_bundleCode
            ON purchaseRecord(bundleCode)
        """.trimIndent())
                // Covers only saleType = 1 rows that are not user books.
                database.execSQL("""
            CREATE INDEX IF NOT EXISTS idx_sale1_item_set_rent
            ON purchaseRecord(itemId, setItemId, rentEndDate DESC)
            WHERE saleType = 1 AND isUserBook = 0
        """.trimIndent())
                // Covers rows whose saleType is neither 1 nor 4, again excluding user books.
                database.execSQL("""
            CREATE INDEX IF NOT EXISTS idx_rent_latest
            ON purchaseRecord(itemId, rentEndDate DESC)
            WHERE saleType NOT IN (1,4) AND isUserBook = 0
        """.trimIndent())
            }
        }
    }
}
