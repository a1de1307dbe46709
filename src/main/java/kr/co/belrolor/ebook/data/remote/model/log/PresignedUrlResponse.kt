package kr.co.belrolor.ebook.data.remote.model.log

/** Where to PUT the file (uploadUrl) and the key to verify it by afterwards. */
class PresignedUrlResponse(
    val resultCode: Int = 0,
    val resultMessage: String? = null,
    val uploadUrl: String? = null,
    val s3Key: String? = null
) {
    fun isSuccess(): Boolean = resultCode > 0
}
