/*
 * Implements PageSource for a comic-page viewer, linking a menu dialog to the viewer fragment and
 * the ComicPager state it reads and changes. Page positions and the title label come from
 * state.pageCount, currentPage, displayMode and emptyPageMode, and they are mirrored when the
 * fragment's inverse flag is on. View ids passed to setPage and setColor send the user to closing,
 * direction flipping, bookmarking, undo and redo through the fragment's renderHelper, or the
 * settings, note and correction dialogs. select records a chosen page and adds a FragmentTask to
 * renderHelper.
 */
package kr.co.belrolor.ebook.cpviewer

import kr.co.belrolor.ebook.manager.ExecutableTask
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.support.v4.media.EbookUtils
import android.widget.Toast
import app.background.CommonUtils
import kr.co.belrolor.ebook.cpviewer.dialog.CorrectionDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.MenuDialogFragment
import kr.co.belrolor.ebook.cpviewer.dialog.PageSource
import kr.co.belrolor.ebook.cpviewer.dialog.PelroNexFragment
import kr.co.belrolor.ebook.cpviewer.dialog.SettingDialogFragment
import kr.co.belrolor.lib.viewer.comicview.ViewMode
import app.provider.ComicPager
import java.io.ByteArrayInputStream

class ReaderViewCallback(
    val fragment: CremaCPUBMainFragment,
    val state: ComicPager,
    val menuFragment: MenuDialogFragment,
) : PageSource {
    /**
     * Returns an index counted from the end: with 10 pages, one-page mode gives 9 and two-page
     * mode gives 8.
     */
    override fun getCurrentPage(): Int {
            val last = state.pageCount - 1
            return when (state.displayMode) {
                ViewMode.DISPLAY_MODE.TWO_PAGE -> last - 1
                ViewMode.DISPLAY_MODE.ONE_PAGE -> last
            }
        }

    /**
     * Reports loading exactly when the display is in two-page mode; no other state is consulted.
     */
    override fun isLoading(): Boolean = state.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE

    /**
     * Returns null for a negative index, an index past the thumbnail list, an image that cannot be
     * decoded, or any exception while reading.
     */
    override fun renderBitmap(pageIndex: Int, targetWidth: Int): Bitmap? {
        val reader = state.fileReader
        if (pageIndex >= 0) {
            val pages = state.thumbs
            try {
                if (pageIndex < pages.size) {
                    val pathOrPage = pages[pageIndex].label
                    // A packed reader returns the entry's bytes, which are decoded from memory;
                    // otherwise the label is used as a file path.
                    var bitmap = if (reader.isPacked()) {
                        BitmapFactory.decodeStream(ByteArrayInputStream(reader.readEntry(pathOrPage)))
                    } else {
                        BitmapFactory.decodeFile(pathOrPage)
                    }
                    if (bitmap != null) {
                        if (targetWidth > 0) {
                            // 가로 폭에 맞춰 비율대로 축소/확대
                            val scale = targetWidth.toFloat() / bitmap.width
                            // Height keeps the ratio: an 800x1200 image with targetWidth 400 gets
                            // scale 0.5 and height 600. A targetWidth of 0 or less keeps the
                            // decoded size.
                            val height = (bitmap.height * scale).toInt()
                            bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, height, true)
                        }
                        return bitmap
                    }
                }
            } catch (e: Exception) {
            }
        }
        return null
    }

    /**
     * Returns the current page, mirrored when inverse is on. With 10 pages and currentPage 2, this
     * gives 7 with no empty page and 6 with an empty page; with inverse off, or any other
     * empty-page mode, it gives currentPage itself.
     */
    override fun getPageCount(): Int = if (
            fragment.isInverseOn &&
            state.emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE
        ) {
            state.pageCount - state.currentPage - 1
        } else if (
            fragment.isInverseOn &&
            state.emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY
        ) {
            state.pageCount - state.currentPage - 2
        } else {
            state.currentPage
        }

    override fun setPage(viewId: Int) {
        if (viewId == R.id.viewer_pre_btn) {
            // Checks the current page (one-based) as the arrow closes on it: on any page the
            // session is saved and the activity is closed.
            val pageValidity = fragment.readerController.isValidPage(state.pageCount, state.currentPage + 1)
            // Saving, clearing and finishing happen only when isValidPage returns false for the
            // one-based page; a valid page leaves the viewer open.
            if (!pageValidity) {
                EbookUtils.clearReadingNowBookInfo()
                fragment.sessionManager.saveAndClose()
                menuFragment.activity?.finish()
            }
        } else if (viewId == R.id.viewer_inverse_btn) {
            // Each press alternates the direction: left-to-right becomes right-to-left with
            // inverse on, and right-to-left becomes left-to-right with inverse off.
            fragment.isInverseOn = state.orientationMode != ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT
            if (fragment.isInverseOn) {
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.cpub_button_inverse_on,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    fragment.requireContext(),
                    R.string.cpub_button_inverse_off,
                    Toast.LENGTH_SHORT
                ).show()
            }
            state.orientationMode = if (fragment.isInverseOn) {
                ViewMode.ORIENTATION_MODE.RIGHT_TO_LEFT
            } else {
                ViewMode.ORIENTATION_MODE.LEFT_TO_RIGHT
            }
            state.adjustFirstPage()
            fragment.settings.pendingFlip = false
            if (CremaCPUBMainFragment.usesViewPager()) {
                val viewPager = fragment.binding!!.viewPager
                val adapter = viewPager.adapter!!
                // The ViewPager position is mirrored to match the reversed order without smooth
                // scrolling; for example, item 3 of 10 becomes 6.
                viewPager.setCurrentItem(adapter.count - viewPager.currentItem - 1, false)
            } else
                fragment.binding!!.singlePageView.setReverse(fragment.isInverseOn)
            fragment.refreshPages()
        } else if (viewId == R.id.viewer_bookmark_btn)
            fragment.toggleBookmark()
    }

    override fun setColor(viewId: Int) {
        if (viewId == R.id.viewer_button_undo) {
            val renderHelper = fragment.renderHelper
            if (!renderHelper.canGoBack()) {
                return
            }
            // Undo needs canGoBack and at least two recorded commands. It moves maxValue back by
            // one and re-executes the command at the new cursor, so cursor 3 runs commands[2]; a
            // cursor of 0 does nothing.
            val commands = (renderHelper.data as ArrayList<*>)
            if (commands.size <= 1) {
                return
            }
            val cursor: Int = renderHelper.maxValue
            if (cursor > 0) {
                renderHelper.maxValue = cursor - 1
                (commands[cursor - 1] as ExecutableTask).execute()
            }
        } else if (viewId == R.id.viewer_button_redo) {
            val renderHelper = fragment.renderHelper
            if (!renderHelper.canGoForward()) return
            renderHelper.goForward()
        } else if (viewId == R.id.viewer_setting_btn) {
            // A readDirection of 2 is passed as ARG_SCROLLTYPE, while ARG_VIEWTYPE is always false
            // from here.
            val isLandscapeMode = fragment.sessionManager.current().purchaseRecord.readDirection == 2
            val fragmentTag = SettingDialogFragment.Companion.toString()
            val settingFragment = SettingDialogFragment()
            settingFragment.arguments = Bundle().apply {
                putBoolean("ARG_VIEWTYPE", false)
                putBoolean("ARG_SCROLLTYPE", isLandscapeMode)
            }
            // Background color changes made in the settings dialog are reported to a
            // BgColorCallback with code 1.
            settingFragment.colorChangeListener = BgColorCallback(1, fragment)
            fragment.pushDialogFragment(settingFragment, fragmentTag)
        } else if (viewId == R.id.viewer_pelronex_btn) {
            val currentBookItem = fragment.sessionManager.current()
            val noteFragment = PelroNexFragment(currentBookItem, null, null)
            noteFragment.listener = ComicNoteCallback(state, fragment, menuFragment, noteFragment)
            fragment.pushDialogFragment(noteFragment, "SettingDialogFragment")
        } else if (viewId == R.id.viewer_correction_btn) {
            // The correction dialog is created once and kept on the fragment; if it is already
            // showing, it is dismissed and then shown again through the menu's parent fragment
            // manager.
            if (fragment.correctionDialog == null) {
                fragment.correctionDialog = CorrectionDialogFragment(ViewerActionCallback(fragment, state))
            }
            fragment.correctionDialog?.let { dialog ->
                if (dialog.isShowing()) dialog.dismissDialog()
                dialog.show(menuFragment.parentFragmentManager, "CorrectionDialogFragment")
            }
        }
    }

    override fun getTitle(): String {
            // Builds the page label. In two-page mode with no empty page, currentPage 3 steps back
            // to 2 and gives "3-4 " with a trailing space; one-page mode gives only currentPage +
            // 1.
            var currentPage = state.currentPage
            when (state.displayMode) {
                // 홀수 페이지에 빈 페이지가 없거나, 짝수 페이지에 빈 페이지가 있으면 한 칸 뺀다
                ViewMode.DISPLAY_MODE.TWO_PAGE -> if (
                    currentPage % 2 > 0 && state.emptyPageMode == ViewMode.EMPTYPAGE_MODE.NONE
                    || currentPage % 2 == 0 && state.emptyPageMode == ViewMode.EMPTYPAGE_MODE.EMPTY
                ) {
                    currentPage--
                }

                else -> {}
            }
            // The clamp stops the step back from going below zero; for example, page 0 with an
            // empty page would otherwise become -1.
            currentPage = currentPage.coerceAtLeast(0)
            val leftStr = currentPage.plus(1).toString()
            // The right-hand number is dropped for the first page when it is paired with an empty
            // page, and for the last page when the unadjusted currentPage is even. For example, 5
            // pages at currentPage 4 with no empty page gives "5".
            val withRight = state.displayMode == ViewMode.DISPLAY_MODE.TWO_PAGE &&
                (currentPage != 0 || state.emptyPageMode != ViewMode.EMPTYPAGE_MODE.EMPTY) &&
                (currentPage != state.pageCount.minus(1) || state.currentPage % 2 != 0)
            return if (!withRight) leftStr else (leftStr + "-" + currentPage.plus(2) + " ")
        }

    /**
     * A null key is ignored. Codes 100 and 200 both add, 101 and 201 remove, 102 and 202 update,
     * and -100 or any other code does nothing.
     */
    override fun setNote(noteId: Int, pageKey: String?) {
        if (pageKey != null) {
            when (noteId) {
                100 -> {
                    fragment.readerController.addNote(pageKey)
                }
                101 -> {
                    fragment.readerController.removeNote(pageKey)
                }
                102 -> {
                    fragment.readerController.updateNote(pageKey)
                }
                200 -> {
                    fragment.readerController.addNote(pageKey)
                }
                201 -> {
                    fragment.readerController.removeNote(pageKey)
                }
                202 -> {
                    fragment.readerController.updateNote(pageKey)
                }
                -100 -> return
            }
        }
    }

    override fun isOpen(): Boolean = fragment.isInverseOn

    override fun select(pageIndex: Int) {
        var selectedPage = pageIndex
        // Outside single-page mode with inverse on, the picked index is mirrored, shifted one more
        // when a flip is pending: with 10 pages, index 3 gives 6, or 5 with pendingFlip.
        if (!fragment.isSinglePageMode() && fragment.isInverseOn) {
            selectedPage = if (fragment.settings.isPendingFlip) {
                state.pageCount - selectedPage - 2
            } else {
                state.pageCount - selectedPage - 1
            }
        }
        fragment.selectedPage = selectedPage
        fragment.updatePageLabel(selectedPage)
        // The page is stored and labelled first, then a FragmentTask for it is added to
        // renderHelper.
        fragment.renderHelper.addItem(FragmentTask(fragment, selectedPage))
    }

    override fun onDismiss() {
        CommonUtils.refreshWindow(menuFragment.mActivity)
    }
}
