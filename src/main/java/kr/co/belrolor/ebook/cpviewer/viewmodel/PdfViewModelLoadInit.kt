/*
 * Opens a PDF into the given Document, either straight from the saved file or, for purchased
 * books, through a DRM helper. The helper checks and prepares the book, then hands its key to a
 * decrypting stream. Progress goes out through LiveData: drawingsLoaded gets the saved path,
 * pageChanges gets any DRM error code, and annotationChanges gets the open result, or -100 if any
 * step throws. After opening, the cache path is set and the book's tape annotations are added to
 * the document.
 */
package kr.co.belrolor.ebook.cpviewer.viewmodel

import app.book.query.BookInfoBundle
import com.bdb.UnDrmHelper
import com.bdb.UnDrmInputStream
import com.radaee.pdf.Document
import com.radaee.pdf.Global
import app.background.CommonUtils
import kr.co.belrolor.ebook.cpviewer.DrmPdfStream
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.manager.UnDrmError

internal fun PdfViewModel.loadInitBody(path: String, doc: Document, bookBundle: BookInfoBundle) {
    try {
        // E-ink mode lowers the global fling speed and raises the fling distance.
        if (android.support.v4.media.EbookUtils.isEinkMode()) {
            Global.fling_speed = 0.4f
            Global.fling_dis = 2.0f
        }
        var nRet = 0
        if (!bookBundle.purchaseRecord.isPurchaseBook) {
            drawingsLoaded.postValue(bookBundle.bookInfoRecord.savePath)
            nRet = doc.Open(bookBundle.bookInfoRecord.savePath, path)
        } else {
            val drmHelper = UnDrmHelper(context)
            drmHelper.setDownloadPath(EbookConfig.getCachePath(context))
            drmHelper.setBookBasePath(EbookConfig.getEbookPath(context))
            drmHelper.setDeviceID(CommonUtils.getDeviceId(context), bookBundle.isChungjuBundle)
            // Both DRM steps run before either result is examined. A readability error is reported
            // in preference to an init error, and opening continues either way.
            val fileRet = drmHelper.IsReadable(bookBundle.bookInfoRecord.savePath, "PDF", false)
            val initRet = drmHelper.synchronizedInitBook(
                bookBundle.bookInfoRecord.savePath, "PDF", false, false
            )
            drawingsLoaded.postValue(bookBundle.bookInfoRecord.savePath)
            if (fileRet != UnDrmError.SUCCESS.code) {
                pageChanges.postValue(fileRet)
            } else if (initRet != UnDrmError.SUCCESS.code) {
                pageChanges.postValue(initRet)
            }
            drawingsLoaded.value.toString()
            // getDecFileKey() must be non-null here; a null key throws, and the catch below turns
            // that into -100.
            val unDrmCurrent = UnDrmInputStream(
                context, drmHelper.getDecFileKey()!!, drmHelper.getFileVersion(),
                bookBundle.bookInfoRecord.savePath
            )

            nRet = doc.OpenStream(DrmPdfStream(unDrmCurrent), path)
        }
        doc.SetCache(Global.tmp_CachePath)
        // Runs after the document is open, so the tape annotations go into the opened document.
        addTapeAnnotations(bookBundle.bookInfoRecord.ebookId, doc)
        annotationChanges.postValue(nRet)
    } catch (e: Exception) {
        annotationChanges.postValue(-100)
    }

}
