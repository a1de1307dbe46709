package kr.co.belrolor.ebook.data.remote.model.tts

import kr.co.belrolor.ebook.data.remote.model.purchase.ResultBase

/** Download URL of a read-aloud model; a negative resultCode means none is offered. */
class TTSModelResponse(
    resultCode: Int = 0,
    resultMessage: String = "",
    val downloadUrl: String? = null
) : ResultBase(resultMessage, resultCode)
