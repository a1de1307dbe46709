package kr.co.belrolor.ebook.data.remote.model.log

/** Step 3 of an upload: confirms the PUT file under its key. */
data class VerifyUploadRequest(
    val ownerId: Int?,
    val s3Key: String,
    val originalFileName: String
)
