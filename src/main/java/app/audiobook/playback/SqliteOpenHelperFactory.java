/*
 * Builds a SqliteOpenHelper from a PlaybackStateHandler, so callers choose the helper
 * implementation.
 */
package app.audiobook.playback;

public interface SqliteOpenHelperFactory {
    SqliteOpenHelper create(PlaybackStateHandler playbackStateHandler);
}
