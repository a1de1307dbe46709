package kr.co.belrolor.ebook.tts

/**
 * The page or sentence move that read-aloud waits for while the reader turns the page. The page
 * moves carry the direction the page is turned in; the reader matches them by ordinal.
 */
enum class TTSPageMoveType(val label: String?) {
    NONE(null),
    NEXT_SENTENCE(null),
    NEXT_PAGE("forward"),
    PREV_PAGE("backward"),
    PREV_SENTENCE(null),
    PREV_CHAPTER_LAST_SENTENCE(null),
    PREV_CHAPTER_LAST_PAGE("backward")
}
