package kr.co.belrolor.ebook.data.remote.model.log

/** Step 1 of an upload: asks where to PUT the file. */
data class PresignedUrlRequest(
    val ownerId: Int?,
    val fileName: String,
    val contentType: String,
    val fileSize: Long
)
