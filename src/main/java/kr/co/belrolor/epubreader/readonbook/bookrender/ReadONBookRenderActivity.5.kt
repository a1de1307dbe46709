package kr.co.belrolor.epubreader.readonbook.bookrender

import android.bluetooth.BluetoothAdapter
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.support.v4.media.MediaMetadataCompat
import android.telephony.TelephonyCallback
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import book.BookInfo
import compat.ReceiverCompat
import app.tts.cursor.TtsCursor
import binding.ReadOnLoadingBinding
import search.DictionaryView
import app.calsalia.DispatchReceiver
import java.util.Objects
import kr.co.belrolor.ebook.audiobook.MediaSessionCallback
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TtsItem
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.lib.ui.ALToast
import app.pelronex.AnnotationMemoDialog
import app.reader.PageController
import popup.PopupHolder
import app.http.ReadingTimeState
import render.RenderLog
import speech.SpeechHelper
import util.AppConstants
import app.background.CommonUtils
import app.background.DeviceModel
import app.dispatch.ViewerController
import webview.ScriptCallback

/**
 * ePUB 뷰어 액티비티
 */
class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    lateinit var bookCtrl: ViewerController
    var memoController: PopupHolder? = null
    lateinit var context: ReadONBookRenderActivity
    var memoDialog: AnnotationMemoDialog? = null
    var dictionaryView: DictionaryView? = null
    var pendingText: String? = null
    var useTtsService: Boolean = false

    var mainDialog: BookMenuDialog? = null
    var alertDialog: BookAlertDialog? = null
    var isActive: Boolean = false

    var tts: TextToSpeech? = null
    var ignoredKeyEvent: Boolean = false

    var speechHelper: SpeechHelper? = null
    var dispatchReceiver: DispatchReceiver? = null
    var deviceReceiver: ReaderBroadcastReceiver? = null

    var telephonyCallback: TelephonyCallback? = null

    var mediaSession: android.support.v4.media.session.q? = null
    var mediaController: android.support.v4.media.d_2? = null

    /**ViewBinding*/
    lateinit var binding: ReadOnLoadingBinding

    var ttsStartPosition: String? = null
    var pendingRunnable: Runnable? = null
    var renderViewModel: RenderViewModel? = null
    var readingTimeState: ReadingTimeState? = null

    val startPageMode: Int = 0
    val inpageMenu: InpageMenu = InpageMenu(this)

    var bookTitle: String? = null
    var bookAuthor: String? = null
    var isReady: Boolean = false
    var isTtsStarted: Boolean = false

    val handler: Handler = Handler(Looper.getMainLooper())
    val ttsHandler: Handler = Handler(Looper.getMainLooper())
    val pageProgress: TtsCursor = TtsCursor()
    val ttsStatus: coil.util.i = coil.util.i()
    var isTtsPlaying: Boolean = false
    val ttsListener: TtsEventListener = TtsEventListener(this)

    /**
     * Hides the selection popup and clears the selection before sharing. Menu types 1 and 2 share
     * the selected text, with the flag true only for type 1. Any other type asks the current
     * page's script for the selected word.
     */
    fun clickShare(view: View) {
        bookCtrl.selectionPopup.setVisible(false)
        val logLevel = AppConstants.BASE_CODE
        bookCtrl.clearSelection()
        try {
            // A null memoController throws here, and the catch below ends the method without
            // sharing anything.
            val menuType = memoController!!.menuType
            if (menuType == 1 || menuType == 2) {
                val param = memoController!!.menuType == 1
                bookCtrl.getSelectedText(ReaderShareCallback(param, this))
                return
            }
            val callback = ReadOnBookBridgeCallback(this, 5)
            // When there is no current page, nothing is shared.
            val page = (bookCtrl.pageHolder.w0 as PageController).currentPage()
            if (page != null) {
                val bridge = page.bridge
                bridge.scriptRunner.evaluate(
                    "Eywa.selection.getSelectedWord",
                    ScriptCallback(bridge, callback, 3),
                    0
                )
                return
            }
        } catch (e: Exception) {
        }
    }

    fun clickShowMemo(view: View) {
        memoController?.dismiss()
        bookCtrl.getSelectedText(ReadOnBookBridgeCallback(this, 6))
    }

    fun clickTTS(view: View?) {
        val logLevel = AppConstants.BASE_CODE

        // The receiver for TTS_TOGGLE, TTS_NEXT, TTS_PREV and TTS_END is registered only while the
        // service is unbound or idle, and only once, because deviceReceiver stays set afterwards.
        if (!TtsServiceController.f(context).isBound() || !TtsServiceController.f(context).isPlaying()) {
            if (deviceReceiver == null) {
                deviceReceiver = ReaderBroadcastReceiver(this, 0)
                val intentFilter = IntentFilter()
                intentFilter.addAction("TTS_TOGGLE")
                intentFilter.addAction("TTS_NEXT")
                intentFilter.addAction("TTS_PREV")
                intentFilter.addAction("TTS_END")
                ReceiverCompat.registerReceiver(this, deviceReceiver, intentFilter, 2)
            }
        }

        val rootPath = EbookConfig.rootPath

        // This runs before useTtsService is read below. When service TTS is unsupported, a stored
        // 1002 is rewritten to 99, so that case always takes the non-service path.
        if (!CommonUtils.supportsServiceTts() && 1002 == androidx.media3.session.legacy.c_2.k(
                androidx.media3.session.legacy.c_2.w()
            )
        ) {
            androidx.media3.session.legacy.c_2.N(99)
        }

        useTtsService = 1002 == androidx.media3.session.legacy.c_2.k(androidx.media3.session.legacy.c_2.w())

        // Both branches bind and play the same item. Only the service path receives ttsListener.
        if (useTtsService) {
            TtsServiceController.f(this).bindAndPlay(
                TtsItem(
                    getBookInfo().title,
                    getBookInfo().author,
                    getBookInfo().cover,
                    getBookInfo().record.savePath,
                    true
                ), ttsListener
            )
        } else {
            TtsServiceController.f(this).bindAndPlay(
                TtsItem(
                    getBookInfo().title,
                    getBookInfo().author,
                    getBookInfo().cover,
                    getBookInfo().record.savePath,
                    true
                ), null
            )
        }

        System.currentTimeMillis()

        val mode = ttsStatus.b
        // Only modes 0 and 2 go on to start reading. Any other mode just shows the TTS controller
        // if it is hidden.
        if (mode != 0 && mode != 2) {
            if (!binding.bookPanel.ttsControlLayout.isShown()) {
                showTtsController(true)
                return
            }
        } else {
            // On this model, reading will not start unless a Bluetooth adapter exists and is
            // enabled. A null adapter counts as disabled.
            if (DeviceModel.isCremaCartaModel()) {
                val adapter = BluetoothAdapter.getDefaultAdapter()
                val enabled: Any = if (adapter != null) adapter.isEnabled() else ""
                Objects.toString(adapter)
                enabled.toString()
                if (adapter == null || !adapter.isEnabled()) {
                    ALToast.staticShortMSG(context, "블루투스 연결 후 실행 바랍니다.")
                    return
                }
                ttsStatus.b = 0
            }

            binding.bookPanel.ttsGuideLayout.setVisibility(View.GONE)
            if (!binding.bookPanel.ttsControlLayout.isShown()) {
                showTtsController(true)
            }

            // With status 1, nothing more happens here.
            if (ttsStatus.b != 1) {
                // A tap with a view first fetches the page text. A null view, as sent by the
                // play/pause media key, starts reading directly.
                if (view != null) {
                    memoController?.dismiss()
                    bookCtrl.getPageText(ReadOnBookBridgeCallback(this, 7))
                } else {
                    if (getBookInfo().viewerSession.searching == "1") {
                        memoController?.dismiss()

                        try {
                            // The search result becomes the start position only when no position
                            // is set and the current page is the searched page. It takes the form
                            // "spineIdRef:offset", for example "ch3:120". Any exception leaves the
                            // position null.
                            if (ttsStartPosition == null) {
                                if (bookCtrl.pageTracker.currentIndex() == getBookInfo().viewerSession.searchedPageIndex)
                                    ttsStartPosition =
                                        "${getBookInfo().viewerSession.selectedSpineIdRef}:${getBookInfo().viewerSession.selectedIndexOffset}"
                            }
                        } catch (e: Exception) {
                        }
                        val searchLogLevel = AppConstants.BASE_CODE
                    } else {
                        val pager = bookCtrl.pageHolder
                        val pageIndex = bookCtrl.pageTracker.currentIndex()
                        val renderLogLevel = RenderLog.level
                        val page = (pager.w0 as PageController).pageAt(pageIndex)

                        val webView = page?.webView
                        // Moves the web view to its target page before reading starts.
                        if (webView != null) webView.movePage(webView.targetPage)
                    }
                    // The book is paused and the cursor reset to chapter 0, sentence 0 before
                    // playback starts.
                    pauseBook()
                    isTtsStarted = true
                    pageProgress.chapterIndex = 0
                    pageProgress.sentenceIndex = 0
                    startPlayback(ttsStartPosition)
                }

                // The media session is created once and reused by later calls. Artist and title
                // come from bookAuthor, stripped by stripBracketPrefix, and from bookTitle.
                if (mediaSession == null) {
                    val session = android.support.v4.media.session.q(context, "TTS_MEDIA")
                    mediaSession = session
                    (session.w0 as android.support.v4.media.session.l_2).a.setFlags(3)

                    mediaSession?.b0(MediaSessionCallback(this, 2), null)

                    updatePlaybackState(true)

                    val builder = android.support.v4.media.d_2()
                    mediaController = builder
                    builder.j("android.media.metadata.ARTIST", stripBracketPrefix(bookAuthor))
                    builder.j("android.media.metadata.TITLE", bookTitle)

                    mediaSession?.e0(MediaMetadataCompat(mediaController!!.a))

                    mediaSession?.a0()
                }
            }
        }
    }

    fun clickTypoError(view: View) {
        val callback = ReadOnBookBridgeCallback(this, 8)
        val page = (bookCtrl.pageHolder.w0 as PageController).currentPage()
        if (page != null) {
            val bridge = page.bridge
            bridge.scriptRunner.evaluate(
                "Eywa.selection.getSelectedWord",
                ScriptCallback(bridge, callback, 3),
                0
            )
        }
        // The selection is cleared even when there is no current page.
        bookCtrl.clearSelection()
    }

    fun clickViolet(view: View) {
        requestBookAction(view, HighlightColor.VIOLET)
    }

    fun clickYellow(view: View) {
        requestBookAction(view, HighlightColor.YELLOW)
    }

    fun moveToPrevSentence() {
        val moving = ttsStatus.c
        val logLevel = AppConstants.BASE_CODE
        // Runs unless ttsStatus.c is set and no move type is pending. A move type that is already
        // pending is kept and not overwritten.
        if (!moving || (ttsStatus.f as TTSPageMoveType) != TTSPageMoveType.NONE) {
            val hasPrevSentence = pageProgress.hasPrevSentence()
            Objects.toString(ttsStatus.f as TTSPageMoveType)

            if ((ttsStatus.f as TTSPageMoveType) == TTSPageMoveType.NONE) {
                // With no previous sentence in this chapter, reading moves to the last sentence of
                // the previous chapter.
                if (!hasPrevSentence) {
                    ttsStatus.c(TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE)
                } else {
                    ttsStatus.c(TTSPageMoveType.PREV_SENTENCE)
                }
            }

            // Without the service, the local engine is stopped before the page moves.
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
        // Key mode 1 moves down backward and up forward. Mode 2 moves both forward. Any other
        // value moves down forward and up backward.
        val downKeyForward: Boolean
        val upKeyForward: Boolean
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

        // Media keys are consumed on press so that they act only once, on release.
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
            // On release, the power key goes to onKeyDown.
            if (keyCode == KeyEvent.KEYCODE_POWER) {
                return super.onKeyDown(keyCode, keyEvent)
            }

            when (keyCode) {
                KeyEvent.KEYCODE_SPACE,
                KeyEvent.KEYCODE_PAGE_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // While status is 1, page keys are consumed but do not turn the page.
                    if (ttsStatus.b != 1) {
                        seekPage(downKeyForward)
                    }
                    return true
                }
                KeyEvent.KEYCODE_PAGE_UP,
                KeyEvent.KEYCODE_DPAD_UP,
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (ttsStatus.b == 1) {
                        return true
                    }
                    seekPage(upKeyForward)
                    return true
                }
                // Previous and next move by sentence only while status is 1. Otherwise the default
                // handling applies.
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
                    if (ttsStatus.b == 1) {
                        moveToPrevSentence()
                        return true
                    }
                    return super.dispatchKeyEvent(keyEvent)
                }
                KeyEvent.KEYCODE_MEDIA_NEXT -> {
                    if (ttsStatus.b == 1) {
                        moveToNextSentence()
                        return true
                    }
                    return super.dispatchKeyEvent(keyEvent)
                }
                KeyEvent.KEYCODE_HEADSETHOOK,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                KeyEvent.KEYCODE_MEDIA_PLAY,
                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    // Status 0 starts reading through the null-view path of clickTTS.
                    if (ttsStatus.b == 0) {
                        clickTTS(null)
                        return true
                    }

                    if (useTtsService) {
                        // With a bound service, playback resumes when ttsStatus.c is set and the
                        // service is idle. Otherwise it pauses. With no service yet, playback
                        // starts and the pause button is shown.
                        if (TtsServiceController.f(context).service != null) {
                            if (ttsStatus.c && !TtsServiceController.f(context).isPlaying()) {
                                TtsServiceController.f(context).resume()
                                updatePlaybackState(true)
                                ttsStatus.c = false
                                binding.bookPanel.ttsPauseButton.setVisibility(View.VISIBLE)
                                binding.bookPanel.ttsPlayButton.setVisibility(View.GONE)
                                return true
                            }
                            pauseReading()
                            return true
                        }
                        startPlayback()
                        binding.bookPanel.ttsPauseButton.setVisibility(View.VISIBLE)
                        binding.bookPanel.ttsPlayButton.setVisibility(View.GONE)
                        return true
                    }

                    // In local mode, a null engine starts playback and a speaking engine pauses.
                    // Otherwise the key is consumed and nothing happens.
                    val tts = this.tts
                    if (tts == null) {
                        startPlayback()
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
        // While the loading progress is visible, touches pass through and dialogShowing is left
        // unchanged.
        val progress = binding.bookrenderEpubloadProgress
        if (progress.getVisibility() == View.VISIBLE) {
            return super.dispatchTouchEvent(motionEvent)
        }

        // Dialogs are checked in order: main, then alert, then memo. The first one showing sets
        // the flag to true. If none is showing, the flag ends false. The isInitialized checks
        // cover touches that arrive before bookCtrl is set.
        val dialog = mainDialog
        if (dialog != null && dialog.isShowing()) {
            if (::bookCtrl.isInitialized) {
                bookCtrl.dialogShowing = true
            }
            return super.dispatchTouchEvent(motionEvent)
        }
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
}
