package kr.co.belrolor.epubreader.readonbook.bookrender

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.support.v4.media.a_2
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.q
import android.telephony.TelephonyCallback
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.E0_2
import androidx.core.view.F0_2
import androidx.core.view.G0_2
import androidx.core.view.a0_2
import androidx.media3.session.legacy.c_2
import app.background.CommonUtils
import app.background.DeviceModel
import app.dispatch.ViewerController
import app.reader.PageController
import app.reader.dialog.DialogWebChromeClient
import app.reader.dialog.DismissHandler
import app.reader.dialog.ViewWindow
import app.pelronex.AnnotationMemoDialog
import app.calsalia.DispatchReceiver
import app.sheet.DismissibleSheet
import app.tts.cursor.TtsCursor
import app.ui.actions.ClickHandler
import app.ui.actions.DialogActionListener
import app.ui2.MultiHandler
import binding.ReadOnLoadingBinding
import binding.SharePopupBinding
import com.garvirio.crema.module.db.`object`.BookAnnotation
import fontpicker.ConnectivityHelper
import java.util.ArrayList
import java.util.HashMap
import kr.co.belrolor.ebook.DownloadProgressDialog
import kr.co.belrolor.ebook.cpviewer.BottomSheetShowListener
import kr.co.belrolor.ebook.tts.TTSPageMoveType
import kr.co.belrolor.ebook.ui.module.ALBaseActivity
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.epubreader.definition.FontStyle
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.EpubWebViewClient
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountCallback
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountHost
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.WebViewResetTask
import kr.co.belrolor.lib.ui.ALToast
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import kr.co.belrolor.lib.widget.MultiDialog
import search.DictionaryView
import search.SearchDialogClickListener
import search.SearchDialogListener
import search.SearchFocusListener
import search.SearchKeyListener
import search.SearchResultAdapter
import search.SearchResultClickListener
import search.SearchTextWatcher
import share.ShareLauncher

/**
 * Reader screen that also drives text-to-speech, sharing, in-page search and memo dialogs; most
 * listeners are handed this activity and call back into it.
 */
class ReadONBookRenderActivity : ALBaseActivity(), View.OnClickListener {
    lateinit var binding: ReadOnLoadingBinding
    var isDeviceSupported = false
    val cacheSize = 0
    lateinit var context: ReadONBookRenderActivity
    var pendingAction: Runnable? = null
    var memoDialog: AnnotationMemoDialog? = null
    var dictionaryView: DictionaryView? = null
    lateinit var mainHandler: Handler
    var ttsUtteranceMap: HashMap<String, String>? = null
    var isTtsPlaying: Boolean = false
    var isTtsStopped = false
    var mainDialog: FontSettingDialog? = null
    var alertDialog: EnvSettingDialog? = null
    var tts: TextToSpeech? = null
    var dispatchReceiver: DispatchReceiver? = null
    var telephonyCallback: TelephonyCallback? = null
    var searchWord: String? = null
    var searchWordAdapter: SearchResultAdapter? = null
    var ttsTimerMinutes = 0
    var ttsTimerThread: Thread? = null
    val ttsTimerRunnable: ReadONBookTask = ReadONBookTask(this)
    lateinit var ttsHandler: Handler
    lateinit var autoHideHandler: Handler
    lateinit var pageState: TtsCursor
    var fontStyle: FontStyle? = null
    lateinit var overlayController: InpageMenu
    var bookTitle: String? = null
    var bookArtist: String? = null
    lateinit var bookCtrl: ViewerController
    var mediaSession: q? = null
    var pageMoveListener: RenderViewModel? = null
    lateinit var ttsState: coil.util.i
    fun shareText(str: String?, str2: String?, isDirect: Boolean) {
        // The 1000-character limit is checked on the raw text, before escape sequences are
        // expanded, so a null text passes this check and is rejected just below.
        if (str.orEmpty().length > 1000) {
            ALToast.longMSG(context, R.string.al_click_share_limit_word_size)
            return
        }
        var str = str
        if (str == null) {
            return
        }
        // Literal backslash-n sequences in the selection become real line breaks, and literal
        // backslash-t sequences are dropped; other text is left untouched.
        if (str.contains("\\n")) {
            str = str.replace("\\n", "\n")
        }
        if (str.contains("\\t")) {
            str = str.replace("\\t", "")
        }
        val textTag = StringBuilder()
        textTag.append(" \n\n-샘플서점 eBook <")
        textTag.append(this.bookTitle)
        textTag.append(">")
        // The artist part is appended only when an artist is known; otherwise the tag ends right
        // after the closing bracket of the title.
        if (this.bookArtist != null) {
            textTag.append(" (")
            textTag.append(this.bookArtist)
            textTag.append(")")
        }
        textTag.append(" 중에서")
        val bookTag = textTag.toString()
        // The selection highlight is removed before the share target opens.
        deleteSelectedMemoHighlight()
        val id = getBookInfo().bookInfoRecord.bookId
        val syncRecord = getBookInfo().syncRecordState
        // With no sync record, favor is passed on as null.
        val favor = syncRecord?.favor
        val shareLauncher = ShareLauncher(this, str, bookTag, str2, id, favor)
        if (isDirect) {
            shareLauncher.shareDirect()
        }else{
            shareLauncher.shareWithChooser()
        }
    }

    fun showShareOptions(str: String?, str2: String?) {
        // On Onyx devices the popup is skipped and the text goes straight to the chooser.
        if (DeviceModel.isOnyxModel()) {
            shareText(str, str2, isDirect = false)
            return
        }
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
        popupBinding.imageButton.setOnClickListener(ClickHandler(this, str, shareDialog, 5))

        // Text and bookple buttons share one listener type; the last argument (0 or 1) tells them
        // apart.
        popupBinding.textButton.setOnClickListener(ConfirmClickListener(this, str, str2, shareDialog, 0))

        popupBinding.bookpleButton.setOnClickListener(ConfirmClickListener(this, str, str2, shareDialog, 1))

        shareDialog.show()
    }

    fun showDownloadDialog(itemId: String) {
        // On a mobile network the user confirms before the download starts
        if (a_2.r() && NetworkUtil.checkCurrentNetworkType3GLTE(context)) {
            Alert.OKCancel(
                context,
                R.string.purchase_down_network,
                DialogActionListener(13, this, itemId)
            )
            return
        }
        // Without the mobile-network prompt, the download starts at once and the callback receives
        // the same item id.
        val dialog = DownloadProgressDialog(
            this@ReadONBookRenderActivity,
            itemId,
            BookOpenCallback(this, itemId, 1)
        )
        dialog.show()
    }

    fun updateSystemUi() {
        val window = window
        CommonUtils.applyWindowTheme(
            window,
            c_2.t(),
            fontStyle?.getBackgroundColor()
        )
        val window2 = window
        val controller = c_2.s()
        // Soft keys are drawn only when the controller flag is off; the same flag decides below
        // whether bars are shown or hidden.
        val drawSoftKeys = !controller
        val tabletLayout = CommonUtils.isTabletLayout()
        when {
            tabletLayout -> {
                val systemUicontroller = window2
                val viewWindow = ViewWindow(
                    systemUicontroller.decorView
                )
                val i2 = Build.VERSION.SDK_INT
                // The insets controller variant is picked by API level: 35 and up, 30 to 34, and
                // anything older.
                val insetsController: a0_2 = when {

                    i2 >= 35 -> {
                        G0_2(
                            systemUicontroller,
                            viewWindow
                        )
                    }

                    i2 >= 30 -> {
                        F0_2(
                            systemUicontroller,
                            viewWindow
                        )
                    }

                    else -> {
                        E0_2(
                            systemUicontroller,
                            viewWindow
                        )
                    }
                }
                a0_2.n(systemUicontroller, drawSoftKeys)
                if (!controller) {
                    insetsController.p(2)
                    return
                } else {
                    insetsController.o()
                    insetsController.h(2)
                    return
                }
            }
            else -> {
                // Legacy system UI visibility flags
                val flag0 = if (!controller) 256 else 4866
                CommonUtils.prepareLayout()
                val flag1 = flag0 or (if (!c_2.t()) 1028 else 0)
                window2.decorView.systemUiVisibility = flag1
            }
        }
    }

    fun startLocalContinueReading(i: Int, xPath: String) {
        // Runs only when isDeviceSupported is false and the local continue-reading setting is on;
        // a failed post is ignored.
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
        // Without a media session there is nothing to update.
        val mediaSession = mediaSession ?: return
        // State and action mask are both chosen by z2, so the two always change together.
        val val4 =  if (z2) 562 else 516
        val val2 = if (z2) 3 else 2
        // Position and active item id are -1 and speed is 0, so the session reports no moving
        // position; the update time is the current elapsed realtime.
        val playbackStateCompat = PlaybackStateCompat(val2,
            -1.toLong(), 0.toLong(), 0.0F, val4.toLong(), 0, null,
            SystemClock.elapsedRealtime(), ArrayList<PlaybackStateCompat.CustomAction>(), (-1).toLong(), null
        )
        mediaSession.f0(playbackStateCompat)
    }

    fun applyOrientation() {
        val playbackState = ttsState
        val helper = ConnectivityHelper.getInstance()
        // Checks run in priority order: the lock-screen preference wins over the TTS state, which
        // wins over the default rotation handling.
        if (context.getSharedPreferences("epub_env_setting", MODE_PRIVATE)
                .getBoolean("LockScreen2019", false)
        ) {
            requestedOrientation = a_2.d()
            return
        }
        if (playbackState.b == 1) {
            requestedOrientation = CommonUtils.getScreenOrientation(this)
            return
        }
        if (a_2.m()) {
            setPrefRotation(false)
        }
        else {
            setRequestedOrientation(-1)
        }
    }

    fun animateTtsPanel(z2: Boolean) {
        // No animation is loaded when a_2.m() is true, but visibility is still set below, so the
        // panel always ends shown or hidden.
        val appAnimation: Animation? = if (!a_2.m()) {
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
        // An absent annotation or an absent memo both open the dialog with empty text.
        val text = (if (bookAnnotation != null) bookAnnotation.memo else null).orEmpty()
        // 메모 관련
        val cursor = TtsCursor()
        cursor.chapters = this@ReadONBookRenderActivity
        cursor.index = i2
        cursor.item = bookAnnotation
        cursor.offset = i3
        // The dialog is kept in memoDialog so it can be reached after it is shown.
        memoDialog = AnnotationMemoDialog(this,0,
            text,
            cursor
        ).also { dialog ->
            dialog.show()
        }
    }

    fun showSearchDialog(type: Int, str: String?) {
        var str = str
        // Type 1 keeps the input as given; other types trim it and reject anything with an inner
        // space, so only a single word is searched.
        if (str != null && type != 1) {
            str = str.trim { it <= ' ' }
            if (str.contains(" ")) {
                showToast(this, R.string.search_warning_message_text)
                return
            }
        }
        val shownDialog = dictionaryView
        // Calling this while the search dialog is showing closes it instead of opening a new one.
        if (shownDialog != null && shownDialog.isShowing) {
            shownDialog.dismiss()
            return
        }
        // The two setting dialogs are closed first so they do not stay open under the search
        // dialog.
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
        if (!bookCtrl.epubEngine.isIdle) {
            val pageCountHost: PageCountHost = (bookCtrl.epubEngine.pageController as PageController).pageCounter
            val countCallback: PageCountCallback? = pageCountHost.callback
            if (countCallback != null) {
                countCallback.state = 5
                // The cancelled flag is written while holding the callback's lock.
                synchronized(countCallback) {
                    pageCountHost.callback.cancelled = true
                    pageCountHost.handler.post(WebViewResetTask(pageCountHost, 2))
                }
            }
        }
        dictionaryView?.callbacks = ReadOnBookCallbacks(this)
        when {
            str != null -> {
                val dictionaryView = dictionaryView
                if (dictionaryView != null) {
                    dictionaryView.searchType = type
                    dictionaryView.searchWordText.setText(str)
                    // Type 1 selects the first tab at once; type 2 starts its search 100 ms later
                    // on the dialog's handler.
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
                // With no new query, the last search word and its results are restored, but only
                // when both exist.
                val searchWord = searchWord
                val searchWordAdapter = searchWordAdapter
                if (searchWord != null && searchWordAdapter != null) {
                    dictionaryView?.let { dictionaryView ->
                        dictionaryView.searchAdapter = searchWordAdapter
                        // The nothing-found view is hidden only when the restored adapter has
                        // results.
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
        // Window flags and input mode change only when the dialog opens with no query and nothing
        // restored; isEmpty treats null and empty alike.
        if (TextUtils.isEmpty(str) && (searchWord == null || searchWordAdapter == null)) {
            window?.clearFlags(131080)
            window?.setSoftInputMode(5)
        }
    }

    fun startTtsTimer() {
        try {
            // Only one timer thread is started; while one exists, an action is posted on
            // ttsHandler one second later instead.
            if (ttsTimerThread != null) {
                ttsHandler.postDelayed(ActivityActionRunnable(this,12), 1000L)
                return
            }

            ttsTimerMinutes = CommonUtils.getIntSp("AL_TTS_TIMER")
            // A stored value of 0 means no sleep timer, so no thread starts.
            if (ttsTimerMinutes != 0) {
                ttsTimerThread = Thread(ttsTimerRunnable)
                ttsTimerThread?.start()
            }
        } catch (e2: Exception) {
            return
        }
    }

    fun stopTts() {
        // The playing flag is always cleared; the engine is stopped and pending utterances dropped
        // only when TTS is not already marked stopped.
        isTtsPlaying = false
        if (!isTtsStopped) {
            tts?.stop()
            ttsUtteranceMap?.clear()
        }
    }

    fun updateTtsPlayState(z2: Boolean) {
        if (z2) {
            pageState.moveNext()
        } else {
            pageState.movePrevious()
        }
        // Any earlier pending action is removed first, so quick repeated moves leave only the
        // latest action queued.
        pendingAction?.let { ttsHandler.removeCallbacks(it) }
        pendingAction = ActivityActionRunnable(this, 13).also { it2 ->
            ttsHandler.post(it2)
        }
    }

    fun movePageForTts() {
        val playbackState = ttsState
        // A state of 0 means no page move is needed, so nothing happens.
        if (playbackState.b != 0) {
            val type: TTSPageMoveType? = playbackState.f as TTSPageMoveType?
                when {
                    // Both previous-chapter types go straight to the previous chapter; any other
                    // type except previous sentence moves back one page.
                    type != TTSPageMoveType.PREV_CHAPTER_LAST_SENTENCE && type != TTSPageMoveType.PREV_CHAPTER_LAST_PAGE -> {
                        if (type === TTSPageMoveType.PREV_SENTENCE) {
                            // The move type is reset to NONE before playback restarts.
                            playbackState.c(TTSPageMoveType.NONE)
                            val ttsCursor = pageState
                            val chapters = ttsCursor.chapters as ArrayList<*>?
                            if (!chapters.isNullOrEmpty() && !ttsCursor.isEnd()) {
                                startPlayback(
                                    ttsCursor,
                                    false
                                )
                            } else {
                                moveToPreviousChapter()
                            }
                        } else {
                            moveToPreviousPage()
                        }
                        Unit
                    }
                    else -> {
                        moveToPreviousChapter()
                        Unit
                    }
                }
        }
    }
}
