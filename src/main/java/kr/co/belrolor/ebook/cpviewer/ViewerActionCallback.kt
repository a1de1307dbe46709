/*
 * Routes viewer UI events to a comic fragment, a PDF fragment or the viewer activity, held as
 * untyped target and extra values that each method casts to what it needs. The image methods
 * branch three ways: zoom-list mode, pager mode, or the single-page view. The finish and result
 * methods save the book info before closing the activity. The annotation methods update the
 * database, the PDF fragment's in-memory highlight lists and its handler. Which methods can be
 * called depends on the pair given to the constructor.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Color
import app.background.CommonUtils
import app.book.query.BookInfoBundle
import app.provider.ComicPager
import com.garvirio.crema.module.db.`object`.BookAnnotation
import kr.co.belrolor.ebook.cpviewer.dialog.AnnotationListView
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionCallback
import kr.co.belrolor.ebook.cpviewer.dialog.PelroNexFragment
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.viewer.layout.LayoutListener

/**
 * A target or extra of the wrong type fails with ClassCastException only when a method casts it,
 * not at construction.
 */
class ViewerActionCallback(val target: Any, val extra: Any) : CorrectionCallback, AnnotationListView, LayoutListener {
    /**
     * The zoom-list check comes before the pager check. In those two modes the adapter is pointed
     * at the current page before its helper gets the value as a float, and extra must be a
     * ComicPager only in zoom-list mode.
     */
    override fun setOpacity(opacity: Int) {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment
        if (fragment.isZoomListMode()) {
            val adapter = fragment.mZoomListAdapter
            adapter.applyPageAdjustments((extra as ComicPager).currentPage)
            val contrast = adapter.imageContrastHelper
            contrast.setContrast(opacity.toFloat())
            androidx.media3.session.legacy.c_2.L(opacity)
            return
        }
        if (kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment.isPagerMode()) {
            val adapter = fragment.mPagerAdapter
            adapter.selectPage(fragment.binding!!.viewPager.currentItem)
            val helper = adapter.imageContrastHelper
            helper.setContrast(opacity.toFloat())
            androidx.media3.session.legacy.c_2.L(opacity)
            return
        }
        // Only reached when neither the zoom-list nor the pager mode applies.
        fragment.binding!!.singlePageView.setBrightness(opacity)
    }

    /**
     * Book info is saved and the view model is marked finished before finish(), so both happen
     * while the activity is still alive.
     */
    override fun finishReading() {
        val bookInfo = extra as BookInfoBundle
        val activity = target as kr.co.belrolor.ebook.cpviewer.ViewerActivity
        kr.co.belrolor.ebook.cpviewer.ViewerActivity.saveBookInfo(activity, bookInfo)
        activity.viewModel.setDidFinish()
        activity.finish()
    }

    /**
     * Book info is saved for every result code. A result of 0 resets the sync cursor and finishes,
     * and 3 finishes with logging. Any other code shows the purchase dialog only when msg is
     * non-null, so result 2 with a null msg saves and nothing else.
     */
    override fun handleResult(result: Int, msg: String?) {
        val bookInfo = extra as BookInfoBundle
        val activity = target as kr.co.belrolor.ebook.cpviewer.ViewerActivity
        kr.co.belrolor.ebook.cpviewer.ViewerActivity.saveBookInfo(activity, bookInfo)
        if (result != 0) {
            if (result == 3) {
                activity.finishAndLogStatus4(msg)
            } else if (msg != null) {
                activity.showPurchaseDialog(msg)
            }
        } else {
            EbookManager.setSyncCursor(0, msg)
            activity.finish()
        }
    }

    /**
     * Same three-way dispatch as setOpacity, but it calls setBrightness on the adapters' helpers
     * and setContrast on the single-page view.
     */
    override fun setWidth(width: Int) {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment
        if (fragment.isZoomListMode()) {
            val adapter = fragment.mZoomListAdapter
            adapter.applyPageAdjustments((extra as ComicPager).currentPage)
            val contrast = adapter.imageContrastHelper
            contrast.setBrightness(width.toFloat())
            androidx.media3.session.legacy.c_2.M(width)
            return
        }
        if (kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment.isPagerMode()) {
            val adapter = fragment.mPagerAdapter
            adapter.selectPage(fragment.binding!!.viewPager.currentItem)
            val helper = adapter.imageContrastHelper
            helper.setBrightness(width.toFloat())
            androidx.media3.session.legacy.c_2.M(width)
            return
        }
        fragment.binding!!.singlePageView.setContrast(width)
    }

    /**
     * The PDF view is redrawn first, then the PelroNexFragment held in extra is closed.
     */
    override fun dismiss() {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
        fragment.binding!!.pdfLayoutViewRadaee.invalidate()
        (extra as PelroNexFragment).dismiss()
    }

    override fun onNetworkUnavailable() {
        ALToast.shortMSG(target as kr.co.belrolor.ebook.cpviewer.ViewerActivity, R.string.Main_toast_not_connect)
    }

    /**
     * A null fragment, or one that is neither viewer type, is left where it is.
     */
    override fun goToFirstPage() {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.ViewerActivity
        val current = fragment.currentFragment
        if (current != null) {
            if (current is kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment) {
                current.moveToPage(0)
            } else if (current is kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment) {
                current.binding!!.pdfLayoutViewRadaee.PDFGotoPage(0)
            }
        }
    }

    /**
     * Every branch sets the grayscale flag, reapplies the filter and stores it under the same
     * preference key. Adapters are refreshed with notifyDataSetChanged, and the single view is
     * invalidated.
     */
    override fun setEnabled(enabled: Boolean) {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment
        if (fragment.isZoomListMode()) {
            val adapter = fragment.mZoomListAdapter
            adapter.applyPageAdjustments((extra as ComicPager).currentPage)
            val helper = adapter.imageContrastHelper
            helper.grayscale = enabled
            helper.applyFilter()
            CommonUtils.putPrefBoolean("KEY_CPUBVIEWER_CONTBRIGHT_GRAY", enabled)
            adapter.notifyDataSetChanged()
        } else if (kr.co.belrolor.ebook.cpviewer.CremaCPUBMainFragment.isPagerMode()) {
            val adapter = fragment.mPagerAdapter
            adapter.selectPage(fragment.binding!!.viewPager.currentItem)
            val helper = adapter.imageContrastHelper
            helper.grayscale = enabled
            helper.applyFilter()
            CommonUtils.putPrefBoolean("KEY_CPUBVIEWER_CONTBRIGHT_GRAY", enabled)
            adapter.notifyDataSetChanged()
        } else {
            val view = fragment.binding!!.singlePageView
            // Prepared before imageContrastHelper is read, so the helper is read only after this
            // call.
            view.prepareContrastHelper()
            val helper = view.imageContrastHelper
            helper.grayscale = enabled
            helper.applyFilter()
            CommonUtils.putPrefBoolean("KEY_CPUBVIEWER_CONTBRIGHT_GRAY", enabled)
            view.invalidate()
        }
        // Runs after every branch. Color.parseColor throws IllegalArgumentException if the stored
        // string is not a colour it can parse.
        fragment.binding!!.loadingFrame.setBackgroundColor(Color.parseColor(CommonUtils.getPrefString("COMIC_BG_COLOR")))
    }

    /**
     * Returns early when the database holds no record for this id. A stored syncTypeCd of "1"
     * triggers a full reload of annotations instead of the in-memory removal below.
     */
    override fun addAnnotation(annotation: BookAnnotation) {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
        val db = fragment.viewerActivity.getDBHelper()
        val dbAnnotation = db.selectBookAnnotation(annotation.annotationId)
        if (dbAnnotation == null) {
            return
        }
        db.deleteBookAnnotation(fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, annotation.annotationId)
        if (dbAnnotation.syncTypeCd == "1") {
            fragment.loadAnnotations()
            return
        }
        // Highlights are grouped by one-based chapter number
        @Suppress("UNCHECKED_CAST")
        val chapterList = fragment.highlightMap.get((annotation.chapterNo.toInt() + 1).toString()) as ArrayList<BookAnnotation>?
        if (chapterList != null) {
            // Only the first entry with a matching id is removed, and the break stops the loop
            // before the shifted indices are read.
            for (i in chapterList.indices) {
                if (chapterList[i].annotationId == annotation.annotationId) {
                    chapterList.removeAt(i)
                    break
                }
            }
        }
        // Posted to the fragment's handler, so it runs after this method returns, followed by a
        // refresh event.
        fragment.mHandler.post(PdfMainRunnable(fragment, 18))
        fragment.cpViewModel.refreshEvent.postValue(Unit)
    }

    /**
     * The index is used as a page number: the PDF view jumps there, then gotoPage runs with 0 and
     * false.
     */
    override fun removeAt(index: Int) {
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
        fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(index)
        fragment.gotoPage(index, 0, false)
    }

    override fun getSelectedIndex(): Int {
        return (target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment).currentPage
    }

    override fun updateAnnotation(annotation: BookAnnotation) {
        val selectedText = annotation.selectedText
        // Only "\r\n" pairs are removed, so "a\r\nb" becomes "ab" while a lone "\n" stays.
        val removeLinesText = if (selectedText != null) selectedText.replace("\r\n", "") else null
        val memo = annotation.memo
        (target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment).showShareSheet(removeLinesText, memo)
    }

    override fun showAnnotations(list: java.util.ArrayList<*>?) {
        // A null list throws at the !!, and each element is cast to BookAnnotation as the loop
        // reads it.
        for (annotation in list!! as java.util.ArrayList<BookAnnotation>) {
            val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
            fragment.viewerActivity.getDBHelper().deleteBookAnnotation(fragment.viewerViewModel.getBookInfo().bookInfoRecord.ebookId, annotation.annotationId)
        }
        val fragment = target as kr.co.belrolor.ebook.cpviewer.CremaPDFMainFragment
        // Posted once, after every row in the list has been deleted.
        fragment.mHandler.post(PdfMainRunnable(fragment, 17))
    }
}
