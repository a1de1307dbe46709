/*
 * Concrete Room database: it hands Room an open delegate that creates and checks the tables, an
 * invalidation tracker over all eight tables, a routine that empties those tables and the type
 * converters RecordDao_Impl needs. RecordDao is built lazily once and then shared by every caller.
 * No auto-migrations or auto-migration specs are registered.
 */
package kr.co.belrolor.ebook.data.local.dao;

import dao.BookInfoOpenDelegate;
import app.book.query.RecordDao;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookInfoDatabase_Impl extends BookInfoDatabase {
  // volatile so that the unlocked fast-path read in recordDao() sees a fully constructed instance.
  private volatile RecordDao _recordDao;

  @Override
  public RoomOpenDelegate createOpenDelegate() {
    return new BookInfoOpenDelegate(this);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the SQL table names exactly, so that observers are notified after
    // writes to a table; no shadow tables or views are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookInfoRecord","BookSyncRecord","BundleLockRecord","purchaseRecord","BundleRecord","CategoryRecord","ReadingRecord","DownCompleteRecord");
  }

  public void clearAllTables() {
    // The false argument declares that no foreign keys exist, so rows are deleted table by table
    // without foreign-key handling.
    performClear(false, "BookInfoRecord", "BookSyncRecord", "BundleLockRecord", "purchaseRecord", "BundleRecord",
        "CategoryRecord", "ReadingRecord", "DownCompleteRecord");
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that every converter class listed for RecordDao was supplied to the database
    // builder.
    _typeConvertersMap.put(RecordDao.class, RecordDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public RecordDao recordDao() {
    // Double-checked locking: only the first caller builds RecordDao_Impl under the database lock,
    // and later calls return the cached instance without locking.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDao_Impl(this);
        }
        return _recordDao;
      }
    }
  }
}
