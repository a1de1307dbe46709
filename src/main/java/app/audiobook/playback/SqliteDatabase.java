/*
 * Declares the database operations the playback code is written against: transactions, cursors
 * from SqliteQuery objects, compiled SqliteStatement handles, write-ahead-logging switches and
 * metadata such as path, version and page size. It holds no logic, so results, errors and
 * call-order rules all come from the implementing class.
 */
package app.audiobook.playback;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;
import java.util.List;

public interface SqliteDatabase extends Closeable {
    void beginTransaction();
    long getMaximumSize();
    boolean inTransaction();
    void execSql(Object[] params);
    void setTransactionSuccessful();
    long getPageSize();
    void endTransaction();
    Cursor query(SqliteQuery query);
    boolean isDbLockedByCurrentThread();
    boolean isWriteAheadLoggingEnabled();
    void beginTransactionNonExclusive();
    String getPath();
    int getVersion();
    boolean isOpen();
    boolean isReadOnly();
    boolean yieldIfContendedSafely();
    /**
     * Takes the same SqliteQuery as query, plus an android.os CancellationSignal that the caller
     * can trigger.
     */
    Cursor queryWithSignal(SqliteQuery query, CancellationSignal cancellationSignal);
    boolean enableWriteAheadLogging();
    void disableWriteAheadLogging();
    List getAttachedDbs();
    void beginTransactionReadOnly();
    void runSql(String sql);
    int update(ContentValues values, Object[] whereArgs);
    boolean isDatabaseIntegrityOk();
    SqliteStatement compileStatement(String sql);
}
