/*
 * Download outcome carrying the item's uid, a numeric error code and a message.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class FailResult(
    val uid: String,
    val errorCode: Long,
    val message: String
) : DownloadResult() {
    override fun toString(): String = "Fail(uid=$uid, errorCode=$errorCode, message=$message)"
}
