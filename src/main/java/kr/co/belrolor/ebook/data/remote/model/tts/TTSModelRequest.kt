package kr.co.belrolor.ebook.data.remote.model.tts

import kr.co.belrolor.ebook.data.remote.model.Device
import kr.co.belrolor.ebook.data.remote.model.purchase.GsonObject

/** Asks for the download URL of one read-aloud model. */
class TTSModelRequest(
    val mbId: Long,
    val modelName: String,
    val device: Device
) : GsonObject()
