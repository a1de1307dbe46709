package coil.util

import kr.co.belrolor.ebook.tts.TTSPageMoveType

/**
 * The EPUB reader's read-aloud state under its shrunk name (the activity's ttsState): b is 0 when
 * read-aloud is off, 1 while it plays; c is set while reading is paused (a call, a menu); d holds
 * the audio focus; e is set while the activity is stopped; f is the page move read-aloud waits for
 * (a TTSPageMoveType).
 */
class i(@JvmField val kind: Int) {
    @JvmField var b: Int = 0
    @JvmField var c: Boolean = false
    @JvmField var d: Boolean = false
    @JvmField var e: Boolean = false
    @JvmField var f: Any? = TTSPageMoveType.NONE

    /** True while read-aloud is on. */
    fun a(): Boolean = b != 0

    /** True while read-aloud plays. */
    fun b(): Boolean = b == 1

    /** The page move read-aloud waits for. */
    fun c(moveType: TTSPageMoveType) {
        f = moveType
    }
}
