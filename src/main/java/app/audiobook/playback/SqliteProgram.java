/*
 * Declares per-index parameter binding for a compiled SQL program, with one method per value kind
 * (double, long, blob, null, string), plus clearBindings and close.
 */
package app.audiobook.playback;

import java.io.Closeable;

public interface SqliteProgram extends Closeable {
    void clearBindings();
    void bindDouble(int index, double value);
    void bindLong(int index, long value);
    void bindBlob(int index, byte[] value);
    void bindNull(int index);
    void bindString(int index, String value);
}
