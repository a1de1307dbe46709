/*
 * Routes callbacks from the TTS timer, TTS playback, viewer layout and book render listeners into
 * one ReadONBookRenderActivity, acting only through that activity's controllers, handlers and
 * fields. applyEnvSetting is the main path: it compares the activity's current inpEnv with a new
 * setting, persists what changed, replaces inpEnv, and then either returns, lays out the current
 * page again, or reopens the book. Work that should not run on the caller's thread is posted to
 * ttsHandler as ActivityActionRunnable or MultiTaskRunnable tasks, or started on new threads.
 * syncAnnotation and removeAnnotation update bookmarks and highlights on the open page.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.SharedPreferences
import android.view.View
import android.widget.TextView
import app.background.AppConstants
import app.background.CommonUtils
import app.background.MultiTaskRunnable
import com.garvirio.crema.module.db.`object`.BookAnnotation
import app.background.AppConstants as ConfigConstants
import fontpicker.ConnectivityHelper
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.tts.PlaybackListener
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerController
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.viewer.layout.LayoutListener

class ReadOnBookCallbacks(val activity: ReadONBookRenderActivity) : TtsTimerController, PlaybackListener,
    LayoutListener, BookRenderListener {
    /**
     * The record is saved and sync state sent before branching, so it is written before the
     * activity finishes or reopens. Type 0 resets the sync cursor with path and closes, type 3
     * reopens at path, and any other type shows the download dialog only when path is non-null.
     */
    override fun handleResult(type: Int, path: String?) {
        activity.saveBookRecord(activity.bookInfo)
        activity.bookSaved = true
        activity.syncReadingState("U")
        when (type) {
            0 -> {
                EbookManager.setSyncCursor(0, path)
                activity.finish()
            }
            3 -> {
                activity.reopenBook(path, true)
            }
            else -> {
                path?.let { activity.showDownloadDialog(it) }
            }
        }
    }
    /**
     * The notice is handed to MultiTaskRunnable as task 13 on ttsHandler rather than handled on
     * the caller's thread.
     */
    override fun onNotice(
        type: Int?,
        arg: String?
    ) {
        val runnable = MultiTaskRunnable(activity, arg, type, 13)
        activity.ttsHandler.post(runnable)
    }
    /**
     * Every comparison below reads the old inpEnv against envSetting, so they all depend on inpEnv
     * not being replaced until after the save step. The caller's reloadContent can only be raised
     * to true here, never cleared.
     */
    fun applyEnvSetting(
        envSetting: ConnectivityHelper,
        reloadContent: Boolean
    ) {
        var needContentReload = reloadContent
        val baseCode = AppConstants.BASE_CODE
        activity.inpSeebok = envSetting.resumeOnOpen
        activity.headerDrag = envSetting.keepAwake
        val isTwoPageMode = CommonUtils.isTwoPageLayout()
        val context = activity.context
        val configCode = ConfigConstants.DEFAULT_CODE
        // A changed two-page preference forces a relayout only when it belongs to the current mode;
        // otherwise a change of scroll mode or layout type decides.
        val needLayout = run {
            // The preference is written even when it does not belong to the current mode, so the
            // stored value is ready for the next switch. Example: changing landscapeTwoPage while
            // isTwoPageLayout() is false stores PageTwoPageType but does not by itself force a
            // layout.
            if (activity.inpEnv.landscapeTwoPage != envSetting.landscapeTwoPage) {
                val pageTwoType = if (envSetting.landscapeTwoPage == 1) 1 else 0
                val prefs = context.getSharedPreferences("epub_env_setting", 0)
                val prefsEditor = prefs.edit()
                prefsEditor.putInt("PageTwoPageType", pageTwoType)
                prefsEditor.commit()
                if (isTwoPageMode) {
                    return@run true
                }
            }
            if (activity.inpEnv.portraitTwoPage != envSetting.portraitTwoPage) {
                val pageTwoTypeVertical = if (envSetting.portraitTwoPage == 1) 1 else 0
                val prefs = context.getSharedPreferences("epub_env_setting", 0)
                val prefsEditor = prefs.edit()
                prefsEditor.putInt("PageTwoPageType_vertical", pageTwoTypeVertical)
                prefsEditor.commit()
                if (!isTwoPageMode) {
                    return@run true
                }
            }
            // Example: layoutType going from 0 to 1 with the same scroll mode gives true; equal
            // values for both give false.
            !(activity.inpEnv.isScrollMode == envSetting.isScrollMode && activity.inpEnv.layoutType == envSetting.layoutType)
        }
        if ((activity.inpEnv.textAlign != envSetting.textAlign) || (activity.inpEnv.lineHeight != envSetting.lineHeight)) {
            activity.overlayController.updatePageInfo()
        }
        if ((activity.inpEnv.layoutType != envSetting.layoutType) || (activity.inpEnv.isScrollMode != envSetting.isScrollMode) ||
            (activity.inpEnv.textAlign != envSetting.textAlign) || (activity.inpEnv.lineHeight != envSetting.lineHeight) ||
            (activity.inpEnv.marginTop != envSetting.marginTop) || (activity.inpEnv.marginBottom != envSetting.marginBottom) ||
            (activity.inpEnv.autoHide != envSetting.autoHide)
        ) {
            // Worked through: envSetting.layoutType 0 gives layoutType 1 and setMode(1 xor 1) =
            // setMode(0); any other layoutType gives 0 and setMode(1).
            val layoutType = if (envSetting.layoutType == 0) 1 else 0
            activity.bookCtrl.renderController.setMode(1 xor layoutType)
            // The highlight colour is updated only when themeColors exists; otherwise this step is
            // skipped without error.
            val inpUtil = activity.themeColors
            if (inpUtil != null) {
                inpUtil.mHighlightColor = activity.getCurEnvSettingText()
            }
            needContentReload = true
        }
        // Any difference in a persisted field saves envSetting into envPrefs and then reloads
        // storedEnvSetting from the setting manager, so storedEnvSetting reflects what was just
        // written rather than the in-memory argument.
        if ((activity.inpEnv.brightness != envSetting.brightness) || (activity.inpEnv.saturation != envSetting.saturation) ||
            (activity.inpEnv.textColor != envSetting.textColor) || (activity.inpEnv.bgColor != envSetting.bgColor) ||
            (activity.inpEnv.layoutType != envSetting.layoutType) || (activity.inpEnv.isScrollMode != envSetting.isScrollMode) ||
            (activity.inpEnv.isContinuousScroll != envSetting.isContinuousScroll) || (activity.inpEnv.textAlign != envSetting.textAlign) ||
            (activity.inpEnv.lineHeight != envSetting.lineHeight) || (activity.inpEnv.marginTop != envSetting.marginTop) ||
            (activity.inpEnv.marginBottom != envSetting.marginBottom) || (activity.inpEnv.landscapeTwoPage != envSetting.landscapeTwoPage) ||
            (activity.inpEnv.resumeOnOpen != envSetting.resumeOnOpen) || (activity.inpEnv.portraitTwoPage != envSetting.portraitTwoPage) ||
            (activity.inpEnv.keepAwake != envSetting.keepAwake) || (activity.inpEnv.autoHide != envSetting.autoHide)
        ) {
            val settingManager = activity.settingManager
            envSetting.save(settingManager.envPrefs)
            activity.storedEnvSetting = activity.settingManager.loadEnvSetting()
        }
        // Replaced only after every comparison above. Doing this earlier would make them all see
        // equal values, so nothing would be saved, redrawn or relaid out.
        activity.inpEnv = ConnectivityHelper(envSetting)
        // Example: with reloadContent false, a brightness-only change is saved above and returns
        // here without touching the viewer.
        if (!needContentReload && !needLayout) {
            return
        }
        activity.applyDisplaySettings()
        // The lighter path applies only when needLayout is false, isScrollMode is false and
        // continuous scroll is on. Then the current page is relaid out and rendered with -1, -1,
        // and task 23 runs on its own thread. Every other case sets up the viewer, loads settings
        // and reopens the book before relaying out.
        if (!needLayout && !envSetting.isScrollMode && envSetting.isContinuousScroll) {
            val bookController = activity.bookCtrl
            bookController.relayoutPage(activity.curFontStyle, envSetting, false)
            activity.bookCtrl.renderAfterLayout(-1, -1)
            val task = ActivityActionRunnable(activity, 23)
            Thread(task).start()
        } else {
            val bookController = activity.bookCtrl
            bookController.setupViewer()
            bookController.loadSettings()
            bookController.openBook(bookController.bookInfo, -1, -1)
            bookController.relayoutPage(activity.curFontStyle, envSetting, false)
        }
    }
    /** A new surface size (rotation, split screen) means new pages: the viewer is laid out again. */
    override fun onSurfaceSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        // A first size report (old width or height 0), or one that arrives before BookInitRunnable
        // has set bookLoaded, is ignored.
        if (oldWidth != 0 && oldHeight != 0 && activity.bookLoaded) {
            // The book is opened again where the reading stands (the place kept in the sync record),
            // as a changed style reopens it: the pages are built again at the new size and the book
            // is counted in them.
            val bookController = activity.bookCtrl
            bookController.setupViewer()
            bookController.openBook(bookController.bookInfo, -1, -1)
            activity.reloadViewerLayout()
        }
    }

    override fun cancelTimer() {
        val baseCode = AppConstants.BASE_CODE
        activity.stopTtsTimer()
    }
    fun syncAnnotation(
        annotation: BookAnnotation,
        isDelete: Boolean
    ) {
        // syncTypeCd "1" is handled with bookmark calls, and "2" or "3" with highlight calls; any
        // other code does nothing.
        if (annotation.syncTypeCd == "1") {
            if (isDelete) {
                val bookController = activity.bookCtrl
                val epubRenderer = bookController.dictionaryManager
                val chapterNo = annotation.chapterNo.toInt()
                epubRenderer.removeBookmark(chapterNo, annotation.annotationId)
            }
            val inpageMenu = activity.overlayController
            // The bookmark icon state is cleared only while iconView2 is both enabled and visible.
            if (inpageMenu.activity.binding.iconView2.isEnabled &&
                inpageMenu.activity.binding.iconView2.visibility == View.VISIBLE
            ) {
                inpageMenu.updateBookmarkStatus(false)
                return
            }
        } else if (annotation.syncTypeCd == "2" || annotation.syncTypeCd == "3") {
            val isMemoEmpty = annotation.memo.isNullOrEmpty()
            // Only an annotation whose chapterNo equals getPageX() touches the displayed page.
            // Without a memo the controller goes to the annotation's position; with a memo it sets
            // state 1 for that annotation and refreshes annotations.
            if (annotation.chapterNo.toInt() == activity.bookCtrl.renderController.getPageX()) {
                if (isMemoEmpty) {
                    activity.bookCtrl.goToPosition(annotation.annotationId)
                } else {
                    activity.bookCtrl.let {
                        it.dictionaryManager.setAnnotationState(1, annotation.annotationId)
                        it.refreshAnnotations()
                    }
                }
            }
            if (isDelete) {
                val bookController = activity.bookCtrl
                val epubRenderer = bookController.dictionaryManager
                val chapterNo = annotation.chapterNo.toInt()
                epubRenderer.removeHighlight(chapterNo, annotation.annotationId)
            }
        }
    }
    fun createAnnotation(
        offset: Int,
        xPath: String,
        endXpath: String,
        annotationID: String
    ) {
        val navigator = activity.bookCtrl.pageNavigator
        navigator.insertAnnotation(offset, xPath, endXpath, annotationID, false)
    }
    /**
     * A null label leaves the view already stored on the activity in place, so a caller can rebind
     * only some of the three.
     */
    override fun bindLabels(
        label1: TextView?,
        label2: TextView?,
        label3: TextView?
    ) {
        val baseCode = AppConstants.BASE_CODE
        if (label1 != null) {
            activity.timerHourView = label1
        }
        if (label2 != null) {
            activity.timerMinuteView = label2
        }
        if (label3 != null) {
            activity.timerSecondView = label3
        }
    }
    /**
     * Only the activity's ttsTimer reference is dropped; the timer label views bound in bindLabels
     * stay assigned.
     */
    override fun release() {
        activity.ttsTimer = null
    }
    override fun onEvent(
        eventType: Int,
        message: String?
    ) {
        val moveType = activity.ttsState.f as TTSPageMoveType?
        activity.overlayController.pageIndex()
        val pageNumber = activity.overlayController.currentPosition
        moveType.toString()
        val baseCode = AppConstants.BASE_CODE
        // Event codes handled: 3000 posts task 2 to ttsHandler. 1001 hides the progress bar,
        // dismisses the loading dialog and calls navigateToUrl(true, false). 1002 finishes TTS
        // playback. 1003 turns the page for TTS. 1004 releases the audio track, then turns the
        // page only if pageIndex() is not -1. Any other code is ignored.
        if (eventType != 3000) {
            if (eventType == 1001) {
                activity.binding.progressBar.visibility = View.GONE
                activity.dismissLoadingDialog()
                activity.navigateToUrl(true, false)
            } else if (eventType != 1002) {
                if (eventType != 1003) {
                    if (eventType == 1004) {
                        val service = TtsServiceController.getInstance(activity)
                        val ttsService = service.service
                        if (ttsService != null) {
                            ttsService.releaseAudioTrack()
                        }
                        val currentPage = activity.overlayController
                        if (currentPage.pageIndex() != -1) {
                            val manager = activity.overlayController
                            // While a page move is still pending, the turn is retried as task 19
                            // after 250 ms on ttsHandler instead of moving now; event 1003 does
                            // the same below with task 18.
                            if (manager.isMovePending()) {
                                val task = ActivityActionRunnable(activity, 19)
                                activity.ttsHandler.postDelayed(task, 250L)
                            } else {
                                activity.movePageForTts()
                            }
                        }
                    }
                    return
                }
                val manager = activity.overlayController
                if (manager.isMovePending()) {
                    val task = ActivityActionRunnable(activity, 18)
                    activity.ttsHandler.postDelayed(task, 250L)
                } else {
                    activity.movePageForTts()
                }
            } else {
                activity.finishTtsPlayback()
            }
            return
        }
        val runnable = ActivityActionRunnable(activity, 2)
        activity.ttsHandler.post(runnable)
    }
    /**
     * Saves the record and marks bookSaved before finishing, like handleResult type 0 but without
     * syncReadingState or resetting the sync cursor.
     */
    override fun finishReading() {
        activity.saveBookRecord(activity.bookInfo)
        activity.bookSaved = true
        activity.finish()
    }
    override fun goToFirstPage() {
        activity.bookCtrl.moveToPage(1)
    }
    override fun startTimer() {
        activity.startTtsTimer()
    }

    override fun onNetworkUnavailable() {
        ALToast.shortMSG(activity, kr.co.belrolor.ebook.R.string.Main_toast_not_connect)
    }

    fun resetTimerMinutes() {
        val baseCode = AppConstants.BASE_CODE
        activity.ttsTimerMinutes = -1
    }

    /** A note deleted from the notes list (audiobook DialogClickListener): the page drops it as a synced delete does. */
    fun removeAnnotation(annotation: BookAnnotation, isDelete: Boolean) = syncAnnotation(annotation, isDelete)
}
