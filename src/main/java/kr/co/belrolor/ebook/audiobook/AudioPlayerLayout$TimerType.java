package kr.co.belrolor.ebook.audiobook;

/**
 * Timer modes; CHAPTER and BOOK run to the chapter or book end.
 */
enum AudioPlayerLayout$TimerType {
    TIME, CHAPTER, BOOK
}
