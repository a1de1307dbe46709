package kr.co.belrolor.ebook.audiobook;

/**
 * Holds the player layout's enums.
 */
public final class AudioPlayerLayout {

    /**
     * Timer modes; CHAPTER and BOOK run to the chapter or book end.
     */
    public enum TimerType {
        TIME, CHAPTER, BOOK
    }

    /**
     * Cover placements the player layout distinguishes.
     */
    public enum TYPE_COVER {
        MAIN, DRIVE, FOOTER, PLAYLIST
    }
}
