/*
 * Manages a SQLite schema of five tables through the SQLiteOpenHelper lifecycle, and each table
 * gets a unique index that starts with _id. onCreate builds the whole schema in one transaction.
 * onUpgrade runs per-version steps chosen from the old version number, and onDowngrade only
 * records a PendingTask. A static database handle is shared by every instance: execInTransaction
 * and execSql run statements against it and close releases it, so these calls do nothing while the
 * handle is null. Schema errors in onCreate and onUpgrade are reported to Crashlytics and the
 * affected transaction is rolled back rather than rethrown.
 */
package app.storage;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import work.PendingTask;

import app.background.AppConstants;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PagingDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by all instances; null means there is no open handle, which turns execInTransaction
     * into a no-op. Within this class only close writes it, and only to clear it.
     */
    public static SQLiteDatabase database;
    /**
     * Stays null until onDowngrade runs, which then stores a PendingTask built from this helper.
     */
    public PendingTask recoveryTask;

    public PagingDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Wraps one statement in its own transaction on the shared handle. If execSQL throws
     * SQLException, setTransactionSuccessful is skipped, so endTransaction in the finally block
     * rolls the statement back. The exception is not rethrown, so the caller gets no sign that the
     * statement failed.
     */
    public static void execInTransaction(String sql) {
        SQLiteDatabase openDatabase = database;
        if (openDatabase != null) {
            openDatabase.beginTransaction();
            try {
                try {
                    database.execSQL(sql);
                    database.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.getMessage();
                    int logLevel = AppConstants.LOG_LEVEL;
                }
            } finally {
                database.endTransaction();
            }
        }
    }

    /** Runs one statement of the caller's in its own transaction, as execInTransaction does. */
    public void execSql(String sql) {
        // Because this delegates to the static method, it acts on the shared handle rather than on
        // anything this instance owns.
        execInTransaction(sql);
    }

    @Override
    public final void close() {
        // Clearing the static field after closing makes every instance see the handle as gone. A
        // second close is then a no-op.
        SQLiteDatabase openDatabase = database;
        if (openDatabase != null) {
            openDatabase.close();
            database = null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Table and index statements sit in parallel arrays, and the loops below run exactly five
        // of each. Adding a table therefore means growing both arrays and raising both loop
        // bounds.
        String[] createTableStatements = {"CREATE TABLE TB_PAGINGINFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _fontFamilyS TEXT NOT NULL, _fontSize INTEGER NOT NULL, _lineHeight INTEGER NOT NULL, _screenmode INTEGER NOT NULL, _contentspages TEXT, _totalPagePerBook INTEGER NOT NULL, _margin INTEGER NOT NULL,_paragraphheight INTEGER NOT NULL,_textindent INTEGER NOT NULL,_textbold INTEGER DEFAULT 0);", "CREATE TABLE TB_CHAPTERINFOONPAGING (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _pagingInfoId INTEGER NOT NULL, _chapterXPaths TEXT NOT NULL, _chapterIndex INTEGER NOT NULL, _totalPagePerChapter INTEGER NOT NULL);", "CREATE TABLE TB_PARSING_SPINE_INFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _chapterIndex INTEGER NOT NULL, _fileHref TEXT NOT NULL, _spineTitle TEXT NOT NULL, _fileSize TEXT NOT NULL, _wholeFileSizeAddedPrevChapterSize TEXT NOT NULL, _bHashTagID INT NOT NULL, _bFirstChapter INT NOT NULL, _bLastChapter INT NOT NULL, _bIsCover INT NOT NULL);", "CREATE TABLE TB_PARSING_NCX_INFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _chapterIndex INTEGER NOT NULL, _depth INTEGER NOT NULL, _fileHref TEXT NOT NULL, _ncxTitle TEXT NOT NULL, _headerID TEXT NOT NULL, _playOrder TEXT NOT NULL);", "CREATE TABLE TB_BOOK_SETTING_INFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _fontName TEXT NOT NULL, _fontSizeLevel INTEGER, _lineHeightLevel INTEGER, _margin INTEGER, _paragraphHeight INTEGER, _textIndent INTEGER, _fontFace TEXT, _fontLocalPath TEXT, _marginLevel INTEGER, _paragraphHeightLevel INTEGER, _textIndentLevel INTEGER, _textAlign TEXT, _backgroundColor TEXT, _foregroundColor TEXT, _fontSize INTEGER, _colorMode INTEGER, _lineHeight INTEGER, _textBold INTEGER);"};
        String[] createIndexStatements = {"CREATE UNIQUE INDEX TB_PAGINGINFO_PK ON TB_PAGINGINFO (_id ,_bookid ,_fontFamilyS ,_fontSize ,_lineHeight ,_screenmode ,_margin ,_paragraphheight ,_textindent ,_textbold );", "CREATE UNIQUE INDEX TB_CHAPTERINFOONPAGING_PK ON TB_CHAPTERINFOONPAGING (_id ,_pagingInfoId );", "CREATE UNIQUE INDEX TB_PARSING_SPINE_INFO_PK ON TB_PARSING_SPINE_INFO (_id ,_bookid ,_chapterIndex ,_fileHref ,_spineTitle ,_fileSize ,_wholeFileSizeAddedPrevChapterSize ,_bHashTagID ,_bFirstChapter ,_bLastChapter ,_bIsCover );", "CREATE UNIQUE INDEX TB_PARSING_NCX_INFO_PK ON TB_PARSING_NCX_INFO (_id ,_bookid ,_chapterIndex ,_depth ,_fileHref ,_ncxTitle ,_headerID ,_playOrder );", "CREATE UNIQUE INDEX TB_BOOK_SETTING_INFO_PK ON TB_BOOK_SETTING_INFO (_id ,_bookid ,_fontName ,_fontSizeLevel ,_lineHeightLevel ,_margin ,_paragraphHeight ,_textIndent ,_fontFace ,_fontLocalPath ,_marginLevel ,_paragraphHeightLevel ,_textIndentLevel ,_textAlign ,_backgroundColor ,_foregroundColor ,_fontSize ,_colorMode ,_lineHeight ,_textBold );"};
        // All ten statements share one transaction. If any of them throws SQLException, no table
        // or index is kept, and the failure is only logged.
        try {
            db.beginTransaction();
            for (int tableIndex = 0; tableIndex < 5; tableIndex++) {
                db.execSQL(createTableStatements[tableIndex]);
            }
            // Indexes are created after all the tables because each CREATE INDEX names a table
            // that must already exist.
            for (int indexIndex = 0; indexIndex < 5; indexIndex++) {
                db.execSQL(createIndexStatements[indexIndex]);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().log("db create error");
            FirebaseCrashlytics.getInstance().recordException(e);
            e.toString();
            int logLevel = AppConstants.LOG_LEVEL;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Overriding this avoids SQLiteOpenHelper's default failure on a downgrade. The schema is left
     * untouched, and only a PendingTask built from 3 and this helper is stored.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int logLevel = AppConstants.LOG_LEVEL;
        this.recoveryTask = new PendingTask(3, this);
    }

    /**
     * Three independent blocks run in order, each in its own transaction, so a failed block rolls
     * back only itself and the later blocks still run. From version 9, blocks one and three run;
     * from 10, blocks two and three; from 11, only block three; from 12 or later, none.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        int logLevel = AppConstants.LOG_LEVEL;
        // Before version 10, chapter rows are deleted, and TB_PAGINGINFO and TB_PARSING_NCX_INFO
        // are dropped and recreated with their current definitions, which discards their rows. Any
        // exception, including one from the DELETE when TB_CHAPTERINFOONPAGING does not exist,
        // rolls back the whole block.
        if (oldVersion < 10) {
            try {
                db.beginTransaction();
                db.execSQL("DELETE FROM TB_CHAPTERINFOONPAGING");
                db.execSQL("drop table if exists TB_TWITTERINFO");
                db.execSQL("drop table if exists TB_PAGINGINFO");
                db.execSQL("drop table if exists TB_PARSING_NCX_INFO");
                db.execSQL("CREATE TABLE TB_PAGINGINFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _fontFamilyS TEXT NOT NULL, _fontSize INTEGER NOT NULL, _lineHeight INTEGER NOT NULL, _screenmode INTEGER NOT NULL, _contentspages TEXT, _totalPagePerBook INTEGER NOT NULL, _margin INTEGER NOT NULL,_paragraphheight INTEGER NOT NULL,_textindent INTEGER NOT NULL,_textbold INTEGER DEFAULT 0);");
                db.execSQL("CREATE UNIQUE INDEX TB_PAGINGINFO_PK ON TB_PAGINGINFO (_id ,_bookid ,_fontFamilyS ,_fontSize ,_lineHeight ,_screenmode ,_margin ,_paragraphheight ,_textindent ,_textbold );");
                db.execSQL("CREATE TABLE TB_PARSING_NCX_INFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _chapterIndex INTEGER NOT NULL, _depth INTEGER NOT NULL, _fileHref TEXT NOT NULL, _ncxTitle TEXT NOT NULL, _headerID TEXT NOT NULL, _playOrder TEXT NOT NULL);");
                db.execSQL("CREATE UNIQUE INDEX TB_PARSING_NCX_INFO_PK ON TB_PARSING_NCX_INFO (_id ,_bookid ,_chapterIndex ,_depth ,_fileHref ,_ncxTitle ,_headerID ,_playOrder );");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("db update10 error");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.toString();
                int errorLogLevel = AppConstants.LOG_LEVEL;
            } finally {
                db.endTransaction();
            }
        }
        // The test must be equality and not less-than: databases older than 10 already received a
        // TB_PAGINGINFO with _textbold from the first block, and adding the column a second time
        // would fail.
        if (oldVersion == 10) {
            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE TB_PAGINGINFO ADD COLUMN _textbold integer DEFAULT 0");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("db update11 error");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.getMessage();
                int errorLogLevel = AppConstants.LOG_LEVEL;
            } finally {
                db.endTransaction();
            }
        }
        // Every version before 12 drops TB_BOOK_SETTING_INFO, discarding the stored settings rows,
        // and recreates it with the same columns that onCreate uses.
        if (oldVersion < 12) {
            try {
                db.beginTransaction();
                db.execSQL("drop table if exists TB_BOOK_SETTING_INFO");
                db.execSQL("CREATE TABLE TB_BOOK_SETTING_INFO (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, _bookid TEXT NOT NULL, _fontName TEXT NOT NULL, _fontSizeLevel INTEGER, _lineHeightLevel INTEGER, _margin INTEGER, _paragraphHeight INTEGER, _textIndent INTEGER, _fontFace TEXT, _fontLocalPath TEXT, _marginLevel INTEGER, _paragraphHeightLevel INTEGER, _textIndentLevel INTEGER, _textAlign TEXT, _backgroundColor TEXT, _foregroundColor TEXT, _fontSize INTEGER, _colorMode INTEGER, _lineHeight INTEGER, _textBold INTEGER);");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log("db update12 error");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.getMessage();
                int errorLogLevel = AppConstants.LOG_LEVEL;
            } finally {
                db.endTransaction();
            }
        }
    }
}
