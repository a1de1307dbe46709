package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.epubreader.readonbook.bookrender.ReadOnBookActions
import android.app.AlertDialog
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.GestureDetector
import android.view.View
import android.widget.TextView
import bookmark.BookmarkManager
import com.garvirio.crema.module.db.DBHelper
import compat.ContextUtils
import app.background.AppConstants
import app.dispatch.ViewerController
import binding.ReadOnLoadingBinding
import search.DictionaryView
import gesture.TouchArea
import app.imageviewer.ImageViewerDialog
import java.util.concurrent.Executor
import kr.co.belrolor.ebook.audiobook.PhoneCallListener
import kr.co.belrolor.ebook.manager.ReadingEventManager
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsMenuController
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.viewer.layout.PageLayoutManager
import kr.co.belrolor.epubreader.readonbook.bookrender.AnnotationColorTask
import app.pelronex.AnnotationMemoDialog
import model.BookInfo
import fontpicker.ConnectivityHelper
import popup.PopupHolder
import app.calsalia.DispatchReceiver
import search.SearchResultAdapter
import speech.SpeechHelper
import app.tts.cursor.TtsCursor

class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    lateinit var binding: ReadOnLoadingBinding
    val displayMode = 10
    val cacheSize = 100
    lateinit var bookViewer: BookViewer
    lateinit var popupHolder: PopupHolder
    val overlayController = InpageMenu(this)
    lateinit var bookCtrl: ViewerController
    lateinit var pageTurner: PageTurner
    var menuController: ReadOnBookActions? = null
    lateinit var context: ReadONBookRenderActivity
    var dictionaryView: DictionaryView? = null
    var annotationColorTask: AnnotationColorTask? = null
    var bookmarkManager: BookmarkManager? = null
    var searchWordAdapter: SearchResultAdapter? = null
    var selectionDialog: ImageViewerDialog? = null
    val lock = Any()
    var lastOrientation = 0
    var pendingPlay = false
    var popupMenu: ReadingMenu? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var resumeKey: String? = null
    var resumeChapter: String? = null
    var resumeSentence: String? = null
    var lastBrightness = -1f
    var targetBrightness = -1f
    val mainHandler2 = Handler(Looper.getMainLooper())
    var fontStyle: FontStyle? = null
    var defaultFontStyle: FontStyle? = null
    var connectivityHelper: ConnectivityHelper? = null
    var networkHelper: ConnectivityHelper? = null
    var appLockDialog: AppLockDialog? = null
    var pageView: PageView? = null
    var bookTitle = ""
    var bookArtist = ""
    var activityHolder: ActivityHolder? = null
    var speakingContinue = true
    var isTtsActive = false
    var tts: TextToSpeech? = null
    var speechHelper: SpeechHelper? = null
    var adBanner: DispatchReceiver? = null
    var deviceReceiver: ReaderBroadcastReceiver? = null
    lateinit var telephonyManager: TelephonyManager
    var telephonyCallback: TelephonyCallback? = null
    var phoneCallListener: PhoneCallListener? = null
    var readingTimeState: ReadingTimeState? = null
    var canRender = true
    var calsaLia: ReaderBroadcastReceiver? = null
    var mediaMountReceiver: ReaderBroadcastReceiver? = null
    var mediaSession: android.support.v4.media.session.q? = null
    var mediaBrowser: android.support.v4.media.d_2? = null
    var ttsTimerDialog: TtsTimerDialog? = null
    var isDeviceSupported = false
    var needsReload = false
    var pendingAction: Runnable? = null
    var canTurnPage = true
    var isPageLocked = false
    var lastFlag = true
    var ttsSettingFragment: TTSSettingDialogFragment? = null
    var ttsMenuController: TtsMenuController? = null
    var isTtsPlaying = false
    var isReadContent = false
    var pageLayoutManager: PageLayoutManager? = null
    var suppressSync = false
    var pendingResume = false
    var ttsKeepAlive = false
    var lastPageMove: Long = 0
    var menuDialogFragment: MenuDialogFragment? = null
    val gestureHelper = TouchArea().also {
        it.top = 0
        it.left = 0
        it.right = 0
        it.bottom = 0
    }
    var gestureDetector: GestureDetector? = null
    var appLockLaunched = false
    var appLockRequired = false
    var dbHelper: DBHelper? = null
    var currentBook: BookInfo? = null
    var isTtsContent = false
    var isAudioFocusLost = false
    var savedPage = -1
    var ttsPaused = false
    var menuShown = false
    val uiCallback = com.google.android.gms.auth.c_2(18, this)
    val bookCallbacks = ReadOnBookCallbacks(this)
    val bookHandler = Handler(Looper.getMainLooper())
    var ttsHandler: Handler? = null
    var workHandler: Handler? = null
    val pageHandler = Handler(Looper.getMainLooper())
    val timerHandler = Handler(Looper.getMainLooper())
    val searchHandler = Handler(Looper.getMainLooper())
    val uiHandler = Handler(Looper.getMainLooper())
    val ttsProgressHandler = Handler(Looper.getMainLooper())
    var audioManager: AudioManager? = null
    var audioFocusGranted = false
    val actionHandler = Handler(Looper.getMainLooper())
    val autoHideHandler = Handler(Looper.getMainLooper())
    val uiHandler2 = Handler(Looper.getMainLooper())
    val progressHandler = Handler(Looper.getMainLooper())
    val workerHandler = Handler(Looper.getMainLooper())
    var memoDialog: AnnotationMemoDialog? = null
    var lastBookKey: String? = null
    val brightnessHandler = Handler(Looper.getMainLooper())
    val ttsCursor = TtsCursor(4, false)
    val playbackState = coil.util.i(1).also {
        it.f = TTSPageMoveType.NONE
        it.d = true
    }
    var ttsTimerMinutes = 0
    var speechRate = 1.0f
    var speechPitch = 1.0f
    var ttsHighlightMap: HashMap<Any, Any>? = null
    var lastTtsXPath: String? = null
    var searchWord: String? = null
    var ttsInitOk = false
    val delayHandler = Handler(Looper.getMainLooper())
    var pendingTask: Runnable? = null
    var delayedTask: DelayedTask? = null
    var ttsTimerHourLabel: TextView? = null
    var ttsTimerMinuteLabel: TextView? = null
    var ttsTimerSecondLabel: TextView? = null
    var ttsTimerSeconds = 0
    var ttsPendingIndex = -1
    var ttsPendingPage = -1
    var ttsTimerThread: Thread? = null
    var ttsTimerPending = true
    val ttsTimerRunnable = ReadONBookTask(this, 7)
    val ttsCallback = ReadOnBookCallbacks(this)
    var confirmDialog: AlertDialog? = null
    var rimKeyToggle = false

    companion object {

        @JvmField
        var systemMinBrightness = -1000

        // Starts TTS either through the TTS service or through the platform TextToSpeech engine.
        @JvmStatic
        fun startTts(
            activity: ReadONBookRenderActivity,
            xPath: String? = activity.lastTtsXPath,
            forceRestart: Boolean = false
        ) {
            val code = AppConstants.BASE_CODE
            val state = activity.playbackState
            state.b = 1
            if (activity::bookCtrl.isInitialized && activity.bookCtrl.scrollState.mode == 1) {
                val helper = ConnectivityHelper.getInstance()
                if (helper.isEnabled(activity.context)) {
                    activity.bookCtrl.scrollState.changeMode(0)
                }
            }
            // A stored rate or pitch of 0 means unset, so the current value (initially 1.0f) is
            // kept.
            if (androidx.media3.session.legacy.c_2.x() != 0.0f) {
                activity.speechRate = androidx.media3.session.legacy.c_2.x()
            }
            if (androidx.media3.session.legacy.c_2.z() != 0.0f) {
                activity.speechPitch = androidx.media3.session.legacy.c_2.z()
            }
            // Service-based playback is chosen only when the stored value maps to 1002. Any other
            // value uses the platform engine.
            activity.isTtsContent =
                androidx.media3.session.legacy.c_2.k(androidx.media3.session.legacy.c_2.w()) == 1002
            if (activity.isAudioFocusLost) {
                activity.isAudioFocusLost = false
            }
            ReadingEventManager.send(activity.context, activity.getBookInfo(), 5, true)
            // The battery prompt appears at most once per activity instance, because ttsKeepAlive
            // is set before the dialog is shown. It is skipped when the app already ignores
            // battery optimizations.
            if (!activity.ttsKeepAlive) {
                val context: Context = activity.context
                val power = context.getSystemService(Context.POWER_SERVICE)
                val pm = power as? PowerManager
                if (pm != null && !pm.isIgnoringBatteryOptimizations(context.packageName)) {
                    activity.ttsKeepAlive = true
                    AlertDialog.Builder(activity)
                        .setTitle("TTS 백그라운드 재생 안내")
                        .setMessage("백그라운드에서 TTS가 안정적으로 재생되려면 배터리 사용량을 '제한 없음'으로 설정해 주세요.\n\n설정 방법:\n앱 정보 → 배터리 → 제한 없음 선택")
                        .setPositiveButton("설정으로 이동", DialogActionListener(activity, 3))
                        .setNegativeButton("다음에", null)
                        .setCancelable(false)
                        .show()
                }
            }
            // Orientation and audio focus are handled before either engine is started.
            activity.applyOrientation()
            activity.requestAudioFocus()
            if (activity.isTtsContent) {
                try {
                    val service = TtsServiceController.lock
                    // When the service reports b() and state.c is set, a false a() resumes the
                    // current session instead of restarting it. forceRestart bypasses this
                    // shortcut.
                    if (service.f(activity.context).b() && state.c) {
                        if (!service.f(activity.context).a() && !forceRestart) {
                            activity.resumeReading()
                            return
                        }
                    }
                    // state.c is cleared before the callback is attached, so a later startTts call
                    // does not take the resume shortcut.
                    if (forceRestart || service.f(activity.context).b()) {
                        state.c = false
                        service.f(activity.context).e(activity.ttsCallback)
                    }
                    // The actual start is deferred by 500 ms on delayHandler.
                    activity.delayHandler.postDelayed(TtsStartRunnable(activity, xPath, 0), 500L)
                } catch (e: Exception) {
                    // Any failure while talking to the service ends TTS and tells the user that
                    // initialisation failed.
                    activity.endTTS(false, false, false)
                    ALToast.staticShortMSG(
                        activity.context,
                        "TTS 기능이 정상적으로 초기화되지 않았습니다."
                    )
                }
            } else {
                // A previous engine is stopped before the field is replaced with a new instance.
                if (activity.tts != null) {
                    activity.stopTts()
                }
                try {
                    if (state.c) {
                        activity.bookCtrl.clearSelection()
                    }
                    // TextToSpeech initialises asynchronously and reports through the
                    // OnInitListener. The flag is reset before construction so a stale true is not
                    // left from an earlier engine.
                    activity.ttsInitOk = false
                    val ttsInitListener = TtsInitListener(activity, xPath, 2)
                    val textToSpeech = TextToSpeech(activity, ttsInitListener)
                    activity.tts = textToSpeech
                } catch (e: Exception) {
                }
                // Safe calls are used because tts can still be null if construction threw.
                activity.tts?.setSpeechRate(activity.speechRate)
                activity.tts?.setPitch(activity.speechPitch)
                // UtteranceProgressListener is absent on very old platforms. NoClassDefFoundError
                // falls back to the older completion-only listener.
                try {
                    val textToSpeech = activity.tts
                    textToSpeech?.setOnUtteranceProgressListener(
                        TtsProgressListener(activity, 0)
                    )
                } catch (e: Exception) {
                } catch (e: NoClassDefFoundError) {
                    val textToSpeech = activity.tts
                    textToSpeech?.setOnUtteranceCompletedListener(
                        TtsCompletionListener(activity, 0)
                    )
                }
            }
            // The pause button shows immediately, before the engine confirms that speech has
            // started.
            activity.binding.ttsControl.pauseButton.visibility = View.VISIBLE
            activity.binding.ttsControl.playButton.visibility = View.GONE
            // The cursor's chapter list survives only while state.c is set. Otherwise it is
            // dropped here.
            if (!state.c) {
                val cursor = activity.ttsCursor
                val cursorCode = AppConstants.BASE_CODE
                cursor.chapters = null
            }
            // One highlight map is reused across runs and emptied on each start.
            val highlightMap = activity.ttsHighlightMap
            if (highlightMap != null) {
                highlightMap.clear()
            } else {
                activity.ttsHighlightMap = HashMap()
            }
            // The TTS broadcast receiver is registered only once, guarded by the adBanner field.
            if (activity.adBanner == null) {
                val receiver = DispatchReceiver(activity)
                activity.adBanner = receiver
                val intentFilter = IntentFilter()
                intentFilter.addAction("kr.co.belrolor.TTSINITLIST")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_CONTINUE")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_CONTINUE_END")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_PARCEL_START")
                ContextUtils.registerReceiver(activity, receiver, intentFilter, 4)
            }
            val versionCode = AppConstants.BASE_CODE
            // On API 31 and above, TelephonyCallback replaces PhoneStateListener.
            if (Build.VERSION.SDK_INT >= 31) {
                if (activity.telephonyCallback == null) {
                    activity.telephonyCallback = CallStateHandler(activity)
                    // A result of 0 is PackageManager.PERMISSION_GRANTED. Without READ_PHONE_STATE
                    // the callback object is kept but not registered.
                    if (ContextUtils.checkPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
                        val manager = activity.telephonyManager
                        val mainExecutor: Executor = activity.mainExecutor
                        manager.registerTelephonyCallback(
                            mainExecutor,
                            activity.telephonyCallback!!
                        )
                    }
                }
            } else {
                if (activity.phoneCallListener == null) {
                    activity.phoneCallListener = PhoneCallListener(activity, 1)
                }
                // 32 is PhoneStateListener.LISTEN_CALL_STATE. Calling listen again with the same
                // listener replaces its event mask instead of adding a second registration.
                activity.telephonyManager.listen(activity.phoneCallListener, 32)
            }
            // SpeechHelper is created lazily and kept for later starts.
            if (activity.speechHelper == null) {
                val context = activity.context
                val holder = ActivityHolder(activity)
                activity.speechHelper = SpeechHelper(context, holder)
            }
        }

        @JvmStatic
        fun postSyncPrompt(activity: ReadONBookRenderActivity, idx: Int) {
            // Posting to actionHandler runs the prompt on the main thread after the work already
            // queued there.
            activity.actionHandler.post(TtsSyncPromptRunnable(null, activity, idx))
        }

        @JvmStatic
        fun seekToXPath(activity: ReadONBookRenderActivity, xPath: String) {
            // An empty path skips all matching and starts TTS directly.
            if (TextUtils.isEmpty(xPath)) {
                startTts(activity, xPath, false)
                return
            }
            val code = AppConstants.BASE_CODE
            val state = activity.playbackState
            val pendingPage = state.f
            // Only a pending next or previous page move takes the matching path below. The move
            // type is reset to NONE before matching, so a later seek starts TTS normally unless a
            // new move is recorded.
            val pageMoved = pendingPage === TTSPageMoveType.NEXT_PAGE || pendingPage === TTSPageMoveType.PREV_PAGE
            state.c(TTSPageMoveType.NONE)
            if (pageMoved) {
                val cursor = activity.ttsCursor
                val chapters = cursor.chapters
                if (chapters != null && chapters.isNotEmpty()) {
                    val xpathSuffix = TtsCursor.normalizeXPath(xPath)
                    // The character offset is the text after the first colon. For example,
                    // "/BODY[1]/P[3]:42" gives 42. A missing or non-numeric part gives 0, which
                    // keeps sentenceIndex at 0.
                    val xpathOffset = xPath.split(":").getOrNull(1)?.toIntOrNull() ?: 0
                    val chapters2 = cursor.chapters
                    if (chapters2 != null) {
                        for ((index, chapter) in chapters2.withIndex()) {
                            val normalized = TtsCursor.normalizeXPath(chapter.xPath)
                            // This is a prefix match on normalized paths, and the first chapter in
                            // list order wins. A path inside a chapter's node therefore resolves
                            // to that chapter.
                            if (xpathSuffix.startsWith(normalized)) {
                                cursor.chapterIndex = index
                                cursor.sentenceIndex = 0
                                if (xpathOffset > 0) {
                                    var accumulated = 0
                                    // This picks the sentence whose cumulative length first passes
                                    // the offset. With sentence lengths 10, 15 and 20, offset 12
                                    // gives index 1 (running totals 10, then 25). Offset 50 passes
                                    // none, so it clamps to the last index, 2. coerceAtLeast(0)
                                    // keeps an empty splitString at 0 instead of -1.
                                    cursor.sentenceIndex = chapter.splitString.run {
                                        val idx = indexOfFirst {
                                            accumulated += it.length
                                            xpathOffset < accumulated
                                        }
                                        if (idx < 0) size - 1 else idx
                                    }.coerceAtLeast(0)
                                }
                                state.c = false
                                activity.movePageForTts()
                                return
                            }
                        }
                    }

                    // This is an exact lookup by normalized path, tried only when no chapter path
                    // is a prefix.
                    val directIndex = cursor.payload[xpathSuffix]
                    if (directIndex != null) {
                        cursor.chapterIndex = directIndex
                        cursor.sentenceIndex = 0
                    } else {
                        // Fall back to the nearest following sibling with the same tag under the same parent.
                        val match = Regex("/([A-Z0-9]+)\\[(\\d+)]$").find(xpathSuffix)
                        // Example: the target ends in "/P[5]" and the chapters under the same
                        // parent end in P[3], P[6] and P[8]. P[6] is chosen because it is the
                        // smallest index that is at least 5. An exact P[5] would also qualify.
                        var closestIndex = -1
                        if (match != null) {
                            val tagName = match.groupValues[1]
                            val indexSuffix = match.groupValues[2].toIntOrNull()
                            if (indexSuffix != null) {
                                val parentSuffix = xpathSuffix.substringBeforeLast("/$tagName[")
                                val chapters3 = cursor.chapters
                                if (chapters3 != null) {
                                    var minNodeIndex = Int.MAX_VALUE
                                    for ((segmentIndex, chapter) in chapters3.withIndex()) {
                                        val currentXpath = TtsCursor.normalizeXPath(chapter.xPath)
                                        val currentMatch = Regex("/([A-Z0-9]+)\\[(\\d+)]$").find(currentXpath)
                                        if (currentMatch != null) {
                                            val currentTagName = currentMatch.groupValues[1]
                                            val currentNodeIndex = currentMatch.groupValues[2].toIntOrNull()
                                            if (currentNodeIndex != null) {
                                                if (currentXpath.substringBeforeLast("/$currentTagName[") == parentSuffix &&
                                                    currentTagName == tagName &&
                                                    currentNodeIndex >= indexSuffix &&
                                                    currentNodeIndex < minNodeIndex
                                                ) {
                                                    minNodeIndex = currentNodeIndex
                                                    closestIndex = segmentIndex
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // If nothing matches, the cursor keeps its previous chapter and sentence,
                        // but the page still moves.
                        if (closestIndex >= 0) {
                            cursor.chapterIndex = closestIndex
                            cursor.sentenceIndex = 0
                        }
                    }
                    // Both matching paths clear state.c and move the page instead of calling
                    // startTts.
                    state.c = false
                    activity.movePageForTts()
                    return
                }
            }
            state.c = false
            startTts(activity, xPath, false)
        }

        @JvmStatic
        fun createDefaultFontStyle(activity: ReadONBookRenderActivity) {
            val style = FontStyle()
            style.mBackgroundColor = "default"
            style.mColorMode = 1
            style.m_szFontFace = ""
            style.m_szFontName = "원본 글꼴"
            style.mFontSizeLevel = -100

            val ctx = activity.context

            if (android.support.v4.media.a_2.m()) {
                style.mFontSizeLevel = -135
            }

            style.mLineHeightLevel = -1
            style.mMarginLevel = -1
            style.mParagraphHeightLevel = -1
            style.mTextIndentLevel = -1
            style.mTextAlign = "원본"
        }
    }
}
