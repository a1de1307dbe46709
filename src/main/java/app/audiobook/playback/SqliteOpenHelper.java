/*
 * Opens the SqliteDatabase through getWritableDatabase, reports its name and toggles write-ahead
 * logging.
 */
package app.audiobook.playback;

import java.io.Closeable;

public interface SqliteOpenHelper extends Closeable {
    SqliteDatabase getWritableDatabase();
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
}
