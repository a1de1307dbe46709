/*
 * Download outcome recording cancellation of the item with this uid.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class CancelResult(
    val uid: String
) : DownloadResult() {
    override fun toString(): String = "Cancel(uid=$uid)"
}
