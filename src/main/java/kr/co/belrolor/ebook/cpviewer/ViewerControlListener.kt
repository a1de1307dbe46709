/*
 * Implements the PageSource callbacks for the viewer's dialogs and toolbar buttons, mapping each
 * button id to an action on the owning CremaPDFMainFragment: closing, layout direction, dialogs,
 * bookmarks, pen mode, undo/redo and TTS. Page values come from the fragment's pdfDocument and
 * currentPage, and in right-to-left layout page indices are mirrored against the page count.
 * Dialogs are opened through fragment.pushDialogFragment, each with a MainFragmentCallbacks code
 * (3 contents, 4 correction, 5 search) or its own listener. pdfDocument and binding are
 * dereferenced with !!, so callers need the document and view binding loaded first.
 */
package kr.co.belrolor.ebook.cpviewer

import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.widget.Toast
import androidx.media3.session.legacy.ViewerPreferences
import com.radaee.pdf.Global
import kr.co.belrolor.ebook.cpviewer.dialog.CommonListDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.PageSource
import kr.co.belrolor.ebook.cpviewer.dialog.PelroNexFragment
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.ebook.manager.ExecutableTask
import app.render2.RenderHelper
import app.background.CommonUtils

class ViewerControlListener(val fragment: CremaPDFMainFragment) : PageSource {
    /**
     * In right-to-left layout this returns the mirrored index of currentPage; for example, with 10
     * pages and currentPage 2 it returns 7. Otherwise it returns currentPage unchanged.
     */
    override fun getPageCount(): Int = if (CremaPDFMainFragment.isRtlLayout()) fragment.pdfDocument!!.GetPageCount() -
                fragment.currentPage - 1 else fragment.currentPage

    /**
     * Returns the zero-based index of the document's last page.
     */
    override fun getCurrentPage(): Int = fragment.pdfDocument!!.GetPageCount() - 1

    override fun renderBitmap(pageNo: Int, size: Int): Bitmap? {
        // Never renders: every call yields null.
        return null
    }

    override fun setPage(btn: Int) {
        when {
            btn == R.id.viewer_pre_btn -> {
                EbookUtils.clearReadingNowBookInfo()
                fragment.viewerViewModel.setDidFinish()
                // Reading info is cleared and the finish flag is set before the check runs. The
                // activity is closed here only when checkReadComplete, given the page length and
                // the one-based current page, returns false.
                if (!fragment.viewerActivity.checkReadComplete(
                        fragment.binding!!.pdfLayoutViewRadaee.getPageLength(),
                        fragment.binding!!.pdfLayoutViewRadaee.PDFGetCurrPage() + 1
                    )
                ) {
                    fragment.viewerActivity.finish()
                }
            }
            btn == R.id.viewer_inverse_btn -> {
                // Flips the global layout direction; the toast is shown only when right-to-left is
                // switched on.
                Global.g_layout_rtol = !Global.g_layout_rtol
                if (Global.g_layout_rtol) {
                    Toast.makeText(
                        fragment.activity,
                        R.string.cpub_button_inverse_on,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Re-applies the view mode for the current orientation so the new direction takes
                // effect.
                fragment.applyViewMode(
                    CremaPDFMainFragment.isPortraitMode(fragment.viewerActivity)
                )
            }
            btn == R.id.viewer_search_btn -> {
                fragment.pushDialogFragment(
                    CommonListDialogFragment(
                        callback = MainFragmentCallbacks(fragment, 5),
                        hdMode = fragment.viewerViewModel.getBookInfo(),
                        selectedDocument = fragment.pdfDocument,
                        penDataStore = fragment.penDataStore,
                        isSearchMode = true,
                        currentPageNo = fragment.currentPage
                    ),
                    "CommonListDialogFragment"
                )
            }
            btn == R.id.viewer_bookmark_btn -> {
                fragment.toggleBookmark()
            }
            btn == R.id.viewer_penmode_btn -> {
                fragment.showDrawMode()
            }
        }
    }

    override fun setColor(btn: Int) {
        val mUndoMgr: RenderHelper = fragment.undoManager
        when {
            btn == R.id.viewer_button_undo -> {
                if (mUndoMgr.canGoBack()) {
                    // Undo moves back one step only while the history list has more than one entry
                    // and maxValue is above zero. It decrements maxValue and runs the task at the
                    // new index, so maxValue 3 becomes 2 and data[2] is executed.
                    if ((mUndoMgr.data as ArrayList<*>).size > 1 && mUndoMgr.maxValue > 0) {
                        mUndoMgr.maxValue = mUndoMgr.maxValue - 1
                        ((mUndoMgr.data as ArrayList<*>)[mUndoMgr.maxValue] as ExecutableTask).execute()
                    }
                }
            }
            btn == R.id.viewer_button_redo -> {
                if (mUndoMgr.canGoForward()) mUndoMgr.goForward()
            }
            btn == R.id.viewer_tts_btn -> {
                // Any exception thrown by startTts is caught and ignored.
                try {
                    fragment.startTts()
                } catch (e: Exception) {
                }
            }
            btn == R.id.viewer_setting_btn -> {
                // This local val shadows the property, so the main fragment is reached here
                // through this.fragment.
                val fragment = SettingDialogFragment()
                val args = Bundle()
                // Opens the settings dialog with view type on and scroll type off; background
                // color changes come back through BgColorCallback with code 2.
                args.putBoolean("ARG_VIEWTYPE", true)
                args.putBoolean("ARG_SCROLLTYPE", false)
                fragment.arguments = args
                fragment.colorChangeListener = BgColorCallback(2, this.fragment)
                this.fragment.pushDialogFragment(fragment, SettingDialogFragment::class.java.name)
            }
            btn == R.id.viewer_pelronex_btn -> {
                val fragment = PelroNexFragment(
                    this.fragment.viewerViewModel.getBookInfo(),
                    this.fragment.pdfDocument,
                    this.fragment.penDataStore
                )
                // The listener is set before the dialog is pushed so it can report back to the
                // main fragment.
                fragment.listener = ViewerActionCallback(this.fragment, fragment)
                this.fragment.pushDialogFragment(
                    fragment,
                    "SettingDialogFragment"
                )
            }
            btn == R.id.viewer_toc_btn -> {
                fragment.pushDialogFragment(
                    CommonListDialogFragment(
                        callback = MainFragmentCallbacks(fragment, 3),
                        hdMode = fragment.viewerViewModel.getBookInfo(),
                        selectedDocument = fragment.pdfDocument,
                        penDataStore = fragment.penDataStore,
                        isSearchMode = false,
                        currentPageNo = fragment.currentPage
                    ),
                    "CommonListDialogFragment"
                )
            }
            btn == R.id.viewer_correction_btn -> {
                // One CorrectionDialogFragment is created lazily and reused on later presses. If
                // it is already showing, it is dismissed first and then pushed again.
                if (fragment.correctionDialog == null) {
                    fragment.correctionDialog = CorrectionDialogFragment(
                        MainFragmentCallbacks(fragment, 4)
                    )
                }
                if (fragment.correctionDialog!!.isShowing()) {
                    fragment.correctionDialog!!.dismissDialog()
                }
                fragment.pushDialogFragment(
                    fragment.correctionDialog,
                    "CorrectionDialogFragment"
                )
            }
        }
    }

    override fun isLoading(): Boolean = fragment.isEnvSettingOn()
    override fun getTitle(): String {
            val pageCount = fragment.pdfDocument!!.GetPageCount()
            val currentPage = fragment.currentPage + 1
            // Shows a two-page range only when the env setting is on and this is not the last
            // page. With 10 pages and index 9, currentPage equals pageCount, so "10" is returned.
            if (fragment.isEnvSettingOn() && pageCount != currentPage) {
                if (fragment.currentPage == 0) {
                    fragment.viewerActivity
                    // On the first page, when the first page is shown alone, only its own number
                    // is returned.
                    if (ViewerPreferences.isFirstPageSingle()) {
                        return currentPage.toString()
                    }
                }
                var start_page = currentPage
                // In right-to-left layout with view mode 6, the range starts one page earlier:
                // index 4 gives "4-5" instead of "5-6".
                if (Global.g_layout_rtol && Global.g_view_mode == 6) {
                    start_page = currentPage - 1
                }
                return start_page.toString() + "-" + (start_page + 1)
            }
            return currentPage.toString()
        }

    override fun setNote(resultCode: Int, bookNo: String?) {
        // A null book number is ignored. Result codes come in pairs (100/200 open, 101/201
        // purchase, 102/202 show info), and any other code does nothing.
        if (bookNo == null) return
        when (resultCode) {
            100, 200 -> fragment.viewerActivity.openBook(bookNo)
            101, 201 -> fragment.viewerActivity.purchaseBook(bookNo)
            102, 202 -> fragment.viewerActivity.showBookInfo(bookNo)
        }
    }

    override fun isOpen(): Boolean = CremaPDFMainFragment.isRtlLayout()

    override fun select(pageNo: Int) {
        var page = pageNo
        if (CremaPDFMainFragment.isRtlLayout()) {
            // Mirrors the index in right-to-left layout: with 10 pages, pageNo 2 becomes 7.
            page = fragment.pdfDocument!!.GetPageCount() - page - 1
        }
        fragment.binding!!.pdfLayoutViewRadaee.PDFGotoPage(page)
        // After the jump, a PageGotoTask for the target page is added to undoManager, the same
        // object whose data list the undo button replays.
        fragment.undoManager.addItem(PageGotoTask(fragment, page))
    }

    override fun onDismiss() {
        CommonUtils.onDialogDismissed(fragment.mActivity)
    }

}
