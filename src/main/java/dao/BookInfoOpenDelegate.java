/*
 * Describes the on-disk layout of the book database to Room. createAllTables builds eight tables,
 * five purchaseRecord indices and the room_master_table row holding the identity hash, and
 * dropAllTables removes the eight tables. onValidateSchema rebuilds the expected shape of each
 * table and compares it with what the connection actually holds. Room calls these hooks while
 * opening the file. The version and hashes given to the superclass, the SQL in createAllTables and
 * the expectations in onValidateSchema describe one schema, so they have to change together.
 */
package dao;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import kr.co.belrolor.ebook.data.local.dao.BookInfoDatabase;

/**
 * Generated open delegate of the local BookInfoDatabase (schema version 6): creates, drops and
 * validates the eight tables.
 */
public final class BookInfoOpenDelegate extends RoomOpenDelegate {
  /**
   * The database this delegate serves. Its only use here is to reach the invalidation tracker in
   * onOpen.
   */
  private final BookInfoDatabase database;

  /**
   * Passes schema version 6 and two identity hashes to Room. The first hash is the same string
   * that createAllTables stores in room_master_table, and Room compares the stored value with
   * these hashes when it opens an existing file.
   */
  public BookInfoOpenDelegate(BookInfoDatabase database) {
    super(6, "2c0fb139e0e992e38db7cb951ee95ec1", "98991303debc278e9b62aa562a8a0bc2");
    this.database = database;
  }

  /**
   * Every statement uses IF NOT EXISTS, so running this on a connection that already has some of
   * the tables or indices skips those instead of failing. A column written with NOT NULL here
   * pairs with a Column whose notNull flag is true in onValidateSchema.
   */
  @Override
  public void createAllTables(SQLiteConnection connection) {
    // Keyed by uid alone, so a second row with the same uid conflicts. bundleCode and downloadDate
    // are the only nullable columns, and isUserBook and deprecationState are stored as INTEGER.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BookInfoRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `contentsType` TEXT NOT NULL, `bundleCode` TEXT, `isUserBook` INTEGER NOT NULL, `lockPW` TEXT NOT NULL, `savePath` TEXT NOT NULL, `bookshelfId` TEXT NOT NULL, `downloadDate` TEXT, `opfPath` TEXT NOT NULL, `ncxPath` TEXT NOT NULL, `epubPath` TEXT NOT NULL, `deprecationState` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
    // One row per ebookId. chapterNo is the only INTEGER column; startOffset and lastReadPercent
    // are stored as TEXT, so SQL that orders or compares them does so as text.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BookSyncRecord` (`ebookId` TEXT NOT NULL, `ebookSeq` TEXT, `lastReadDate` TEXT, `editAnnotationDate` TEXT, `lastReadPercent` TEXT NOT NULL, `favor` TEXT NOT NULL, `ebookSyncStatusCd` TEXT NOT NULL, `ebookSyncLastUpdateDate` TEXT NOT NULL, `ebookSyncRegDt` TEXT NOT NULL, `lastPageSyncSeq` TEXT NOT NULL, `chapterNo` INTEGER NOT NULL, `startPath` TEXT NOT NULL, `startOffset` TEXT NOT NULL, `syncType` TEXT NOT NULL, `lastPageSyncStatusCd` TEXT, `lastPageSyncLastUpdateDate` TEXT, `lastPageSyncRegDt` TEXT, `firstReadDate` TEXT, `firstReadDateDevice` TEXT, `isCompleteReading` TEXT, `completeReadingDate` TEXT, `bookmarkLastSyncDate` TEXT, `highlightLastSyncDate` TEXT, `memoLastSyncDate` TEXT, `pdfLastSyncDate` TEXT, `nextItemId` TEXT, `prevItemId` TEXT, PRIMARY KEY(`ebookId`))");
    // A two-column table keyed by code, with both columns required.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BundleLockRecord` (`code` TEXT NOT NULL, `pw` TEXT NOT NULL, PRIMARY KEY(`code`))");
    // The table name is spelled in lower case here and in the drop, the index statements and
    // onValidateSchema alike. uid is the key and itemId is not unique, so several rows can share
    // one itemId; the composite indices below all start from it or from payDate.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `purchaseRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `originItemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `publisher` TEXT NOT NULL, `readDirection` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `fileSize` TEXT NOT NULL, `cat1` TEXT, `cat2` TEXT, `contentsType` TEXT NOT NULL, `cover` TEXT NOT NULL, `publishTime` TEXT NOT NULL, `setItemId` TEXT NOT NULL, `orderNo` TEXT NOT NULL, `saleType` INTEGER NOT NULL, `payDate` TEXT NOT NULL, `bundleCode` TEXT, `bundleNumber` INTEGER NOT NULL, `bundleName` TEXT, `rentPeriod` INTEGER NOT NULL, `rentStartDate` TEXT, `rentEndDate` TEXT, `rentEndDateS` TEXT, `rentDownloadDate` TEXT, `rentIsDownload` INTEGER NOT NULL, `maxStatus` INTEGER NOT NULL, `maxLibraryExpireDate` TEXT, `maxAddDate` TEXT, `maxDeleteDate` TEXT, `maxHasSummary` INTEGER NOT NULL, `isBuyBack` INTEGER NOT NULL, `buyPayBackDay` INTEGER NOT NULL, `isUserBook` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
    // Within one itemId, the index groups rows by saleType and then by rentPeriod. Inside each
    // group it puts the greatest rentEndDate text first, then the greatest orderNo, with uid last
    // as a tiebreak. The column list and its directions must match the idx_priority Index in
    // onValidateSchema entry by entry.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idx_priority` ON `purchaseRecord` (`itemId` ASC, `saleType` ASC, `rentPeriod` ASC, `rentEndDate` DESC, `orderNo` DESC, `uid` ASC)");
    // payDate descending, with ties broken by title ascending. Both are TEXT, so the order is by
    // string comparison.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idx_pay_title` ON `purchaseRecord` (`payDate` DESC, `title` ASC)");
    // No direction is given, so SQLite uses ascending, and onValidateSchema expects ASC for it.
    // The name follows Room's index_<table>_<column> pattern, unlike the four named indices.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_purchaseRecord_bundleCode` ON `purchaseRecord` (`bundleCode`)");
    // Same leading column as idx_rent_latest, with setItemId placed between itemId and
    // rentEndDate.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idx_sale1_item_set_rent` ON `purchaseRecord` (`itemId` ASC, `setItemId` ASC, `rentEndDate` DESC)");
    // For one itemId, the row with the greatest rentEndDate text comes first. rentEndDate is
    // nullable, and SQLite treats NULL as smaller than any value, so under DESC the NULL rows come
    // last.
    SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `idx_rent_latest` ON `purchaseRecord` (`itemId` ASC, `rentEndDate` DESC)");
    // order is back-quoted because ORDER is an SQL keyword, and any SQL naming this column needs
    // the same quoting. All nine columns are NOT NULL.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `BundleRecord` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `allCount` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `author` TEXT NOT NULL, `lastOrderDate` TEXT NOT NULL, PRIMARY KEY(`code`))");
    // The composite primary key (cat1, cat2) holds integers, so there is one catName and sortType
    // per pair. purchaseRecord stores its own cat1 and cat2 as nullable TEXT.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CategoryRecord` (`cat1` INTEGER NOT NULL, `cat2` INTEGER NOT NULL, `catName` TEXT, `sortType` INTEGER NOT NULL, PRIMARY KEY(`cat1`, `cat2`))");
    // Because id is AUTOINCREMENT, SQLite never hands out the id of a deleted row again. Nothing
    // else is unique, so the same itemId and readingDate pair may appear any number of times.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ReadingRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTimeTracker` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `isMaxItem` INTEGER NOT NULL, `ebookId` TEXT NOT NULL, `readingType` INTEGER NOT NULL, `readingDate` TEXT NOT NULL)");
    // id is also AUTOINCREMENT here. itemId is INTEGER in this table, while the other tables store
    // itemId as TEXT.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `DownCompleteRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderNo` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `saleType` INTEGER NOT NULL, `downloadType` INTEGER NOT NULL, `readDate` TEXT NOT NULL)");
    // Room's bookkeeping table. Its single row, id 42, holds the identity hash that later opens
    // compare against. INSERT OR REPLACE overwrites that row rather than adding a second one when
    // this runs again.
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c0fb139e0e992e38db7cb951ee95ec1')");
  }

  /**
   * Drops the eight entity tables in creation order and leaves room_master_table in place.
   * Dropping a table also drops its indices, so the five purchaseRecord indices need no statements
   * of their own. IF EXISTS lets this run on a file that lacks some of the tables.
   */
  @Override
  public void dropAllTables(SQLiteConnection connection) {
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BookInfoRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BookSyncRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BundleLockRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `purchaseRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `BundleRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CategoryRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ReadingRecord`");
    SQLite.execSQL(connection, "DROP TABLE IF EXISTS `DownCompleteRecord`");
  }

  /**
   * Left empty, so this hook adds no rows after the tables are created.
   */
  @Override
  public void onCreate(SQLiteConnection connection) {
  }

  /**
   * Hands the open connection to the database's invalidation tracker, which Room uses to tell
   * observers of these tables about changes. Room calls this hook on each open, whether the file
   * is new or not.
   */
  @Override
  public void onOpen(SQLiteConnection connection) {
    database.getInvalidationTracker().internalInit$room_runtime_release(connection);
  }

  /**
   * Before migration steps run, drops the sync triggers Room installs for FTS tables.
   * createAllTables defines no FTS table, so for this schema there are normally none to drop.
   */
  @Override
  public void onPreMigrate(SQLiteConnection connection) {
    DBUtil.dropFtsSyncTriggers(connection);
  }

  /**
   * Left empty, so nothing extra runs after a migration.
   */
  @Override
  public void onPostMigrate(SQLiteConnection connection) {
  }

  /**
   * Checks the eight tables one at a time, in the order createAllTables creates them, and returns
   * at the first mismatch. A report therefore names only one table even when several differ. A
   * true result with a null message means all eight matched, and Room fails the open with the
   * returned text when the result is false.
   */
  @Override
  public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
    // The initial capacity of 14 equals the column count. Each Column gives the name, the declared
    // type, the NOT NULL flag, the position in the primary key (1 for uid, 0 for every other
    // column) and no default value.
    final HashMap<String, TableInfo.Column> _columnsBookInfoRecord = new HashMap<String, TableInfo.Column>(14);
    _columnsBookInfoRecord.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("ebookId", new TableInfo.Column("ebookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("contentsType", new TableInfo.Column("contentsType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("bundleCode", new TableInfo.Column("bundleCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("isUserBook", new TableInfo.Column("isUserBook", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("lockPW", new TableInfo.Column("lockPW", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("savePath", new TableInfo.Column("savePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("bookshelfId", new TableInfo.Column("bookshelfId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("downloadDate", new TableInfo.Column("downloadDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("opfPath", new TableInfo.Column("opfPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("ncxPath", new TableInfo.Column("ncxPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("epubPath", new TableInfo.Column("epubPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookInfoRecord.put("deprecationState", new TableInfo.Column("deprecationState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Both sets stay empty, matching a table declared with no foreign keys and no indices.
    final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfoRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesBookInfoRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoBookInfoRecord = new TableInfo("BookInfoRecord", _columnsBookInfoRecord, _foreignKeysBookInfoRecord, _indicesBookInfoRecord);
    // Reads the live table's columns, foreign keys and indices from the connection, and equals
    // then compares them with the expected TableInfo built above.
    final TableInfo _existingBookInfoRecord = TableInfo.read(connection, "BookInfoRecord");
    if (!_infoBookInfoRecord.equals(_existingBookInfoRecord)) {
      // The message names the table and its entity class, then prints the expected and found
      // descriptions one after the other, so the differing column shows up when the two are
      // compared.
      return new RoomOpenDelegate.ValidationResult(false, "BookInfoRecord(app.book.query.BookInfoRecord).\n"
              + " Expected:\n" + _infoBookInfoRecord + "\n"
              + " Found:\n" + _existingBookInfoRecord);
    }
    // 27 columns keyed by ebookId at position 1. Sixteen of them are nullable and marked false,
    // namely those the CREATE TABLE statement writes without NOT NULL.
    final HashMap<String, TableInfo.Column> _columnsBookSyncRecord = new HashMap<String, TableInfo.Column>(27);
    _columnsBookSyncRecord.put("ebookId", new TableInfo.Column("ebookId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("ebookSeq", new TableInfo.Column("ebookSeq", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastReadDate", new TableInfo.Column("lastReadDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("editAnnotationDate", new TableInfo.Column("editAnnotationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastReadPercent", new TableInfo.Column("lastReadPercent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("favor", new TableInfo.Column("favor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("ebookSyncStatusCd", new TableInfo.Column("ebookSyncStatusCd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("ebookSyncLastUpdateDate", new TableInfo.Column("ebookSyncLastUpdateDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("ebookSyncRegDt", new TableInfo.Column("ebookSyncRegDt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastPageSyncSeq", new TableInfo.Column("lastPageSyncSeq", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // Expected as INTEGER, while startOffset below is expected as TEXT. Changing either type means
    // changing the CREATE TABLE statement and this entry together.
    _columnsBookSyncRecord.put("chapterNo", new TableInfo.Column("chapterNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("startPath", new TableInfo.Column("startPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("startOffset", new TableInfo.Column("startOffset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("syncType", new TableInfo.Column("syncType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastPageSyncStatusCd", new TableInfo.Column("lastPageSyncStatusCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastPageSyncLastUpdateDate", new TableInfo.Column("lastPageSyncLastUpdateDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("lastPageSyncRegDt", new TableInfo.Column("lastPageSyncRegDt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("firstReadDate", new TableInfo.Column("firstReadDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("firstReadDateDevice", new TableInfo.Column("firstReadDateDevice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("isCompleteReading", new TableInfo.Column("isCompleteReading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("completeReadingDate", new TableInfo.Column("completeReadingDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("bookmarkLastSyncDate", new TableInfo.Column("bookmarkLastSyncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("highlightLastSyncDate", new TableInfo.Column("highlightLastSyncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("memoLastSyncDate", new TableInfo.Column("memoLastSyncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("pdfLastSyncDate", new TableInfo.Column("pdfLastSyncDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("nextItemId", new TableInfo.Column("nextItemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBookSyncRecord.put("prevItemId", new TableInfo.Column("prevItemId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysBookSyncRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesBookSyncRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoBookSyncRecord = new TableInfo("BookSyncRecord", _columnsBookSyncRecord, _foreignKeysBookSyncRecord, _indicesBookSyncRecord);
    final TableInfo _existingBookSyncRecord = TableInfo.read(connection, "BookSyncRecord");
    if (!_infoBookSyncRecord.equals(_existingBookSyncRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "BookSyncRecord(app.book.query.BookSyncRecord).\n"
              + " Expected:\n" + _infoBookSyncRecord + "\n"
              + " Found:\n" + _existingBookSyncRecord);
    }
    // Capacity 2 for code, key position 1, and pw; both are expected NOT NULL.
    final HashMap<String, TableInfo.Column> _columnsBundleLockRecord = new HashMap<String, TableInfo.Column>(2);
    _columnsBundleLockRecord.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleLockRecord.put("pw", new TableInfo.Column("pw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysBundleLockRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesBundleLockRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoBundleLockRecord = new TableInfo("BundleLockRecord", _columnsBundleLockRecord, _foreignKeysBundleLockRecord, _indicesBundleLockRecord);
    final TableInfo _existingBundleLockRecord = TableInfo.read(connection, "BundleLockRecord");
    if (!_infoBundleLockRecord.equals(_existingBundleLockRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "BundleLockRecord(app.book.query.BundleLockRecord).\n"
              + " Expected:\n" + _infoBundleLockRecord + "\n"
              + " Found:\n" + _existingBundleLockRecord);
    }
    // 36 columns keyed by uid. Eleven are nullable: cat1, cat2, bundleCode, bundleName, the four
    // rent dates other than the period, and the three max dates.
    final HashMap<String, TableInfo.Column> _columnsPurchaseRecord = new HashMap<String, TableInfo.Column>(36);
    _columnsPurchaseRecord.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("originItemId", new TableInfo.Column("originItemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("ebookId", new TableInfo.Column("ebookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("publisher", new TableInfo.Column("publisher", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("readDirection", new TableInfo.Column("readDirection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("fileSize", new TableInfo.Column("fileSize", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("cat1", new TableInfo.Column("cat1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("cat2", new TableInfo.Column("cat2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("contentsType", new TableInfo.Column("contentsType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("cover", new TableInfo.Column("cover", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("publishTime", new TableInfo.Column("publishTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("setItemId", new TableInfo.Column("setItemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("orderNo", new TableInfo.Column("orderNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("saleType", new TableInfo.Column("saleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("payDate", new TableInfo.Column("payDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("bundleCode", new TableInfo.Column("bundleCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("bundleNumber", new TableInfo.Column("bundleNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("bundleName", new TableInfo.Column("bundleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentPeriod", new TableInfo.Column("rentPeriod", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentStartDate", new TableInfo.Column("rentStartDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentEndDate", new TableInfo.Column("rentEndDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentEndDateS", new TableInfo.Column("rentEndDateS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentDownloadDate", new TableInfo.Column("rentDownloadDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("rentIsDownload", new TableInfo.Column("rentIsDownload", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("maxStatus", new TableInfo.Column("maxStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("maxLibraryExpireDate", new TableInfo.Column("maxLibraryExpireDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("maxAddDate", new TableInfo.Column("maxAddDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("maxDeleteDate", new TableInfo.Column("maxDeleteDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("maxHasSummary", new TableInfo.Column("maxHasSummary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("isBuyBack", new TableInfo.Column("isBuyBack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("buyPayBackDay", new TableInfo.Column("buyPayBackDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsPurchaseRecord.put("isUserBook", new TableInfo.Column("isUserBook", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysPurchaseRecord = new HashSet<TableInfo.ForeignKey>(0);
    // Capacity 5 for the five indices createAllTables builds. Each Index gives a name, the unique
    // flag (false for all five), the column list and the per-column order, and both lists must
    // line up with the CREATE INDEX text; for example, idx_rent_latest is (itemId ASC, rentEndDate
    // DESC).
    final HashSet<TableInfo.Index> _indicesPurchaseRecord = new HashSet<TableInfo.Index>(5);
    _indicesPurchaseRecord.add(new TableInfo.Index("idx_priority", false, Arrays.asList("itemId", "saleType", "rentPeriod", "rentEndDate", "orderNo", "uid"), Arrays.asList("ASC", "ASC", "ASC", "DESC", "DESC", "ASC")));
    _indicesPurchaseRecord.add(new TableInfo.Index("idx_pay_title", false, Arrays.asList("payDate", "title"), Arrays.asList("DESC", "ASC")));
    // ASC is expected here even though the CREATE INDEX statement states no direction, because
    // ascending is SQLite's default.
    _indicesPurchaseRecord.add(new TableInfo.Index("index_purchaseRecord_bundleCode", false, Arrays.asList("bundleCode"), Arrays.asList("ASC")));
    _indicesPurchaseRecord.add(new TableInfo.Index("idx_sale1_item_set_rent", false, Arrays.asList("itemId", "setItemId", "rentEndDate"), Arrays.asList("ASC", "ASC", "DESC")));
    _indicesPurchaseRecord.add(new TableInfo.Index("idx_rent_latest", false, Arrays.asList("itemId", "rentEndDate"), Arrays.asList("ASC", "DESC")));
    // The lower-case table name here must match the name used in createAllTables.
    final TableInfo _infoPurchaseRecord = new TableInfo("purchaseRecord", _columnsPurchaseRecord, _foreignKeysPurchaseRecord, _indicesPurchaseRecord);
    final TableInfo _existingPurchaseRecord = TableInfo.read(connection, "purchaseRecord");
    if (!_infoPurchaseRecord.equals(_existingPurchaseRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "purchaseRecord(app.book.query.PurchaseRecord).\n"
              + " Expected:\n" + _infoPurchaseRecord + "\n"
              + " Found:\n" + _existingPurchaseRecord);
    }
    // All nine columns are expected NOT NULL. order keeps its plain name in this map, since the
    // back-quoting is needed only in SQL text.
    final HashMap<String, TableInfo.Column> _columnsBundleRecord = new HashMap<String, TableInfo.Column>(9);
    _columnsBundleRecord.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("allCount", new TableInfo.Column("allCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("isFinish", new TableInfo.Column("isFinish", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("author", new TableInfo.Column("author", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsBundleRecord.put("lastOrderDate", new TableInfo.Column("lastOrderDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysBundleRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesBundleRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoBundleRecord = new TableInfo("BundleRecord", _columnsBundleRecord, _foreignKeysBundleRecord, _indicesBundleRecord);
    final TableInfo _existingBundleRecord = TableInfo.read(connection, "BundleRecord");
    if (!_infoBundleRecord.equals(_existingBundleRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "BundleRecord(app.book.query.BundleRecord).\n"
              + " Expected:\n" + _infoBundleRecord + "\n"
              + " Found:\n" + _existingBundleRecord);
    }
    // cat1 and cat2 carry key positions 1 and 2, matching PRIMARY KEY(`cat1`, `cat2`). catName is
    // the only nullable column.
    final HashMap<String, TableInfo.Column> _columnsCategoryRecord = new HashMap<String, TableInfo.Column>(4);
    _columnsCategoryRecord.put("cat1", new TableInfo.Column("cat1", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategoryRecord.put("cat2", new TableInfo.Column("cat2", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategoryRecord.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsCategoryRecord.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesCategoryRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoCategoryRecord = new TableInfo("CategoryRecord", _columnsCategoryRecord, _foreignKeysCategoryRecord, _indicesCategoryRecord);
    final TableInfo _existingCategoryRecord = TableInfo.read(connection, "CategoryRecord");
    if (!_infoCategoryRecord.equals(_existingCategoryRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "CategoryRecord(app.book.query.CategoryRecord).\n"
              + " Expected:\n" + _infoCategoryRecord + "\n"
              + " Found:\n" + _existingCategoryRecord);
    }
    // id is expected as INTEGER with key position 1. The AUTOINCREMENT keyword has no counterpart
    // in the Column description.
    final HashMap<String, TableInfo.Column> _columnsReadingRecord = new HashMap<String, TableInfo.Column>(7);
    _columnsReadingRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("isTimeTracker", new TableInfo.Column("isTimeTracker", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("isMaxItem", new TableInfo.Column("isMaxItem", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("ebookId", new TableInfo.Column("ebookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("readingType", new TableInfo.Column("readingType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsReadingRecord.put("readingDate", new TableInfo.Column("readingDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysReadingRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesReadingRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoReadingRecord = new TableInfo("ReadingRecord", _columnsReadingRecord, _foreignKeysReadingRecord, _indicesReadingRecord);
    final TableInfo _existingReadingRecord = TableInfo.read(connection, "ReadingRecord");
    if (!_infoReadingRecord.equals(_existingReadingRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "ReadingRecord(app.book.query.ReadingRecord).\n"
              + " Expected:\n" + _infoReadingRecord + "\n"
              + " Found:\n" + _existingReadingRecord);
    }
    // Six columns, all NOT NULL, with itemId expected as INTEGER to match this table's CREATE
    // TABLE statement.
    final HashMap<String, TableInfo.Column> _columnsDownCompleteRecord = new HashMap<String, TableInfo.Column>(6);
    _columnsDownCompleteRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownCompleteRecord.put("orderNo", new TableInfo.Column("orderNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownCompleteRecord.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownCompleteRecord.put("saleType", new TableInfo.Column("saleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownCompleteRecord.put("downloadType", new TableInfo.Column("downloadType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsDownCompleteRecord.put("readDate", new TableInfo.Column("readDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysDownCompleteRecord = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesDownCompleteRecord = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoDownCompleteRecord = new TableInfo("DownCompleteRecord", _columnsDownCompleteRecord, _foreignKeysDownCompleteRecord, _indicesDownCompleteRecord);
    final TableInfo _existingDownCompleteRecord = TableInfo.read(connection, "DownCompleteRecord");
    if (!_infoDownCompleteRecord.equals(_existingDownCompleteRecord)) {
      return new RoomOpenDelegate.ValidationResult(false, "DownCompleteRecord(app.book.query.DownCompleteRecord).\n"
              + " Expected:\n" + _infoDownCompleteRecord + "\n"
              + " Found:\n" + _existingDownCompleteRecord);
    }
    // Reached only after all eight comparisons have succeeded.
    return new RoomOpenDelegate.ValidationResult(true, null);
  }
}
