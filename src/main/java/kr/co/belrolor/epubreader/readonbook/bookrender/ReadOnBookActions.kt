package kr.co.belrolor.epubreader.readonbook.bookrender

import android.graphics.Rect
import app.book.query.BookInfoBundle
import kr.co.belrolor.ebook.tts.TTSPageMoveType

/**
 * The reader's moves and bars as the controller and the read-aloud code ask for them: chapter
 * and page steps, the in-page menu, the page info and bookmark button, and the place of the text
 * selection the selection popup is shown at.
 */
class ReadOnBookActions(@JvmField val activity: ReadONBookRenderActivity) {
    @JvmField var bookInfo: BookInfoBundle? = null
    @JvmField val selectionStart = Rect()
    @JvmField val selectionEnd = Rect()
    @JvmField var selectionIndex = -1
    @JvmField var handleDragging = false

    /** A handle is being dragged or the selection popup is up. */
    fun isSelecting(): Boolean = handleDragging || isPopupShowing

    fun hasSelection(): Boolean = activity.bookCtrl.hasSelection

    fun setHandleDragging(dragging: Boolean) {
        handleDragging = dragging
    }

    val isPopupShowing: Boolean
        get() = activity.memoController?.isShowing() == true

    fun hidePopup(clearSelection: Boolean) {
        activity.memoController?.dismiss()
        if (clearSelection) {
            activity.bookCtrl.clearSelection()
        }
    }

    /** First page of the next chapter (read-aloud goes on there once it is shown); nothing after the last one. */
    fun moveToNextChapter() {
        val engine = activity.bookCtrl.epubEngine
        val next = engine.J() + 1
        if (next < engine.z()) {
            activity.pendingAction = ReadOnBookDelayedTask(activity, activity.bookCtrl.getCurrentPageIndex(), 2)
            activity.bookCtrl.goToPageIndex(next, 0)
        }
    }

    /**
     * Last page of the previous chapter. Read-aloud (Previous sentence at a chapter's start) goes on there
     * once it is shown, as advanceTtsPage leaves it for the next chapter; before the first chapter the move
     * is dropped and the sentence read again.
     */
    fun moveToPreviousChapter() {
        val engine = activity.bookCtrl.epubEngine
        val previous = engine.J() - 1
        if (previous >= 0) {
            activity.pendingAction?.let { activity.ttsHandler.removeCallbacks(it) }
            activity.pendingAction = ReadOnBookDelayedTask(activity, activity.bookCtrl.getCurrentPageIndex(), 2)
            activity.bookCtrl.goToPageIndex(previous, Math.max(engine.pageCountAt(previous) - 1, 0))
        } else {
            activity.ttsState.c(TTSPageMoveType.NONE)
            activity.tryTTSDrawAndTTSCall(activity.pageState, false)
        }
    }

    fun moveToPreviousPage() {
        val page = activity.bookCtrl.getCurrentPageIndex()
        if (page > 0) {
            activity.bookCtrl.turnToPage(page - 1)
        }
    }

    /** Shows the in-page menu, or closes it when it is showing. */
    fun toggleMenuDialog(show: Boolean) {
        val shown = activity.dialogFragment
        if (shown != null && shown.dialog?.isShowing == true) {
            shown.dismissDialog()
            activity.dialogFragment = null
            return
        }
        if (!show) return
        val menu = MenuDialogFragment()
        menu.menuEventListener = MenuActionHandler(activity)
        // The menu's page-history buttons read the reader's page history, and its volume buttons
        // the book's series (finished when its bundle is), as the comic and PDF viewers' menu does.
        menu.pageHistoryCircle = activity.gestureHelper
        val book = activity.getBookInfo()
        val finished = book.purchaseRecord.bundleCode?.let { code ->
            app.book.query.BookDbSync.bookInfoDatabaseMainThread.recordDao().getBundleRecord(code)?.isFinish
        } ?: false
        menu.purchaseSeriesInfo = kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseSeriesInfo(book, finished)
        // The menu's header shows the book's title (without one the menu closes as it is created).
        menu.headerTitle = book.title
        activity.dialogFragment = menu
        menu.show(activity.supportFragmentManager, "inpage_menu")
    }

    fun updateBookmarkStatus(isForLogout: Boolean) {
        activity.overlayController.updateBookmarkStatus(isForLogout)
    }

    /** Page info and bars after the page or the layout changed. */
    fun update() {
        activity.overlayController.updatePageInfo()
    }

    fun refresh() = update()

    /** Asked by a chapter's page count (a counting thread): the page info is brought up to date on the main thread. */
    fun restoreState() = activity.runOnUiThread { update() }

    fun updateToolbarVisibility() = update()

    /**
     * A selection was made or moved: its start and end rectangles (start right/top/bottom, end
     * left/top/bottom) and index are kept for the selection popup, and the callback runs (a press on
     * a word, 11: it opens the popup); without one (0, or 10 for a selection extended past a word)
     * the selection's popup opens here.
     */
    fun postPageUpdate(action: Int, startRight: Int, startTop: Int, startBottom: Int, endLeft: Int, endTop: Int,
                       endBottom: Int, index: Int, callback: Runnable?) {
        selectionStart.set(startRight, startTop, startRight, startBottom)
        selectionEnd.set(endLeft, endTop, endLeft, endBottom)
        selectionIndex = index
        if (callback != null) {
            activity.renderHandler.post(callback)
        } else {
            activity.memoController?.showPopupPosition(startRight, isTtsActive(), startTop, endLeft, endBottom, 0, 0, 0, 0, false)
        }
    }

    // members used by app/dispatch/SelectionUpdateTask.kt
    /** Read-aloud is running. */
    fun isTtsActive(): Boolean = activity.isTtsActive

    /** Shows or closes the reader's bars (the in-page menu). */
    fun toggleBottomBar(show: Boolean, animate: Boolean) = toggleMenuDialog(show)

    /**
     * A tap on an image of the page: the image (its source as the page names it, resolved against
     * the chapter's folder basePath) opens in the image viewer. The viewer's layout is
     * "inpage_image_viewer"; nothing opens while the app has none.
     */
    fun viewImageOrVideo(basePath: String, source: String, xPath: String) {
        val layout = activity.resources.getIdentifier("inpage_image_viewer", "layout", activity.packageName)
        if (layout == 0) return
        val dialog = app.imageviewer.ImageViewerDialog(activity, kr.co.belrolor.lib.widget.MultiDialog.DIALOG_AL_POPUP,
                layout, 0, false)
        dialog.book = activity.bookCtrl.pageInfoStore
        dialog.resourceLoader = app.dispatch.ReaderEventHandler(activity.bookCtrl)
        dialog.pageView = ActivityRef(activity)
        dialog.handler = activity.mainHandler
        dialog.imageInfo = messaging.ipc.MessengerIpcClient().also {
            it.executor = source
            it.context = basePath
            it.requestQueue = xPath
            it.state = activity.bookCtrl.epubEngine.J()
        }
        activity.selectionDialog = dialog
        dialog.show()
    }
}
