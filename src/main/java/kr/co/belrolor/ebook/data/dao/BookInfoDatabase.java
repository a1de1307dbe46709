/*
 * Room database declaring eight entity tables at schema version 6. Room generates the
 * implementation, and getBookInfoDao is the only DAO accessor declared. Any change to an entity
 * requires raising the version, which Room checks against the stored schema.
 */
package kr.co.belrolor.ebook.data.dao;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import b4.BookEntity;
import b4.BookmarkEntity;
import b4.NoteEntity;
import b4.DownloadEntity;
import b4.BundleRecord;
import b4.CaseEntity;
import b4.SyncStateEntity;
import b4.CaseItemEntity;
import b4.BookInfoDao;

@Database(entities = {BookEntity.class, BookmarkEntity.class, NoteEntity.class, SyncStateEntity.class, DownloadEntity.class, BundleRecord.class, CaseItemEntity.class, CaseEntity.class}, version = 6)
public abstract class BookInfoDatabase extends RoomDatabase {
    public abstract BookInfoDao getBookInfoDao();
}
