package kr.co.belrolor.ebook.ui

internal fun DownAndOpenFileDialog.proceedDownloadDismiss()
{
    // The purchase list is synced: the records are read again, then downloaded; no dismiss here.
    purchaseRecords = app.book.query.BookDbSync.bookInfoDatabaseMainThread.recordDao().getPurchaseItemList(itemId)
    setOneDownload()
}
