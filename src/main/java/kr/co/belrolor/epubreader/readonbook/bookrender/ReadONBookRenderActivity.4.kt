package kr.co.belrolor.epubreader.readonbook.bookrender

import android.content.Context
import android.os.Handler
import android.speech.tts.TextToSpeech
import android.telephony.TelephonyCallback
import android.view.View
import androidx.media3.session.legacy.c_2
import background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils
import app.background.DeviceModel
import app.tts.cursor.TtsCursor
import dispatch.ControllerCallback
import dispatch.QueuedControllerTask
import app.dispatch.ViewerController
import engine.EngineLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.tts.TextUtils2
import kr.co.belrolor.ebook.tts.TtsServiceController
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert
import page.PageData
import popup.PopupHolder
import reader.PageManager
import app.reader.SelectionTask
import app.reader.render.JsHighlightCallback
import app.calsalia.DispatchReceiver
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {

    // ── TTS ──
    private var tts: TextToSpeech? = null
    private var adBanner: DispatchReceiver? = null
    private var telephonyCallback: TelephonyCallback? = null

    /**
     * Handler() binds to the looper of the constructing thread, so these must be created on the
     * main thread.
     */
    private val handler: Handler = Handler()
    private val autoHideHandler: Handler = Handler()
    private val workerHandler: Handler = Handler()

    private val pageState: TtsCursor = TtsCursor()
    private val ttsState: coil.util.i = coil.util.i()

    private var moveCount: Int = 0
    private var ttsUtteranceMap: HashMap<String, String>? = null
    private var resumeKey: String? = null
    private var highlightRange: String? = null
    private var isTtsStopped: Boolean = false
    private var isTtsPlaying: Boolean = false

    private var alertDialog: EnvSettingDialog? = null
    private var progressPercent: Float = 0f
    private var pendingAction: Runnable? = null
    val displayMode: Int = 0

    var bookArtist: String? = null
    private var isActive: Boolean = false
    private var restartPending: Boolean = false
    private var isTtsActive: Boolean = false

    private var pitch: Float = 0f
    private val ttsHandler: Handler = Handler()
    private var pendingTask: AnnotationColorTask? = null
    private var speakingContinue: Boolean = false

    var suppressSync: Boolean = false

    private lateinit var bookCtrl: ViewerController
    private var menuController: ReadOnBookActions? = null
    private lateinit var context: ReadONBookRenderActivity
    private var memoController: PopupHolder? = null

    fun highlightCurrentSentence(speakNext: Boolean, forceHighlight: Boolean): String? {
        val info = this.pageState
        val chapter = info.currentChapter()
        var sentence: String? = null
        if (chapter != null) {
            val xPath = chapter.xPath
            // the character offset follows the first ':' of the xPath
            var startOffset = try {
                // A missing ':', a non-numeric tail or a negative value all yield a start offset
                // of 0, so a malformed xPath highlights from the start of the node instead of
                // failing.
                xPath.split(":")[1].toInt().coerceAtLeast(0)
            } catch (e: Exception) {
                0
            }
            val lastIndex = info.sentenceIndex
            val highlightEnd = if (lastIndex >= 0) {
                var acc = 0
                var idx = 0
                while (true) {
                    // The loop walks chunks up to sentenceIndex. Earlier chunks push startOffset
                    // forward, and the current chunk sets the end. With offset 10 and chunk
                    // lengths 5, 7, 3 and sentenceIndex 1, the start is 15 and the end is 15 + 7 =
                    // 22.
                    if (idx == info.sentenceIndex) {
                        acc = chapter.chunks[idx]!!.length + startOffset
                        try {
                            if (chapter.chunks.size > idx + 1 && chapter.chunks[idx + 1] != null && chapter.chunks[idx + 1]!!.length > 0) {
                                // When a non-empty chunk follows, the end is pulled back by one,
                                // so the example above ends at 21 rather than 22. The last chunk
                                // keeps its full length.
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
                // A negative sentenceIndex skips the walk and highlights up to offset 0.
                0
            }
            // A partial resume happens only when speaking forward with forceHighlight and a
            // positive chapter offset. Only then is the remainder of the sentence returned.
            if (!speakNext || !forceHighlight || chapter.offset <= 0) {
                sentence = null
            } else {
                sentence = try {
                    info.currentSentence().substring(chapter.offset)
                } catch (e: Exception) {
                    null
                }
                // The highlight then starts at the resume offset instead of the computed sentence
                // start. Resetting chapter.offset to 0 makes the partial resume apply once.
                startOffset = chapter.offset
                chapter.offset = 0
            }
            // Raised before highlightTts so the highlight call runs with sync suppressed.
            suppressSync = true
            bookCtrl.highlightTts(xPath + startOffset, xPath + highlightEnd, !speakNext)
            if (ttsState.a()) {
                // Stored as "<xPath><start>@<xPath><end>", with both ends carrying the full xPath
                // prefix.
                highlightRange = xPath + startOffset + "@" + xPath + highlightEnd
            }
            // A new sentence is highlighted, so any delayed action still waiting on ttsHandler is
            // cancelled rather than run against it.
            if (pendingAction != null) {
                ttsHandler.removeCallbacks(pendingAction!!)
                pendingAction = null
            }
        }
        // The notification text is refreshed even when there is no current chapter.
        if (c_2.u()) {
            val serviceController = TtsServiceController.f(this)
            serviceController.updateContentText(info.currentSentence())
        }
        return sentence
    }


    fun tryTTSDrawAndTTSCall(ttsPlayInfo: TtsCursor, forward: Boolean) {
        // With no current sentence, the direction is handed to updateTtsPlayState and nothing is
        // spoken.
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
            val cleanText = TtsCursor.cleanText(
                textHighlightRange ?: ttsPlayInfo.currentSentence()
            )
            // Text that cleans to null is skipped. The cursor moves one sentence in the reading
            // direction and retries via a posted action, or turns the page when the cursor cannot
            // move.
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
                // The cleaned text is stored under the "utteranceId" key of the map passed to
                // speak().
                ttsUtteranceMap?.put("utteranceId", cleanText)
                if (speakingContinue) {
                    TextUtils2.prepareUtterance(cleanText)
                }
                val useService = isTtsStopped
                run engineSetup@{
                    // When isTtsStopped is set, speech goes through the service controller on the
                    // main dispatcher and the local engine is not touched.
                    if (useService) {
                        CoroutineScope(Dispatchers.Main).launch {
                            TtsServiceController.f(this@ReadONBookRenderActivity).speak(pageState, forward)
                        }
                    } else {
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
                // Only a backward step resets the page-move type to NONE. A forward step keeps the
                // current value.
                if (!forward) {
                    ttsState.c(TTSPageMoveType.NONE)
                }
            }
        }
    }


    fun advanceTtsPage() {
        val rootPath = EbookConfig.rootPath
        val ttsPlayInfo = this.pageState
        // Null, empty or finished chapters end the local session first. Pages advance only while
        // ttsState.b is non-zero.
        if (ttsPlayInfo.chapters == null || ttsPlayInfo.chapters!!.isEmpty() || ttsPlayInfo.isEnd()) {
            stopTts()
            if (ttsState.b != 0) {
                moveCount++
                val spineIndex = bookCtrl.epubEngine.J()
                bookCtrl.pageNavigator.currentSpineIndex()
                val endPageIndexOfFirstChapter = bookCtrl.epubEngine.J()
                val logLevel = AppConstants.BASE_CODE
                // The cursor is rewound to the first sentence of the first chapter before the next
                // page is prepared.
                ttsPlayInfo.chapterIndex = 0
                ttsPlayInfo.sentenceIndex = 0
                bookCtrl.prepareTtsPage()
                val currentPageIndex = bookCtrl.getCurrentPageIndex()
                // Unless spineIndex equals z() - 1, reading continues in spine spineIndex + 1.
                // Otherwise it falls through to the menu controller's next chapter.
                if (spineIndex != bookCtrl.epubEngine.z() - 1) {
                    // A resume task is queued only when a current page index exists. With -1, no
                    // delayed action is left behind.
                    if (currentPageIndex != -1) {
                        if (pendingAction != null) {
                            ttsHandler.removeCallbacks(pendingAction!!)
                            pendingAction = null
                        }
                        pendingAction = ReadOnBookDelayedTask(this, currentPageIndex, 2)
                        try {
                            // A NullPointerException from the navigator is swallowed, so the
                            // queued pendingAction stays set.
                            bookCtrl.pageNavigator.moveToSpine(spineIndex + 1, 1)
                        } catch (e1: NullPointerException) {
                        }
                    } else {
                        pendingAction = null
                    }
                    // Cleared so the next page does not resume at a stale position.
                    resumeKey = null
                    return
                }
                menuController?.moveToNextChapter()
            }
        } else {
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
        // Stepping back stays within the loaded chapters while the chapter index is in range and
        // the cursor is past the very start (a later chapter, or a sentence index of 0 or more).
        if (ttsPlayInfo.chapterCount() > ttsPlayInfo.chapterIndex && (ttsPlayInfo.chapterIndex > 0 || ttsPlayInfo.sentenceIndex >= 0)) {
            tryTTSDrawAndTTSCall(ttsPlayInfo, false)
        } else {
            val currentPageIndex = bookCtrl.getCurrentPageIndex()
            // On the first page there is nothing earlier to turn to, so action 10 is posted and
            // the resume key is dropped.
            if (currentPageIndex == 0) {
                ttsState.c(TTSPageMoveType.NONE)
                pendingAction = ActivityActionRunnable(this, 10)
                ttsHandler.post(pendingAction!!)
                resumeKey = null
            } else {
                // Any other page stops speech, counts the move and cancels the pending action
                // before choosing how to go back.
                stopTts()
                moveCount++
                if (pendingAction != null) {
                    ttsHandler.removeCallbacks(pendingAction!!)
                    pendingAction = null
                }
                if (ttsPlayInfo.chapterIndex > 0 || ttsPlayInfo.sentenceIndex >= 0) {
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
        // While c is raised, calls are ignored. c is set around each stop() so a skip in progress
        // cannot start a second one.
        if (state.c) return
        val info = pageState
        // With no chapters there is nothing to skip to.
        if (info.chapterCount() <= 0) return

        if (isTtsStopped){
            if (TtsServiceController.f(context).isPlaying()) {
                state.c = true
                TtsServiceController.f(context).resumePlayback()
            }
            state.c = false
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
            // Local path: stop the current utterance, then speak the next sentence, or turn the
            // page when the cursor is at its end.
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
        requestBookAction(view, PageView.BLUE)
    }


    fun clickChangeHighlightColor(view: View) {
        bookCtrl.scrollToHighlight()
    }


    fun clickChangeMemoColor(view: View) {
        bookCtrl.scrollToHighlight()
    }


    fun clickDeleteHighlight(view: View) {
        val logLevel = AppConstants.BASE_CODE
        bookCtrl.clearPageState()
        bookCtrl.showMemoHighlight(BookActionTask(this, 1))
    }


    fun clickDeleteMemo(view: View) {
        bookCtrl.clearPageState()
        bookCtrl.showMemoHighlight(BookActionTask(this, 2))
    }


    fun clickDic(view: View) {
        bookCtrl.clearPageState()
        val task = BookActionTask(this, 3)
        // The cast fails with ClassCastException if w0 is not a PageManager.
        val pageManager = bookCtrl.epubEngine.w0 as PageManager
        val webView = pageManager.currentWebView
        // Without a current web view the request is dropped silently.
        if (webView != null) {
            val bridge = webView.bridge
            bridge.jsRunner.evaluate("Eywa.selection.getSelectedWord", JsHighlightCallback(bridge, task, 3), 0)
        }
    }

    fun clickGreen(view: View) {
        requestBookAction(view, PageView.GREEN)
    }

    fun clickHighlight(view: View) {
        val logLevel = AppConstants.BASE_CODE
        val selectionTask = SelectionTask(5, this, null)
        val pageManager = bookCtrl.epubEngine.w0 as PageManager
        val webView = pageManager.currentWebView
        if (webView != null) {
            val bridge = webView.bridge
            bridge.jsRunner.evaluate(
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

        val selectionAinalyser = bookCtrl.pageSelectionAnalyser
        // Selection mode and the memo popup are closed before the selection is carried to the next
        // page.
        selectionAinalyser?.selectionActive = false
        memoController?.hide()
        val controller = bookCtrl
        // The queue and its thread are created together, once. Thread.start() throws
        // IllegalThreadStateException if called a second time.
        if (controller.messageQueue == null) {
            controller.messageQueue = LinkedBlockingQueue()
            controller.messageThread.start()
        }
        controller.getCurrentPageIndex()
        val engineLogLevel = EngineLog.level
        val selectionEndPageIndex = controller.pageNavigator.currentSpineIndex()
        // The selection continues on the page right after the current one in the same spine.
        val nextPageIndex = controller.pageNavigator.currentPageInSpine() + 1
        try {
            val m = controller.epubEngine
            val stickPageTask = ControllerCallback(controller, 0)
            val pageInfoList = (m.w0 as PageManager).pageInfoList
            if (pageInfoList != null) {
                val attached = pageInfoList.attachedWebViewAt(selectionEndPageIndex)
                // Nothing is extended unless a web view is attached for that spine index.
                if (attached != null) {
                    (attached.pageData as PageData).selection.moveTo(selectionEndPageIndex, nextPageIndex)
                    val bridge = attached.bridge
                    bridge.stickPageTask = stickPageTask
                    // extends the current selection onto the next page
                    bridge.jsRunner.execute("Eywa.selection.setMoveNextPageSelect")
                    pageInfoList.showPage(attached, selectionEndPageIndex, nextPageIndex, true)
                }
            }
        } catch (ex: Exception) {
        }
        // The controller task is queued even when the page step above failed or was skipped.
        controller.messageQueue!!.add(QueuedControllerTask(controller, 1))
    }

    fun clickMemo(view: View) {
        startWordSelection(true)
    }

    fun clickPink(view: View) {
        requestBookAction(view, PageView.PINK)
    }
}
