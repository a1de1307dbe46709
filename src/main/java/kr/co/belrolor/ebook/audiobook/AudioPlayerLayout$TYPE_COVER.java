package kr.co.belrolor.ebook.audiobook;

/**
 * Cover placements the player layout distinguishes.
 */
enum AudioPlayerLayout$TYPE_COVER {
    MAIN, DRIVE, FOOTER, PLAYLIST
}
