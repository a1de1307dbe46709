/*
 * Runs the reader screen for one EPUB book: the activity opens the book named by the content_uuid
 * extra, lets the ViewerController in bookCtrl lay out and turn pages, and routes hardware keys,
 * touch-pad motion, selection buttons, search, sharing, memos and brightness to it. Read-aloud is
 * the largest path: clickTTS or a media key calls startTts, which uses either TtsServiceController
 * or a platform TextToSpeech engine, and each sentence step then runs through
 * tryTTSDrawAndTTSCall, advanceTtsPage, retreatTts and movePageForTts. Those steps share the
 * TtsCursor in pageState, the move type and flags in ttsState, the single tracked runnable in
 * pendingAction and the main-looper ttsHandler. bookCtrl and bookInfo are lateinit, so code that
 * can run before the book is open checks isInitialized. The lifecycle methods save or sync the
 * reading position on pause, decide on the app lock on resume, and on destroy release read-aloud
 * and unregister the receivers.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender

import kr.co.belrolor.ebook.tts.PlaybackListener
import kr.co.belrolor.ebook.tts.TextSegmenter
import util.log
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
import com.garvirio.crema.module.db.DBHelper
import androidx.core.content.ContextCompat
import app.background.AppConstants
import app.dispatch.ViewerController
import app.dispatch.SelectionRectParser
import binding.ReadOnLoadingBinding
import search.DictionaryView
import gesture.TouchArea
import app.imageviewer.ImageViewerDialog
import java.util.concurrent.Executor
import kr.co.belrolor.ebook.audiobook.PhoneCallListener
import kr.co.belrolor.ebook.manager.ReadingManager as ReadingEventManager
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TTSSettingDialogFragment
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsMenuController
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts.TtsTimerDialog
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.viewer.layout.PageLayoutManager
import kr.co.belrolor.epubreader.readonbook.bookrender.AnnotationColorTask
import app.pelronex.AnnotationMemoDialog
import fontpicker.ConnectivityHelper
import popup.PopupHolder
import app.calsalia.DispatchReceiver
import search.SearchResultAdapter
import speech.SpeechHelper
import app.tts.cursor.TtsCursor
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.widget.CheckBox
import app.ui.actions.DialogActionListener
import androidx.media3.session.legacy.c_2
import app.background.AppPrefs
import app.background.CommonUtils
import kr.co.belrolor.epubreader.readonbook.bookrender.pagedisplay.PageHistoryCircle
import history.PageHistoryEntry
import java.io.File
import app.background.AppConstants as DataConstants
import kr.co.belrolor.ebook.manager.EbookManager
import kr.co.belrolor.ebook.manager.ReadingManager
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.support.v4.media.EbookUtils
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import app.background.DeviceModel
import app.reader.PageController
import app.reader.dialog.DialogWebChromeClient
import app.reader.dialog.DismissHandler
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.google.android.material.bottomsheet.BottomSheetDialog as DismissibleSheet
import app.ui.actions.ClickHandler
import app.ui2.MultiHandler
import binding.SharePopupBinding
import com.garvirio.crema.module.db.`object`.BookAnnotation
import java.util.ArrayList
import java.util.HashMap
import kr.co.belrolor.ebook.DownloadProgressDialog
import kr.co.belrolor.ebook.cpviewer.BottomSheetShowListener
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.EpubWebViewClient
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.WebViewResetTask
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.widget.MultiDialog
import search.SearchDialogClickListener
import search.SearchDialogListener
import search.SearchFocusListener
import search.SearchKeyListener
import search.SearchResultClickListener
import search.SearchTextWatcher
import share.ShareHelper as ShareLauncher
import dispatch.ControllerCallback
import dispatch.QueuedControllerTask
import app.background.AppConstants as EngineLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TextUtils2
import page.PageData
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import java.util.concurrent.LinkedBlockingQueue
import android.bluetooth.BluetoothAdapter
import android.support.v4.media.MediaMetadataCompat
import android.view.KeyEvent
import android.view.MotionEvent
import java.util.Objects
import kr.co.belrolor.ebook.audiobook.MediaSessionCallback
import kr.co.belrolor.ebook.tts.TtsItem
import app.http.ReadingTimeState
import app.background.AppConstants as RenderLog
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import helper.ReaderHelper
import kotlin.jvm.internal.Ref
import kr.co.belrolor.lib.ui.WaitDialog
import toc.LoadingDialog2
import option.OptionDialog
import settings.SettingManager
import app.dispatch.MainThreadTask
import android.bluetooth.BluetoothDevice
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import entry.HistoryEntry
import app.viewer.gesture.MultiGestureListener
import java.util.Locale
import database.DatabaseSet
import android.provider.Settings
import app.background.AppConstants as DebugConfig
import storage.BookDbHolder
import app.task2.TaskRunner
import epub.render.BookRenderController
import kr.co.belrolor.ebook.AppLockActivity
import kr.co.belrolor.ebook.manager.ScrapSyncUtil
import kr.co.belrolor.epubreader.definition.HighlightStore
import app.book.query.BookInfo
import app.book.query.findBookInfo
import fontpicker.ConnectivityHelper as EnvSetting
import kr.co.belrolor.lib.ui.LoadingDialog
import android.preference.PreferenceManager
import androidx.lifecycle.lifecycleScope
import android.app.Dialog

/**
 * 책을 볼 수 있는 화면 (ePUB 뷰어 액티비티)
 *
 * Reader screen that renders ReadON EPUB books. It also drives text-to-speech, sharing, in-page
 * search and memo dialogs; most listeners are handed this activity and call back into it.
 */
class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    lateinit var binding: ReadOnLoadingBinding
    /**
     * Request code that onRequestPermissionsResult answers to; results carrying any other code are
     * not looked at there.
     */
    val displayMode = 10
    /**
     * Also used as a request code: onActivityResult starts the file-copy wait dialog only for this
     * code together with RESULT_OK.
     */
    val cacheSize = 100
    lateinit var bookViewer: FontSettingDialog
    @JvmField
    var memoController: PopupHolder? = null
    @JvmField
    val overlayController = InpageMenu(this)
    lateinit var bookCtrl: ViewerController
    var menuController: ReadOnBookActions? = null
    lateinit var context: ReadONBookRenderActivity
    var dictionaryView: DictionaryView? = null
    var annotationColorTask: AnnotationColorTask? = null
    var searchWordAdapter: SearchResultAdapter? = null
    var selectionDialog: ImageViewerDialog? = null
    /**
     * Monitor held for the whole of removeAnnotation, so two removals cannot interleave their
     * database reads, deletes and highlight-store updates.
     */
    val lock = Any()
    var lastOrientation = 0
    var pendingPlay = false
    var popupMenu: ReadingMenu? = null
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Chapter key that navigateToUrl opens when asked to open a position; advanceTtsPage,
     * retreatTts and endTTS set it back to null.
     */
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
    var bookTitle: String? = ""
    var bookArtist: String? = ""
    var activityHolder: ActivityHolder? = null
    /**
     * While true, tryTTSDrawAndTTSCall passes each sentence to TextUtils2.prepareUtterance, and on
     * the service path endTTS shuts down the platform engine only while this is still set.
     */
    var speakingContinue = true
    var isTtsActive = false
    /**
     * The platform engine; startTts shuts down and replaces any earlier one, and endTTS and
     * onDestroy shut it down.
     */
    var tts: TextToSpeech? = null
    var speechHelper: SpeechHelper? = null
    /**
     * Created and registered by the first startTts only; onDestroy unregisters it only when it is
     * non-null, so a reader that never started read-aloud has nothing to unregister.
     */
    var dispatchReceiver: DispatchReceiver? = null
    /**
     * Registered by clickTTS for the TTS_TOGGLE, TTS_NEXT, TTS_PREV and TTS_END actions, at most
     * once per activity, and unregistered in onDestroy.
     */
    var deviceReceiver: ReaderBroadcastReceiver? = null
    lateinit var telephonyManager: TelephonyManager
    var telephonyCallback: TelephonyCallback? = null
    var phoneCallListener: PhoneCallListener? = null
    var pageLoader: ReadingTimeState? = null
    var canRender = true
    var calsaLia: ReaderBroadcastReceiver? = null
    var mediaMountReceiver: ReaderBroadcastReceiver? = null
    /**
     * Built once by clickTTS; endTTS reports a final state, releases it and sets it to null, so
     * the next clickTTS builds a new session. updatePlaybackState reports nothing while it is
     * null.
     */
    var mediaSession: MediaSessionCompat? = null
    var mediaController: MediaMetadataCompat.Builder? = null
    var timerDialog: TtsTimerDialog? = null
    var isDeviceSupported = false
    /**
     * Set to false in onCreate; the first onResume with ttsState.b at 0 only sets it to true, and
     * every later such resume posts the delayed ActivityActionRunnable kind 1.
     */
    var needsReload = false
    /**
     * At most one read-aloud runnable is tracked here; before it is replaced, the old one is
     * removed from ttsHandler so a stale step cannot run after a newer one. endTTS ends by storing
     * its own end runnable here.
     */
    var pendingAction: Runnable? = null
    /** A read-aloud step that found reading paused (a move over a page with no text, or reading the page moved to); Play runs it. */
    var heldTtsStep: Runnable? = null
    var canTurnPage = true
    var isPageLocked = false
    var lastFlag = true
    var ttsDialog: TTSSettingDialogFragment? = null
    var ttsMenuController: TtsMenuController? = null
    var isTtsPlaying = false
    var isReadContent = false
    var pageLayoutManager: PageLayoutManager? = null
    /**
     * highlightCurrentSentence sets this on every highlight; from then on onPause takes the
     * syncReadingState("U") branch instead of saving through positionStore. No shown code sets it
     * back to false.
     */
    var suppressSync = false
    var pendingResume = false
    /**
     * Set before the battery-optimisation dialog is shown, so startTts shows that dialog at most
     * once per activity instance.
     */
    var ttsKeepAlive = false
    var lastPageMove: Long = 0
    var dialogFragment: MenuDialogFragment? = null
    /**
     * Page history ring; onCreate gives it 31 slots with a -1 entry in the first,
     * PageNavigator.select pushes the page shown before a link jump, and updateReadingView clears
     * it on a reload.
     */
    val gestureHelper = PageHistoryCircle()
    var gestureDetector: GestureDetector? = null
    /**
     * Set by onResume when it launches the lock screen; the next onPause clears it and skips the
     * position save once, as that pause comes from the lock activity starting.
     */
    var appLockLaunched = false
    /**
     * Set on every onPause and cleared when the lock is launched or when request code 1601
     * returns; onResume launches the lock only while it is true.
     */
    var appLockRequired = false
    var dbHelper: DBHelper? = null
    var currentBook: BookInfo? = null
    var isTtsContent = false
    var isAudioFocusLost = false
    /**
     * Vertical page position saved by pauseReading, -1 when none is saved; resumeReading restores
     * it only when it differs from the current one, then resets it to -1.
     */
    var savedPage = -1
    var ttsPaused = false
    var menuShown = false
    /**
     * onWindowFocusChanged runs whatever TaskRunner is stored in its w0 on the next focus gain and
     * then clears w0, so a stored task runs once.
     */
    val groupLeader = com.google.android.gms.auth.c_2(18, this)
    val bookCallbacks = ReadOnBookCallbacks(this)
    val bookHandler = Handler(Looper.getMainLooper())
    /**
     * Carries the read-aloud steps. Unlike most handlers here, onStop does not clear it, so posted
     * read-aloud steps still run while the activity is stopped.
     */
    val ttsHandler = Handler(Looper.getMainLooper())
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
    /**
     * Sentence cursor shared by every read-aloud step: startsXPaths holds the segment list,
     * startIndex the segment and count the sentence within it. startTts drops the list when
     * ttsState.c is false.
     */
    val pageState = TtsCursor(4, false)
    /**
     * Starts with move type f at NONE and d true; onWindowFocusChanged keeps d equal to window
     * focus, onStart and onStop write e, and b is set to 1 by startTts and to 0 by endTTS and
     * onDestroy.
     */
    @JvmField
    val ttsState = coil.util.i(1).also {
        it.f = TTSPageMoveType.NONE
        it.d = true
    }
    /**
     * Minutes read from AL_TTS_TIMER by startTtsTimer; 0 starts no timer thread. endTTS and
     * stopTtsTimer reset it.
     */
    var ttsTimerMinutes = 0
    var speechRate = 1.0f
    var speechPitch = 1.0f
    /**
     * Parameter map passed to TextToSpeech.speak; its "utteranceId" entry holds the text being
     * spoken. startTts empties or creates it, stopTts and endTTS empty it.
     */
    var ttsUtteranceMap: HashMap<String, String>? = null
    /**
     * Fallback start position: startTts uses it as its default xPath, and runTts when given a null
     * xPath.
     */
    var lastTtsXPath: String? = null
    var searchWord: String? = null
    var ttsInitOk = false
    val delayHandler = Handler(Looper.getMainLooper())
    var pendingTask: Runnable? = null
    var delayedTask: ReadOnBookDelayedTask? = null
    var timerHourView: TextView? = null
    var timerMinuteView: TextView? = null
    var timerSecondView: TextView? = null
    var ttsTimerSeconds = 0
    var ttsPendingIndex = -1
    var ttsPendingPage = -1
    /**
     * The one timer thread; while it exists startTtsTimer reposts itself a second later instead of
     * starting another. stopTtsTimer interrupts and clears it.
     */
    var ttsTimerThread: Thread? = null
    var ttsTimerPending = true
    /**
     * Runnable the timer thread executes; it is built once, so each new timer thread runs the same
     * instance.
     */
    val ttsTimerRunnable = ReadONBookTask(this, 7, 0)
    val ttsCallback = ReadOnBookCallbacks(this)
    var okCancelDialog: Dialog? = null
    var rimKeyToggle = false
    var isTtsStopped = false
    var audioFocusListener: AudioFocusListener? = null
    var progressPercent = 0f
    /**
     * Copied from the GestureBright_ALADIN setting, default true, each time the window gains
     * focus.
     */
    var isActive = false
    var mainDialog: FontSettingDialog? = null // 폰트 메인 다이얼로그
    var alertDialog: EnvSettingDialog? = null // 설정 다이얼로그
    lateinit var bookInfo: BookInfoBundle
    /** 뷰 모델 */
    var renderViewModel: RenderViewModel? = null
    /**
     * Counts the chapter-level moves made by advanceTtsPage and retreatTts; the shown code only
     * increments it.
     */
    var moveCount: Int = 0
    /**
     * Range of the sentence last highlighted, as start and end joined by '@', stored only while
     * ttsState.a() is true.
     */
    var highlightRange: String? = null
    var restartPending: Boolean = false
    var pitch: Float = 0f
    var pendingText: String? = null
    /**
     * Set by clickTTS from the read-aloud mode setting; moveToPrevSentence and the media
     * play/pause key branch on it.
     */
    var useTtsService: Boolean = false
    /**
     * On the one device checked in dispatchKeyEvent this toggles on every event, so every other
     * key event is consumed without being handled.
     */
    var ignoredKeyEvent: Boolean = false
    /**
     * Start xPath built by clickTTS from the search result, the spine id ref and offset joined by
     * a colon; it is the position passed to startTts.
     */
    var ttsStartPosition: String? = null
    var pendingRunnable: Runnable? = null
    val startPageMode: Int = 0
    var isReady: Boolean = false
    var isTtsStarted: Boolean = false
    val ttsListener: PlaybackListener = ReadOnBookCallbacks(this)
    var optionDialog: OptionDialog? = null
    var loadingDialog: LoadingDialog2? = null
    lateinit var settingManager: SettingManager
    /**
     * Last orientation seen by onConfigurationChanged; the dialogs are closed only when a new
     * orientation differs from it.
     */
    var currentOrientation = 0
    var isConfigChanged = false
    var isServiceTts = false
    var fileListDialog: FileListDialog? = null
    var readerHelper: ReaderHelper? = null
    val settingRequestCode: Int = 0
    var isTtsRun = false
    /**
     * Time of the last onPause; onResume shows the app lock only if more than 1000 ms have passed
     * since.
     */
    var lastPauseTime: Long = 0
    var bookRenderer: ConnectivityHelper? = null
    var pageTurner2: ActivityHolder? = null
    var bluetoothReceiver: ReaderBroadcastReceiver? = null
    lateinit var curEnvSetting: EnvSetting
    var postHandler: Handler? = null
    var phoneListener: PhoneCallListener? = null
    /**
     * Reset to 0 by endTTS.
     */
    var activeRequestCode = 0
    var activityTask: ActivityActionRunnable? = null
    /**
     * True only after the onResume pass that first sets EPUB_FIRST_OPEN_DONE outside e-ink mode;
     * every other pass sets it false.
     */
    var firstOpenDone = false
    /**
     * While true, syncReadingState uses sync kind 2 instead of 4 for a "U" sync and passes it on
     * to the annotation sync listener.
     */
    var useAlternateSync = false
    /**
     * syncReadingState uses sync kind 1 instead of 3 for a non-"U" sync while this is set, offers
     * the local continue prompt when sync is off, and then clears it.
     */
    var pendingSync = false
    val saveHandler: Handler = Handler(Looper.getMainLooper())
    val loadHandler: Handler = Handler(Looper.getMainLooper())
    val pageTurnHandler: Handler = Handler(Looper.getMainLooper())
    val touchHandler: Handler = Handler(Looper.getMainLooper())


    // Read and written by the reader's helper classes (tasks, callbacks, runnables).
    var bookLoaded = false
    val bookLock = Any()
    val highlightLock = Any()
    val syncLock = Any()
    var bookSaved = false
    var brightInViewer = false
    var gestureBright = true
    var clearedOnExit = false
    @JvmField
    var skipDestroy = false
    var shouldExit = false
    var finishOnBack = false
    var pendingFinish = false
    var needsRender = false
    var reloadPending = false
    var isPaused = false
    var isTtsPausedByUser = false
    var resumeFromTts = false
    /** isTtsPlaying under the name the read-aloud listeners use. */
    var ttsPlaying: Boolean
        @JvmName("ttsPlayingState") get() = isTtsPlaying
        @JvmName("ttsPlayingState") set(value) { isTtsPlaying = value }
    /** isTtsStopped under the name the read-aloud listeners use. */
    var ttsStopped: Boolean
        @JvmName("ttsStoppedState") get() = isTtsStopped
        @JvmName("ttsStoppedState") set(value) { isTtsStopped = value }
    var syncPending = false
    var headerDrag = false
    var inpSeebok = false
    var defaultTitle: String? = null
    var memoText: String? by this::lastSelection // the selection the memo editor keeps, under its other name
    var ttsData: Any? = null
    var lastSelection: String? = null
    var lastPosition: String? = null
    var lastEndPosition: String? = null
    var savedStartPercent = 0f
    var savedEndPercent = 0f
    var savedChapterIndex = 0
    var savedSentenceIndex = 0
    var pendingChapterIndex = -1
    var pendingSentenceIndex = -1
    @JvmField
    val fileChooserRequestCode = 1602
    var firstLabel: String? = null
    var secondLabel: String? = null
    var thirdLabel: String? = null
    var themeColors: ThemeColors? = null
    lateinit var curFontStyle: FontStyle
    var inpEnv = EnvSetting()
    var originalEnvSetting: EnvSetting? = null
    var storedEnvSetting: EnvSetting? = null
    var tempEnvSetting: ConnectivityHelper? = null
    var pendingColorTask: AnnotationColorTask? = null
    var pendingTtsStart: Runnable? = null
    var pendingDialog: Dialog? = null
    var progressDialog: Dialog? = null
    var fragmentDialog: Dialog? = null
    var memoSelectDialog: Dialog? = null
    var busyDialog: LoadingDialog? = null
    var ttsTimer: Thread? = null
    var mainLooperHandler: Handler? = null
    val handler2 = Handler(Looper.getMainLooper())
    val highlightHandler = Handler(Looper.getMainLooper())
    val promptHandler = Handler(Looper.getMainLooper())
    val renderHandler = Handler(Looper.getMainLooper())
    /** Reads the selection rectangles the page script reports; needs the resources, so made on first use. */
    val pageRenderer by lazy { SelectionRectParser(this) }
    /** The reading-position prompt prepared by a chapter jump from the sync dialog. */
    var lastPageSync: LastPageSyncRunnable? = null

    companion object {

        /** Log tag value of the helper classes; carries no meaning of its own. */
        const val NO_VALUE = -1

        @JvmStatic
        fun showToast(activity: ReadONBookRenderActivity, resId: Int) {
            ALToast.staticShortMSG(activity, resId)
        }

        @JvmStatic
        fun showMessage(activity: ReadONBookRenderActivity, resId: Int) {
            ALToast.shortMSG(activity, resId)
        }

        /**
         * Starts reading aloud from the TTS panel or a helper task. kind tells who asks (1 = after
         * the settings dialog, 3 = after a page load); every kind starts from xPath.
         */
        @JvmStatic
        fun runTts(activity: ReadONBookRenderActivity, xPath: String?, forceRestart: Boolean, kind: Int) {
            // A null xPath falls back to lastTtsXPath; forceRestart is passed on unchanged.
            startTts(activity, xPath ?: activity.lastTtsXPath, forceRestart)
        }

        /** Ends reading aloud and closes the reader, giving the result code back to the shelf. */
        @JvmStatic
        fun stopAndReturn(activity: ReadONBookRenderActivity, data: Intent?, showToast: Boolean, kind: Int) {
            // Read-aloud is torn down first, with showToast deciding the end toast;
            // preserveSyncState false also removes the phone-state registrations on models that
            // DeviceModel does not support. Only then are the result and finish set.
            activity.endTTS(showToast, false, false)
            activity.setResult(RESULT_OK, data)
            activity.finish()
        }

        /** First start of the reader on this device: default font style, flag stored. */
        @JvmStatic
        fun onFirstEntry(activity: ReadONBookRenderActivity) {
            // The default font style is saved first; the flag is then written with apply(), which
            // returns before the write reaches storage.
            createDefaultFontStyle(activity)
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("aladinLibFirtEntry", true).apply()
        }

        /** Opens the memo dialog for the selection the script reported. */
        @JvmStatic
        fun onMemoAction(activity: ReadONBookRenderActivity, selection: String) {
            activity.memoText = selection
            activity.showMemoDialog(0, 0, null)
        }

        /**
         * Static, so shared by every instance in the process. setScreenBrightness fills it once;
         * if neither system resource is found it stays -1000 and the lookup is tried again on the
         * next call.
         */
        @JvmField
        var systemMinBrightness = -1000

        // Starts TTS either through the TTS service or through the platform TextToSpeech engine.
        @JvmStatic
        fun startTts(
            activity: ReadONBookRenderActivity,
            xPath: String? = activity.lastTtsXPath,
            forceRestart: Boolean = false
        ) {
            // Every step below runs on each call; only the service or platform block in the middle
            // differs.
            val code = AppConstants.BASE_CODE
            val state = activity.ttsState
            // Set before anything else, so applyOrientation below takes its b == 1 branch,
            // seekPage returns at once and the paging keys in dispatchKeyEvent stop calling
            // seekPage.
            state.b = 1
            // In scroll mode a scrollState.mode of 1 is put back to 0 before reading starts; the
            // check needs bookCtrl to be initialized.
            if (activity::bookCtrl.isInitialized && activity.bookCtrl.scrollState.mode == 1) {
                if (ConnectivityHelper.isScrollMode(activity.context)) {
                    activity.bookCtrl.scrollState.mode = 0
                }
            }
            // Rate and pitch from c_2 replace the current values only when non-zero, so a zero
            // keeps the earlier values, 1.0f at first.
            if (androidx.media3.session.legacy.c_2.x() != 0.0f) {
                activity.speechRate = androidx.media3.session.legacy.c_2.x()
            }
            if (androidx.media3.session.legacy.c_2.z() != 0.0f) {
                activity.speechPitch = androidx.media3.session.legacy.c_2.z()
            }
            // This result picks the whole block below: true goes through TtsServiceController,
            // false builds a platform TextToSpeech.
            activity.isTtsContent =
                androidx.media3.session.legacy.c_2.k(androidx.media3.session.legacy.c_2.w()) == 1002
            if (activity.isAudioFocusLost) {
                activity.isAudioFocusLost = false
            }
            // Sync kind 5 with true; pauseReading and endTTS make the matching call with kind 6
            // and false.
            ReadingEventManager.startReadingSync(activity.context, activity.getBookInfo(), 5, true)
            // Only when PowerManager reports that the package is not exempt from battery
            // optimisation; the dialog cannot be cancelled and its positive button goes to
            // DialogClickListener kind 3.
            if (!activity.ttsKeepAlive) {
                val context: Context = activity.context
                val power = context.getSystemService(Context.POWER_SERVICE)
                val pm = power as? PowerManager
                if (pm != null && !pm.isIgnoringBatteryOptimizations(context.packageName)) {
                    activity.ttsKeepAlive = true
                    AlertDialog.Builder(activity)
                        .setTitle("TTS 백그라운드 재생 안내")
                        .setMessage("백그라운드에서 TTS가 안정적으로 재생되려면 배터리 사용량을 '제한 없음'으로 설정해 주세요.\n\n설정 방법:\n앱 정보 → 배터리 → 제한 없음 선택")
                        .setPositiveButton("설정으로 이동", DialogClickListener(activity, 3))
                        .setNegativeButton("다음에", null)
                        .setCancelable(false)
                        .show()
                }
            }
            // applyOrientation now takes its read-aloud branch, which holds the current screen
            // orientation unless the LockScreen2019 setting applies.
            activity.applyOrientation()
            // Focus is asked for on every start; requestAudioFocus skips the request itself while
            // AL_TTS_OTHERMEDIAPLAYING is set.
            activity.requestAudioFocus()
            if (activity.isTtsContent) {
                try {
                    // When the service reports b() and state.c is set (pauseReading sets it), a
                    // start without forceRestart resumes instead of restarting, as long as a() is
                    // false; resumeReading clears state.c.
                    val service = TtsServiceController.lock
                    if (service.f(activity.context).b() && state.c) {
                        if (!service.f(activity.context).a() && !forceRestart) {
                            activity.resumeReading()
                            return
                        }
                    }
                    // A forced restart, or any case where b() holds, clears state.c and hands
                    // ttsCallback to the service through e().
                    if (forceRestart || service.f(activity.context).b()) {
                        state.c = false
                        service.f(activity.context).e(activity.ttsCallback)
                    }
                    // Reading starts 500 ms later from TtsStartRunnable with the requested xPath,
                    // not within this call; onStop clears delayHandler, so a start still waiting
                    // then is dropped.
                    activity.delayHandler.postDelayed(TtsStartRunnable(activity, xPath, 0), 500L)
                } catch (e: Exception) {
                    // Any failure while setting up the service ends read-aloud without the end
                    // toast and shows an initialisation message instead.
                    activity.endTTS(false, false, false)
                    ALToast.staticShortMSG(
                        activity.context,
                        "TTS 기능이 정상적으로 초기화되지 않았습니다."
                    )
                }
            } else {
                // An engine from an earlier start is stopped and shut down first, so each start
                // runs on a new engine.
                if (activity.tts != null) {
                    activity.stopTts()
                    activity.tts?.shutdown()
                    activity.tts = null
                }
                try {
                    // When state.c is set the page selection is cleared before the new engine is
                    // built.
                    if (state.c) {
                        activity.bookCtrl.clearSelection()
                    }
                    // ttsInitOk is reset before the engine is created, and TtsInitListener kind 2
                    // is given xPath; a failing constructor is swallowed and leaves tts null.
                    activity.ttsInitOk = false
                    val ttsInitListener = TtsInitListener(activity, xPath, 2)
                    val textToSpeech = TextToSpeech(activity, ttsInitListener)
                    activity.tts = textToSpeech
                } catch (e: Exception) {
                }
                // Rate and pitch are applied right after construction, before the init listener
                // has run; with a null engine both calls do nothing.
                activity.tts?.setSpeechRate(activity.speechRate)
                activity.tts?.setPitch(activity.speechPitch)
                // If the progress-listener class cannot be loaded (NoClassDefFoundError) the
                // completion listener is set instead; any other exception leaves no listener set.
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
            // The lower panel shows Pause as soon as the start is requested, before speech begins.
            activity.binding.bookPanel.pauseButton.visibility = View.VISIBLE
            activity.binding.bookPanel.playButton.visibility = View.GONE
            // Only a start with state.c false drops the cursor's segment list; a start while
            // state.c is set keeps it.
            if (!state.c) {
                val cursor = activity.pageState
                val cursorCode = AppConstants.BASE_CODE
                cursor.startsXPaths = null
            }
            // The utterance map is reused across starts and emptied, or created on the first
            // start.
            val highlightMap = activity.ttsUtteranceMap
            if (highlightMap != null) {
                highlightMap.clear()
            } else {
                activity.ttsUtteranceMap = HashMap()
            }
            // The TTS broadcast receiver is registered only once, guarded by the dispatchReceiver field.
            if (activity.dispatchReceiver == null) {
                val receiver = DispatchReceiver(activity)
                activity.dispatchReceiver = receiver
                val intentFilter = IntentFilter()
                intentFilter.addAction("kr.co.belrolor.TTSINITLIST")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_CONTINUE")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_CONTINUE_END")
                intentFilter.addAction("kr.co.belrolor.TTSINIT_PARCEL_START")
                ContextCompat.registerReceiver(activity, receiver, intentFilter, 4)
            }
            val versionCode = AppConstants.BASE_CODE
            // From API 31 a TelephonyCallback is used, registered only when READ_PHONE_STATE is
            // granted; the field is set even without the permission, so later starts do not try to
            // register again. Earlier versions call listen again on every start with the same
            // listener.
            if (Build.VERSION.SDK_INT >= 31) {
                if (activity.telephonyCallback == null) {
                    activity.telephonyCallback = CallStateHandler(activity)
                    if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == 0) {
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
                activity.telephonyManager.listen(activity.phoneCallListener, 32)
            }
            // The SpeechHelper is built once per activity, with an ActivityHolder wrapping this
            // activity.
            if (activity.speechHelper == null) {
                val context = activity.context
                val holder = ActivityHolder(activity)
                activity.speechHelper = SpeechHelper(context, holder)
            }
        }

        @JvmStatic
        fun postSyncPrompt(activity: ReadONBookRenderActivity, idx: Int) {
            // The prompt runnable is posted rather than run, so it executes after the current
            // main-thread work; its first argument is null here.
            activity.actionHandler.post(TtsSyncPromptRunnable(null, activity, idx))
        }

        @JvmStatic
        fun seekToXPath(activity: ReadONBookRenderActivity, xPath: String) {
            // An empty xPath cannot be matched against segments, so reading starts as startTts
            // decides.
            if (TextUtils.isEmpty(xPath)) {
                startTts(activity, xPath, false)
                return
            }
            val code = AppConstants.BASE_CODE
            val state = activity.ttsState
            // Only after a NEXT_PAGE or PREV_PAGE move is the target matched inside the existing
            // segment list; the move type is reset to NONE on every path from here on.
            val pendingPage = state.f
            val pageMoved = pendingPage === TTSPageMoveType.NEXT_PAGE || pendingPage === TTSPageMoveType.PREV_PAGE
            state.c(TTSPageMoveType.NONE)
            if (pageMoved) {
                val cursor = activity.pageState
                val chapters = cursor.startsXPaths as ArrayList<TextSegmenter>?
                if (chapters != null && chapters.isNotEmpty()) {
                    // The character offset is the number after the first colon, 0 when missing or
                    // not numeric; "/HTML[1]/BODY[1]/P[3]:25" gives 25.
                    val xpathSuffix = TtsCursor.normalizeXPath(xPath)
                    val xpathOffset = xPath.split(":").getOrNull(1)?.toIntOrNull() ?: 0
                    val chapters2 = cursor.startsXPaths as ArrayList<TextSegmenter>?
                    if (chapters2 != null) {
                        // The first segment whose normalized label is a prefix of the normalized
                        // target wins; its sentence count restarts at 0.
                        for ((index, chapter) in chapters2.withIndex()) {
                            val normalized = TtsCursor.normalizeXPath(chapter.label)
                            if (xpathSuffix.startsWith(normalized)) {
                                cursor.startIndex = index
                                cursor.count = 0
                                // The sentence holding the offset is found by adding sentence
                                // lengths until the offset falls below the sum. Example: lengths
                                // 10, 12 and 8 with offset 15 give index 1; offset 40 passes them
                                // all and gives the last, index 2; an empty list gives -1, raised
                                // to 0.
                                if (xpathOffset > 0) {
                                    var accumulated = 0
                                    cursor.count = chapter.splitString.run {
                                        val idx = indexOfFirst {
                                            accumulated += it.length
                                            xpathOffset < accumulated
                                        }
                                        if (idx < 0) size - 1 else idx
                                    }.coerceAtLeast(0)
                                }
                                // Reading goes on through movePageForTts with state.c cleared,
                                // instead of restarting at xPath.
                                state.c = false
                                activity.movePageForTts()
                                return
                            }
                        }
                    }

                    // With no prefix match, an exact entry for the normalized target in the
                    // cursor's payload map is tried next.
                    val directIndex = cursor.payload[xpathSuffix]
                    if (directIndex != null) {
                        cursor.startIndex = directIndex
                        cursor.count = 0
                    } else {
                        // Fall back to the nearest following sibling with the same tag under the same parent.
                        val match = Regex("/([A-Z0-9]+)\\[(\\d+)]$").find(xpathSuffix)
                        // closestIndex stays -1 unless a sibling is found, and then the cursor is
                        // left as it was. Only the last path step counts, such as "/P[7]": a
                        // candidate needs the same parent path and tag and an index of at least 7,
                        // and the smallest such index wins, so P[5], P[8] and P[12] under the same
                        // parent pick P[8].
                        var closestIndex = -1
                        if (match != null) {
                            val tagName = match.groupValues[1]
                            val indexSuffix = match.groupValues[2].toIntOrNull()
                            if (indexSuffix != null) {
                                val parentSuffix = xpathSuffix.substringBeforeLast("/$tagName[")
                                val chapters3 = cursor.startsXPaths as ArrayList<TextSegmenter>?
                                if (chapters3 != null) {
                                    var minNodeIndex = Int.MAX_VALUE
                                    for ((segmentIndex, chapter) in chapters3.withIndex()) {
                                        val currentXpath = TtsCursor.normalizeXPath(chapter.label)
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
                        if (closestIndex >= 0) {
                            cursor.startIndex = closestIndex
                            cursor.count = 0
                        }
                    }
                    // Whether or not a match was found, reading goes on through movePageForTts.
                    state.c = false
                    activity.movePageForTts()
                    return
                }
            }
            // No page move was pending or the segment list was empty, so reading starts afresh at
            // xPath.
            state.c = false
            startTts(activity, xPath, false)
        }

        @JvmStatic
        fun createDefaultFontStyle(activity: ReadONBookRenderActivity) {
            // All levels are fixed values; only the font size level depends on the device, -135 in
            // e-ink mode and -100 otherwise.
            val style = FontStyle()
            style.mBackgroundColor = "default"
            style.mColorMode = 1
            style.m_szFontFace = ""
            style.m_szFontName = "원본 글꼴"
            style.mFontSizeLevel = -100

            val ctx = activity.context

            if (android.support.v4.media.EbookUtils.isEinkMode()) {
                style.mFontSizeLevel = -135
            }

            style.mLineHeightLevel = -1
            style.mMarginLevel = -1
            style.mParagraphHeightLevel = -1
            style.mTextIndentLevel = -1
            style.mTextAlign = "원본"
            // Stored as the style of all books, where the reader reads it once this first entry is done.
            style.save(activity.settingManager.prefs)
        }
        @JvmStatic
        fun updateReadingView(activity: ReadONBookRenderActivity, reload: Boolean, pageIndex: Int, chapterIndex: Int) {
            val baseCode = AppConstants.BASE_CODE
            // Display settings go first so two-page mode is set before any page is laid out or
            // reopened.
            activity.applyDisplaySettings()
            val menu = activity.overlayController

            // A reload clears the page history, refreshes the page info and recycles the loaded
            // pages of render modes 0 and 1 before rendering again; other modes skip the
            // recycling.
            if (reload) {
                // 페이지 기록 초기화
                activity.gestureHelper.clear()

                menu.updatePageInfo()
                // 페이지 내용 초기화
                val renderController = activity.bookCtrl.renderController
                when (renderController.mode) {
                    0 -> (activity.bookCtrl.epubEngine.w0 as PageController).bookAdapterState?.recycleAll()
                    1 -> (activity.bookCtrl.epubEngine.w0 as PageController).bookAdapterState?.recycleAll()
                }

                activity.bookCtrl.renderAfterLayout(-1, -1)
            } else {
                // Without a reload only the overlay's panel is hidden.
                menu.panelView?.visibility = View.GONE
            }

            // Scroll mode resets, clears and reopens the whole book at pageIndex and chapterIndex;
            // paged mode only goes to the page, and goToPageIndex takes the chapter index first.
            // refreshScreen and reloadPage pass -1 for the chapter.
            if (ConnectivityHelper.isScrollMode(activity)) {
                activity.bookCtrl.resetLayout()
                activity.bookCtrl.clearPages()
                activity.bookCtrl.openBook(activity.bookCtrl.bookInfo, pageIndex, chapterIndex)
            } else {
                activity.bookCtrl.goToPageIndex(chapterIndex, pageIndex)
            }
        }

        @JvmStatic
        fun saveBookRecord(activity: ReadONBookRenderActivity, bookBundle: BookInfoBundle) {
            // applyContentsType(true) runs before the records are read; the last-read date is
            // stamped only when a sync record exists, and both records are then written through
            // the main-thread database.
            bookBundle.applyContentsType(true)

            val syncRecord = bookBundle.syncRecordState
            syncRecord?.lastReadDate = CommonUtils.getCurrentDate()
            BookDbSync.bookInfoDatabaseMainThread.recordDao().updateBookInfoRecord(bookBundle.bookInfoRecord)
            BookDbSync.bookInfoDatabaseMainThread.recordDao().upsertBookSyncRecord(syncRecord)
        }

        @JvmStatic
        fun stripBracketPrefix(s: String): String {
            // Removes one leading bracket block and the space after it, so "[ed.] Author" becomes
            // "Author"; text not starting with '[' keeps its brackets, so "Author [ed.]" comes
            // back unchanged.
            var str = s
            try {
                if (str.contains("[") && str.contains("]")) {
                    val index = str.indexOf("[", 0)
                    val lastIndexOf = str.lastIndexOf("]")

                    // Only a '[' at the very start counts, and the cut is made after the last ']',
                    // so "[a] b [c] d" becomes "d".
                    if (index != 0) {
                    } else if (lastIndexOf < str.length) {
                        str = str.substring(lastIndexOf + 1)
                    }
                    // A single leading space is removed even when no block was cut, but only for
                    // text that contains both brackets.
                    val cut1 = str.take(1)
                    val cut2 = " "
                    if (cut1 == cut2) {
                        str = str.substring(1)
                    }
                }
            } catch (_: Exception) {
            }
            // An exception returns the text as modified so far.
            return str
        }

        @JvmStatic
        fun clearHandlerMessages(handler: Handler?) {
            // A null handler is ignored; otherwise every pending callback and message of the
            // handler is removed.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    fun requestAudioFocus() {
        val baseCode = AppConstants.BASE_CODE

        // The manager and the focus listener are created once and reused by every later request.
        if (this.audioFocusListener == null) {
            if (this.audioManager == null) {
                this.audioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            this.audioFocusListener = AudioFocusListener(
                this@ReadONBookRenderActivity
            )
        }

        // 해당 TTS 모드일 경우 무음 사운드 재생
        if (1001 == c_2.k(c_2.w())) {
            // A new MediaPlayer is created on every call in that mode and handed to
            // MediaPlayerReleaseListener for its completion.
            val create = MediaPlayer.create(context, R.raw.silent_sound)
            create.setOnCompletionListener(MediaPlayerReleaseListener())
            create.start()
        }

        val appContext = AppPrefs.appContext
        // Focus is asked for only while AL_TTS_OTHERMEDIAPLAYING is false, with delayed gain
        // accepted; the request's result is not checked here, so focus changes arrive only through
        // audioFocusListener.
        if (!CommonUtils.getBoolean("AL_TTS_OTHERMEDIAPLAYING")) {
            val am = this.audioManager
            if (am != null) {
                val l = this.audioFocusListener
                am.requestAudioFocus(
                    AudioFocusRequest.Builder(2)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(1).setContentType(2).build()
                        ).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(l!!).build()
                )
            }
        }
    }

    fun refreshPageInfo(closePopup: Boolean) {

        // 팝업이 떠 있으면, 팝업 닫기.
        if (closePopup) {
            // Closing also nulls the font and settings dialog fields, so their next use builds new
            // dialogs.
            if (this.mainDialog != null) {
                this.mainDialog?.dismiss()
                this.mainDialog = null
            }

            if (this.alertDialog != null) {
                this.alertDialog?.dismiss()
                this.alertDialog = null
            }
        }

        // 페이지 정보 다시 요청
        val annotationTask = AnnotationTask(this, closePopup)
        // AnnotationTask, given closePopup, is handed to the page-info request.
        bookCtrl.renderController.requestPageInfo(true, annotationTask)
    }

    fun showReadCompleteDialog(): Boolean {
        val tag = DataConstants.TAG

        // Returns true only when the confirmation dialog was shown; every other path, any
        // exception included, returns false.
        var result = false

        try {
            val syncRecord = getBookInfo().syncRecordState
            val isReadComplete = syncRecord.isCompleteReading.toBoolean()

            // Needs a book not yet marked complete, finished pagination and both page counts above
            // zero; bookCtrl.pageCount() is taken as the current page.
            if (::bookInfo.isInitialized && !isReadComplete) {
                if (bookCtrl.epubEngine.isPaginationDone()) {
                    if (bookCtrl.epubEngine.getPageCount() > 0 && bookCtrl.pageCount() > 0) {
                        val totalLastPage = bookCtrl.epubEngine.getPageCount()
                        val currentPage = bookCtrl.pageCount()
                        // Remaining pages are the total minus the current page; 300 total at page
                        // 298 leaves 2.
                        val remainingPages = totalLastPage - currentPage

                        val appContext = AppPrefs.appContext
                        val isAutoReadComplete = CommonUtils.getBoolean("KEY_AUTO_READCOMPLETE")
                        val percentage = bookCtrl.pageCount().toFloat() / bookCtrl.epubEngine.getPageCount() * 100

                        val baseCode = AppConstants.BASE_CODE

                        // Both records are written before the decision, on every call that gets
                        // this far.
                        val bookBundle = getBookInfo()
                        BookDbSync.bookInfoDatabaseMainThread.recordDao()
                            .updateBookInfoRecord(bookBundle.bookInfoRecord)
                        BookDbSync.bookInfoDatabaseMainThread.recordDao()
                            .upsertBookSyncRecord(bookBundle.syncRecordState)

                        // With automatic completion on and at least 99 % read, the book is marked
                        // at once; otherwise fewer than 3 remaining pages decide. Example: 100
                        // pages at page 98 is 98 % with 2 left, so automatic marks it and manual
                        // shows the dialog; 300 pages at page 290 leaves 10 and does nothing.
                        if (!isAutoReadComplete || percentage < 99.0f) {
                            if (remainingPages < 3) {
                                if (isAutoReadComplete) {
                                    getBookInfo().applyContentsType(false)
                                } else {
                                    val dialogView = LayoutInflater.from(this).inflate(R.layout.al_popup_check, null)
                                    val checkBox = dialogView.findViewById<View>(R.id.alPopup_check) as CheckBox
                                    val textView = dialogView.findViewById<View>(R.id.alPopup_textView) as TextView
                                    textView.setText(R.string.viewerend_readCompleteCheck_auto)

                                    Alert.alert(
                                        this, R.string.viewerend_readCompleteCheck, dialogView,
                                        DialogActionListener(14, checkBox, this),
                                        DialogClickListener(this, 2)
                                    )
                                    // The checkbox goes to DialogActionListener kind 14 and
                                    // DialogClickListener kind 2 is passed as the other listener.
                                    result = true
                                }
                            }
                        } else {
                            getBookInfo().applyContentsType(false)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.toString()
            val baseCode = AppConstants.BASE_CODE
        }

        return result
    }

    fun seekPage(forward: Boolean) {
        val baseCode = AppConstants.BASE_CODE

        // Does nothing before bookCtrl exists or while ttsState.b is not 0, which startTts sets to
        // 1.
        if (!::bookCtrl.isInitialized || ttsState.b != 0) {
            return
        }
        // -1 means there is no current page, and nothing moves.
        val l = bookCtrl.currentPageNumber()
        if (l == -1) {
            return
        }
        val connectivityHelper = ConnectivityHelper.getInstance()
        val activity = context
        val is_Header = CommonUtils.isLandscapeMode()

        // The two-page setting read depends on landscape: isTwoPageEnabled in landscape,
        // isTwoPageVerticalEnabled otherwise; two-page moves by 2 pages.
        val isProtectedContent2 = if (is_Header) {
            connectivityHelper.isTwoPageEnabled(activity, "epub_env_setting")
        } else connectivityHelper.isTwoPageVerticalEnabled(activity, "epub_env_setting")
        var c = 1
        if (isProtectedContent2) c = 2
        // Forward moves are not bounded here; moveToPage gets the raw target.
        if (forward) {
            bookCtrl.moveToPage(l + c)
            return
        }
        // Backward moves clamp at page 1: two-page at page 1 would give -1 and goes to 1, and page
        // 6 goes to 4.
        val prevPage = l - c
        var target = 1
        if (prevPage >= 1) {
            target = prevPage
        }
        bookCtrl.moveToPage(target)
    }

    fun reopenBook(path: String?, isNewBook: Boolean) {

        // Nothing happens when no bundle is found for path.
        val bookBundle = findBookInfo(null, path)

        bookBundle?.let {
            val currentDate = CommonUtils.getCurrentDate()
            val syncRecord = it.syncRecordState!!
            syncRecord.lastReadDate = currentDate

            // A new book restarts at 0 percent and chapter 0 with an empty start path.
            if (isNewBook) {
                syncRecord.lastReadPercent = "0"
                syncRecord.chapterNo = 0
                syncRecord.startPath = ""
            }

            BookDbSync.bookInfoDatabaseMainThread.recordDao()
                .updateBookInfoRecord(it.bookInfoRecord)
            BookDbSync.bookInfoDatabaseMainThread.recordDao()
                .upsertBookSyncRecord(syncRecord)

            var fexist = false
            // The bundle is read again by uid after the writes, so bookInfo holds the stored
            // state.
            val refreshedBundle = findBookInfo(it.bookInfoRecord.uid, null)
            if (refreshedBundle != null) {
                this.bookInfo = refreshedBundle

                // With a null path an error toast is shown and the reader finishes.
                if (path == null) {
                    ALToast.shortMSG(
                        context,
                        "\ub0b4\ubd80 \uc624\ub958\ub85c \ucc45\uc7a5\uc73c\ub85c \ub3cc\uc544\uac11\ub2c8\ub2e4. \ub3c4\uc11c \uc815\ubcf4 \uc624\ub958"
                    )
                    finish()
                } else {
                    // The book can open again only when its save file exists.
                    fexist = File(getBookInfo().bookInfoRecord.savePath).exists()
                }
            } else {
                ALToast.shortMSG(
                    context,
                    "\ub0b4\ubd80 \uc624\ub958\ub85c \ucc45\uc7a5\uc73c\ub85c \ub3cc\uc544\uac11\ub2c8\ub2e4. \ub3c4\uc11c \ud30c\uc77c \uc624\ub958"
                )
                finish()
            }

            // The reopen runs ReadONBookTask kind 2 directly on the calling thread.
            if (fexist) {
                val readONBookTask =
                    ReadONBookTask(this@ReadONBookRenderActivity, 2, 0.toByte())
                readONBookTask.run()
                return
            }
            // Without the file, sync cursor 5 is stored for the path and the reader closes.
            EbookManager.setSyncCursor(5, path)
            finish()
        }
    }

    fun setPageIndex(page: Int) {
        val baseCode = AppConstants.BASE_CODE
        val controller = bookCtrl
        // A NullPointerException from turnToPage is caught and ignored.
        try {
            controller.turnToPage(page)
        } catch (e: NullPointerException) {
        }
    }

    fun pauseReading() {
        val baseCode = AppConstants.BASE_CODE

        // 현재 페이지 값을 저장
        this.savedPage = bookCtrl.renderController.getPageY()
        // The media session is told playback paused, and the sync manager gets kind 6 with false,
        // as in endTTS.
        updatePlaybackState(false)
        ReadingManager.startReadingSync(
            this.context,
            this.getBookInfo(),
            6,
            false
        )

        // startTts, playTts and the media play/pause key all read state.c to decide between
        // resuming and starting.
        this.ttsState.c = true
        // A step held before this pause is dropped, so Play does not replay it.
        this.heldTtsStep = null

        val tts_is_stop = this.isTtsStopped
        val serviceHolder = TtsServiceController.lock
        // With isTtsStopped the service is paused only if it is playing; the platform engine is
        // not touched.
        if (tts_is_stop) {
            if (serviceHolder.f(this.context).isPlaying()) {
                serviceHolder.f(this.context).pause()
            }

            System.currentTimeMillis()
            System.currentTimeMillis()
            this.binding.bookPanel.pauseButton.visibility = View.GONE
            this.binding.bookPanel.playButton.visibility = View.VISIBLE
            this.binding.bookPanel.ttsPauseButton.visibility = View.GONE
            return
        }

        // On the platform path both the service and the engine are paused, but only while the
        // engine is speaking.
        val speaker = this.tts
        if (speaker != null && speaker.isSpeaking) {
            serviceHolder.f(this.context).pause()

            this.tts?.stop()
            System.currentTimeMillis()
            System.currentTimeMillis()
        }
        // Paused in a silence too (read-aloud passing a page with no text), the lower row offers Play.
        this.binding.bookPanel.pauseButton.visibility = View.GONE
        this.binding.bookPanel.playButton.visibility = View.VISIBLE
        this.binding.bookPanel.ttsPauseButton.visibility = View.GONE
    }

    fun resumeReading() {
        val pageY = this.savedPage
        val baseCode = AppConstants.BASE_CODE

        this.ttsState.c = false

        // -1 means nothing was saved; the position is restored only if the page moved since the
        // pause.
        if (pageY != -1 && pageY != bookCtrl.renderController.getPageY()) {
            bookCtrl.restorePosition(bookCtrl.renderController.getPageX(), this.savedPage)
        }

        this.savedPage = -1
        val tts_is_stop = this.isTtsStopped
        val serviceHolder = TtsServiceController.lock
        // Service path: a service that is not playing is resumed and told to play; the
        // notification is shown unless c_2.u() holds.
        if (tts_is_stop) {

            if (!serviceHolder.f(this.context).isPlaying()) {
                serviceHolder.f(this.context).resume()
                serviceHolder.f(this.context).play(null)
            }

            if (!c_2.u()) {
                serviceHolder.f(this.context).showNotification(null)
            }

            this.binding.bookPanel.pauseButton.visibility = View.VISIBLE
            this.binding.bookPanel.playButton.visibility = View.GONE

        } else {

            val speaker = this.tts
            // Platform path acts only if the engine is null or silent; a speaking engine is left
            // alone.
            if (speaker == null || !speaker.isSpeaking) {

                val controller = serviceHolder.f(this.context)
                controller.resume()
                if (!c_2.u()) {
                    controller.showNotification(null)
                }

                this.updatePlaybackState(true)
                System.currentTimeMillis()
                this.binding.bookPanel.pauseButton.visibility = View.VISIBLE
                this.binding.bookPanel.playButton.visibility = View.GONE

                val currentTts = this.tts
                // With no engine at all, stopReading ends read-aloud and closes the reader; with a
                // silent engine, movePageForTts continues from the cursor.
                if (currentTts == null) {
                    this.stopReading()
                } else if (!currentTts.isSpeaking) {
                    this.movePageForTts()
                }
            }
        }
        // Audio focus is requested again on every resume, on both paths.
        this.requestAudioFocus()
    }

    fun shareText(str: String?, str2: String?, isDirect: Boolean) {
        // A null text counts as length 0 here and is rejected just below; more than 1000
        // characters only shows a limit toast.
        if (str.orEmpty().length > 1000) {
            ALToast.longMSG(context, R.string.al_click_share_limit_word_size)
            return
        }
        var str = str
        if (str == null) {
            return
        }
        // Literal backslash-n pairs become line breaks, and literal backslash-t pairs are removed.
        if (str.contains("\\n")) {
            str = str.replace("\\n", "\n")
        }
        if (str.contains("\\t")) {
            str = str.replace("\\t", "")
        }
        // The trailer names the book title and, when known, the artist in parentheses.
        val textTag = StringBuilder()
        textTag.append(" \n\n-샘플서점 eBook <")
        textTag.append(this.bookTitle)
        textTag.append(">")
        if (!this.bookArtist.isNullOrEmpty()) {
            textTag.append(" (")
            textTag.append(this.bookArtist)
            textTag.append(")")
        }
        textTag.append(" 중에서")
        val bookTag = textTag.toString()
        // The selected memo highlight is deleted from the page before the share starts.
        deleteSelectedMemoHighlight()
        val id = getBookInfo().bookInfoRecord.bookId
        val syncRecord = getBookInfo().syncRecordState
        val favor = syncRecord?.favor
        val shareLauncher = ShareLauncher(this, str, bookTag, str2, id, favor)
        // isDirect picks shareWithImage, otherwise shareAsText.
        if (isDirect) {
            shareLauncher.shareWithImage()
        }else{
            shareLauncher.shareAsText()
        }
    }

    fun showShareOptions(str: String?, str2: String?) {
        // Models for which isOnyxModel() is true skip the sheet and share as text at once.
        if (DeviceModel.isOnyxModel()) {
            shareText(str, str2, isDirect = false)
            return
        }
        // A bottom sheet with a transparent background and no elevation; a touch outside it
        // cancels it.
        val shareDialog = DismissibleSheet(this@ReadONBookRenderActivity, R.style.BaseBottomSheetDialog)
        val popupBinding = SharePopupBinding.inflate(layoutInflater)
        shareDialog.run {
            requestWindowFeature(1)
            setContentView(popupBinding.root)
            setCanceledOnTouchOutside(true)
            window?.elevation = 0.0f
            window?.setBackgroundDrawable(ColorDrawable(0))
            window?.clearFlags(2)
            setOnShowListener(BottomSheetShowListener(this, this@ReadONBookRenderActivity, 1))
        }
        // All three buttons get the text and the sheet: the image button ClickHandler kind 5, the
        // other two ConfirmClickListener kinds 0 and 1.
        popupBinding.imageButton.setOnClickListener(ClickHandler(this, str, shareDialog, 5))

        popupBinding.textButton.setOnClickListener(ConfirmClickListener(this, str, str2, shareDialog, 0))

        popupBinding.bookpleButton.setOnClickListener(ConfirmClickListener(this, str, str2, shareDialog, 1))

        shareDialog.show()
    }

    fun showDownloadDialog(itemId: String) {
        // On a mobile network the user confirms before the download starts
        if (EbookUtils.is3gLteSetting() && NetworkUtil.checkCurrentNetworkType3GLTE(context)) {
            Alert.OKCancel(
                context,
                R.string.purchase_down_network,
                DialogActionListener(13, this, itemId)
            )
            return
        }
        // Without the mobile-network confirmation the progress dialog starts directly, and
        // BookOpenCallback kind 1 gets the item id.
        val dialog = DownloadProgressDialog(
            this@ReadONBookRenderActivity,
            itemId,
            BookOpenCallback(this, itemId, 1)
        )
        dialog.show()
    }

    fun updateSystemUi() {
        val window = window
        // The window theme follows c_2.t() and the font style background, which may be null before
        // a style is set.
        CommonUtils.applyWindowTheme(
            window,
            c_2.t(),
            fontStyle?.getBackgroundColor()
        )
        val window2 = window
        // c_2.s() decides hiding: when true the decor is laid out behind the system bars and they
        // are hidden.
        val controller = c_2.s()
        val drawSoftKeys = !controller
        val tabletLayout = CommonUtils.isTabletLayout()
        // Tablet layouts use the insets controller; other layouts set legacy visibility flags on
        // the decor view.
        when {
            tabletLayout -> {
                val systemUicontroller = window2
                // The insets controller of the window (the library picks its variant by API level).
                val insetsController: WindowInsetsControllerCompat =
                    WindowCompat.getInsetsController(systemUicontroller, systemUicontroller.decorView)
                WindowCompat.setDecorFitsSystemWindows(systemUicontroller, drawSoftKeys)
                if (!controller) {
                    insetsController.show(2)
                    return
                } else {
                    // Hidden bars come back for a while on a swipe.
                    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    insetsController.hide(2)
                    return
                }
            }
            else -> {
                // Legacy system UI visibility flags
                val flag0 = if (!controller) 256 else 4866
                CommonUtils.prepareLayout()
                // More flags are added when c_2.t() is false; CommonUtils.prepareLayout runs
                // before the flags are written.
                val flag1 = flag0 or (if (!c_2.t()) 1028 else 0)
                window2.decorView.systemUiVisibility = flag1
            }
        }
    }

    fun startLocalContinueReading(i: Int, xPath: String?) {
        // Only unsupported models with AL_TTS_LOCALCONTINUEREADING on get the prompt; it is posted
        // on mainHandler with the sync mode i and xPath, and posting errors are ignored.
        if (!isDeviceSupported) {
            if (CommonUtils.getBooleanSp("AL_TTS_LOCALCONTINUEREADING")) {
                try {
                    mainHandler.post(TtsSyncPromptRunnable(this, i, xPath, 1))
                } catch (e2: Exception) {
                }
            }
        }
    }

    fun updatePlaybackState(z2: Boolean) {
        // Without a media session nothing is reported.
        val mediaSession = mediaSession ?: return
        // z2 picks both the state code and the allowed actions; the position is reported as -1
        // with speed 0.
        val val4 =  if (z2) 562 else 516
        val val2 = if (z2) 3 else 2
        val playbackStateCompat = PlaybackStateCompat.Builder().setState(val2, -1L, 0.0F, SystemClock.elapsedRealtime())
            .setActions(val4.toLong()).build()
        mediaSession.setPlaybackState(playbackStateCompat)
    }

    fun applyOrientation() {
        val playbackState = ttsState
        val helper = ConnectivityHelper.getInstance()
        // The LockScreen2019 setting takes priority and uses the viewer's saved orientation.
        if (context.getSharedPreferences("epub_env_setting", MODE_PRIVATE)
                .getBoolean("LockScreen2019", false)
        ) {
            requestedOrientation = EbookUtils.getViewerOrientation()
            return
        }
        // While ttsState.b is 1 the current orientation is held, so the screen does not rotate
        // during read-aloud.
        if (playbackState.b == 1) {
            requestedOrientation = CommonUtils.getScreenOrientation(this)
            return
        }
        // Otherwise e-ink devices call setPrefRotation(false), and other devices pass -1 to
        // setRequestedOrientation.
        if (EbookUtils.isEinkMode()) {
            setPrefRotation(false)
        }
        else {
            setRequestedOrientation(-1)
        }
    }

    fun animateTtsPanel(z2: Boolean) {
        // No animation is loaded when EbookUtils.isEinkMode() is true, but visibility is still set below, so the
        // panel always ends shown or hidden.
        val appAnimation: Animation? = if (!EbookUtils.isEinkMode()) {
            if (z2) {
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.al_ani_tts_up
                )
            } else {
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.al_ani_tts_bottom
                )
            }
        } else {
            null
        }
        // The animation targets the panel's progressBar view, the same view whose visibility is
        // set below.
        if (appAnimation != null) {
            binding.bookPanel.progressBar.startAnimation(appAnimation)
        }
        if (z2) {
            binding.bookPanel.progressBar.visibility = View.VISIBLE
        } else {
            binding.bookPanel.progressBar.visibility = View.GONE
        }
    }

    fun showMemoDialog(i2: Int, i3: Int, bookAnnotation: BookAnnotation?) {
        // An annotation supplies its memo as the initial text; without one the editor starts
        // empty, as onMemoAction calls it.
        val text = (if (bookAnnotation != null) bookAnnotation.memo else null).orEmpty()
        // 메모 관련
        val cursor = TtsCursor()
        // The TtsCursor only carries values to the dialog here: startsXPaths holds this activity,
        // blocksSpecs the annotation, and startIndex and count the two numbers.
        cursor.startsXPaths = this@ReadONBookRenderActivity
        cursor.startIndex = i2
        cursor.blocksSpecs = bookAnnotation
        cursor.count = i3
        memoDialog = AnnotationMemoDialog(this,0,
            text,
            cursor
        ).also { dialog ->
            dialog.show()
        }
    }

    fun showSearchDialog(type: Int, str: String?) {
        var str = str
        // Except for type 1 the query is trimmed and must be a single word; a query with a space
        // only shows a warning.
        if (str != null && type != 1) {
            str = str.trim { it <= ' ' }
            if (str.contains(" ")) {
                showToast(this, R.string.search_warning_message_text)
                return
            }
        }
        // A call while the dialog is showing only closes it.
        val shownDialog = dictionaryView
        if (shownDialog != null && shownDialog.isShowing) {
            shownDialog.dismiss()
            return
        }
        // The font and settings dialogs are closed and their fields cleared before the search
        // dialog opens.
        mainDialog?.dismiss()
        mainDialog = null
        alertDialog?.dismiss()
        alertDialog = null
        val layoutInflater = layoutInflater

        val view = DictionaryView(
            this,
            MultiDialog.DIALOG_AL_EDITCLOSE,
            R.layout.inpage_searchword,
            R.string.searchword_title
        ).apply {
            progressBar = null
            searchAdapter = SearchResultAdapter(this)
            selectedTab = 0
            handler = Handler(Looper.getMainLooper())
            attachView(R.layout.inpage_searchword)
            this.inflater = layoutInflater
            this.hostActivity = this@ReadONBookRenderActivity
            this.searchType = type
            window?.setSoftInputMode(32)
            findViewById<TextView>(
                R.id.alTempHeader_text_title
            ).setText(R.string.searchword_title)
            findViewById<View>(
                R.id.alTempHeader_button_back
            ).setOnClickListener(
                SearchDialogClickListener(
                    this,
                    0
                )
            )
            searchWordText = findViewById(
                R.id.search_word_text
            )
            searchWordContainer = findViewById(
                R.id.search_word_container
            )
            setClearVisible(false)
            searchWordText.addTextChangedListener(
                SearchTextWatcher()
            )
            findViewById<View>(R.id.searchword_text_icon)
                .setOnClickListener(SearchDialogClickListener(this, 1))
            searchWordText.onFocusChangeListener = SearchFocusListener(
                0,
                this
            )
            setOnDialogListener(
                SearchDialogListener(
                    this
                )
            )
            resultList = findViewById(
                R.id.search_word_list
            )
            // The result web view gets EpubWebViewClient kind 2, and a DialogWebChromeClient just
            // after.
            webView = findViewById<WebView>(
                R.id.search_word_webview
            ).apply { setWebViewClient(EpubWebViewClient(2, this@apply)) }

            webView.setWebChromeClient(DialogWebChromeClient(this, 1))
            nothingFoundView = findViewById(
                R.id.search_word_nothing_found
            )
            progressBar = findViewById(
                R.id.search_progress
            )
            deleteButton = findViewById(
                R.id.searchword_text_del_button
            )
            radioGroup = findViewById(
                R.id.searchword_ALRadioGroup_Select
            )
            radioGroup.setRadioGroupListener(
                MultiHandler(5, this)
            )
            deleteButton.setOnClickListener(SearchDialogClickListener(this, 2))
            resultList.onItemClickListener = SearchResultClickListener(this)
            searchWordText.setOnKeyListener(SearchKeyListener(0, this))
        }
        dictionaryView = view
        view.setOnDismissListener(DismissHandler(3, this))
        // Stop any page counting in progress before searching
        if (bookCtrl.epubEngine.F()) {
            val pageCountHost: PageCountHost = (bookCtrl.epubEngine.w0 as PageController).pageCounter
            val countCallback: PageCountCallback? = pageCountHost.countCallback
            if (countCallback != null) {
                countCallback.state = 5
                // The finished flag is written while holding the callback's lock.
                synchronized(countCallback) {
                    pageCountHost.countCallback.finished = true
                    pageCountHost.mainHandler.post(WebViewResetTask(pageCountHost, 2))
                }
            }
        }
        // The dialog reports back through a new ReadOnBookCallbacks, not through bookCallbacks.
        dictionaryView?.callbacks = ReadOnBookCallbacks(this)
        when {
            // With a query, type 1 selects the first radio option and type 2 posts
            // PageCountRunnable kind 2 after 100 ms; other types only fill in the text.
            str != null -> {
                val dictionaryView = dictionaryView
                if (dictionaryView != null) {
                    dictionaryView.searchType = type
                    dictionaryView.searchWordText.setText(str)
                    when (dictionaryView.searchType) {
                        1 -> {
                            dictionaryView.radioGroup.setSelect(0, true)
                        }

                        2 -> {
                            dictionaryView.handler.postDelayed(PageCountRunnable(
                                2, dictionaryView
                            ), 100L)
                        }
                    }
                }
            }

            else -> {
                // Without a query, the last search word and its adapter are restored, and the
                // empty-result view is hidden when the adapter has entries.
                val searchWord = searchWord
                val searchWordAdapter = searchWordAdapter
                if (searchWord != null && searchWordAdapter != null) {
                    dictionaryView?.let { dictionaryView ->
                        dictionaryView.searchAdapter = searchWordAdapter
                        if (!searchWordAdapter.isEmpty()) {
                            dictionaryView.nothingFoundView.visibility = View.GONE
                        }
                        dictionaryView.resultList.adapter = dictionaryView.searchAdapter
                        dictionaryView.searchWordText.setText(searchWord)
                    }
                }
            }
        }
        dictionaryView?.show()
        var window: Window? = null
        window = dictionaryView?.window
        // Only a dialog opened with neither a query nor earlier results changes its window flags
        // and soft input mode after showing.
        if (TextUtils.isEmpty(str) && (searchWord == null || searchWordAdapter == null)) {
            window?.clearFlags(131080)
            window?.setSoftInputMode(5)
        }
    }

    fun startTtsTimer() {
        try {
            // While a timer thread exists, ActivityActionRunnable kind 12 is posted a second later
            // instead of starting a second thread.
            if (ttsTimerThread != null) {
                ttsHandler.postDelayed(ActivityActionRunnable(this,12), 1000L)
                return
            }

            // A setting of 0 minutes starts no thread; any exception ends the call silently.
            ttsTimerMinutes = CommonUtils.getIntSp("AL_TTS_TIMER")
            if (ttsTimerMinutes != 0) {
                ttsTimerThread = Thread(ttsTimerRunnable)
                ttsTimerThread?.start()
            }
        } catch (e2: Exception) {
            return
        }
    }

    fun stopTts() {
        isTtsPlaying = false
        // isTtsPlaying is cleared in every case, but the engine is stopped and the utterance map
        // emptied only when isTtsStopped is false.
        if (!isTtsStopped) {
            tts?.stop()
            ttsUtteranceMap?.clear()
        }
    }

    fun updateTtsPlayState(z2: Boolean) {
        // The cursor moves one sentence in the given direction first.
        if (z2) {
            pageState.moveNext()
        } else {
            pageState.movePrevious()
        }
        // ActivityActionRunnable kind 13 replaces any pending action and is posted, so only one
        // such step waits on ttsHandler.
        pendingAction?.let { ttsHandler.removeCallbacks(it) }
        pendingAction = ActivityActionRunnable(this, 13).also { it2 ->
            ttsHandler.post(it2)
        }
    }

    fun movePageForTts() {
        val playbackState = ttsState
        // Does nothing while ttsState.b is 0.
        if (playbackState.b != 0) {
            val type: TTSPageMoveType? = playbackState.f as TTSPageMoveType?
                when {
                    // Both previous-chapter types go straight to the previous chapter; a previous
                    // page move turns back one page, and any other type reads on.
                    type != TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE && type != TTSPageMoveType.PREV_CHAPTER_LAST_PAGE -> {
                        if (type === TTSPageMoveType.PREV_SENTENCE) {
                            playbackState.c(TTSPageMoveType.NONE)
                            val ttsCursor = pageState
                            val chapters = ttsCursor.startsXPaths as ArrayList<*>?
                            if (!chapters.isNullOrEmpty() && !ttsCursor.isEnd()) {
                                // A previous-sentence move clears the type and steps back within
                                // the cursor when segments remain and the cursor is not at its
                                // end; otherwise the previous chapter is loaded.
                                ttsCursor.movePrevious()
                                tryTTSDrawAndTTSCall(
                                    ttsCursor,
                                    false
                                )
                            } else {
                                menuController?.moveToPreviousChapter()
                            }
                        } else if (type === TTSPageMoveType.PREV_PAGE) {
                            menuController?.moveToPreviousPage()
                        } else {
                            // Reading on: the cursor's sentence, or the next chapter at its end.
                            advanceTtsPage()
                        }
                        Unit
                    }
                    else -> {
                        menuController?.moveToPreviousChapter()
                        Unit
                    }
                }
        }
    }

    fun highlightCurrentSentence(speakNext: Boolean, forceHighlight: Boolean): String? {
        // Returns the rest of the sentence to speak when resuming inside it, else null; the
        // highlight itself is sent whenever a chapter exists.
        val info = this.pageState
        val chapter = info.currentChapter()
        var sentence: String? = null
        if (chapter != null) {
            val xPath = chapter.label
            // the character offset follows the first ':' of the xPath
            var startOffset = try {
                xPath.split(":")[1].toInt().coerceAtLeast(0)
            } catch (e: Exception) {
                0
            }
            // The loop walks chunks 0 to count: each earlier chunk adds its length to startOffset,
            // and chunk count sets the end to its own length plus that sum, one less when a
            // non-empty chunk follows. Example: offset 10, chunks "abc", "de", "f" and count 1
            // give start 13 and end 2 + 13 - 1 = 14. A negative count gives end 0.
            val lastIndex = info.count
            val highlightEnd = if (lastIndex >= 0) {
                var acc = 0
                var idx = 0
                while (true) {
                    if (idx == info.count) {
                        acc = chapter.chunks[idx]!!.length + startOffset
                        try {
                            if (chapter.chunks.size > idx + 1 && chapter.chunks[idx + 1] != null && chapter.chunks[idx + 1]!!.length > 0) {
                                acc--
                            }
                        } catch (ignored: Exception) {
                        }
                    } else {
                        startOffset += chapter.chunks[idx]!!.length
                    }
                    if (idx == lastIndex) break
                    idx++
                }
                acc
            } else {
                0
            }
            // Only a forward, forced call on a chapter with a positive offset resumes
            // mid-sentence; the highlight then starts at that offset, and the offset is reset to 0
            // so this applies once.
            if (!speakNext || !forceHighlight || chapter.offset <= 0) {
                sentence = null
            } else {
                sentence = try {
                    info.currentSentence().substring(chapter.offset)
                } catch (e: Exception) {
                    null
                }
                startOffset = chapter.offset
                chapter.offset = 0
            }
            // Set on every highlight, which changes what onPause does afterwards.
            suppressSync = true
            // Both ends are the segment label with the numbers appended; the last flag is true for
            // a backward step.
            bookCtrl.highlightTts(xPath + startOffset, xPath + highlightEnd, !speakNext)
            // The range string is kept only while ttsState.a() is true.
            if (ttsState.a()) {
                highlightRange = xPath + startOffset + "@" + xPath + highlightEnd
            }
            // Any pending read-aloud step is cancelled once the sentence is drawn.
            if (pendingAction != null) {
                ttsHandler.removeCallbacks(pendingAction!!)
                pendingAction = null
            }
        }
        // When c_2.u() holds, the service notification shows the cursor's current sentence, even
        // when no chapter was found.
        if (c_2.u()) {
            val serviceController = TtsServiceController.f(this)
            serviceController.updateContentText(info.currentSentence())
        }
        // Null unless the mid-sentence branch above produced the remaining text.
        return sentence
    }

    fun tryTTSDrawAndTTSCall(ttsPlayInfo: TtsCursor, forward: Boolean) {
        // Without a current sentence the cursor steps in the given direction and the next attempt
        // is posted through updateTtsPlayState.
        if (!ttsPlayInfo.hasCurrentSentence()) {
            if (forward) {
                updateTtsPlayState(true)
            } else {
                updateTtsPlayState(false)
            }
        } else {
            val textHighlightRange = highlightCurrentSentence(forward, true)
            val currentChapter = ttsPlayInfo.currentChapter()
            if (currentChapter != null) {
                currentChapter.chunks?.size
            }
            val logLevel = AppConstants.BASE_CODE
            // The text resumed mid-sentence is preferred over the whole sentence; cleanText may
            // reduce it to null.
            val cleanText = TtsCursor.cleanText(
                textHighlightRange ?: ttsPlayInfo.currentSentence()
            )
            // Nothing speakable: the cursor moves on in the same direction and
            // ActivityActionRunnable kind 11 retries, or at the end of the list movePageForTts
            // takes over.
            if (cleanText == null) {
                if (if (forward) ttsPlayInfo.moveNext() else ttsPlayInfo.movePrevious()) {
                    ttsHandler.post(ActivityActionRunnable(this, 11))
                } else {
                    movePageForTts()
                }
            } else {
                ttsPlayInfo.chapterCount()
                ttsUtteranceMap?.size
                pendingAction = null
                // The map passed to speak carries the text under "utteranceId".
                ttsUtteranceMap?.put("utteranceId", cleanText)
                if (speakingContinue) {
                    TextUtils2.prepareUtterance(cleanText)
                }
                // isTtsStopped picks the path: true hands the cursor and direction to the service
                // from a main-thread coroutine, false speaks on the platform engine.
                val useService = isTtsStopped
                run engineSetup@{
                    if (useService) {
                        CoroutineScope(Dispatchers.Main).launch {
                            TtsServiceController.f(this@ReadONBookRenderActivity).speak(pageState, forward)
                        }
                    } else {
                        // The platform engine speaks only while isTtsPlaying is set, with queue
                        // mode 0 and engine errors ignored; otherwise stopReading ends read-aloud
                        // and closes the reader.
                        if (isTtsPlaying) {
                            try {
                                tts?.speak(cleanText, 0, ttsUtteranceMap)
                            } catch (ignored: Exception) {
                            }
                        } else if (!useService) {
                            stopReading()
                        } else {
                            pendingTask = AnnotationColorTask(this, cleanText, 1)
                            isTtsPlaying = false
                            if (!DeviceModel.isSupportedModel()) {
                                val p0 = ReadONBookTask(this, 3, 0)
                                val appContext: Context = AppPrefs.appContext
                                if (!CommonUtils.hasPreference("AL_TTS_ENG_CHANGER")) {
                                    // no saved choice yet: only the Google engine is accepted
                                    try {
                                        val engine = TextToSpeech(context, TtsInitListener(this, p0, 0))
                                        tts = engine
                                        if (engine.defaultEngine == null || tts?.defaultEngine?.contains("com.google.android.tts") != true) {
                                            c_2.O(false)
                                            speakingContinue = false
                                            if (!restartPending) {
                                                Alert.OKCancel(
                                                    context,
                                                    R.string.al_tts_setting_eng_changer_dialog,
                                                    DialogClickListener(this, 1)
                                                )
                                            }
                                            tts = null
                                            return@engineSetup
                                        }
                                        c_2.O(true)
                                        speakingContinue = true
                                    } catch (ttse: Exception) {
                                        c_2.O(false)
                                        tts = null
                                        return@engineSetup
                                    }
                                } else  {
                                    AppPrefs.readFlag("AL_TTS_ENG_CHANGER")
                                    val engChanger = AppPrefs.readFlag("AL_TTS_ENG_CHANGER")
                                    speakingContinue = engChanger
                                }
                                if (speakingContinue) {
                                    if (tts == null) {
                                        val speech: TextToSpeech
                                        try {
                                            speech = TextToSpeech(
                                                this,
                                                TtsInitListener(this, p0, 1)
                                            )
                                            tts = speech
                                        } catch (e1: Exception) {
                                            c_2.O(false)
                                            tts = null
                                            return@engineSetup
                                        }
                                        speech.defaultEngine
                                        if (tts?.defaultEngine == null || tts?.defaultEngine?.contains(
                                                "com.google.android.tts"
                                            ) == false
                                        ) {
                                            c_2.O(false)
                                            tts = null
                                            return@engineSetup
                                        }
                                    } else {
                                        isTtsPlaying = true
                                    }
                                    tts?.setSpeechRate(progressPercent)
                                    tts?.setPitch(pitch)
                                    try {
                                        try {
                                            tts?.setOnUtteranceProgressListener(
                                                TtsProgressListener(this, 1)
                                            )
                                        } catch (ignored: Exception) {
                                        }
                                    } catch (ignored: NoClassDefFoundError) {
                                        // older platforms only offer the completion listener
                                        tts!!.setOnUtteranceCompletedListener(
                                            TtsCompletionListener(this, 1)
                                        )
                                    }
                                }
                            } else {
                                speakingContinue = false
                                c_2.O(false)
                            }
                        }
                    }
                }
                // A backward step clears the move type once the sentence has been handed over.
                if (!forward) {
                    ttsState.c(TTSPageMoveType.NONE)
                }
            }
        }
    }

    fun advanceTtsPage() {
        val rootPath = EbookConfig.rootPath
        val ttsPlayInfo = this.pageState
        // The list counts as finished when it is missing, empty or at its end; only then does
        // reading leave the current segments.
        if (ttsPlayInfo.startsXPaths == null || (ttsPlayInfo.startsXPaths as ArrayList<*>).isEmpty() || ttsPlayInfo.isEnd()) {
            stopTts()
            // With ttsState.b at 0 nothing more happens after the stop.
            if (ttsState.b != 0) {
                moveCount++
                val spineIndex = bookCtrl.epubEngine.J()
                bookCtrl.renderController.getPageX()
                val endPageIndexOfFirstChapter = bookCtrl.epubEngine.J()
                val logLevel = AppConstants.BASE_CODE
                // The cursor restarts at segment 0, sentence 0 before the next page is prepared.
                ttsPlayInfo.startIndex = 0
                ttsPlayInfo.count = 0
                bookCtrl.prepareTtsPage()
                val currentPageIndex = bookCtrl.getCurrentPageIndex()
                // Unless J() already equals z() - 1, the next chapter is loaded in place through
                // updateSize with J() + 1. Example: J() 3 with z() 10 asks for 4; J() 9 takes the
                // moveToNextChapter branch instead.
                if (spineIndex != bookCtrl.epubEngine.z() - 1) {
                    if (currentPageIndex != -1) {
                        if (pendingAction != null) {
                            ttsHandler.removeCallbacks(pendingAction!!)
                            pendingAction = null
                        }
                        // ReadOnBookDelayedTask with the current page index is stored as
                        // pendingAction but not posted here; with no current page (-1)
                        // pendingAction is cleared.
                        pendingAction = ReadOnBookDelayedTask(this, currentPageIndex, 2)
                        try {
                            bookCtrl.renderController.updateSize(spineIndex + 1, 1)
                        } catch (e1: NullPointerException) {
                        }
                    } else {
                        pendingAction = null
                    }
                    // resumeKey is cleared, so a later navigateToUrl opens nothing.
                    resumeKey = null
                    return
                }
                menuController?.moveToNextChapter()
            }
        } else {
            // While sentences remain, the next one is drawn and spoken.
            tryTTSDrawAndTTSCall(ttsPlayInfo, true)
        }
    }

    fun retreatTts() {
        val f1 = ttsState.f

        val stack = Thread.currentThread().stackTrace[3]
        val className = stack.className
        className.substringAfterLast('.')
        stack.methodName
        stack.lineNumber
        f1.toString()


        val logLevel = AppConstants.BASE_CODE
        val rootPath = EbookConfig.rootPath
        val ttsPlayInfo = pageState
        // Stays in the current list while startIndex is below chapterCount() and either startIndex
        // is positive or count is not negative.
        if (ttsPlayInfo.chapterCount() > ttsPlayInfo.startIndex && (ttsPlayInfo.startIndex > 0 || ttsPlayInfo.count >= 0)) {
            tryTTSDrawAndTTSCall(ttsPlayInfo, false)
        } else {
            val currentPageIndex = bookCtrl.getCurrentPageIndex()
            // At page index 0 the move type is reset, and ActivityActionRunnable kind 10 is posted
            // and kept as pendingAction.
            if (currentPageIndex == 0) {
                ttsState.c(TTSPageMoveType.NONE)
                pendingAction = ActivityActionRunnable(this, 10)
                ttsHandler.post(pendingAction!!)
                resumeKey = null
            } else {
                // Elsewhere the engine stops and the pending step is cancelled, then either the
                // cursor steps back through updateTtsPlayState or ReadONBookTask kind 6 is posted.
                stopTts()
                moveCount++
                if (pendingAction != null) {
                    ttsHandler.removeCallbacks(pendingAction!!)
                    pendingAction = null
                }
                if (ttsPlayInfo.startIndex > 0 || ttsPlayInfo.count >= 0) {
                    updateTtsPlayState(false)
                } else {
                    ttsHandler.post(ReadONBookTask(this, 6, 0))
                    pendingAction = null
                    resumeKey = null
                }
            }
        }
    }

    fun pauseTtsPlayback() {
        val logLevel = AppConstants.BASE_CODE

        val state = ttsState
        // Does nothing while state.c is set or the cursor has no segments.
        if (state.c) return
        val info = pageState
        if (info.chapterCount() <= 0) return

        // Service path (isTtsStopped): state.c is raised only around the resumePlayback call, and
        // only while the service is playing.
        if (isTtsStopped){
            if (TtsServiceController.f(context).isPlaying()) {
                state.c = true
                TtsServiceController.f(context).resumePlayback()
            }
            state.c = false
            // The cursor then steps forward and ActivityActionRunnable kind 6 is posted, or
            // movePageForTts runs at the end of the list.
            if (info.moveNext()) {
                ttsHandler.post(ActivityActionRunnable(this, 6))
            } else {
                movePageForTts()
            }
            if (!speakingContinue || tts == null || !tts!!.isSpeaking) return
            state.c = true
            tts?.stop()
            state.c = false
            if (info.moveNext()) {
                ttsHandler.post(ActivityActionRunnable(this, 7))
            } else {
                movePageForTts()
            }
        } else {
            // Platform path: state.c is set only for the duration of tts.stop(), then the cursor
            // steps forward and kind 8 is posted, or movePageForTts runs at the end of the list.
            state.c = true
            tts?.stop()
            state.c = false
            if (info.moveNext()) {
                ttsHandler.post(ActivityActionRunnable(this, 8))
            } else {
                movePageForTts()
            }
        }
    }

    fun clickBlue(view: View) {
        requestBookAction(view, HighlightColor.BLUE)
    }

    fun clickChangeHighlightColor(view: View) {
        bookCtrl.scrollToHighlight()
    }

    fun clickChangeMemoColor(view: View) {
        bookCtrl.scrollToHighlight()
    }

    fun clickDeleteHighlight(view: View) {
        val logLevel = AppConstants.BASE_CODE
        // The page state is cleared before the memo highlight is looked up; BookActionTask kind 1
        // receives it here, kind 2 in clickDeleteMemo.
        bookCtrl.clearPageState()
        bookCtrl.showMemoHighlight(BookActionTask(this, 1))
    }

    fun clickDeleteMemo(view: View) {
        bookCtrl.clearPageState()
        bookCtrl.showMemoHighlight(BookActionTask(this, 2))
    }

    fun clickDic(view: View) {
        // The selected word is requested from the current page's script and BookActionTask kind 3
        // receives it; nothing is requested when no page is current.
        bookCtrl.clearPageState()
        val task = BookActionTask(this, 3)
        // The cast fails with ClassCastException if w0 is not a PageController.
        val pageManager = bookCtrl.epubEngine.w0 as PageController
        val webView = pageManager.currentPage
        if (webView != null) {
            val bridge = webView.bridge
            bridge.webBridge.evaluate("Eywa.selection.getSelectedWord", JsHighlightCallback(bridge, task, 3), 0)
        }
    }

    fun clickGreen(view: View) {
        requestBookAction(view, HighlightColor.GREEN)
    }

    fun clickHighlight(view: View) {
        val logLevel = AppConstants.BASE_CODE
        // Like clickDic, but SelectionTask kind 5 receives the word and the last evaluate argument
        // is 1 instead of 0.
        val selectionTask = SelectionTask(5, this, null)
        val pageManager = bookCtrl.epubEngine.w0 as PageController
        val webView = pageManager.currentPage
        if (webView != null) {
            val bridge = webView.bridge
            bridge.webBridge.evaluate(
                "Eywa.selection.getSelectedWord",
                JsHighlightCallback(bridge, selectionTask, 3), 1
            )
        }
    }

    fun clickHighlightAddMemo(view: View) {
        bookCtrl.showMemoHighlight(BookActionTask(this, 4))
    }

    fun clickHighlight_continue(view: View) {
        val logLevel = AppConstants.BASE_CODE

        val selectionAinalyser: ViewerController? = bookCtrl
        // The selection is marked inactive and the popup hidden before the selection is extended.
        selectionAinalyser?.selectionActive = false
        memoController?.hide()
        val controller = bookCtrl
        // The controller's message queue and its thread are created and started together, only on
        // first use.
        if (controller.messageQueue == null) {
            controller.messageQueue = LinkedBlockingQueue()
            controller.messageThread.start()
        }
        controller.getCurrentPageIndex()
        val engineLogLevel = EngineLog.level
        // The selection ends on the page getPageX() returns; the next page is getPageY() + 1.
        val selectionEndPageIndex = controller.renderController.getPageX()
        val nextPageIndex = controller.renderController.getPageY() + 1
        try {
            val m = controller.epubEngine
            val stickPageTask = ControllerCallback(controller, 0)
            val pageInfoList = (m.w0 as PageController).bookAdapterState
            if (pageInfoList != null) {
                val attached = pageInfoList.pageAt(selectionEndPageIndex)
                if (attached != null) {
                    (attached.pageData as PageData).pageMove.setChapter(selectionEndPageIndex, nextPageIndex)
                    val bridge = attached.bridge
                    // ControllerCallback kind 0 is left on the bridge as its pending runnable
                    // before the script runs.
                    bridge.pendingRunnable = stickPageTask
                    // extends the current selection onto the next page
                    bridge.webBridge.execute("Eywa.selection.setMoveNextPageSelect")
                    pageInfoList.showPage(attached, selectionEndPageIndex, nextPageIndex, true)
                }
            }
        } catch (ex: Exception) {
        }
        // The queued task is added even when the page step above failed or found no page.
        controller.messageQueue!!.add(QueuedControllerTask(controller, 1))
    }

    fun clickMemo(view: View) {
        // showPopupOnly is true here.
        startWordSelection(true)
    }

    fun clickPink(view: View) {
        requestBookAction(view, HighlightColor.PINK)
    }

    fun clickShare(view: View) {
        // The popup is hidden and the selection cleared before the text is requested.
        bookCtrl.selectionPopup.setVisible(false)
        val logLevel = AppConstants.BASE_CODE
        bookCtrl.clearSelection()
        try {
            // Menu types 1 and 2 share the selected text through ReaderShareCallback, whose flag
            // is true for type 1; other types ask the page script for the word with
            // ReadOnBookBridgeCallback kind 5.
            val menuType = memoController!!.menuType
            if (menuType == 1 || menuType == 2) {
                val param = memoController!!.menuType == 1
                bookCtrl.getSelectedText(ReaderShareCallback(param, this))
                return
            }
            val callback = ReadOnBookBridgeCallback(this, 5)
            val page = (bookCtrl.epubEngine.w0 as PageController).getCurrentPage()
            if (page != null) {
                val bridge = page.bridge
                bridge.webBridge.evaluate(
                    "Eywa.selection.getSelectedWord",
                    JsHighlightCallback(bridge, callback, 3),
                    0
                )
                return
            }
        } catch (e: Exception) {
        }
    }

    fun clickShowMemo(view: View) {
        // The popup is dismissed before the text is requested; ReadOnBookBridgeCallback kind 6
        // receives it.
        memoController?.dismiss()
        bookCtrl.getSelectedText(ReadOnBookBridgeCallback(this, 6))
    }

    fun clickTTS(view: View?) {
        val logLevel = AppConstants.BASE_CODE

        // The receiver for the four TTS actions is registered once, and only when the service is
        // unbound or not playing.
        if (!TtsServiceController.f(context).isBound() || !TtsServiceController.f(context).isPlaying()) {
            if (deviceReceiver == null) {
                deviceReceiver = ReaderBroadcastReceiver(this, 0)
                val intentFilter = IntentFilter()
                intentFilter.addAction("TTS_TOGGLE")
                intentFilter.addAction("TTS_NEXT")
                intentFilter.addAction("TTS_PREV")
                intentFilter.addAction("TTS_END")
                ContextCompat.registerReceiver(this, deviceReceiver, intentFilter, 2)
            }
        }

        val rootPath = EbookConfig.rootPath

        // When service read-aloud is not supported but the setting still reports 1002, the setting
        // is overwritten through c_2.N(99) before useTtsService is computed.
        if (!CommonUtils.supportsServiceTts() && 1002 == androidx.media3.session.legacy.c_2.k(
                androidx.media3.session.legacy.c_2.w()
            )
        ) {
            androidx.media3.session.legacy.c_2.N(99)
        }

        useTtsService = 1002 == androidx.media3.session.legacy.c_2.k(androidx.media3.session.legacy.c_2.w())

        // Both branches bind the service with the same book item; only service mode passes
        // ttsListener.
        if (useTtsService) {
            TtsServiceController.f(this).bindAndPlay(
                TtsItem(
                    getBookInfo().title,
                    getBookInfo().author,
                    getBookInfo().cover,
                    getBookInfo().bookInfoRecord.savePath,
                    true
                ), ttsListener
            )
        } else {
            TtsServiceController.f(this).bindAndPlay(
                TtsItem(
                    getBookInfo().title,
                    getBookInfo().author,
                    getBookInfo().cover,
                    getBookInfo().bookInfoRecord.savePath,
                    true
                ), null
            )
        }

        System.currentTimeMillis()

        // With ttsState.b other than 0 or 2 the call only opens the panel if it is closed.
        val mode = ttsState.b
        if (mode != 0 && mode != 2) {
            if (!binding.bookPanel.ttsControlLayout.isShown()) {
                animateTtsPanel(true)
                return
            }
        } else {
            // isCremaCartaModel() models need Bluetooth on first; without an adapter, or with it
            // off, a toast is shown and nothing starts.
            if (DeviceModel.isCremaCartaModel()) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val enabled: Any = if (adapter != null) adapter.isEnabled() else ""
                Objects.toString(adapter)
                enabled.toString()
                if (adapter == null || !adapter.isEnabled()) {
                    ALToast.staticShortMSG(context, "블루투스 연결 후 실행 바랍니다.")
                    return
                }
                // ttsState.b is set to 0 only on those models.
                ttsState.b = 0
            }

            binding.bookPanel.ttsGuideLayout.setVisibility(View.GONE)
            if (!binding.bookPanel.ttsControlLayout.isShown()) {
                animateTtsPanel(true)
            }

            if (ttsState.b != 1) {
                // From the button (non-null view) reading starts from the page text through
                // ReadOnBookBridgeCallback kind 7; from a media key (null view) it starts here
                // directly.
                if (view != null) {
                    memoController?.dismiss()
                    bookCtrl.getPageText(ReadOnBookBridgeCallback(this, 7))
                } else {
                    if (getBookInfo().viewerSession.searching == "1") {
                        memoController?.dismiss()

                        try {
                            // When the book was opened from a search and the current page is the
                            // searched one, reading starts at the found position, unless a start
                            // position is already set.
                            if (ttsStartPosition == null) {
                                if (bookCtrl.getCurrentPageIndex() == getBookInfo().viewerSession.searchedPageIndex)
                                    ttsStartPosition =
                                        "${getBookInfo().viewerSession.selectedSpineIdRef}:${getBookInfo().viewerSession.selectedIndexOffset}"
                            }
                        } catch (e: Exception) {
                        }
                        val searchLogLevel = AppConstants.BASE_CODE
                    } else {
                        // Otherwise the current page's web view is moved to its own current page
                        // before reading starts.
                        val pager = bookCtrl.epubEngine
                        val pageIndex = bookCtrl.getCurrentPageIndex()
                        val renderLogLevel = RenderLog.level
                        val page = (pager.w0 as PageController).getPageAt(pageIndex)

                        val webView = page?.webView
                        if (webView != null) webView.movePage(webView.currentPage)
                    }
                    pauseBook()
                    isTtsStarted = true
                    // The cursor is reset to segment 0, sentence 0, and ttsStartPosition, possibly
                    // null, is the xPath given to startTts.
                    pageState.startIndex = 0
                    pageState.count = 0
                    startTts(this, ttsStartPosition)
                }

                // The media session is created once and reused by later calls. Artist and title
                // come from bookArtist, stripped by stripBracketPrefix, and from bookTitle.
                if (mediaSession == null) {
                    val session = MediaSessionCompat(context, "TTS_MEDIA")
                    mediaSession = session
                    session.setFlags(3)

                    mediaSession?.setCallback(MediaSessionCallback(this, 2), null)

                    updatePlaybackState(true)

                    val builder = MediaMetadataCompat.Builder()
                    mediaController = builder
                    builder.putString("android.media.metadata.ARTIST", stripBracketPrefix(bookArtist.orEmpty()))
                    builder.putString("android.media.metadata.TITLE", bookTitle)

                    mediaSession?.setMetadata(mediaController!!.build())

                    mediaSession?.isActive = true
                }
            }
        }
    }

    fun clickTypoError(view: View) {
        // Kind 8 receives the selected word; the selection is cleared right after the request is
        // sent.
        val callback = ReadOnBookBridgeCallback(this, 8)
        val page = (bookCtrl.epubEngine.w0 as PageController).getCurrentPage()
        if (page != null) {
            val bridge = page.bridge
            bridge.webBridge.evaluate(
                "Eywa.selection.getSelectedWord",
                JsHighlightCallback(bridge, callback, 3),
                0
            )
        }
        // Runs whether or not a current page existed.
        bookCtrl.clearSelection()
    }

    fun clickViolet(view: View) {
        requestBookAction(view, HighlightColor.VIOLET)
    }

    fun clickYellow(view: View) {
        requestBookAction(view, HighlightColor.YELLOW)
    }

    fun moveToPrevSentence() {
        val moving = ttsState.c
        val logLevel = AppConstants.BASE_CODE
        // Runs unless ttsState.c is set and no move type is pending. A move type that is already
        // pending is kept and not overwritten.
        if (!moving || (ttsState.f as TTSPageMoveType) != TTSPageMoveType.NONE) {
            // hasPrevSentence picks between stepping back one sentence and going to the last
            // sentence of the previous chapter.
            val hasPrevSentence = pageState.hasPrevSentence()
            Objects.toString(ttsState.f as TTSPageMoveType)

            if ((ttsState.f as TTSPageMoveType) == TTSPageMoveType.NONE) {
                if (!hasPrevSentence) {
                    ttsState.c(TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE)
                } else {
                    ttsState.c(TTSPageMoveType.PREV_SENTENCE)
                }
            }

            // Outside service mode the engine is stopped before movePageForTts runs.
            if (!useTtsService) {
                tts?.stop()
                movePageForTts()
                return
            }
            movePageForTts()
            if (isTtsPlaying) {
                val tts = this.tts
                if (tts != null && tts.isSpeaking()) {
                    movePageForTts()
                }
            }
        }
    }

    override fun dispatchKeyEvent(keyEvent: KeyEvent): Boolean {
        keyEvent.toString()
        val logLevel = AppConstants.BASE_CODE

        // The hardware key setting decides which page direction the down and up keys move to.
        val keyMode = androidx.media3.session.legacy.c_2.n()
        val downKeyForward: Boolean
        val upKeyForward: Boolean
        // Key mode 1 makes up go forward and down back, mode 2 makes both go forward, and any
        // other value keeps down forward and up back.
        if (keyMode != 1) {
            if (keyMode != 2) {
                downKeyForward = true
                upKeyForward = false
            } else {
                upKeyForward = true
                downKeyForward = true
            }
        } else {
            upKeyForward = true
            downKeyForward = false
        }

        // On the BlackBerry Q10 only every second key event is handled.
        if (Build.MANUFACTURER == "RIM" &&
            Build.DEVICE == "Q10" &&
            Build.MODEL == "Q10") {

            if (!ignoredKeyEvent) {
                ignoredKeyEvent = true
                return true
            }

            ignoredKeyEvent = false
        }

        // Media play and pause keys are consumed on ACTION_DOWN, so they act only on ACTION_UP.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            when (keyEvent.getKeyCode()) {
                KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    return true
                }
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            val keyCode = keyEvent.getKeyCode()
            // The power key goes to super.onKeyDown on its up event.
            if (keyCode == KeyEvent.KEYCODE_POWER) {
                return super.onKeyDown(keyCode, keyEvent)
            }

            when (keyCode) {
                // Paging keys are always consumed; they call seekPage only while ttsState.b is not
                // 1.
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_PAGE_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (ttsState.b != 1) {
                        seekPage(downKeyForward)
                    }
                    return true
                }
                KeyEvent.KEYCODE_PAGE_UP,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (ttsState.b == 1) {
                        return true
                    }
                    seekPage(upKeyForward)
                    return true
                }
                // While ttsState.b is 1 the previous and next media keys move by one sentence;
                // otherwise the default handling runs.
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if (ttsState.b == 1) {
                        moveToPrevSentence()
                        return true
                    }
                    return super.dispatchKeyEvent(keyEvent)
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    if (ttsState.b == 1) {
                        moveToNextSentence()
                        return true
                    }
                    return super.dispatchKeyEvent(keyEvent)
                }
                KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    // With ttsState.b at 0 the key starts read-aloud through clickTTS(null).
                    if (ttsState.b == 0) {
                        clickTTS(null)
                        return true
                    }

                    if (useTtsService) {
                        // With a bound service, playback resumes when ttsState.c is set and the
                        // service is idle. Otherwise it pauses. With no service yet, playback
                        // starts and the pause button is shown.
                        if (TtsServiceController.f(context).service != null) {
                            if (ttsState.c && !TtsServiceController.f(context).isPlaying()) {
                                TtsServiceController.f(context).resume()
                                updatePlaybackState(true)
                                ttsState.c = false
                                binding.bookPanel.ttsPauseButton.setVisibility(View.VISIBLE)
                                binding.bookPanel.ttsPlayButton.setVisibility(View.GONE)
                                return true
                            }
                            pauseReading()
                            return true
                        }
                        startTts(this)
                        binding.bookPanel.ttsPauseButton.setVisibility(View.VISIBLE)
                        binding.bookPanel.ttsPlayButton.setVisibility(View.GONE)
                        return true
                    }

                    // Platform mode: with no engine the key starts reading, a speaking engine is
                    // paused, and a silent engine just consumes the key.
                    val tts = this.tts
                    if (tts == null) {
                        startTts(this)
                        binding.bookPanel.ttsPauseButton.setVisibility(View.VISIBLE)
                        binding.bookPanel.ttsPlayButton.setVisibility(View.GONE)
                        return true
                    }
                    if (tts.isSpeaking()) {
                        this.tts?.isSpeaking()
                        pauseReading()
                        return true
                    }
                    return true
                }
                else -> {
                    return super.dispatchKeyEvent(keyEvent)
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent)
    }

    /**
     * Marks the controller while one of the dialogs is showing.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val progress = binding.bookrenderEpubloadProgress
        // While the load progress is showing, the dialog flag is left as it was.
        if (progress.getVisibility() == View.VISIBLE) {
            return super.dispatchTouchEvent(motionEvent)
        }

        val dialog = mainDialog
        if (dialog != null && dialog.isShowing()) {
            if (::bookCtrl.isInitialized) {
                bookCtrl.dialogShowing = true
            }
            return super.dispatchTouchEvent(motionEvent)
        }
        // The flag is reset to false after each check, so it ends true only when the font,
        // settings or memo dialog is showing, checked in that order.
        if (::bookCtrl.isInitialized) {
            bookCtrl.dialogShowing = false
        }

        val alert = alertDialog
        if (alert != null && alert.isShowing()) {
            if (::bookCtrl.isInitialized) {
                bookCtrl.dialogShowing = true
            }
            return super.dispatchTouchEvent(motionEvent)
        }
        if (::bookCtrl.isInitialized) {
            bookCtrl.dialogShowing = false
        }

        val memo = memoDialog
        if (memo != null) {
            if (memo.isShowing()) {
                if (::bookCtrl.isInitialized) {
                    bookCtrl.dialogShowing = true
                }
                return super.dispatchTouchEvent(motionEvent)
            }
        }
        if (::bookCtrl.isInitialized) {
            bookCtrl.dialogShowing = false
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    fun moveTtsPage(isNext: Boolean) {
        // Acts only when state.c is clear and the cursor has segments.
        if (!ttsState.c && pageState.segmentCount() > 0) {
            // isServiceTts picks which player is silenced before the move.
            if (isServiceTts) {
                val holder = TtsServiceController.holder
                if (holder.f(context).isSpeaking()) {
                    holder.f(context).stop()
                }
            } else {
                tts?.stop()
            }
            val curPage = bookCtrl.currentPageNumber()
            if (curPage != -1) {
                val ch = ConnectivityHelper.getInstance()
                val activity = context
                val isDoublePage = if (CommonUtils.isLandscape()) {
                    ch.isTwoPageEnabled(activity, "epub_env_setting")
                } else {
                    ch.isTwoPageVerticalEnabled(activity, "epub_env_setting")
                }
                var targetPage = 1
                // 두 쪽 보기면 2쪽씩 이동
                val step = if (isDoublePage) 2 else 1
                // Example: at page 10 in two-page mode, next aims at 12 and previous at 8.
                if (isNext) {
                    val nextPage = curPage + step
                    // A chapter boundary ahead puts the cursor on the last sentence of its last
                    // paragraph, so moveToNextSentence runs past it into the next chapter.
                    if (bookCtrl.isChapterBoundary(nextPage)) {
                        val paragraphs = pageState.paragraphs
                        if (paragraphs != null) {
                            pageState.paragraphIndex = paragraphs.size - 1
                            pageState.count = paragraphs[pageState.paragraphIndex].sentences.size - 1
                        }
                        moveToNextSentence()
                        return
                    }
                    // Inside the chapter the page turns with NEXT_PAGE pending, the type
                    // seekToXPath looks for.
                    ttsState.c(TTSPageMoveType.NEXT_PAGE)
                    bookCtrl.turnToPage(nextPage)
                    return
                }
                // Backward targets clamp at page 1.
                val prevPage = curPage - step
                if (prevPage >= 1) {
                    targetPage = prevPage
                }
                // A chapter boundary behind sets PREV_CHAPTER_LAST_PAGE; moveToPrevSentence keeps
                // a type already pending, and movePageForTts then loads the previous chapter.
                if (bookCtrl.isChapterBoundary(targetPage)) {
                    ttsState.c(TTSPageMoveType.PREV_CHAPTER_LAST_PAGE)
                    pageState.paragraphIndex = 0
                    moveToPrevSentence()
                    return
                }
                // Inside the chapter PREV_PAGE is set before the turn, which seekToXPath also
                // looks for.
                ttsState.c(TTSPageMoveType.PREV_PAGE)
                bookCtrl.turnToPage(targetPage)
                return
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data.toString().log()
        // 1601 is the code onResume uses for the app lock screen; its return clears
        // appLockRequired.
        if (requestCode == 1601) {
            appLockRequired = false
            EbookConfig.rootPath
        } else if (requestCode == cacheSize && resultCode == RESULT_OK) {
            // For request code cacheSize with RESULT_OK, a wait dialog runs MainThreadTask kind 12
            // with the returned data.
            val wait = WaitDialog(this)
            wait.wait("\ud30c\uc77c\uc744 \ubcf5\uc0ac\uc911\uc785\ub2c8\ub2e4.", MainThreadTask(12, this, data))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        // Only an actual orientation change closes and clears the option, image, file list and
        // memo dialogs.
        if (currentOrientation != orientation) {
            currentOrientation = orientation
            loadingDialog?.isShowing
            val option = optionDialog
            if (option != null && option.isShowing) {
                option.dismiss()
                optionDialog = null
            }
            val selection = selectionDialog
            if (selection != null) {
                if (selection.isShowing) {
                    selection.dismiss()
                }
                selectionDialog = null
            }
            val fileList = fileListDialog
            if (fileList != null) {
                if (fileList.isShowing) {
                    fileList.dismiss()
                }
                fileListDialog = null
            }
            val memo = memoDialog
            if (memo != null) {
                if (memo.isShowing) {
                    memo.dismiss()
                }
                memoDialog = null
            }
        }
        // Every configuration change sets isConfigChanged and lays the page out again, whether or
        // not the orientation changed.
        isConfigChanged = true
        reloadViewerLayout()
        super.onConfigurationChanged(newConfig)
    }

    fun setScreenBrightness(brightness: Int) {
        val ch = ConnectivityHelper.getInstance()
        // The 0–255 value is stored in the settings before it is applied.
        ch.saveBrightness(context, "epub_env_setting", brightness)

        if (systemMinBrightness == -1000) {
            val resolver = Resources.getSystem()
            //-1000이면 아직 값을 가져오지 않은 상태로 간주함
            var id =
                resolver.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android")
            if (id == 0) {
                //위에서 정상적으로 값을 가져올 수 없는 경우 다음 id 값 가져옴
                id = resolver.getIdentifier("config_screenBrightnessDim", "integer", "android")
            }
            if (id != 0) {
                try {
                    systemMinBrightness = resolver.getInteger(id)
                } catch (e: Resources.NotFoundException) {
                }
            }
        }
        // The window brightness is the value over 255, never below 0.005; 128 gives about 0.502.
        var jsbri = brightness.toFloat() / 255.0f
        if (jsbri <= 0.005f) {
            jsbri = 0.005f
        }
        var strBrightness = "" + 100 * jsbri
        if (strBrightness.indexOf(".") + 3 < strBrightness.length) {
            strBrightness = strBrightness.substring(0, strBrightness.indexOf(".") + 3)
        }
        val info = window.attributes
        info.screenBrightness = jsbri
        // At or below 0.1 the window is also faded with alpha = brightness × 10: 13 gives 0.051
        // and alpha 0.51, 0 gives 0.005 and alpha 0.05. isOnyxModel() models keep their alpha.
        if (!DeviceModel.isOnyxModel()) {
            if (jsbri <= 0.1f) {
                info.alpha = jsbri * 10
            } else {
                info.alpha = 1.0f
            }
        }
        window.attributes = info

        // The raw value is also handed to EbookConfig.
        EbookConfig.setBrightness(context, brightness)
    }

    fun startWordSelection(showPopupOnly: Boolean) {
        val ctrl = bookCtrl
        // BookActionTask kind 0 receives the selected word from the page script, when a page is
        // current.
        val updateUI = BookActionTask(this, 0)
        val page = (ctrl.epubEngine.w0 as PageController).getCurrentPage()
        if (page != null) {
            val bridge = page.bridge
            bridge.webBridge.evaluate("Eywa.selection.getSelectedWord", JsHighlightCallback(bridge, updateUI, 3), 0)
        }
        val oldwidth = Ref.IntRef() // 상황에 맞게 0 또는 1
        oldwidth.element = if (showPopupOnly) 1 else 0
        "oldwidth : ${oldwidth.element}".log()

        // The IntRef carries 1 or 0 from showPopupOnly into SelectedAreaCallback.
        bookCtrl.showSelectedArea(SelectedAreaCallback(this, showPopupOnly, oldwidth))
        // ActivityActionRunnable kind 14 is posted after the selection work has been started.
        uiHandler2.post(ActivityActionRunnable(this, 14))
    }

    fun deleteSelectedMemoHighlight() {
        // Does nothing until the page adapter state exists.
        val state = (bookCtrl.epubEngine.w0 as PageController).bookAdapterState
        if (state != null) {
            state.currentPage().bridge.webBridge.execute("Eywa.selection.delSelectedCurrentMemoHighlightID")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The layout is inflated and set before super.onCreate; when the base class reports
        // isNewOnCreate, nothing else here runs.
        binding = ReadOnLoadingBinding.inflate(
            layoutInflater,
            null, false
        )
        setContentView(
            binding.root
        )
        super.onCreate(bundle)
        val tag = AppConstants.BASE_CODE
        this.context = this
        if (isNewOnCreate) {
            return
        }
        run {
            // The theme is chosen by e-ink mode.
            setTheme(if (android.support.v4.media.EbookUtils.isEinkMode()) R.style.AppTheme_eink else R.style.AppTheme_default)   // eink 테마 변경
            applyOrientation()

            // Must be set here, since startTts, endTTS and onDestroy use telephonyManager without
            // a check.
            telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

            /** 화면 켜짐 유지  */
            if (androidx.media3.session.legacy.c_2.r()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            run {
                // The view model comes from this activity's store, so an existing one is reused
                // across configuration changes; its observer is started right after.
                if (renderViewModel == null) {
                    renderViewModel = ViewModelProvider(
                        viewModelStore,
                        defaultViewModelProviderFactory,
                        defaultViewModelCreationExtras
                    )
                        .get(
                            RenderViewModel::class.java
                        )
                }

                setupBookInfoObserver()
            }

            // The default locale and the base resources are switched to Korean for the whole
            // process.
            val myLocale = Locale.KOREA
            val res = baseContext.resources
            val conf = res.configuration
            Locale.setDefault(myLocale)
            conf.setLocale(myLocale)
            res.updateConfiguration(conf, res.displayMetrics)

            isDeviceSupported = DeviceModel.isSupportedModel()

            // 페이지 기록 버퍼 초기화 (31칸, 첫 칸은 -1)
            val history = gestureHelper
            history.capacity = 31
            val entries = arrayOfNulls<HistoryEntry>(31)
            history.entries = entries
            history.lastIndex = 30
            entries[0] = PageHistoryEntry(-1)

            // menuController and pageTurner2 are built before the book is known.
            menuController = ReadOnBookActions(
                this
            )

            pageTurner2 = ActivityHolder(this)

            val screenSize =
                resources.configuration.screenLayout

            // The shared DBHelper is fetched and handed to DatabaseSet.
            dbHelper = DBHelper.getInstance(this)

            DatabaseSet.initialize(
                context, dbHelper!!
            )

            val myIntent = intent
            val extras = myIntent.extras

            // Without a content_uuid extra the activity finishes at the bottom of this block.
            if (extras?.getString("content_uuid") != null) {
                val bookUUID: String? = extras.getString("content_uuid")

                if (bookUUID != null) {
                    needsReload = false

                    /**
                     * tts, read 콘텐츠인지 확인하기 위해
                     */
                    val type: String? = extras.getString("content_type")
                    // The content_type prefix, compared in lower case, sets isTtsContent for "tts"
                    // and isReadContent for "read".
                    if (type != null) {
                        isTtsContent = type.lowercase(Locale.ROOT)
                            .startsWith("tts")
                        isReadContent = type.lowercase(Locale.ROOT)
                            .startsWith("read")
                    }
                    // An unknown book shows an error toast and finishes before any receiver is
                    // registered.
                    val bookInfo = findBookInfo(bookUUID, null)
                    if (bookInfo == null) {
                        ALToast.shortMSG(context, "내부 오류로 책장으로 돌아갑니다. 도서 파일 오류")
                        finish()
                        return
                    } else {
                        this.bookInfo = bookInfo
                    }

                    run {
                        // The DRM check runs on the bundle just found.
                        val viewModel = renderViewModel
                        if (viewModel != null) {
                            val currentBook =
                                getBookInfo()

                            viewModel.loadDrmV2V3Check(
                                currentBook
                            )
                        }
                    }

                    pageLoader = ReadingTimeState(this, getBookInfo())
                    // openBook is started in a coroutine on Dispatchers.Main, so it runs after
                    // onCreate returns.
                    CoroutineScope(Dispatchers.Main)
                        .launch {
                            this@ReadONBookRenderActivity.openBook(
                                this@ReadONBookRenderActivity
                            )
                        }
                }

                // Listens for mount, unmount, eject, scanner-finished and checking events on file
                // URIs.
                mediaMountReceiver = ReaderBroadcastReceiver(
                    this,
                    1
                )

                val intentFilter = IntentFilter()
                intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED)
                intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED)
                intentFilter.addAction(Intent.ACTION_MEDIA_EJECT)

                intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                intentFilter.addAction(Intent.ACTION_MEDIA_CHECKING)
                intentFilter.addDataScheme("file")

                ContextCompat.registerReceiver(
                    this,
                    mediaMountReceiver!!,
                    intentFilter,
                    2
                )

                // 카르타 기기에서 블루투스 연결 상태를 확인하기 위한 부분
                if (DeviceModel.isCremaCartaModel()) {
                    // isCremaCartaModel() models also get a receiver for Bluetooth ACL connect and
                    // disconnect.
                    bluetoothReceiver = ReaderBroadcastReceiver(
                        this,
                        2
                    )

                    val ifilter = IntentFilter()
                    ifilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                    ifilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)

                    ContextCompat.registerReceiver(this, bluetoothReceiver!!, ifilter, 2)
                }

                // 펜 제스처 경고 정보
                if (CommonUtils.getIntPref("KEY_PENDEVICE_CHECK") == 2) {

                    // The pen-gesture warning shows once, as its flag is set right after the
                    // alert.
                    if (!CommonUtils.getBoolPref("KEY_PENDEVICE_CHECK_Gesture")) {
                        Alert.OK(
                            context,
                            "하이라이트 기능으로 인해 펜 제스처로 페이지 넘김 기능이 제한됩니다"
                        )
                        CommonUtils.setBoolPref("KEY_PENDEVICE_CHECK_Gesture", true)
                    }
                }

                // Back presses go through the activity's dispatcher to callback kind 5.
                this.onBackPressedDispatcher.addCallback(
                    this,
                    androidx.activity.y_2(5, this)
                )
                return
            }

            Objects.toString(extras)
            finish()
        }
    }

    override fun onDestroy() {
        // The shared FontStyle instance is cleared first.
        FontStyle.clearInstance()
        Objects.toString(this.ttsState)
        val tag = AppConstants.BASE_CODE

        // tts 관련 끄는 부분
        if (tts != null) {
            tts!!.shutdown()
        }
        // ttsState.b is set to 0 after the engine has been shut down.
        this.ttsState.b = 0     // tts off
        // Both phone-state registrations are removed, whichever exists.
        phoneCallListener?.let { telephonyManager.listen(it, 0) }
        if (Build.VERSION.SDK_INT >= 31) telephonyCallback?.let { telephonyManager.unregisterTelephonyCallback(it) }

        // The service is stopped and its audio track released, even if this reader never used the
        // service.
        val serviceLock = TtsServiceController.lock
        serviceLock.f(
            this.context
        ).stopService()
        val ttsService =
            serviceLock.f(
                this.context
            ).service

        ttsService?.releaseAudioTrack()

        /*** 최종 클로징 되면 더이상 동작하지 않게 함  */
        try {
            // Errors while releasing the controller are swallowed, so the receivers below are
            // still unregistered.
            if (this::bookCtrl.isInitialized) {
                bookCtrl.release()
            }
        } catch (e: Exception) {
        }

        // Receivers that are registered only on some paths are null-checked before unregistering.
        val dispatchReceiver = this.dispatchReceiver
        if (dispatchReceiver != null) {
            unregisterReceiver(dispatchReceiver)
        }

        run {
            val mediaMountReceiver = this.mediaMountReceiver
            if (mediaMountReceiver != null) {
                unregisterReceiver(mediaMountReceiver)
            }

            val bluetoothReceiver = this.bluetoothReceiver
            if (bluetoothReceiver != null) {
                unregisterReceiver(bluetoothReceiver)
            }
        }

        val deviceReceiver = this.deviceReceiver
        if (deviceReceiver != null) {
            unregisterReceiver(deviceReceiver)
        }

        // The media session is released last and the field cleared.
        mediaSession?.release()
        mediaSession = null

        val exitTag = AppConstants.BASE_CODE
        super.onDestroy()
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // 0x100008 : 터치패드 입력
        if ((event.getSource() and 0x100008) != 1048584) return super.onGenericMotionEvent(
            event
        )
        // The detector is created on the first touch-pad event, and such events are always
        // consumed.
        if (gestureDetector == null) gestureDetector = GestureDetector(
            this.context, MultiGestureListener(3, this)
        )
        val tag = AppConstants.BASE_CODE
        //进入MultiGestureListener
        gestureDetector?.onTouchEvent(event)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val tag = AppConstants.BASE_CODE
        // 볼륨 키별로 seekPage에 넘길 방향
        var b_next_up = false
        var b_next_down = true

        // Same key mode table as in dispatchKeyEvent, applied to the volume keys.
        when (androidx.media3.session.legacy.c_2.n()) {
            1 -> {
                b_next_up = true
                b_next_down = false
            }

            2 -> {
                b_next_down = true
                b_next_up = true
            }
        }

        val playbackState = this.ttsState
        when (keyCode) {
            // Volume keys turn pages only when bookCtrl exists, c_2.H(context) is true and
            // ttsState.b is 0; while it is 1 they change the music stream volume with the system
            // UI shown. Otherwise the default handling runs.
            KeyEvent.KEYCODE_VOLUME_UP -> if (this::bookCtrl.isInitialized && androidx.media3.session.legacy.c_2.H(
                    this.context
                ) && playbackState.b == 0
            ) {
                seekPage(b_next_up)
                return true
            } else if (playbackState.b == 1) {
                val audioManager =
                    getSystemService(AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }


            KeyEvent.KEYCODE_VOLUME_DOWN -> if (this::bookCtrl.isInitialized && androidx.media3.session.legacy.c_2.H(
                    this.context
                ) && playbackState.b == 0
            ) {
                seekPage(b_next_down)
                return true
            } else if (playbackState.b == 1) {
                val audioManager =
                    getSystemService(AUDIO_SERVICE) as AudioManager
                audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI
                )
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume key ups are always consumed; the menu key toggles the menu dialog.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> return true
            KeyEvent.KEYCODE_MENU -> {
                menuController!!.toggleMenuDialog(true)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onPause() {
        val tag = AppConstants.BASE_CODE
        // Sets the lock flag and the time that onResume compares against.
        appLockRequired = true
        lastPauseTime = System.currentTimeMillis()


        // Dialogs are dismissed but their fields are kept.
        if (mainDialog != null) mainDialog!!.dismiss()
        if (alertDialog != null) alertDialog!!.dismiss()

        val playbackState = this.ttsState

        // The reading-time state pauses only while ttsState.b is 0.
        if (playbackState.b == 0) {
            if (pageLoader != null) pageLoader!!.pause()
        }

        binding.progressBar.visibility = View.GONE

        overlayController.setPageClickable(false)

        if (this::bookCtrl.isInitialized) {
            Objects.toString(bookCtrl)

            // A pause caused by the lock screen skips one save.
            if (appLockLaunched) {
                appLockLaunched = false
            } else {
                // The position is saved through positionStore with BookActionTask kind 12 unless
                // suppressSync is set or the book is rented or leased; those cases go to
                // syncReadingState("U").
                if (suppressSync == false && !getBookInfo()
                        .isRentOrLease()
                ) {
                    val work =
                        BookActionTask(
                            this,
                            12
                        )
                    bookCtrl.positionStore.save(false, work)
                } else {
                    getBookInfo()
                    syncReadingState("U")
                }
            }
        }

        overlayController.setPageClickable(false)

        // While ttsState.b is 1 the current page's web view leaves TTS mode.
        if (playbackState.b == 1) {
            val epub = bookCtrl.epubEngine
            if (epub != null) {
                val viewState =
                    epub.w0 as PageController
                val state = viewState.bookAdapterState
                if (state != null) {
                    state.currentPage().webView.ttsMode = false
                }
            }
        }

        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == displayMode) {
            val rootPath = EbookConfig.rootPath
            if (grantResults.isEmpty()) {
                return
            }
            val grantResult = grantResults[0]
        }
    }

    override fun onResume() {
        DebugConfig.level

        // The lock needs a password, a lock not set to start-only, the flag from onPause and more
        // than 1000 ms since that pause; resuming 800 ms after a pause shows no lock.
        if (!TextUtils.isEmpty(android.support.v4.media.EbookUtils.getAppLockPassword())
            && !android.support.v4.media.EbookUtils.isAppLockOnlyStart()
            && appLockRequired
            && System.currentTimeMillis() - this.lastPauseTime > 1000L) {
            // Setting appLockLaunched makes the next onPause skip its save.
            appLockRequired = false
            appLockLaunched = true

            val intent = Intent(this, AppLockActivity::class.java)
            intent.putExtra("type", 2)
            startActivityForResult(intent, 1601)
        } else {
            val epubRootPath = EbookConfig.epubRootPath
        }
        // The reading-time state restarts on every resume.
        pageLoader?.start()
        if (::bookCtrl.isInitialized) {
            val controller = bookCtrl
            val curDeviceCode = AppConstants.code
            // isCremaTouchModel() and isCremaSoundModel() models take the page refresh delay from
            // the epd_refresh_page system setting, minus 1; a missing setting is ignored.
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
            // restorePageState runs on every resume once bookCtrl exists.
            controller.restorePageState()
        }

        val application = AppPrefs.appContext
        // The flag is set in both inner branches, so this check passes at most once. pendingTask
        // runs only on that pass and only when EbookUtils.isEinkMode() is false.
        if (!CommonUtils.hasFlag("EPUB_FIRST_OPEN_DONE")) {
            if (!android.support.v4.media.EbookUtils.isEinkMode()) {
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

        val ttsStateVal = ttsState.b
        // With ttsState.b at 0 the first resume only sets needsReload, later ones post
        // ActivityActionRunnable kind 1 after 1500 ms, and the panel progress bar is hidden;
        // otherwise kind 2 runs after 500 ms.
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

        // The system UI is applied again after super.onResume.
        super.onResume()
        updateSystemUi()
    }

    override fun onStart() {
        DebugConfig.level

        super.onStart()

        // onStart clears ttsState.e and onStop sets it.
        ttsState.e = false
        if (::bookCtrl.isInitialized) {
            val curDeviceCode = AppConstants.code
        }
    }

    override fun onStop() {
        ttsState.e = true
        // Posted work on these handlers is dropped; delayHandler is among them, so a start from
        // startTts still waiting is lost, while ttsHandler and actionHandler keep theirs.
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

        // ttsState.d follows focus on every change, gain or loss.
        ttsState.d = hasFocus
        if (hasFocus) {
            updateSystemUi()
            isActive =
                context.getSharedPreferences("epub_env_setting", Context.MODE_PRIVATE)
                    .getBoolean("GestureBright_ALADIN", true)

            // The stored TaskRunner runs once, G() follows when x0 is set, and orientation is
            // applied again last.
            val task = groupLeader.w0 as TaskRunner?
            task?.run()
            groupLeader.w0 = null
            if (groupLeader.x0 != null) {
                groupLeader.G()
            }
            applyOrientation()
        }
    }

    fun pauseBook() {
        // Only the selection is reset.
        bookCtrl.resetSelection()
    }

    fun requestBookAction(view: View, writeBookAction: String) {
        // The color constant is passed to AnnotationColorTask as its write action; the view is not
        // read.
        bookCtrl.showMemoHighlight(
            AnnotationColorTask(this, writeBookAction, 0)
        )
    }

    fun removeAnnotation(readingMode: Boolean) {
        synchronized(this.lock) {
            // In reading mode an annotation that still has a memo asks first, through
            // DialogClickListener kind 0, and returns without deleting.
            if (readingMode) {
                val annotationManager = bookCtrl.dictionaryManager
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

            // Deletion needs a page renderer, a current key, a database holder and a bundle; the
            // row is deleted only if it exists, but the highlight store entry at the current page
            // is removed either way.
            val annotationManager = bookCtrl.dictionaryManager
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

            // The icons and bookmark status are reset and annotations refreshed even when nothing
            // was deleted.
            binding.iconView1.visibility = View.VISIBLE
            binding.iconView1.isEnabled = true
            binding.iconView2.visibility = View.INVISIBLE
            binding.iconView2.isEnabled = false
            overlayController.updateBookmarkStatus(false)
            bookCtrl.refreshAnnotations()
        }
    }

    fun applyDisplaySettings() {
        var shouldEnablePages = false
        val settingManager = ConnectivityHelper.getInstance()
        val isLandscape = CommonUtils.isLandscapeSetting()
        // Two-page mode is used only on non-tablets; a tablet with the setting on gets false.
        var v2PageMode = if (isLandscape) {
            settingManager.isTwoPageEnabled(context, "epub_env_setting")
        } else {
            settingManager.isTwoPageVerticalEnabled(context, "epub_env_setting")
        }
        if (v2PageMode) {
            shouldEnablePages = !CommonUtils.isTablet()
        }
        v2PageMode = shouldEnablePages

        DebugConfig.level
        val ctrl = this.bookCtrl
        val curDeviceCode = AppConstants.code

        // The value is written to every layer below: controller, render contract, page controller
        // and engine.
        ctrl.twoPageEnabled = v2PageMode
        val contract = ctrl.renderController
        // Render mode 1 sets the engine's flip, render state and thread bounds (10, 2, 10, 2 in
        // two-page mode, 0, 2, 10, 2 otherwise); mode 0 sets the renderer's pendingTurn; other
        // modes only get the shared flags below.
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
                    renderThread.zooming = v2PageMode
                    if (v2PageMode) {
                        renderThread.bounds.set(10, 2, 10, 2)
                    } else {
                        renderThread.bounds.set(0, 2, 10, 2)
                    }
                }
            }
        } else {
            contract.renderer.pendingTurn = v2PageMode
        }

        contract.twoPageFlag = v2PageMode
        (ctrl.epubEngine.w0 as PageController).setTwoPageMode(v2PageMode)
        val pageCountOverlay: android.support.v4.media.session.q? = ctrl.epubEngine
        if (pageCountOverlay != null) {
            pageCountOverlay.twoPage = v2PageMode
        }
    }

    fun endTTS(
        showToast: Boolean,
        skipCloseDialogs: Boolean,
        preserveSyncState: Boolean
    ) {
        Objects.toString(this.pendingAction)
        DebugConfig.level

        // Only where isNotSpecialModel is false, ActivityActionRunnable kind 9 is posted after 200
        // ms.
        if (!DeviceModel.isNotSpecialModel) {
            ttsHandler.postDelayed(ActivityActionRunnable(this, 9), 200L)
        }
        // resumeKey and activeRequestCode are cleared.
        this.resumeKey = null
        this.activeRequestCode = 0
        if (this.ttsTimerMinutes != 0) {
            this.ttsTimerMinutes = 0
        }
        ttsState.c = false
        ttsState.c(TTSPageMoveType.NONE) // a page move that reading stopped in is dropped; the next start is from the page shown
        // The current page's web view leaves TTS mode when the controller and page exist.
        if (::bookCtrl.isInitialized) {
            val api = bookCtrl.epubEngine
            if (api != null) {
                val viewController = api.w0 as PageController
                val adapter = viewController.bookAdapterState
                if (adapter != null) {
                    adapter.currentPage().webView.ttsMode = false
                }
            }
        }
        // Any pending step is removed before the end runnable is posted.
        val action = pendingAction
        if (action != null) {
            ttsHandler.removeCallbacks(action)
            pendingAction = null
        }
        this.ttsTimerMinutes = -1

        val session = this.mediaSession
        if (session != null) {
            // Report a stopped playback state before releasing the media session.
            val state = PlaybackStateCompat.Builder()
                .setState(1, -1L, 0.0f, SystemClock.elapsedRealtime())
                .build()
            session.setPlaybackState(state)
            this.mediaSession?.release()
            this.mediaSession = null
        }

        // Same sync call as pauseReading, kind 6 with false.
        ReadingManager.startReadingSync(context, getBookInfo(), 6, false)
        try {
            // Phone-state registrations are removed here only on unsupported models and when
            // preserveSyncState is false; onDestroy removes them in any case. Errors are
            // swallowed.
            if (!DeviceModel.isSupportedModel() && !preserveSyncState) {
                if (Build.VERSION.SDK_INT >= 31) {
                    val callback = this.telephonyCallback
                    if (callback != null) {
                        telephonyManager.unregisterTelephonyCallback(callback)
                        this.telephonyCallback = null
                    }
                } else {
                    val listener = phoneCallListener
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

        // TtsEndRunnable gets both flags and is kept as pendingAction, so a later cancel can
        // remove it.
        val endRunnable = TtsEndRunnable(this, preserveSyncState, skipCloseDialogs)
        pendingAction = endRunnable
        this.ttsHandler.post(endRunnable)
        // ttsState.b goes to 0 only after the end runnable has been posted.
        ttsState.b = 0
        isTtsPlaying = false
        stopTts()

        // The reading-time state stops only when the window has no focus.
        if (!hasWindowFocus()) {
            pageLoader?.stop()
        }

        // With isTtsStopped false the engine is always shut down; on the service path only while
        // speakingContinue is set, after stopping it if it is speaking.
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

        // showToast adds the end toast.
        if (showToast) {
            ALToast.shortMSG(this.context, "TTS를 종료합니다.")
        }
    }

    fun getCurEnvSettingText(): String {
        // Formats the highlight color of curEnvSetting, which must be set before this is called.
        return CommonUtils.formatSetting(curEnvSetting.highlightColor)
    }

    // The property bookInfo has the JVM getter getBookInfo (Java gets the same bundle through it).
    @JvmName("bookInfoBundle")
    fun getBookInfo(): BookInfoBundle {
        // Throws UninitializedPropertyAccessException until onCreate or reopenBook sets bookInfo.
        return this.bookInfo
    }

    /**
     * Key made of the page area in density-independent units, with a suffix for the page layout.
     */
    fun getPageSizeKey(): Int {
        var pageCode: Int
        val density = CommonUtils.getDensity()
        // Width and height in dp are joined as decimal digits and parsed; 360 × 640 dp gives
        // "360640", so 360640.
        try {
            val width = (binding.dualPanel.root.width / density).toInt()
            pageCode = ("" + width + (binding.dualPanel.root.height / density).toInt()).toInt()
        } catch (e: Exception) {
            // If the dual panel cannot be read, bookCallbacks becomes the size listener and the
            // plain size view is measured instead.
            binding.sizeChangedView.setOnSizedListener(bookCallbacks)
            val width = (binding.sizeChangedView.width / density).toInt()
            pageCode = ("" + width + (binding.sizeChangedView.height / density).toInt()).toInt()
        }
        binding.progressBar.width
        binding.progressBar.height

        DebugConfig.level

        // Tablets append the digit 5 (3606405), phones in two-page mode the digit 2 (3606402),
        // phones in single-page mode nothing.
        if (CommonUtils.isTablet()) {
            pageCode = pageCode * 10 + 5
        } else {
            val settingManager = ConnectivityHelper.getInstance()
            val zooming = if (CommonUtils.isLandscapeSetting()) {
                settingManager.isTwoPageEnabled(this, "epub_env_setting")
            } else {
                settingManager.isTwoPageVerticalEnabled(this, "epub_env_setting")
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
        // Books that were not purchased are never synced.
        if (getBookInfo().purchaseRecord.isNotPurchaseBook) {
            return
        }

        // "U", as onPause passes, syncs with kind 2 or 4 and false; any other reason with kind 1
        // or 3 and true.
        if (endReason == "U") {
            val syncMode = if (this.useAlternateSync) 2 else 4
            ReadingManager.startReadingSync(context, getBookInfo(), syncMode, false)
        } else {
            val syncMode = if (this.pendingSync) 1 else 3
            ReadingManager.startReadingSync(context, getBookInfo(), syncMode, true)
        }

        if (!syncEnabled) {
            if (this.pendingSync) {
                getBookInfo()
                // With sync off, a pending "S" sync whose flag is "1" offers the local continue
                // prompt with the sync mode and userKey:deviceKey.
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
            // With sync on and a network, annotations sync in the background; the listener learns
            // whether this is an "S" update, and the last argument is true for every other reason.
            // Without a network nothing more happens.
            val isUpdate = endReason == "S"
            val mUserSyncVal = getBookInfo().syncRecordState.syncMode
            val mUserIdVal = getBookInfo().syncRecordState.userKey + ":" + getBookInfo().syncRecordState.deviceKey
            val mSyncFlag = getBookInfo().syncRecordState.syncFlag
            val mIsDifferent = this.useAlternateSync
            val dbHelper = DBHelper.getInstance(context)

            ScrapSyncUtil.startSyncInBackground(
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
        // Ends read-aloud without a toast and closes the reader with RESULT_OK and no data.
        stopAndReturn(this, null, false, 2)
    }

    /**
     * Entry into rendering, started from onCreate once bookInfo is set: syncs the book's bundle
     * siblings, then builds the controller runners and starts them (onCreateInit).
     */
    suspend fun openBook(activity: ReadONBookRenderActivity) {
        loadBookInfo(activity)
        onCreateInit()
        // The book is laid out in the font style kept for it (the font dialog keeps it per book).
        curFontStyle = settingManager.getFontStyle(getBookInfo().bookInfoRecord.bookId)
        // Its publisher size is the text zoom the pages and the count are laid out at (ReadOnWebView.updateTextZoom).
        FontStyle.getInstance().setFontSizeLevel(curFontStyle.mFontSizeLevel)
        // The style the font dialog's changes are compared with (as the dialog's dismiss keeps it).
        fontStyle = FontStyle(curFontStyle)
    }

    /** Collects the view model's busy state (DRM update) while the activity lives. */
    fun setupBookInfoObserver() {
        lifecycleScope.launch { observeBookInfo() }
    }

    fun getBookData(): BookInfoBundle = getBookInfo()

    /**
     * 0 when no theme colors are set.
     */
    fun getAnnotationColor(): Int = themeColors?.selectedColor ?: 0

    // BaseActivity.handler has the JVM getter getHandler; this one is the reader's main handler.
    @JvmName("getReaderHandler")
    fun getHandler(): Handler = mainHandler

    fun applyBrightness(brightness: Int) {
        setScreenBrightness(brightness)
    }

    fun moveToNextSentence() {
        // The move type is cleared first, so a page move left pending does not steer the next
        // movePageForTts or seekToXPath.
        ttsState.c(TTSPageMoveType.NONE)
        // The cursor moves on a sentence first (past a chapter's last one, the next chapter is read).
        if (pageState.moveNext() && pageState.hasCurrentSentence()) {
            tryTTSDrawAndTTSCall(pageState, true)
        } else {
            advanceTtsPage()
        }
    }

    /** Play: reading goes on from the pause, or with the read-aloud step the pause held (see heldTtsStep). */
    fun playTts() {
        val held = heldTtsStep
        // The held step is cleared before it runs, so it runs at most once.
        heldTtsStep = null
        // Without a held step, or when state.c is clear, reading starts again from lastTtsXPath.
        if (held == null || !ttsState.c) return startTts(this)
        ttsState.c = false
        binding.bookPanel.pauseButton.visibility = View.VISIBLE
        binding.bookPanel.playButton.visibility = View.GONE
        held.run()
    }

    fun finishTtsPlayback() {
        endTTS(true, false, false)
    }

    fun stopTtsTimer() {
        // The thread is interrupted and dropped, and the countdown views show zero.
        ttsTimerThread?.interrupt()
        ttsTimerThread = null
        ttsTimerMinutes = 0
        timerHourView?.text = "0"
        timerMinuteView?.text = "00"
        timerSecondView?.text = "00"
    }

    fun handleEmptyTtsPage() {
        // Same as reading on past the end of the current list.
        advanceTtsPage()
    }

    fun openBookPosition(key: String?) {
        // A null or empty key does nothing; otherwise the chapter with that key opens at 0.
        if (key.isNullOrEmpty()) return
        bookCtrl.goToChapter(key, 0, false)
    }

    /**
     * Read-aloud goes on from the page shown once PageSwitchTask's page move (a page with no text to read) is done;
     * not once it was stopped, and a pause holds it for Play.
     */
    fun updateReadingPosition() {
        // Nothing happens while ttsState.b is 0.
        if (ttsState.b == 0) return
        if (ttsState.c) {
            // The step stores itself, so Play repeats this check after clearing state.c and then
            // reaches runTts.
            heldTtsStep = Runnable { updateReadingPosition() }
            return
        }
        // Kind 3 with a null xPath, so runTts starts from lastTtsXPath.
        runTts(this, null, false, 3)
    }

    fun refreshScreen() {
        // No reload: the overlay panel is hidden and the current page shown again.
        updateReadingView(this, false, bookCtrl.getCurrentPageIndex(), -1)
    }

    fun reloadPage() {
        // Reload: history cleared and pages recycled before the current page is shown again.
        updateReadingView(this, true, bookCtrl.getCurrentPageIndex(), -1)
    }

    fun reloadViewerLayout() {
        // Before bookCtrl exists nothing is laid out.
        if (::bookCtrl.isInitialized) {
            bookCtrl.relayoutPage(curFontStyle, curEnvSetting, false)
        }
    }

    fun navigateToUrl(openPosition: Boolean, isNewBook: Boolean) {
        val key = resumeKey
        // Opens resumeKey only when asked to and when it is not empty.
        if (openPosition && !key.isNullOrEmpty()) {
            openBookPosition(key)
        }
    }

    /**
     * The bookmark button on a page that has no bookmark (the menu's, the page's and read-aloud's):
     * the place where the page shown starts is kept as a bookmark.
     */
    fun dismissDialogs(keepMenu: Boolean) {
        bookCtrl.getPageText(BookmarkSaveTask(this))
    }

    fun dismissDialog() {
        // Only the memo dialog field is cleared; the dictionary and fragment dialogs stay
        // referenced.
        memoController?.dismiss()
        memoDialog?.dismiss()
        memoDialog = null
        dictionaryView?.dismiss()
        dialogFragment?.dismissDialog()
    }

    fun dismissPopup() {
        memoController?.dismiss()
    }

    fun showLoadingDialogCancelBack(message: String?, onCancel: Runnable) {
        showLoadingDialogCancelBack(message ?: "") { onCancel.run() }
    }

    fun applyAnnotation(action: Int, kind: Int, annotation: BookAnnotation?) {
        // A null annotation changes nothing; kind 0 adds a bookmark, any other kind removes one by
        // chapter number and id.
        if (annotation == null) return
        if (kind == 0) {
            bookCtrl.dictionaryManager.addBookmark(annotation)
        } else {
            // A null or non-numeric chapter number returns before the bookmark status is
            // refreshed.
            bookCtrl.dictionaryManager.removeBookmark(annotation.chapterNo?.toIntOrNull() ?: return, annotation.annotationId)
        }
        overlayController.updateBookmarkStatus(false)
    }

    fun onBookmarkInserted(annotationId: String) {
        overlayController.updateBookmarkStatus(false)
    }

    fun bookMarkStatus(isForlogout: Boolean) {
        // updateBookmarkButton runs in lifecycleScope, so it is cancelled when the activity is
        // destroyed; a logout call passes false.
        lifecycleScope.launch { updateBookmarkButton(!isForlogout) }
    }

    fun saveBookRecord(bookBundle: BookInfoBundle) = saveBookRecord(this, bookBundle)

    // members used by app.reader.render.ChapterWebView
    /** Turns to the next page (or the previous one), as a mouse wheel asks outside scroll mode. */
    fun turnPage(next: Boolean) = bookCtrl.movePage(if (next) 1 else -1)
    // members used by app/handler/DispatchRunnable (link jumps, scroll mode, page counting)

    /** The reading history and page numbers as link jumps and the page counting see them. */
    inner class PageNavigator {
        /** Before a jump out of the chapter with the index: the page shown goes into the history. */
        fun select(chapterIndex: Int) {
            // The page is pushed only when the history is enabled and the chapter index equals
            // J().
            if (gestureHelper.isEnabled && chapterIndex == bookCtrl.epubEngine.J()) {
                gestureHelper.push(bookCtrl.getCurrentPageIndex())
            }
        }

        /** The page counts changed: the page info and bars show the new numbers. */
        fun refresh() {
            // Both the page info and the menu bars are refreshed.
            overlayController.updatePageInfo()
            menuController?.update()
        }
    }

    val pageNavigator = PageNavigator()

    /** The scroll-mode setting of the environment settings. */
    inner class ScrollSetting {
        // Read from the settings on every call, so a change applies without rebuilding this
        // object.
        fun isEnabled(): Boolean = ConnectivityHelper.isScrollMode(context)
    }

    val scrollSetting = ScrollSetting()

    // members used by ui/main/RenderDialogClickListener

    /** How the chapter about to load was asked for: type 2 is the jump to the last page read on another device. */
    inner class LoadState {
        var type = 0
    }

    val loadState = LoadState()

    // members used by app/cache2/DispatchFunction

    /** Applies an environment setting (page mode, layout, margins ...) as the settings dialog's confirm does. */
    fun applySetting(setting: ConnectivityHelper?) {
        // A null setting is ignored; applyEnvSetting gets false as its second argument.
        if (setting != null) bookCallbacks.applyEnvSetting(setting, false)
    }
}
