/*
 * Download outcome holding the uid and title, plus a bundle code that may be null.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class SuccessResult(
    val uid: String,
    val bundleCode: String?,
    val title: String
) : DownloadResult() {
    override fun toString(): String = "Success(uid=$uid, bundleCode=$bundleCode, title=$title)"
}
