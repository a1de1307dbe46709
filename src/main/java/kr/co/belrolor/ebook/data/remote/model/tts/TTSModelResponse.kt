package kr.co.belrolor.ebook.data.remote.model.tts

/** Download URL of a read-aloud model; a negative resultCode means none is offered. */
class TTSModelResponse(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val downloadUrl: String? = null
)
