/*
 * Database handle that prepares SQL statements, reports whether it is open, and can be closed.
 */
package app.sql;

public interface SqlDatabase extends AutoCloseable {
    SqlStatement prepare(String str);
    boolean isOpen();
}
