/*
 * Immutable record of a title, content, cover, save path and EPUB flag.
 */
package kr.co.belrolor.ebook.tts

data class TtsItem(val title: String,
                   val content: String,
                   val cover: String,
                   val savePath: String,
                   val isEpub: Boolean)
