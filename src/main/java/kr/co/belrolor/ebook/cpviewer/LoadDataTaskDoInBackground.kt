/*
 * Background step of `LoadDataTask`. It checks the book info and save path, runs the DRM
 * readability and init checks for purchased books, and opens a `ComicPager` at the saved page,
 * clamped to the page count. If the book has no cover, it saves the first page as one. It returns
 * false when the book info, path or fragment attachment is missing. It returns true otherwise,
 * even when the cover or recent-book steps throw.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Bitmap
import app.book.query.BookDbSync
import com.bdb.UnDrmHelper
import app.provider.ComicPager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.manager.UnDrmError
import kr.co.belrolor.lib.viewer.comicview.ViewMode
import app.background.CommonUtils
import util.Logger as DLog

suspend fun LoadDataTask.doInBackground(): Boolean {
    with(executeListener.fragment) {
        if (cpViewModel.bookInfoState.value == null) return false
        val path = cpViewModel.getBookInfo().bookInfoRecord.savePath
        if(path.isEmpty())return false

        var unDrmViewState: Long = -1
        var unDrmInitState: Long = -1
        if(cpViewModel.getBookInfo().purchaseRecord.isPurchaseBook){
            unDrmHelper = UnDrmHelper(requireContext())
            unDrmHelper.setDeviceID(CommonUtils.getDeviceId(requireContext()), cpViewModel.getBookInfo().isChungjuBundle)
            unDrmViewState = unDrmHelper.IsReadable(path, deviceKey, false)
            unDrmInitState = unDrmHelper.synchronizedInitBook(path, deviceKey, false, false)
            // `loadBookStatus` is posted to the main thread and not awaited, so it may run after
            // the rest of this method.
            CoroutineScope(Dispatchers.Main).launch {
                loadBookStatus(unDrmViewState,unDrmInitState)
            }
            val bookViewStateConvert = UnDrmError.getUnDrmErrorByCode(unDrmInitState)
            val bookStateConvert = UnDrmError.getUnDrmErrorByCode(unDrmViewState)
            DLog.d("loadDataDoInBackground", "unDrmViewState > ${bookViewStateConvert} / unDrmInitState > ${bookStateConvert}")
        }
        val fullPath: File = File(path)
        // A negative saved chapter falls back to 0, for example -1 becomes 0. The stored sync
        // record is then reset to 0 as well.
        val pageNo = cpViewModel.getBookInfo().syncRecordState.chapterNo.takeIf { it >= 0 } ?: 0
        if(pageNo==0 && cpViewModel.bookInfoState.value?.syncRecordState != null)cpViewModel.bookInfoState.value?.syncRecordState.let{ it?.chapterNo=0 }
        pageIndex = pageNo

        // The fragment can detach during the DRM calls, and `requireContext` below would then
        // throw.
        if (!isAdded || activity == null)return false

        val isTwoPage = (viewerPrefs.isTwoPage() && !isSinglePageLayout())

        comicPager = ComicPager(
            requireContext(),
            cpViewModel.getBookInfo().title,
            fullPath.absolutePath,
            if (isTwoPage) ViewMode.DISPLAY_MODE.TWO_PAGE else ViewMode.DISPLAY_MODE.ONE_PAGE,
            pageNo,
            this.pageListener
        )

        // A saved page beyond the end is clamped to the last page; for example, page 120 in a
        // 100-page book becomes 99.
        if (pageIndex >= comicPager!!.pageCount) {
            pageIndex = comicPager!!.pageCount - 1
        }

        comicPager!!.setCurrentPage(pageIndex)

        // Failures in the cover and recent-book steps are only logged and do not change the
        // result.
        try {

            if (cpViewModel.getBookInfo().cover.isEmpty()) {
                val bookcoverBitmap: Bitmap = comicPager!!.getFirstPageBitmap()!!
                // The save path is treated as a directory, and the cover is written inside it as a
                // hidden file.
                val bookcoverImage  =  path + "/.cover.jpeg"
                CommonUtils.saveBitmap(bookcoverBitmap, bookcoverImage)
                if(File(bookcoverImage).exists()){
                    cpViewModel.bookInfoState.value?.purchaseRecord?.let {
                        it.cover = bookcoverImage
                        // The purchase record is updated only if the saved file exists.
                        BookDbSync.bookInfoDatabaseMainThread.recordDao().updatePurchase(it)
                    }
                }
            }

            if(cpViewModel.getBookInfo().purchaseRecord.isPurchaseBook){
                CommonUtils.copyFile(cpViewModel.getBookInfo().cover, path, false)
            }
            CommonUtils.updateRecentBook(requireContext(), cpViewModel.getBookInfo().bookInfoRecord.savePath, null, false)
        }catch (e:Exception){
            DLog.d("loadDataBitmapStatus", "currentBook.exception > ${e.message}")
        }
        return true
    }
}
