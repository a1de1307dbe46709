/*
 * Marker type for the player callback, which PlaybackTicker casts to ReaderDispatcher.
 */
package kr.co.belrolor.ebook.audiobook;

public interface PlaybackListener {
}
