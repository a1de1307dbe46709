/*
 * Room database over eight entity tables at schema version 6, with RecordDao as its single
 * data-access entry point; Room generates the concrete subclass.
 */
package kr.co.belrolor.ebook.data.local.dao;

import app.book.query.BookInfoRecord;
import app.book.query.BookSyncRecord;
import app.book.query.BundleLockRecord;
import app.book.query.BundleRecord;
import app.book.query.CategoryRecord;
import app.book.query.DownCompleteRecord;
import app.book.query.ReadingRecord;
import app.book.query.RecordDao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * exportSchema is false, so no schema file is written at build time; raising version needs a
 * migration unless the builder permits destructive fallback.
 */
@Database(entities = {BookInfoRecord.class, BookSyncRecord.class, BundleLockRecord.class, PurchaseRecord.class,
        BundleRecord.class, CategoryRecord.class, ReadingRecord.class, DownCompleteRecord.class}, version = 6,
        exportSchema = false)
public abstract class BookInfoDatabase extends RoomDatabase {
    public abstract RecordDao recordDao();

}
