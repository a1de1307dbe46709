/*
 * Session state wrapping a DownloadResult, printed as Failed with that result.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class FailedState(
    val result: DownloadResult
) : DrmSessionState() {
    override fun toString(): String = "Failed(result=$result)"
}
