/*
 * Holds a chapter number, a TtsCursor and an AI-engine flag together.
 */
package kr.co.belrolor.ebook.tts

import app.tts.cursor.TtsCursor

data class PendingTtsData(
    val chapterNo: Int,
    val ttsPlayInfo: TtsCursor,
    val isAiTTS: Boolean
)
