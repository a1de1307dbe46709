/*
 * Target state holding the download URL and the file path to write the download to.
 */
package kr.co.belrolor.ebook.manager.download.pipeline

data class ReadyDownload(
    val downloadUrl: String,
    val downFilePath: String
) : DownloadTargetState() {
    override fun toString(): String = "Ready(downloadUrl=$downloadUrl, downFilePath=$downFilePath)"
}
