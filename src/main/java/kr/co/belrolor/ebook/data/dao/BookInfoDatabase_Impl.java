/*
 * Describes an eight-table SQLite schema to Room and supplies the hooks Room needs to open, check,
 * observe, wipe and query it. createOpenHelper wraps a RoomOpenHelper delegate that creates or
 * drops every table. The same delegate rebuilds the expected layout of each table and compares it
 * with the file on disk before Room uses the database. createInvalidationTracker, clearAllTables,
 * the create and drop statements and the validation block each name the same eight tables, so a
 * table added or renamed must change in all of them together. getBookInfoDao hands out one lazily
 * built DAO bound to this database.
 */
package kr.co.belrolor.ebook.data.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import b4.BookInfoDao;
import b4.BookInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete Room database whose abstract parent declares getBookInfoDao; the inherited mDatabase
 * and mCallbacks fields are what the delegate callbacks below read and write.
 */
public final class BookInfoDatabase_Impl extends BookInfoDatabase {
  /**
   * Cached DAO, null until getBookInfoDao first runs; volatile so a thread that sees it non-null
   * outside the lock also sees a fully constructed object.
   */
  public volatile BookInfoDao_Impl _bookInfoDao;

  /**
   * Builds the platform open helper that Room uses for every connection; the delegate's callbacks
   * run only when that helper opens, creates or migrates the file.
   */
  @Override
  @NonNull
  public final SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // The delegate carries schema version 6; the two strings passed after it are the identity hash
    // and the legacy hash, which RoomOpenHelper compares with the value stored in
    // room_master_table to decide whether the on-disk schema matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs once on an empty file; every statement uses IF NOT EXISTS, so running it again over
      // tables that already exist leaves them and their rows untouched.
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // uid is the only key column here; nullable columns (bundleCode, downloadDate) must stay
        // marked notNull false in onValidateSchema or validation fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookInfoRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `contentsType` TEXT NOT NULL, `bundleCode` TEXT, `isUserBook` INTEGER NOT NULL, `lockPW` TEXT NOT NULL, `savePath` TEXT NOT NULL, `bookshelfId` TEXT NOT NULL, `downloadDate` TEXT, `opfPath` TEXT NOT NULL, `ncxPath` TEXT NOT NULL, `epubPath` TEXT NOT NULL, `deprecationState` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookSyncRecord` (`ebookId` TEXT NOT NULL, `ebookSeq` TEXT, `lastReadDate` TEXT, `editAnnotationDate` TEXT, `lastReadPercent` TEXT NOT NULL, `favor` TEXT NOT NULL, `ebookSyncStatusCd` TEXT NOT NULL, `ebookSyncLastUpdateDate` TEXT NOT NULL, `ebookSyncRegDt` TEXT NOT NULL, `lastPageSyncSeq` TEXT NOT NULL, `chapterNo` INTEGER NOT NULL, `startPath` TEXT NOT NULL, `startOffset` TEXT NOT NULL, `syncType` TEXT NOT NULL, `lastPageSyncStatusCd` TEXT, `lastPageSyncLastUpdateDate` TEXT, `lastPageSyncRegDt` TEXT, `firstReadDate` TEXT, `firstReadDateDevice` TEXT, `isCompleteReading` TEXT, `completeReadingDate` TEXT, `bookmarkLastSyncDate` TEXT, `highlightLastSyncDate` TEXT, `memoLastSyncDate` TEXT, `pdfLastSyncDate` TEXT, `nextItemId` TEXT, `prevItemId` TEXT, PRIMARY KEY(`ebookId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BundleLockRecord` (`code` TEXT NOT NULL, `pw` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // The widest table, 36 columns keyed by uid; its five indexes follow and must agree column
        // by column and in ASC or DESC order with the index set built during validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `purchaseRecord` (`uid` TEXT NOT NULL, `itemId` TEXT NOT NULL, `originItemId` TEXT NOT NULL, `ebookId` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT NOT NULL, `publisher` TEXT NOT NULL, `readDirection` INTEGER NOT NULL, `rating` INTEGER NOT NULL, `fileSize` TEXT NOT NULL, `cat1` TEXT, `cat2` TEXT, `contentsType` TEXT NOT NULL, `cover` TEXT NOT NULL, `publishTime` TEXT NOT NULL, `setItemId` TEXT NOT NULL, `orderNo` TEXT NOT NULL, `saleType` INTEGER NOT NULL, `payDate` TEXT NOT NULL, `bundleCode` TEXT, `bundleNumber` INTEGER NOT NULL, `bundleName` TEXT, `rentPeriod` INTEGER NOT NULL, `rentStartDate` TEXT, `rentEndDate` TEXT, `rentEndDateS` TEXT, `rentDownloadDate` TEXT, `rentIsDownload` INTEGER NOT NULL, `maxStatus` INTEGER NOT NULL, `maxLibraryExpireDate` TEXT, `maxAddDate` TEXT, `maxDeleteDate` TEXT, `maxHasSummary` INTEGER NOT NULL, `isBuyBack` INTEGER NOT NULL, `buyPayBackDay` INTEGER NOT NULL, `isUserBook` INTEGER NOT NULL, PRIMARY KEY(`uid`))");
        // A composite index whose column order and per-column direction are compared as written;
        // swapping two columns or one DESC breaks the validation match.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_priority` ON `purchaseRecord` (`itemId` ASC, `saleType` ASC, `rentPeriod` ASC, `rentEndDate` DESC, `orderNo` DESC, `uid` ASC)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_pay_title` ON `purchaseRecord` (`payDate` DESC, `title` ASC)");
        // No direction is given here, so SQLite stores it as ascending, which is why validation
        // lists this index with a single "ASC".
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_purchaseRecord_bundleCode` ON `purchaseRecord` (`bundleCode`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_sale1_item_set_rent` ON `purchaseRecord` (`itemId` ASC, `setItemId` ASC, `rentEndDate` DESC)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `idx_rent_latest` ON `purchaseRecord` (`itemId` ASC, `rentEndDate` DESC)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BundleRecord` (`code` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `allCount` INTEGER NOT NULL, `isFinish` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `coverUrl` TEXT NOT NULL, `author` TEXT NOT NULL, `lastOrderDate` TEXT NOT NULL, PRIMARY KEY(`code`))");
        // Composite key over cat1 then cat2; validation records their positions as 1 and 2, so
        // reordering the PRIMARY KEY clause changes the expected layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryRecord` (`cat1` INTEGER NOT NULL, `cat2` INTEGER NOT NULL, `catName` TEXT, `sortType` INTEGER NOT NULL, PRIMARY KEY(`cat1`, `cat2`))");
        // The two AUTOINCREMENT tables take their id from SQLite when a row is inserted without
        // one; the id column still counts as primary key position 1 for validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadingRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTimeTracker` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `isMaxItem` INTEGER NOT NULL, `ebookId` TEXT NOT NULL, `readingType` INTEGER NOT NULL, `readingDate` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownCompleteRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderNo` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `saleType` INTEGER NOT NULL, `downloadType` INTEGER NOT NULL, `readDate` TEXT NOT NULL)");
        // Bookkeeping table holding the schema identity; it is not one of the eight entity tables
        // and is not dropped, cleared or tracked by the methods below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the same identity hash given to the delegate, so the next open can see the file
        // already carries this schema; OR REPLACE keeps it to a single row under the fixed id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c0fb139e0e992e38db7cb951ee95ec1')");
      }

      // Called on a destructive migration: all eight entity tables go, then each registered
      // callback is told, and the create step rebuilds them empty.
      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BookInfoRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `BookSyncRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `BundleLockRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `purchaseRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `BundleRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `ReadingRecord`");
        _db.execSQL("DROP TABLE IF EXISTS `DownCompleteRecord`");
        // mCallbacks may be null when no callbacks were registered on the builder, so each loop
        // over it is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Table creation has already happened by this point; this only forwards the event to
      // registered callbacks in registration order.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration.
      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // The database must be stored before the tracker is initialised, since later work through
        // this instance reads mDatabase.
        mDatabase = _db;
        // Prepares change tracking on this connection so queries observing the eight tables can be
        // told when rows change.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Drops Room's full-text-search sync triggers before migrations run, so migrations never
      // meet stale triggers; no FTS tables are declared in this schema.
      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to restore after migration, because no FTS triggers or other post-migration
      // objects exist here.
      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      // Compares each table's expected layout with the one read from the file, in the same order
      // as createAllTables, and stops at the first difference; a false result carries an
      // Expected/Found message naming the table and entity class.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull SupportSQLiteDatabase _db) {
        // The initial capacity matches the 14 columns; it only sizes the map, while equality
        // depends on the entries put into it.
        final HashMap<String, TableInfo.Column> _columnsBookInfoRecord = new HashMap<String, TableInfo.Column>(14);
        // Column arguments are name, SQLite type, notNull, primary key position (1-based, 0 for
        // none), default value and where the definition came from; uid is true and 1 because it is
        // NOT NULL and the sole key.
        _columnsBookInfoRecord.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfoRecord.put("itemId", new TableInfo.Column("itemId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfoRecord.put("ebookId", new TableInfo.Column("ebookId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookInfoRecord.put("contentsType", new TableInfo.Column("contentsType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here matches the missing NOT NULL on bundleCode in the CREATE statement; a
        // mismatch in nullability alone fails validation.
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
        // Empty sets because this table declares no foreign keys or indexes; TableInfo equality
        // also compares these, so an index added by hand on disk would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookInfoRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookInfoRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookInfoRecord = new TableInfo("BookInfoRecord", _columnsBookInfoRecord, _foreignKeysBookInfoRecord, _indicesBookInfoRecord);
        // Reads the live column, key and index metadata for the table as it exists in the file.
        final TableInfo _existingBookInfoRecord = TableInfo.read(_db, "BookInfoRecord");
        // Any difference in columns, types, nullability, key positions, foreign keys or indexes
        // makes the TableInfo objects unequal and ends validation with a failure.
        if (!_infoBookInfoRecord.equals(_existingBookInfoRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BookInfoRecord(kr.co.belrolor.ebook.data.dao.BookInfoRecord).\n"
                  + " Expected:\n" + _infoBookInfoRecord + "\n"
                  + " Found:\n" + _existingBookInfoRecord);
        }
        // BookSyncRecord is keyed by ebookId rather than uid; 27 entries, matching its CREATE
        // statement one for one.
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
        final TableInfo _existingBookSyncRecord = TableInfo.read(_db, "BookSyncRecord");
        if (!_infoBookSyncRecord.equals(_existingBookSyncRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BookSyncRecord(kr.co.belrolor.ebook.data.dao.BookSyncRecord).\n"
                  + " Expected:\n" + _infoBookSyncRecord + "\n"
                  + " Found:\n" + _existingBookSyncRecord);
        }
        // Two-column table keyed by code; pw is NOT NULL, so notNull is true.
        final HashMap<String, TableInfo.Column> _columnsBundleLockRecord = new HashMap<String, TableInfo.Column>(2);
        _columnsBundleLockRecord.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBundleLockRecord.put("pw", new TableInfo.Column("pw", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBundleLockRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBundleLockRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBundleLockRecord = new TableInfo("BundleLockRecord", _columnsBundleLockRecord, _foreignKeysBundleLockRecord, _indicesBundleLockRecord);
        final TableInfo _existingBundleLockRecord = TableInfo.read(_db, "BundleLockRecord");
        if (!_infoBundleLockRecord.equals(_existingBundleLockRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BundleLockRecord(kr.co.belrolor.ebook.data.dao.BundleLockRecord).\n"
                  + " Expected:\n" + _infoBundleLockRecord + "\n"
                  + " Found:\n" + _existingBundleLockRecord);
        }
        // Built the same way for purchaseRecord, whose Expected and Found texts name the
        // lower-case table; the error message pairs that name with the entity class name.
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
        // Sized for five indexes; each TableInfo.Index takes the name, the unique flag (false for
        // all five), the column list and one order per column.
        final HashSet<TableInfo.Index> _indicesPurchaseRecord = new HashSet<TableInfo.Index>(5);
        // Mirrors idx_priority exactly: six columns with orders ASC, ASC, ASC, DESC, DESC, ASC,
        // the same as its CREATE INDEX.
        _indicesPurchaseRecord.add(new TableInfo.Index("idx_priority", false, Arrays.asList("itemId", "saleType", "rentPeriod", "rentEndDate", "orderNo", "uid"), Arrays.asList("ASC", "ASC", "ASC", "DESC", "DESC", "ASC")));
        _indicesPurchaseRecord.add(new TableInfo.Index("idx_pay_title", false, Arrays.asList("payDate", "title"), Arrays.asList("DESC", "ASC")));
        // Single ascending entry to match the implicit ascending order of the CREATE INDEX
        // statement, which gave none.
        _indicesPurchaseRecord.add(new TableInfo.Index("index_purchaseRecord_bundleCode", false, Arrays.asList("bundleCode"), Arrays.asList("ASC")));
        _indicesPurchaseRecord.add(new TableInfo.Index("idx_sale1_item_set_rent", false, Arrays.asList("itemId", "setItemId", "rentEndDate"), Arrays.asList("ASC", "ASC", "DESC")));
        _indicesPurchaseRecord.add(new TableInfo.Index("idx_rent_latest", false, Arrays.asList("itemId", "rentEndDate"), Arrays.asList("ASC", "DESC")));
        final TableInfo _infoPurchaseRecord = new TableInfo("purchaseRecord", _columnsPurchaseRecord, _foreignKeysPurchaseRecord, _indicesPurchaseRecord);
        final TableInfo _existingPurchaseRecord = TableInfo.read(_db, "purchaseRecord");
        if (!_infoPurchaseRecord.equals(_existingPurchaseRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "purchaseRecord(kr.co.belrolor.ebook.data.dao.PurchaseRecord).\n"
                  + " Expected:\n" + _infoPurchaseRecord + "\n"
                  + " Found:\n" + _existingPurchaseRecord);
        }
        // BundleRecord also uses code as its key; the column named order is quoted in the CREATE
        // statement because it is an SQL keyword.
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
        final TableInfo _existingBundleRecord = TableInfo.read(_db, "BundleRecord");
        if (!_infoBundleRecord.equals(_existingBundleRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "BundleRecord(kr.co.belrolor.ebook.data.dao.BundleRecord).\n"
                  + " Expected:\n" + _infoBundleRecord + "\n"
                  + " Found:\n" + _existingBundleRecord);
        }
        // Four columns with a two-part key, checked by position below.
        final HashMap<String, TableInfo.Column> _columnsCategoryRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsCategoryRecord.put("cat1", new TableInfo.Column("cat1", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 2 marks cat2 as the second column of the composite primary key; giving both
        // columns position 1 would not match the file.
        _columnsCategoryRecord.put("cat2", new TableInfo.Column("cat2", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryRecord.put("catName", new TableInfo.Column("catName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryRecord.put("sortType", new TableInfo.Column("sortType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryRecord = new TableInfo("CategoryRecord", _columnsCategoryRecord, _foreignKeysCategoryRecord, _indicesCategoryRecord);
        final TableInfo _existingCategoryRecord = TableInfo.read(_db, "CategoryRecord");
        if (!_infoCategoryRecord.equals(_existingCategoryRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryRecord(kr.co.belrolor.ebook.data.dao.CategoryRecord).\n"
                  + " Expected:\n" + _infoCategoryRecord + "\n"
                  + " Found:\n" + _existingCategoryRecord);
        }
        // Seven columns including the AUTOINCREMENT id.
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
        final TableInfo _existingReadingRecord = TableInfo.read(_db, "ReadingRecord");
        if (!_infoReadingRecord.equals(_existingReadingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "ReadingRecord(kr.co.belrolor.ebook.data.dao.ReadingRecord).\n"
                  + " Expected:\n" + _infoReadingRecord + "\n"
                  + " Found:\n" + _existingReadingRecord);
        }
        // Six columns; like ReadingRecord its id is an AUTOINCREMENT key.
        final HashMap<String, TableInfo.Column> _columnsDownCompleteRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsDownCompleteRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownCompleteRecord.put("orderNo", new TableInfo.Column("orderNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // itemId is declared INTEGER in this table but TEXT in the others, and the expected type
        // here must stay INTEGER to match DownCompleteRecord's CREATE statement.
        _columnsDownCompleteRecord.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownCompleteRecord.put("saleType", new TableInfo.Column("saleType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownCompleteRecord.put("downloadType", new TableInfo.Column("downloadType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDownCompleteRecord.put("readDate", new TableInfo.Column("readDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownCompleteRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownCompleteRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownCompleteRecord = new TableInfo("DownCompleteRecord", _columnsDownCompleteRecord, _foreignKeysDownCompleteRecord, _indicesDownCompleteRecord);
        final TableInfo _existingDownCompleteRecord = TableInfo.read(_db, "DownCompleteRecord");
        if (!_infoDownCompleteRecord.equals(_existingDownCompleteRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "DownCompleteRecord(kr.co.belrolor.ebook.data.dao.DownCompleteRecord).\n"
                  + " Expected:\n" + _infoDownCompleteRecord + "\n"
                  + " Found:\n" + _existingDownCompleteRecord);
        }
        // Reached only when all eight tables compared equal; null because there is no error
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2c0fb139e0e992e38db7cb951ee95ec1", "98ca33d525decebce6d5e4111b9bef38");
    // Uses the file name and context from Room's configuration and routes open events to the
    // RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration builds the actual helper, so the SQLite implementation is
    // chosen by the builder, not here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Builds the observer that reports row changes in any of the eight tables to live queries and
   * other listeners.
   */
  @Override
  @NonNull
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views that would map
    // to underlying tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The table names must be spelled as created, including lower-case purchaseRecord; a table
    // left out here would never report changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookInfoRecord","BookSyncRecord","BundleLockRecord","purchaseRecord","BundleRecord","CategoryRecord","ReadingRecord","DownCompleteRecord");
  }

  /**
   * Deletes every row from the eight tables but keeps their structure and indexes.
   */
  @Override
  public final void clearAllTables() {
    // Throws if called on the main thread, because the deletes, checkpoint and VACUUM do blocking
    // disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes run in one transaction, so a failure partway through rolls back and
      // leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BookInfoRecord`");
      _db.execSQL("DELETE FROM `BookSyncRecord`");
      _db.execSQL("DELETE FROM `BundleLockRecord`");
      _db.execSQL("DELETE FROM `purchaseRecord`");
      _db.execSQL("DELETE FROM `BundleRecord`");
      _db.execSQL("DELETE FROM `CategoryRecord`");
      _db.execSQL("DELETE FROM `ReadingRecord`");
      _db.execSQL("DELETE FROM `DownCompleteRecord`");
      // Only marks success; the commit itself happens in endTransaction below.
      super.setTransactionSuccessful();
    } finally {
      // Runs whether or not a delete threw, so the transaction is always closed before the cleanup
      // steps.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves the deletions into the main file; the cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so if the caller had an outer transaction open
      // the space is not reclaimed in this call.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Tells Room which type-converter classes each DAO needs before it is created.
   */
  @Override
  @NonNull
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // BookInfoDao maps to an empty list, meaning it needs no type converters.
    _typeConvertersMap.put(BookInfoDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration specs are needed, so an empty set is returned.
   */
  @Override
  @NonNull
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * The spec map passed in is ignored because this schema defines no auto-migrations; an empty
   * list is returned.
   */
  @Override
  @NonNull
  public final List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Lazily creates the single DAO bound to this database and returns the same one on every later
   * call.
   */
  @Override
  public final BookInfoDao getBookInfoDao() {
    // Fast path: once set, the field is read without taking the lock.
    if (_bookInfoDao != null) {
      return _bookInfoDao;
    } else {
      // The lock serialises first creation when several threads miss the fast path together.
      synchronized(this) {
        // Checked again inside the lock so a thread that waited does not replace the DAO another
        // thread just stored.
        if(_bookInfoDao == null) {
          _bookInfoDao = new BookInfoDao_Impl(this);
        }
        return _bookInfoDao;
      }
    }
  }
}
