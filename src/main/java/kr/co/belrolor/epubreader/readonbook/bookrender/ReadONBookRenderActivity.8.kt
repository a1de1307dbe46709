package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.support.v4.media.session.PlaybackStateCompat
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View

import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import java.util.HashMap
import java.util.Objects

import app.background.AppPrefs
import app.background.CommonUtils
import app.background.DebugConfig
import app.background.DeviceModel
import app.book.query.BookInfoBundle
import app.config.AppConstants
import app.db.BookDbHolder
import app.dispatch.ViewerController
import app.http.ReadingTimeState
import app.reader.PageController
import app.setting.SettingManager
import app.task2.TaskRunner
import binding.ReadOnLoadingBinding
import epub.render.BookRenderController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.AppLockActivity
import kr.co.belrolor.ebook.audiobook.PhoneCallListener
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.manager.ReadingManager
import kr.co.belrolor.ebook.manager.ScrapSyncUtil
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.definition.HighlightStore
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil

/**
 * Reader screen that renders ReadON EPUB books.
 */
class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {
    lateinit var bookCtrl: ViewerController
    var appLockRequired = false
    var appLockLaunched = false
    lateinit var context: ReadONBookRenderActivity
    var ttsTimerMinutes = 0
    var lastPauseTime = 0L
    lateinit var mBookInfo: BookInfoBundle
    var isTtsStopped = false
    lateinit var curEnvSetting: SettingManager
    var delayHandler: Handler? = null
    var postHandler: Handler? = null
    var tts: TextToSpeech? = null
    lateinit var telephonyManager: TelephonyManager
    var telephonyCallback: TelephonyCallback? = null
    var phoneListener: PhoneCallListener? = null
    var mediaSession: android.support.v4.media.session.q? = null
    var activeRequestCode = 0
    var activityTask: ActivityActionRunnable? = null
    var firstOpenDone = false
    var ttsUtteranceMap: HashMap<String, String>? = null
    lateinit var binding: ReadOnLoadingBinding
    var needsReload = false
    var resumeKey: String? = null
    var pendingTask: Runnable? = null
    var isTtsPlaying = false
    var useAlternateSync = false
    var readingTime: ReadingTimeState? = null
    var pendingAction: Runnable? = null
    val overlayController: OverlayController
    val lock: Any
    val mainHandler2: Handler
    var isActive = false
    var pendingSync = false
    val focusTasks: com.google.android.gms.auth.c_2
    val bookCallbacks: BookCallbacks
    val mainHandler: Handler
    val pageHandler: Handler
    val timerHandler: Handler
    val saveHandler: Handler
    val uiHandler: Handler
    val loadHandler: Handler
    val pageTurnHandler: Handler
    val autoHideHandler: Handler
    val uiHandler2: Handler
    val searchHandler: Handler
    val touchHandler: Handler
    val ttsState: coil.util.i
    val ttsHandler: Handler
    var speakingContinue = false

    override fun onResume() {
        DebugConfig.level

        if (!TextUtils.isEmpty(android.support.v4.media.a_2.e())
            && !android.support.v4.media.a_2.f()
            && appLockRequired
            && System.currentTimeMillis() - this.lastPauseTime > 1000L) {
            appLockRequired = false
            appLockLaunched = true

            val intent = Intent(this, AppLockActivity::class.java)
            intent.putExtra("type", 2)
            startActivityForResult(intent, 1601)
        } else {
            val epubRootPath = EbookConfig.epubRootPath
        }
        readingTime?.start()
        if (::bookCtrl.isInitialized) {
            val controller = bookCtrl
            val curDeviceCode = AppConstants.code
            // Only Crema touch and sound models read the e-paper refresh setting. The stored value
            // is reduced by one. If the setting is missing, pageRefreshDelay keeps its previous
            // value.
            if (DeviceModel.isCremaTouchModel() || DeviceModel.isCremaSoundModel()) {
                try {
                    controller.pageRefreshDelay = Settings.System.getInt(
                        controller.hostActivity.contentResolver,
                        "epd_refresh_page"
                    ) - 1
                } catch (e: Settings.SettingNotFoundException) {
                }
            }

            val mBookApi = controller.epubEngine
            if (mBookApi != null) {
                mBookApi.w0 as PageController
            }
            controller.restorePageState()
        }

        val application = AppPrefs.appContext
        // The flag is set in both inner branches, so this check passes at most once. pendingTask
        // runs only on that pass and only when a_2.m() is false.
        if (!CommonUtils.hasFlag("EPUB_FIRST_OPEN_DONE")) {
            if (!android.support.v4.media.a_2.m()) {
                firstOpenDone = true
                CommonUtils.setFlag("EPUB_FIRST_OPEN_DONE", true)
                pendingTask?.run()
            } else {
                firstOpenDone = false
                CommonUtils.setFlag("EPUB_FIRST_OPEN_DONE", true)
            }
        } else {
            firstOpenDone = false
        }

        val startLoading = needsReload
        DebugConfig.level

        // endTTS sets ttsState.b to 0. On the first such resume, when needsReload is still false,
        // it is only set to true. Later resumes post action 1 after 1500 ms; any other state posts
        // action 2 after 500 ms.
        val ttsStateVal = ttsState.b
        if (ttsStateVal == 0) {
            activityTask = ActivityActionRunnable(this, 0)
            if (!startLoading) {
                needsReload = true
            } else {
                mainHandler2.postDelayed(ActivityActionRunnable(this, 1), 1500L)
            }
            if (binding.bookPanel.progressBar.isShown) {
                binding.bookPanel.progressBar.visibility = View.GONE
            }
        } else {
            mainHandler2.postDelayed(ActivityActionRunnable(this, 2), 500L)
        }

        super.onResume()
        updateSystemUi()
    }

    override fun onStart() {
        DebugConfig.level

        super.onStart()

        ttsState.e = false
        if (::bookCtrl.isInitialized) {
            val curDeviceCode = AppConstants.code
        }
    }

    override fun onStop() {
        // ttsState.e is true after onStop and false again after onStart.
        ttsState.e = true
        // Dropping queued messages keeps delayed actions from onResume or the reader from running
        // while stopped. ttsHandler is not cleared, so a TTS end action posted by endTTS still
        // runs.
        clearHandlerMessages(mainHandler2)
        clearHandlerMessages(delayHandler)
        clearHandlerMessages(postHandler)
        clearHandlerMessages(mainHandler)
        clearHandlerMessages(pageHandler)
        clearHandlerMessages(timerHandler)
        clearHandlerMessages(saveHandler)
        clearHandlerMessages(uiHandler)
        clearHandlerMessages(loadHandler)
        clearHandlerMessages(autoHideHandler)
        clearHandlerMessages(uiHandler2)
        clearHandlerMessages(searchHandler)
        clearHandlerMessages(touchHandler)
        clearHandlerMessages(pageTurnHandler)
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        DebugConfig.level

        ttsState.d = hasFocus
        if (hasFocus) {
            updateSystemUi()
            SettingManager.getInstance()
            // The gesture-brightness preference is read again on every focus gain and defaults to
            // true.
            isActive =
                context.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE)
                    .getBoolean("GestureBright_ALADIN", true)

            // The queued focus task runs once and is then cleared, so a later focus gain does not
            // repeat it.
            val task = focusTasks.w0 as TaskRunner?
            task?.run()
            focusTasks.w0 = null
            if (focusTasks.x0 != null) {
                focusTasks.G()
            }
            applyOrientation()
        }
    }

    fun pauseBook() {
        bookCtrl.resetSelection()
    }

    fun requestBookAction(view: View, writeBookAction: String) {
        bookCtrl.showMemoHighlight(
            AnnotationColorTask(this, writeBookAction, 0)
        )
    }

    fun removeAnnotation(readingMode: Boolean) {
        // All removal happens under lock. The early return after the memo prompt releases the lock
        // and deletes nothing. Passing false skips the memo check.
        synchronized(this.lock) {
            if (readingMode) {
                val annotationManager = bookCtrl.annotationManager
                val currentAnnotationKey = (annotationManager.bookmarkLayer as HighlightStore).lastKey
                if (currentAnnotationKey != null) {
                    val bookDbHolder = annotationManager.bookSession as BookDbHolder?
                    val dbHelper = bookDbHolder?.dbHelper as DBHelper?
                    val annotation: BookAnnotation? = dbHelper?.selectBookAnnotation(currentAnnotationKey)
                    // Ask before deleting an annotation that still holds a memo.
                    if (annotation != null && !TextUtils.isEmpty(annotation.memo)) {
                        Alert.OKCancel(
                            this.context,
                            "메모가 있습니다. \n그래도 삭제하시겠습니까?",
                            DialogClickListener(this, 0)
                        )
                        return
                    }
                }
            }

            val annotationManager = bookCtrl.annotationManager
            val pageRenderer = annotationManager.pagePosition as BookRenderController?
            if (pageRenderer != null) {
                val currentPage = pageRenderer.getPageX()
                val highlightStore = annotationManager.bookmarkLayer as HighlightStore
                val currentAnnotationKey = highlightStore.lastKey
                if (currentAnnotationKey != null) {
                    val bookDbHolder = annotationManager.bookSession as BookDbHolder?
                    if (bookDbHolder != null) {
                        val bookInfoBundle = annotationManager.bookInfo as BookInfoBundle?
                        if (bookInfoBundle != null) {
                            val dbHelper = bookDbHolder.dbHelper as DBHelper
                            // The database row is deleted only if it exists, but the in-page
                            // highlight is removed either way. The bookmark icons below are reset
                            // even when no page renderer or key is present.
                            if (dbHelper.selectBookAnnotation(currentAnnotationKey) != null) {
                                dbHelper.deleteBookAnnotation(
                                    bookInfoBundle.bookInfoRecord.bookId,
                                    currentAnnotationKey
                                )
                            }
                            highlightStore.remove(currentPage, currentAnnotationKey)
                        }
                    }
                }
            }

            binding.iconView1.visibility = View.VISIBLE
            binding.iconView1.isEnabled = true
            binding.iconView2.visibility = View.INVISIBLE
            binding.iconView2.isEnabled = false
            overlayController.updateBookmarkStatus(false)
            bookCtrl.refreshView()
        }
    }

    fun applyDisplaySettings() {
        var shouldEnablePages = false
        val settingManager = SettingManager.getInstance()
        val isLandscape = CommonUtils.isLandscapeSetting()
        // Two pages are used only when the setting for the current orientation is on and the
        // device is not a tablet, so tablets always get single pages.
        var v2PageMode = if (isLandscape) {
            settingManager.isEnvEnabledNew(context, "epub_env_setting")
        } else {
            settingManager.isEnvEnabled(context, "epub_env_setting")
        }
        if (v2PageMode) {
            shouldEnablePages = !SettingManager.getInstance().isTablet(context)
        }
        v2PageMode = shouldEnablePages

        DebugConfig.level
        val ctrl = this.bookCtrl
        val curDeviceCode = AppConstants.code

        ctrl.twoPageEnabled = v2PageMode
        val contract = ctrl.bookRenderController
        // Mode 0 only toggles the flip animation. Mode 1 also updates the render state and insets.
        // Other modes change only the shared two-page flags below.
        if (contract.mode != 0) {
            if (contract.mode == 1) {
                val engine = contract.engine
                engine.flipAnimation = v2PageMode
                val renderState = engine.renderState
                if (renderState != null) {
                    renderState.doublePage = v2PageMode
                }
                val renderThread = engine.renderThread
                if (renderThread != null) {
                    renderThread.isZooming = v2PageMode
                    if (v2PageMode) {
                        // Two-page layout uses a left inset of 10 instead of 0; the other sides
                        // stay the same.
                        renderThread.bounds.set(10, 2, 10, 2)
                    } else {
                        renderThread.bounds.set(0, 2, 10, 2)
                    }
                }
            }
        } else {
            contract.renderer.isFlipAnim = v2PageMode
        }

        contract.isTwoPage = v2PageMode
        (ctrl.epubEngine.w0 as PageController).setTwoPageMode(v2PageMode)
        val pageCountOverlay = ctrl.pageInfoStore
        if (pageCountOverlay != null) {
            pageCountOverlay.visible = v2PageMode
        }
    }

    fun endTTS(
        showToast: Boolean,
        skipCloseDialogs: Boolean,
        preserveSyncState: Boolean
    ) {
        Objects.toString(this.pendingAction)
        DebugConfig.level

        if (SettingManager.getInstance().isSpecialDevice(context)) {
            ttsHandler.postDelayed(ActivityActionRunnable(this, 9), 200L)
        }
        this.resumeKey = null
        this.activeRequestCode = 0
        if (this.ttsTimerMinutes != 0) {
            this.ttsTimerMinutes = 0
        }
        ttsState.c = false
        if (::bookCtrl.isInitialized) {
            val api = bookCtrl.epubEngine
            if (api != null) {
                val viewController = api.w0 as PageController
                val adapter = viewController.bookAdapterState
                if (adapter != null) {
                    adapter.currentPage().pageHolder.locked = false
                }
            }
        }
        // The previous end action is removed before a new one is posted, so at most one
        // TtsEndRunnable is queued on ttsHandler.
        val action = pendingAction
        if (action != null) {
            ttsHandler.removeCallbacks(action)
            pendingAction = null
        }
        // The timer field ends at -1, not 0, after TTS ends.
        this.ttsTimerMinutes = -1

        val session = this.mediaSession
        if (session != null) {
            // Report a stopped playback state before releasing the media session.
            val state = PlaybackStateCompat.Builder()
                .setState(1, -1L, 0.0f, SystemClock.elapsedRealtime())
                .build()
            session.f0(state)
            this.mediaSession?.W()
            this.mediaSession = null
        }

        ReadingManager.startReadingSync(context, getBookInfo(), 6, false)
        try {
            // Call listening is removed only on unsupported models and only when the sync state is
            // not preserved. API 31 and later use TelephonyCallback; older versions stop the
            // listener by passing 0, which listens for no events. Exceptions are swallowed so the
            // rest of the teardown still runs.
            if (!DeviceModel.isSupportedModel() && !preserveSyncState) {
                if (Build.VERSION.SDK_INT >= 31) {
                    val callback = this.telephonyCallback
                    if (callback != null) {
                        telephonyManager.unregisterTelephonyCallback(callback)
                    }
                } else {
                    val listener = phoneListener
                    if (listener != null) {
                        telephonyManager.listen(listener, 0)
                    }
                }
                CoroutineScope(Dispatchers.Main).launch {
                }
            }
        } catch (e: Exception) {
            e.toString()
            DebugConfig.level
        }

        val endRunnable = TtsEndRunnable(this, preserveSyncState, skipCloseDialogs)
        pendingAction = endRunnable
        this.ttsHandler.post(endRunnable)
        ttsState.b = 0
        isTtsPlaying = false
        stopTts()

        // Reading time keeps counting while the window has focus.
        if (!hasWindowFocus()) {
            readingTime?.stop()
        }

        // When isTtsStopped is false, the engine is always shut down. When it is true, the engine
        // is stopped and shut down only if speakingContinue is set; otherwise it is kept.
        if (!isTtsStopped) {
            val engine = this.tts
            if (engine != null) {
                engine.shutdown()
                this.tts = null
            }
            this.ttsUtteranceMap?.clear()
        } else if (speakingContinue) {
            val engine2 = this.tts
            if (engine2 != null) {
                if (engine2.isSpeaking) {
                    engine2.stop()
                }
                this.ttsUtteranceMap?.clear()
                engine2.shutdown()
                this.tts = null
            }
        }

        System.currentTimeMillis()

        if (showToast) {
            ALToast.shortMSG(this.context, "TTS를 종료합니다.")
        }
    }

    fun getCurEnvSettingText(): String {
        return CommonUtils.formatSetting(curEnvSetting.envValue)
    }

    fun getBookInfo(): BookInfoBundle {
        return this.mBookInfo
    }

    /**
     * Key made of the page area in density-independent units, with a suffix for the page layout.
     */
    fun getPageSizeKey(): Int {
        // The width and height in dp are joined as digits, not added. For example, 1080x1920 px at
        // density 3.0 gives 360 and 640, so the key is 360640. Tablets then get 3606405, and
        // two-page phones get 3606402.
        var pageCode: Int
        val density = CommonUtils.getDensity()
        try {
            val width = (binding.dualPanel.topLayout.width / density).toInt()
            pageCode = ("" + width + (binding.dualPanel.topLayout.height / density).toInt()).toInt()
        } catch (e: Exception) {
            // If reading the dual panel throws, the size is taken from sizeChangedView, and the
            // size listener is registered so a later size change is reported.
            binding.sizeChangedView.setOnSizedListener(bookCallbacks)
            val width = (binding.sizeChangedView.width / density).toInt()
            pageCode = ("" + width + (binding.sizeChangedView.height / density).toInt()).toInt()
        }
        binding.progressBar.width
        binding.progressBar.height

        DebugConfig.level

        if (SettingManager.getInstance().isTablet(this)) {
            pageCode = pageCode * 10 + 5
        } else {
            val settingManager = SettingManager.getInstance()
            val zooming = if (CommonUtils.isLandscapeSetting()) {
                settingManager.isEnvEnabledNew(this, "epub_env_setting")
            } else {
                settingManager.isEnvEnabled(this, "epub_env_setting")
            }
            if (zooming) {
                pageCode = pageCode * 10 + 2
            }
        }

        return pageCode
    }

    fun syncReadingState(endReason: String) {
        val syncEnabled = AppPrefs.readFlag("KEY_SYNC_ONOFF_151106")
        DebugConfig.level

        val mInfoBundle = getBookInfo()
        // Books that are not purchased return before any sync starts.
        if (getBookInfo().purchaseRecord.isNotPurchaseBook()) {
            return
        }

        // "U" starts sync mode 2 or 4 with false. Any other reason starts mode 1 or 3 with true,
        // depending on pendingSync.
        if (endReason == "U") {
            val syncMode = if (this.useAlternateSync) 2 else 4
            ReadingManager.startReadingSync(context, getBookInfo(), syncMode, false)
        } else {
            val syncMode = if (this.pendingSync) 1 else 3
            ReadingManager.startReadingSync(context, getBookInfo(), syncMode, true)
        }

        // With sync off, local continue-reading starts only for reason "S" with a sync flag of
        // "1". pendingSync is always cleared here. With sync on but no network, nothing more
        // happens and pendingSync is kept.
        if (!syncEnabled) {
            if (this.pendingSync) {
                getBookInfo()
                if (endReason == "S" && getBookInfo().syncRecordState.syncFlag == "1") {
                    startLocalContinueReading(
                        getBookInfo().syncRecordState.syncMode,
                        getBookInfo().syncRecordState.userKey + ":" + getBookInfo().syncRecordState.deviceKey
                    )
                }
            }
            if (this.pendingSync) {
                this.pendingSync = false
            }
        } else if (NetworkUtil.isNetworkAvailable(context)) {
            val isUpdate = endReason == "S"
            val mUserSyncVal = getBookInfo().syncRecordState.syncMode
            val mUserIdVal = getBookInfo().syncRecordState.userKey + ":" + getBookInfo().syncRecordState.deviceKey
            val mSyncFlag = getBookInfo().syncRecordState.syncFlag
            val mIsDifferent = this.useAlternateSync
            val dbHelper = DBHelper.getInstance(context)

            // The last argument is true for every reason except "S".
            ScrapSyncUtil.syncAnnotations(
                getBookInfo(),
                context,
                dbHelper,
                AnnotationSyncListener(this, isUpdate, mSyncFlag, mUserSyncVal, mUserIdVal, mIsDifferent),
                !isUpdate
            )
        }
    }

    fun stopReading() {
        DebugConfig.level
        stopAndReturn(this, null, false, 2)
    }
}
