/*
 * Turns the reader's menu events into actions on the hosting ReadONBookRenderActivity and its
 * bookCtrl, and answers the menu's page queries from the same controller. Navigation-bar clicks
 * and toolbar clicks are each handled in one method that branches on the view id. A branch either
 * moves through the book, opens one of several dialogs, or closes the activity. The state all
 * branches share is the activity's dialog fields (dialogFragment, loadingDialog, mainDialog,
 * alertDialog), which each branch checks, dismisses or replaces. Result codes from other screens
 * come back through onResultCode, which either reopens a book, downloads one, or hands an id back
 * to the caller and finishes.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.graphics.drawable.ColorDrawable
import android.support.v4.media.EbookUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.media3.session.legacy.c_2
import fontpicker.ConnectivityHelper
import gesture.GestureHelper
import panel.SettingsPanel
import history.PageHistoryEntry
import history.PageRangeHistoryEntry
import history.XPathHistoryEntry
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.LayerRegistry
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.setting.MyView
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle.HistoryType
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.ReaderStateHolder
import kr.co.belrolor.lib.widget.MultiDialog
import database.DatabaseSet
import app.reader.PageController
import app.pelronex.PelroNexDialog
import toc.ChapterListListener
import toc.LoadingDialog2

/**
 * Holds no field besides activity, so every value read or written here belongs to that activity or
 * its bookCtrl.
 */
class MenuActionHandler(val activity: ReadONBookRenderActivity) : MenuPresenter {

    override fun getCurrentPage(): Int {
        return activity.bookCtrl.currentPageNumber()
    }

    override fun getPageCount(): Int {
        return activity.bookCtrl.epubEngine.getPageCount()
    }

    override fun isReflowable(): Boolean {
        return activity.bookCtrl.isReady()
    }

    override fun onNavigationButtonClick(viewId: Int) {
        // Page state is cleared before any branch runs, even for an id that matches none of the
        // three buttons.
        activity.bookCtrl.clearPageState()

        if (viewId == R.id.viewer_pre_btn) {
            // Reading-now info is cleared and finishOnBack is set before the read-complete dialog
            // is offered; the activity finishes here only when showReadCompleteDialog returns
            // false.
            EbookUtils.clearReadingNowBookInfo()
            activity.finishOnBack = true
            if (!activity.showReadCompleteDialog()) {
                activity.finish()
            }

        } else if (viewId == R.id.viewer_search_btn) {
            activity.showSearchDialog(1, null)

            if (activity.dialogFragment != null && activity.dialogFragment!!.isShowing()) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }

        } else if (viewId == R.id.viewer_bookmark_btn) {
            // The button toggles on isCheckedBookMark: a checked mark is removed with
            // removeAnnotation(true), otherwise the open dialogs are dismissed with
            // dismissDialogs(true).
            if (activity.bookCtrl.isCheckedBookMark) {
                activity.removeAnnotation(true)
            } else {
                // 바인딩 초기화 확인
                activity.binding
                activity.dismissDialogs(true)
            }

            if (activity.dialogFragment != null && activity.dialogFragment!!.isShowing()) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }
        }
    }

    /**
     * Branches on the toolbar view id; an id that matches no branch does nothing.
     */
    override fun onToolbarButtonClick(viewId: Int) {
        // 최근위치 버튼 
        if (viewId == R.id.viewer_button_undo
            || viewId == R.id.viewer_button_redo
        ) {
            try {

                // Undo pops its entry from the history, but redo only peeks, so a redo press
                // leaves its entry in place for the next press.
                val entry = if (viewId == R.id.viewer_button_undo) {
                    activity.gestureHelper.popUndo()
                } else {
                    activity.gestureHelper.peekRedo()
                }


                // Each case casts the entry to the class it expects; a failed cast or any
                // exception from navigation lands in the empty catch below, so the press has no
                // effect.
                if (!entry.isNone()) {
                    when (entry.historyType) {
                        HistoryType.PAGE -> {
                            val pageIndex: Int = (entry as PageHistoryEntry).pageIndex
                            activity.bookCtrl.turnToPage(pageIndex)
                        }

                        HistoryType.CHAPTERPAGEINDEX -> {
                            // A range entry passes its first page, then its second, to
                            // goToPageIndex.
                            val index1 : Int= (entry as PageRangeHistoryEntry).firstPage
                            val index2 : Int= (entry as PageRangeHistoryEntry).secondPage
                            activity.bookCtrl.goToPageIndex(index1, index2)
                        }

                        // This exception is caught by the surrounding catch, so a PERCENT
                        // entry causes no navigation.
                        HistoryType.PERCENT -> throw ClassCastException()
                        HistoryType.CHAPTERXPATH -> {
                            val xhtmlIndex: Int = (entry as XPathHistoryEntry).chapterId
                            val xpathWebPos: String? = (entry as XPathHistoryEntry).xPath
                            activity.bookCtrl.goToAnchor(xhtmlIndex, xpathWebPos)
                        }

                        HistoryType.CHAPTERID -> {
                            // CHAPTERID entries are also read as XPathHistoryEntry: chapterId
                            // becomes the chapter index and xPath is passed as the chapter id
                            // reference, with true as the third argument.
                            val chapterIndexA: Int = (entry as XPathHistoryEntry).chapterId
                            val chapterIdRefA: String? = (entry as XPathHistoryEntry).xPath
                            activity.bookCtrl.goToChapter(chapterIdRefA, chapterIndexA, true)
                        }
                    }
                }
            } catch (ex: Exception) {

            }
        } else if (viewId == R.id.viewer_tts_btn) { // tts실행
            // The flag is set before clickTTS runs, so that call sees the result of this
            // comparison.
            activity.isTtsStopped = (1002 == c_2.k(c_2.w()))
            activity.clickTTS(null)
            if (activity.dialogFragment != null
                && activity.dialogFragment!!.isShowing()
            ) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }
        } else if (viewId == R.id.viewer_pelronex_btn) { // 메모 클릭

            // The memo dialog gets the controller, the book info and a fresh ReadOnBookCallbacks;
            // it is shown without being stored in any activity field.
            PelroNexDialog(
                activity,
                activity.bookCtrl,
                activity.getBookInfo(),
                ReadOnBookCallbacks(activity)
            ).show()


            if (activity.dialogFragment != null && activity.dialogFragment!!
                    .isShowing()
            ) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }

        } else if (viewId == R.id.viewer_toc_btn) { // 목차 클릭

            // Any showing loading dialog is dismissed and the field cleared, so the TOC dialog
            // built below is the only one held in loadingDialog.
            if (activity.loadingDialog != null && activity.loadingDialog!!.isShowing) {
                activity.loadingDialog!!.dismiss()
            }
            activity.loadingDialog = null
            val sBookInfo = activity.getBookInfo()
            // position is the horizontal page value from renderController; a negative value skips
            // the correction below and leaves selectPosition equal to it.
            val position = activity.bookCtrl.renderController.getPageX()
            val tocDialog = LoadingDialog2(
                activity, MultiDialog.DIALOG_AL_EDITCLOSE,
                R.layout.inpage_toc_list, R.string.title_chapterlist
            )
            // Selection fields start empty (no chapter, no book, index -1). The dialog is not
            // cancelable, and item clicks go to a ChapterListListener bound to this dialog.
            tocDialog.selectChapter = null
            tocDialog.cancelableFlag = false
            tocDialog.selectIndex = -1
            tocDialog.selectBook = null
            tocDialog.listener = null
            tocDialog.itemClickListener = ChapterListListener(tocDialog)
            tocDialog.hostActivity = activity
            tocDialog.selectPosition = position
            tocDialog.setTitle(sBookInfo.title)

            if (position >= 0) {
                // TOC 위치보정
                try {
                    // findChapter gives the chapter at position and findBook the entry at (x, y).
                    // When both have the same index, that entry is preselected; otherwise the
                    // entry's index replaces the raw page value. For example, chapter index 3 and
                    // entry index 3 set selectBook, while entry index 5 sets selectPosition to 5.
                    // A null from findBook falls back to findBookFallback under the same rule.
                    val chapter = activity.bookCtrl.pageInfoStore!!.findChapter(position)
                    val b = activity.bookCtrl.pageInfoStore!!.findBook(
                        position,
                        activity.bookCtrl.renderController.getPageY()
                    )

                    if (b != null) {
                        if (chapter.index == b.index) {
                            tocDialog.selectBook = b
                        } else {
                            tocDialog.selectPosition = b.index
                        }
                    } else {
                        try {
                            val book = activity.bookCtrl.pageInfoStore!!.findBookFallback(position)
                            if (chapter.index == book.index) {
                                tocDialog.selectBook = book
                            } else {
                                tocDialog.selectPosition = book.index
                            }
                        } catch (ex: Exception) {
                        }
                    }
                } catch (ex: Exception) {
                    // If the first attempt throws (for example, !! on a null pageInfoStore raises
                    // NullPointerException), the fallback lookup is tried alone, and a second
                    // failure keeps the defaults. The store is only created further down, so a
                    // first open with no store keeps the defaults too.
                    try {
                        val chapter = activity.bookCtrl.pageInfoStore!!.findChapter(position)
                        val book = activity.bookCtrl.pageInfoStore!!.findBookFallback(position)
                        if (chapter.index == book.index) {
                            tocDialog.selectBook = book
                        } else {
                            tocDialog.selectPosition = book.index
                        }
                    } catch (ex2: Exception) {
                    }
                }
            }

            // The dialog is stored in loadingDialog before the store check, so the loadingDialog
            // read below is this TOC dialog.
            tocDialog.attachView(R.layout.inpage_toc_list)
            activity.loadingDialog = tocDialog
            val bookCtrl = activity.bookCtrl
            // 페이지 정보가 없으면 새로 만들어 불러옴
            if (bookCtrl.pageInfoStore == null) {
                // A missing databaseSet is filled with the DatabaseSet object before the store is
                // built, because load receives it.
                if (bookCtrl.databaseSet == null) {
                    bookCtrl.databaseSet = DatabaseSet
                }
                val store = LayerRegistry(
                    bookCtrl.hostActivity,
                    bookCtrl.dbConnector,
                    bookCtrl.bookInfo,
                    bookCtrl.isFixedLayout
                )
                // load runs only if the new LayerRegistry is not yet initialized. The store is
                // then kept on bookCtrl, so later opens reuse it and skip this block.
                if (!store.initialized) {
                    store.load(bookCtrl.databaseSet, bookCtrl.isFixedLayout)
                }
                bookCtrl.pageInfoStore = store
            }
            val pageInfoStore = bookCtrl.pageInfoStore
            val loadingDialog = activity.loadingDialog

            if (loadingDialog != null) {
                activity.getBookInfo()
                loadingDialog.cancelableFlag = false
                loadingDialog.pageInfoStore = pageInfoStore
                loadingDialog.show()
                loadingDialog.callbacks = ReadOnBookCallbacks(activity)
            }
            if (activity.dialogFragment != null && activity.dialogFragment!!.isShowing()) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }
        } else if (viewId == R.id.viewer_fontsetting_btn) { // 글자설정 클릭
            // 환경설정 팝업이 살아있다면 종료
            val alertDialog = activity.alertDialog
            if (alertDialog != null && alertDialog.isShowing) {
                if (alertDialog != null) {
                    alertDialog.dismiss()
                }
                activity.alertDialog = null
            }
            val mainDialog = activity.mainDialog
            if (mainDialog != null && mainDialog.isShowing) {
                if (mainDialog != null) {
                    mainDialog.dismiss()
                }
                activity.mainDialog = null
                return
            }
            // The page view is passed to the dialog, so without one the press ends here, after any
            // dialogs above were closed.
            if (activity.bookCtrl.currentPageView == null) {
                return
            }
            val reloader = FontReloader(activity)
            // The page count is refreshed before the dialog is built. A failure in the
            // FontSettingDialog constructor is swallowed and leaves mainDialog with its earlier
            // value.
            activity.bookCtrl.refreshPageCount()
            val fm = activity.supportFragmentManager
            try {
                activity.mainDialog =
                    FontSettingDialog(
                        activity,
                        activity.curFontStyle,
                        reloader,
                        activity.bookCtrl.currentPageView
                    )
            } catch (ex: Exception) {
            }
            if (activity.mainDialog != null) {
                activity.mainDialog!!.show()
            }
            // savePositionAndReflow(1) runs after the dialog is shown, as it does in the
            // environment branch.
            activity.bookCtrl.savePositionAndReflow(1)
            if (activity.dialogFragment != null && activity.dialogFragment!!
                    .isShowing()
            ) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }
        } else if (viewId == R.id.viewer_envsetting_btn) { // 환경설정 클릭
            // Unlike the font branch, a non-null mainDialog or alertDialog ends the press whether
            // or not it is showing. It is dismissed if showing and cleared, so a new environment
            // dialog opens only when both fields are null.
            if (activity.mainDialog != null) {
                if (activity.mainDialog!!.isShowing) {
                    activity.mainDialog!!.dismiss()
                }
                activity.mainDialog = null
                return
            }
            if (activity.alertDialog != null) {
                if (activity.alertDialog!!.isShowing) {
                    activity.alertDialog!!.dismiss()
                }
                activity.alertDialog = null
                return
            }
            if (activity.bookCtrl.currentPageView == null) {
                return
            }
            // tempEnvSetting wraps freshly loaded settings, kept apart from curEnvSetting, which
            // is handed to the dialog below.
            activity.tempEnvSetting = ConnectivityHelper(activity.settingManager.loadEnvSetting())
            val listener = ReadOnBookCallbacks(activity)

            activity.bookCtrl.refreshPageCount()

            // epub preference 설정 창 띄움
            val fm = activity.supportFragmentManager
            val envSetting = activity.curEnvSetting
            val fontStyle = activity.curFontStyle
            val pageView = activity.bookCtrl.currentPageView
            // The dialog's fields are filled by hand right after construction: helpers built with
            // 6 and 19, no change recorded, index 0, the current preferences and font, and a
            // transparent window background.
            val envDialog = EnvSettingDialog(
                activity,
                MultiDialog.DIALOG_AL_POPUP,
                R.layout.inpage_setting_allset_layout_dlg,
                true, R.style.FullScreenDialog
            )
            envDialog.gestureHelper = GestureHelper(6)
            envDialog.settingsPanel = SettingsPanel(6)
            envDialog.pageCountController = ReaderStateHolder(19, false)
            envDialog.settingsChanged = false
            envDialog.currentIndex = 0
            envDialog.lastItem = null
            envDialog.activity = activity
            envDialog.prefs = envSetting
            envDialog.fontStyle = fontStyle
            envDialog.fragmentManager = fm
            envDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
            envDialog.container = envDialog.findViewById<ViewGroup>(R.id.inpage_setting_allset_inside)
            envDialog.previewView = envDialog.findViewById<MyView>(R.id.inpage_allset_layout)
            // The layout holds both setting sections; only the environment section is made visible
            // and the font section is hidden.
            envDialog.findViewById<LinearLayout>(R.id.inpage_setting_allsetviewcontroller_envsetting_container)!!
                .visibility = View.VISIBLE
            envDialog.findViewById<LinearLayout>(R.id.inpage_setting_allsetviewcontroller_fontsetting_container)!!
                .visibility = View.GONE
            envDialog.pageCountController = ReaderStateHolder(19, false)
            envDialog.settingListener = listener
            // setupViews gets the page view only after every field is set, and only then is the
            // dialog stored in alertDialog.
            envDialog.setupViews(pageView)
            activity.alertDialog = envDialog

            if (ConnectivityHelper.hasSetting(
                    activity.context,
                    "epub_env_setting"
                )
            ) {
                // 현재 항목 다음 위치로 목록을 스크롤
                val controller = activity.bookCtrl.epubEngine.w0 as PageController
                // Runs only when a stored epub_env_setting exists.
                if (controller.pageList.count > 1) {
                    val half = controller.container.height / 2
                    // getChildAt(1) is the second visible row, which is why at least two items are
                    // required. If that row starts above mid-height, the next item is simply
                    // selected (the scroll listener names its first screen then). Otherwise the list
                    // stays where it stands, so the place kept and left to is the screen shown.
                    if ((controller.pageList.getChildAt(1)?.top ?: half) < half) {
                        controller.pageList.setSelection(controller.pageList.firstVisiblePosition + 1)
                    }
                }
            }

            if (activity.alertDialog != null) {
                activity.alertDialog!!.show()
            }
            activity.bookCtrl.savePositionAndReflow(1)
            if (activity.dialogFragment != null && activity.dialogFragment!!
                    .isShowing()
            ) {
                if (activity.dialogFragment != null) {
                    activity.dialogFragment!!.dismissDialog()
                }
            }
        }
    }

    override fun onResultCode(resultCode: Int, chapterID: String?) {

        // Code -100 and a null chapterID both return before dispatch.
        if (resultCode == -100) {
            return
        }

        if (chapterID == null) {
            return
        }

        // The 100s and 200s map alike: x00 hands the id back through onReopenBook, x01 reopens it
        // with reopenBook(id, false), and x02 opens the download dialog. For example, 101 and 201
        // both call reopenBook, and any other code is ignored.
        when (resultCode) {
            100 -> {
                onReopenBook(chapterID)
            }

            101 -> {
                activity.reopenBook(chapterID, false)
            }

            102 -> {
                activity.showDownloadDialog(chapterID)
            }

            200 -> {
                onReopenBook(chapterID)
            }

            201 -> {
                activity.reopenBook(chapterID, false)
            }

            202 -> {
                activity.showDownloadDialog(chapterID)
            }
        }

    }


    private fun onReopenBook(chapterID: String) {
        // The other volume's id goes back to the shelf, which has it downloaded or offered.
        activity.setResult(android.app.Activity.RESULT_OK, android.content.Intent().putExtra("item_id", chapterID))
        // finish follows setResult, so the caller receives RESULT_OK with item_id set to
        // chapterID.
        activity.finish()
    }
}
