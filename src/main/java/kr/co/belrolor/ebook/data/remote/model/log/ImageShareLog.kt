package kr.co.belrolor.ebook.data.remote.model.log

/** Reply to a share-image log upload; 100 means the history was taken. */
class ImageShareLog(
    val resultCode: Int = 0,
    val resultMessage: String? = null
)
