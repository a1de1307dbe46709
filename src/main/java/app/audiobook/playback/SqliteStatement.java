/*
 * Adds execute to SqliteProgram, so a statement is bound through the inherited methods and then
 * run.
 */
package app.audiobook.playback;

public interface SqliteStatement extends SqliteProgram {
    void execute();
}
