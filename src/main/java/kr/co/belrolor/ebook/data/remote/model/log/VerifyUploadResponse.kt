package kr.co.belrolor.ebook.data.remote.model.log

/** Result of the verify step; url is where the stored file is served. */
class VerifyUploadResponse(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val url: String? = null
) {
    fun isSuccess(): Boolean = resultCode > 0
}
