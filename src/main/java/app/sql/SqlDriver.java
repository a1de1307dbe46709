/*
 * Opens a database for a given directory string and reports whether the driver is closed.
 */
package app.sql;

public interface SqlDriver {

    SqlDatabase open(String directory);
    public boolean isClosed();}
