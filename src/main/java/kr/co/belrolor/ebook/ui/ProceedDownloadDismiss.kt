package kr.co.belrolor.ebook.ui

internal fun DownAndOpenFileDialog.proceedDownloadDismiss()
{
    // Delegates entirely to setOneDownload and does not dismiss here.
    setOneDownload()
}
