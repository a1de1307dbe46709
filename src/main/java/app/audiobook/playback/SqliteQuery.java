/*
 * Describes a query as SQL text, an argument count and a bindTo callback that writes those
 * arguments into a SqliteProgram.
 */
package app.audiobook.playback;

public interface SqliteQuery {
    String getSql();
    void bindTo(SqliteProgram program);
    int getArgCount();
}
