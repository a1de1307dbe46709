package kr.co.belrolor.ebook.data.remote.model.auth

/**
 * Reply of the real-download-URL request: the URL, or a request to try again after delayTime
 * seconds.
 */
class IdentifierDown(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val downloadUrl: String? = null,
    val reTry: Boolean = false,
    val delayTime: Int = 0
)
