package kr.co.belrolor.ebook.manager

/** The purchase screen's debug toggle between the normal and the "fake" download label. */
object DownloadDebug {
    @Volatile var fakeDownload = false
}
