/*
 * Target state wrapping a DownloadResult, printed as Failed with that result.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class FailedResult(
    val result: DownloadResult
) : DownloadTargetState() {
    override fun toString(): String = "Failed(result=$result)"
}
