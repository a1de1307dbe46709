/*
 * Prepared statement that binds parameters by index, steps through result rows, reads columns by
 * index, and can then be reset or closed.
 */
package app.sql;

public interface SqlStatement extends AutoCloseable {
    long getLong(int i);
    byte[] getBlob(int i);
    String getString(int i);
    /**
     * Column 0 is read as a long, and any nonzero value counts as true.
     */
    default boolean getBoolean() {
        return getLong(0) != 0;
    }
    void bindLong(int i, long j);
    void bindString(int i, String str);
    void bindBlob(int i, byte[] bArr);
    void bindNull(int i);
    void bindDouble(int i, double d);
    boolean isNull(int i);
    String getColumnName(int i);
    int getColumnCount();
    void clearBindings();
    boolean step();
    void reset();
}
