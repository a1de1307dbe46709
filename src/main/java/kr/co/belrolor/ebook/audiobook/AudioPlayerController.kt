/*
 * Runs a popup audiobook player: it binds the popup's views, attaches to a shared playback
 * connector and its service, and keeps chapter and book positions, durations, the sleep timer and
 * the speed in step with the UI. The constructor either starts a new session from the book's saved
 * sync record or attaches to playback that is already running, then wires listeners that call back
 * into the public methods here. Chapter navigation saves the progress of the chapter being left,
 * adjusts the remaining book time with recalcBookDuration while currentChapterIndex still holds
 * the old chapter, and only then moves the index. Per-chapter positions are stored as annotations
 * through DBHelper, and the whole-book position goes into the sync record; closePlayer saves,
 * clears the main-looper handler and releases the connector.
 */
package kr.co.belrolor.ebook.audiobook

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteConstraintException
import android.os.Looper
import android.support.v4.media.EbookUtils
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TabHost
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.session.legacy.c_2
import app.data.TextRecord
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import com.bdb.UnDrmHelper
import com.garvirio.crema.module.db.DBHelper
import com.garvirio.crema.module.db.`object`.BookAnnotation
import comparator.DepthComparator
import java.util.Collections
import java.util.UUID
import kr.co.belrolor.ebook.DispatchRunnable
import kr.co.belrolor.ebook.MainActivity
import kr.co.belrolor.ebook.MainActivityClickListener
import kr.co.belrolor.ebook.PermissionDialogListener
import kr.co.belrolor.ebook.data.EbookConfig
import kr.co.belrolor.ebook.data.local.dao.BookInfoDatabase
import kr.co.belrolor.ebook.data.remote.network.EbookApiType
import kr.co.belrolor.ebook.data.remote.repository.RemoteApiRepository
import kr.co.belrolor.ebook.manager.ScrapSyncUtil
import kr.co.belrolor.epubreader.R
import kr.co.belrolor.lib.ui.Alert
import kr.co.belrolor.lib.ui.NetworkUtil
import listener.IndexedClickListener
import app.reader.engine.ReaderDispatcher
import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils

/**
 * With isRestored true the controller attaches to a connector that is already playing instead of
 * loading the book again; playerCallback is stored only at the very end of init, so it is still
 * null while the constructor runs.
 */
class AudioPlayerController(
    @JvmField val activity: Activity,
    @JvmField val popup: AudioPlayerPopup,
    @JvmField var bookData: BookInfoBundle?,
    isRestored: Boolean,
    playerCallback: PlaybackListener?
) {

    /**
     * Every annotation DBHelper returns for this book's ebookId, sorted by annotationComparator;
     * loadAnnotations splits it into bookmarks (sync type 1) and chapterAnnotations (sync type 2).
     */
    @JvmField var bookAnnotations: ArrayList<BookAnnotation>? = null
    @JvmField var bookmarks: ArrayList<BookAnnotation>? = null
    /**
     * One saved-position annotation per chapter index. saveChapterProgress reads it to choose
     * between update and insert, and writes the result back after each save.
     */
    @JvmField var chapterAnnotations: HashMap<Int, BookAnnotation>? = null
    @JvmField var alertDialog: AlertDialog? = null
    /**
     * Set from the current position whenever a seek or chapter jump happens under a CHAPTER or
     * BOOK timer; clearTimer and the 1004 end state reset it to 0.
     */
    @JvmField var timerRemainingMs: Long = 0
    @JvmField var savedPositionMs: Long = 0
    /**
     * Only read by applySpeedSetting, which copies it into playbackSpeed; this class never assigns
     * it.
     */
    @JvmField var targetSpeed: Float = 0f
    @JvmField var timerType: AudioPlayerLayout.TimerType? = null
    @JvmField var overlayLayout: RelativeLayout? = null
    @JvmField var editButtonsLayout: LinearLayout? = null
    @JvmField var editToggleView: TextView? = null

    /**
     * True while the full player is shown and false once it is collapsed to the footer;
     * isPlayerShowing, isDriveShowing and updateBackgroundColor read it.
     */
    @JvmField var isPlayerExpanded = true
    /**
     * Status bar height, refreshed on every switchPlayerMode call and used as the y position when
     * the footer drive button expands the popup.
     */
    @JvmField var popupOffsetY = 0
    @JvmField var windowHeightPx = 0
    /**
     * Popup height used when collapsing to the footer; nothing in this class assigns it.
     */
    @JvmField var footerHeightPx = 0
    @JvmField var bookCoverUrl: String? = null
    @JvmField var playbackManager: AudioBookConnector? = null

    @JvmField var currentPositionMs: Long = 0
    @JvmField var bufferedPositionMs: Long = 0
    @JvmField var chapterDurationMs: Long = 0
    /**
     * Sum of every spine item's length, rebuilt by refreshPlaybackUi; used as the denominator for
     * the percent played.
     */
    @JvmField var totalDurationMs: Long = 0
    /**
     * Total length minus the lengths of the chapters before currentChapterIndex, i.e. the time
     * left counted from the start of the current chapter. recalcBookDuration keeps it in step when
     * the chapter index moves.
     */
    @JvmField var bookDurationMs: Long = 0
    @JvmField var bookPositionMs: Long = 0
    @JvmField var playbackSpeed: Float = 1.0f
    /**
     * Mirrors the state last asked for through setPlaybackActive; the connector's own isPlaying()
     * is what decides whether to pause or start.
     */
    @JvmField var isPlaying: Boolean = false
    @JvmField var hasMediaSession: Boolean = false
    @JvmField var loadFailed: Boolean = false
    /**
     * Shares its value with playbackManager.bound: a restored session copies bound into it, and
     * clearTimer sets both to false.
     */
    @JvmField var isTimerActive: Boolean = false
    @JvmField var tickIntervalMs: Long = 1000
    @JvmField var timerCounter: Int = 0
    @JvmField var isSettingsOpen: Boolean = false
    @JvmField var isDriveMode: Boolean = false
    @JvmField var isPlaylistShown: Boolean = false

    @JvmField val tabLabelFirst = "목차"
    @JvmField val tabLabelSecond = "책갈피"
    @JvmField var currentChapterIndex: Int = 0
    @JvmField var rootView: View? = null
    @JvmField var loadingOverlay: RelativeLayout? = null
    @JvmField var drmHelper: UnDrmHelper? = null
    /**
     * Final value is the constructor argument; the reset inside the connector setup block is
     * overwritten right after.
     */
    @JvmField var isRestored = false
    /**
     * Posted to uiHandler by refreshPlaybackUi and removed in closePlayer.
     */
    @JvmField var progressUpdater: PlaybackTicker = PlaybackTicker(this)
    /**
     * Posted by setPlaybackActive only while a timer is active; closePlayer removes it.
     */
    @JvmField val timerTick: PlaybackTimerTask = PlaybackTimerTask(this)
    @JvmField var lastPersistTime: Long = 0
    @JvmField var smartHide: Boolean = false
    @JvmField var playlistLayout: RelativeLayout? = null
    @JvmField val retryCount: Int = 3

    /**
     * Both handlers run on the main looper, so their messages may touch views; closePlayer clears
     * only uiHandler's queue.
     */
    @JvmField val uiHandler: UiUpdateHandler = UiUpdateHandler(this, Looper.getMainLooper())
    @JvmField val stateHandler: ToastHandler = ToastHandler(this, Looper.getMainLooper())

    /**
     * Set when the last playback completed; the next setPlaybackActive(true) then starts from 0
     * instead of currentPositionMs and clears the flag.
     */
    @JvmField var isFinishing: Boolean = false

    /**
     * A single instance shared by the main, footer and drive replay buttons, so all three act the
     * same way.
     */
    @JvmField val replayListener: AudioPlayerClickListener = AudioPlayerClickListener(this, 3)

    /**
     * Orders the bookmarks tab; setPlaylistTab(2) sorts bookmarks in place with it, and
     * deleteSelectedBookmarks relies on that order.
     */
    @JvmField val bookmarkComparator: DepthComparator = DepthComparator(12)
    /**
     * Orders the full annotation list before loadAnnotations splits it; for chapter entries the
     * last one in this order wins.
     */
    @JvmField val annotationComparator: DepthComparator = DepthComparator(13)

    @JvmField var isReady: Boolean = false

    /**
     * The same object as activity, used where a Context is needed.
     */
    @JvmField val contextActivity: Activity = activity

    @JvmField val fullBookLayout: LinearLayout
    @JvmField val footerLayout: ConstraintLayout

    @JvmField val playIconRes: Int
    @JvmField val pauseIconRes: Int

    @JvmField val playPauseButton: ImageButton
    @JvmField val replayLayout: ConstraintLayout
    @JvmField val forwardLayout: ConstraintLayout
    @JvmField val bookTitleView: TextView
    @JvmField val bookWriterView: TextView
    @JvmField val chapterView: TextView
    @JvmField val remainingTimeView: TextView
    @JvmField val percentView: TextView
    @JvmField val replayTextView: TextView
    @JvmField val forwardTextView: TextView
    @JvmField val footerPlayButton: ImageButton
    @JvmField val footerReplayLayout: ConstraintLayout
    @JvmField val footerReplayTimeView: TextView
    @JvmField val footerBookView: TextView
    @JvmField val footerChapterView: TextView
    @JvmField val driveAudioTimeView: TextView
    @JvmField val startTimeView: TextView
    @JvmField val endTimeView: TextView
    @JvmField val seekBar: SeekBar
    @JvmField val settingsLayout: RelativeLayout
    @JvmField val driveLayout: RelativeLayout

    @JvmField val driveButton: ImageView
    @JvmField val timerTextView: TextView
    @JvmField val timerIconView: ImageView
    @JvmField val timerTimeView: TextView

    /**
     * Chapter records from the book data or from the running connector. Each record's timestamp is
     * that chapter's length in milliseconds, and its url field is the text the chapter labels
     * show.
     */
    @JvmField var chapters: ArrayList<TextRecord>

    @JvmField val bookCoverView: ImageView
    @JvmField val bookCoverBgView: ImageView
    @JvmField val footerBookCoverView: ImageView
    @JvmField var driveBookCoverView: ImageView? = null
    @JvmField val playlistBookCoverView: ImageView

    @JvmField val mainLayout: LinearLayout
    @JvmField val coverLayout: ConstraintLayout
    @JvmField val bottomLayout: LinearLayout
    @JvmField val verticalCenterMargin: View

    @JvmField val driveMainLayout: LinearLayout
    @JvmField val driveCoverLayout: LinearLayout
    @JvmField val driveButtonsLayout: LinearLayout
    @JvmField val middleLine: View
    @JvmField val bottomLine: View
    @JvmField val driveSpeedLayout: LinearLayout
    @JvmField val footerButtonsLayout: LinearLayout

    @JvmField val playlistTabHost: TabHost
    @JvmField val playlistAdapter: AudioListAdapter
    @JvmField val dbHelper: DBHelper
    /**
     * Seconds per replay or forward jump, taken from the audio_jump_list resource and shown on the
     * replay and forward buttons.
     */
    @JvmField var jumpSeconds: Int = 0
    /**
     * Several methods cast this to ReaderDispatcher and its payload to MainActivity; closePlayer
     * sets it to null.
     */
    @JvmField var playerCallback: PlaybackListener? = null

    init {
        // Registered with the connector and, when present, with its service so that both can call
        // back into this controller.
        val holder = PlayerHolder(this)
        // Each AudioPlayerClickListener and ClickHandler dispatches on the integer code it is
        // given; a view that shares an action gets the same instance.
        val headerClickListener = AudioPlayerClickListener(this, 1)
        val seekHandler = SeekProgressListener(this)
        val backClickListener = AudioPlayerClickListener(this, 2)
        val togglePlayPauseListener = AudioPlayerClickListener(this, 0)
        val forwardListener = AudioPlayerClickListener(this, 4)
        val timerListener = AudioPlayerClickListener(this, 5)
        val speedListener = AudioPlayerClickListener(this, 6)
        val bookmarkClickListener = AudioPlayerClickListener(this, 7)

        val contentView = popup.getContentView()
        this.rootView = contentView

        val loadingLayout = contentView.findViewById<RelativeLayout>(R.id.audio_rl_loading_progress)
        this.loadingOverlay = loadingLayout
        val handler = this.uiHandler
        // setOnClickListener makes the view clickable even with a null listener, so the loading
        // overlay takes taps meant for controls beneath it.
        loadingLayout.setOnClickListener(null)
        // A restored session is already playing, so no loading overlay is needed; a new session
        // keeps it visible until refreshPlaybackUi hides it.
        if (isRestored) {
            loadingLayout.setVisibility(View.GONE)
        } else {
            loadingLayout.setVisibility(View.VISIBLE)
        }

        // The player starts expanded, so the opaque background is applied rather than the
        // transparent one used for the footer.
        updateBackgroundColor(false)

        this.fullBookLayout = contentView.findViewById(R.id.audio_rl_book_full)
        this.footerLayout = contentView.findViewById(R.id.audio_cl_book_footer)

        // Both layout listeners get isRestored so that they can tell a fresh open from an attach
        // to running playback.
        this.fullBookLayout.getViewTreeObserver().addOnGlobalLayoutListener(AudioLayoutListener(this, isRestored))
        this.footerLayout.getViewTreeObserver().addOnGlobalLayoutListener(ScrollOnLayoutListener(this, isRestored))

        // The top bar gets a null listener so that it becomes clickable and taps on it do not
        // reach views underneath.
        contentView.findViewById<View>(R.id.audio_rl_top_bar).setOnClickListener(null)

        contentView.findViewById<View>(R.id.audio_ib_down)
            .setOnClickListener(headerClickListener)

        contentView.findViewById<View>(R.id.audio_ll_footer_book_infos)
            .setOnClickListener(headerClickListener)

        this.playIconRes = R.drawable.vic_play
        this.pauseIconRes = R.drawable.vic_pause

        this.playPauseButton = contentView.findViewById(R.id.audio_ib_play_pause)
        this.replayLayout = contentView.findViewById(R.id.audio_cl_replay)
        this.forwardLayout = contentView.findViewById(R.id.audio_cl_forward)
        val skipBackId = R.id.audio_ib_skip_back
        val skipPrevButton: ImageButton? =
            contentView.findViewById<ImageButton>(skipBackId)
        val skipNextId = R.id.audio_ib_skip_next
        val skipNextButton: ImageButton? =
            contentView.findViewById<ImageButton>(skipNextId)
        this.bookTitleView = contentView.findViewById(R.id.audio_tv_book_title)
        this.bookWriterView = contentView.findViewById(R.id.audio_tv_book_writer)
        this.chapterView = contentView.findViewById(R.id.audio_tv_chapter)
        this.remainingTimeView = contentView.findViewById(R.id.audio_tv_remaining_time)
        this.percentView = contentView.findViewById(R.id.audio_tv_percent)
        this.replayTextView = contentView.findViewById(R.id.audio_tv_replay)
        this.forwardTextView = contentView.findViewById(R.id.audio_tv_forward)
        this.footerPlayButton = contentView.findViewById(R.id.audio_ib_footer_play)
        this.footerReplayLayout = contentView.findViewById(R.id.audio_cl_footer_replay)
        this.footerReplayTimeView =
            contentView.findViewById(R.id.audio_tv_footer_replay_time)
        this.footerBookView = contentView.findViewById(R.id.audio_tv_footer_book)
        this.footerChapterView = contentView.findViewById(R.id.audio_tv_footer_chapter)
        this.driveAudioTimeView = contentView.findViewById(R.id.audio_tv_drive_audio_time)
        this.startTimeView = contentView.findViewById(R.id.audio_tv_start_time)
        this.endTimeView = contentView.findViewById(R.id.audio_tv_end_time)
        this.seekBar = contentView.findViewById(R.id.audio_seek_player)
        this.settingsLayout = contentView.findViewById(R.id.audio_settings_layout)
        this.driveLayout = contentView.findViewById(R.id.audio_driving_layout)

        contentView.findViewById<View>(R.id.audio_ib_close)
            .setOnClickListener(backClickListener)

        contentView.findViewById<View>(R.id.audio_ib_footer_close)
            .setOnClickListener(backClickListener)

        contentView.findViewById<View>(R.id.audio_ll_settings).setOnClickListener(
            ClickHandler(0, this))

        contentView.findViewById<View>(R.id.audio_ib_drive)
            .setOnClickListener(ClickHandler(1, this))

        contentView.findViewById<View>(R.id.audio_ib_footer_drive).setOnClickListener(
            ClickHandler(2, this))

        this.playPauseButton.setOnClickListener(togglePlayPauseListener)

        this.footerPlayButton.setOnClickListener(togglePlayPauseListener)

        this.driveButton = contentView.findViewById(R.id.audio_ib_drive_play)
        this.driveButton.setOnClickListener(ClickHandler(3, this))

        this.replayLayout.setOnClickListener(this.replayListener)

        this.forwardLayout.setOnClickListener(forwardListener)

        this.footerReplayLayout.setOnClickListener(this.replayListener)

        contentView.findViewById<View>(skipBackId).setOnClickListener(
            ClickHandler(4, this))

        contentView.findViewById<View>(skipNextId).setOnClickListener(
            ClickHandler(5, this))

        this.seekBar.setOnSeekBarChangeListener(seekHandler)

        contentView.findViewById<View>(R.id.audio_ll_timer)
            .setOnClickListener(timerListener)

        this.timerTextView = contentView.findViewById(R.id.audio_tv_timer)
        this.timerIconView =
            contentView.findViewById(R.id.audio_iv_timer)
        this.timerTimeView = contentView.findViewById(R.id.audio_tv_timer_time)

        contentView.findViewById<View>(R.id.audio_ll_speed).setOnClickListener(
            speedListener)

        contentView.findViewById<View>(R.id.audio_ib_playlist)
            .setOnClickListener(ClickHandler(6, this))

        contentView.findViewById<View>(R.id.audio_ll_bookmark)
            .setOnClickListener(bookmarkClickListener)

        contentView.findViewById<View>(R.id.audio_btn_drive_bookmark)
            .setOnClickListener(bookmarkClickListener)

        // playbackManager is still null at this point, so the connector singleton is fetched and
        // the holder is attached to it and to any running service.
        if (this.playbackManager == null) {
            val connector = AudioBookConnector.getInstance(activity)
            this.playbackManager = connector
            connector.playerHolder = holder

            val service = connector.service
            if (service != null) {
                service.playerHolder = holder
            }
            this.isRestored = false
        }

        this.isRestored = isRestored

        // the rest of the playback setup is skipped when the book could not be loaded
        var loadSucceeded = true
        // New session: chapters, start chapter and start position come from the book's sync
        // record, and the connector is told to play from there.
        if (!isRestored) {
            this.chapters = EbookUtils.getAudioSpinefile(this.bookData)
            val latestSyncData = this.bookData!!.syncRecordState
            this.currentChapterIndex = latestSyncData.chapterNo
            // startOffset holds seconds as text, so "12.7" becomes 12 and then 12000 ms; an empty
            // offset starts the chapter at 0.
            this.currentPositionMs =
                if (TextUtils.isEmpty(latestSyncData.startOffset)) 0L
                else this.bookData!!.syncRecordState.startOffset.toFloat().toInt() * 1000L

            val prefsContext = AppPrefs.appContext
            // A stored speed of 0, which is also the default when the key is missing, is replaced
            // by normal speed 1.0.
            val speedValue = CommonUtils.getSharedPrefs().getFloat("audio_speed", 0f)
            this.playbackSpeed = speedValue
            this.playbackSpeed = if (speedValue == 0f) 1.0f else speedValue

            // A false result marks loadFailed, which makes showPlayerPopup close the player
            // instead of showing it; the rest of the playback setup below is skipped.
            val loadResult = this.playbackManager!!.play(
                this.bookData,
                this.chapters,
                this.currentChapterIndex,
                this.currentPositionMs
            )

            if (!loadResult) {
                this.loadFailed = true
                loadSucceeded = false
            }
        } else {
            // Restored session: chapters, index, speed and timer state come from the connector and
            // its service rather than from the book data.
            val connector = this.playbackManager!!
            this.chapters = connector.items
            this.currentChapterIndex = connector.getCurrentIndex()
            // One second is added to the reported position, so a connector at 42000 ms yields
            // currentPositionMs 43000.
            this.currentPositionMs = this.playbackManager!!.getPosition() + 1000L
            val restoredConnector = this.playbackManager!!
            // The connector's bound flag stands for the timer state; clearTimer turns it off
            // again.
            this.isTimerActive = restoredConnector.bound

            val serviceForSpeed = restoredConnector.service
            this.playbackSpeed = if (serviceForSpeed != null) serviceForSpeed.playbackSpeed
            else 1.0f
        }

        if (loadSucceeded) {
            // A saved chapter number outside the chapter list, for example 7 with five chapters,
            // falls back to the first chapter.
            if (this.currentChapterIndex < 0 || this.currentChapterIndex >= this.chapters.size) {
                this.currentChapterIndex = 0
            }
            contentView.findViewById<TextView>(R.id.audio_tv_speed).text =
                formatSpeed(this.playbackSpeed)
            // The end label shows the length of the current chapter as reported by the connector,
            // not the length of the book.
            this.endTimeView.text = CommonUtils.formatTime(this.playbackManager!!.getDuration())

            // The same message code is sent later with the connector's real playing state from
            // showPlayerPopup and with false from onPlaybackStopped.
            handler.sendMessage(handler.obtainMessage(0x4b3, true))
            this.isPlaying = true
        }

        this.bookCoverView = contentView.findViewById(R.id.audio_iv_book_cover)
        this.bookCoverBgView = contentView.findViewById(R.id.audio_iv_book_cover_bg)
        this.footerBookCoverView = contentView.findViewById(R.id.audio_iv_footer_book)
        this.driveBookCoverView = contentView.findViewById(R.id.audio_iv_drive_book)
        this.playlistBookCoverView =
            contentView.findViewById(R.id.audio_iv_playlist_book)
        contentView.findViewById<View>(R.id.audio_btn_drive_speed_popup)
            .setOnClickListener(speedListener)
        contentView.findViewById<View>(R.id.audio_btn_drive_speed_reduce)
            .setOnClickListener(ClickHandler(11, this))
        contentView.findViewById<View>(
            R.id.audio_btn_drive_speed_increase).setOnClickListener(ClickHandler(
            12,
            this))
        this.mainLayout = contentView.findViewById(R.id.audio_ll_main)
        this.coverLayout = contentView.findViewById(R.id.audio_cl_cover)
        this.bottomLayout = contentView.findViewById(R.id.audio_ll_bottom)
        this.verticalCenterMargin = contentView.findViewById(
            R.id.view_vertical_center_margin)
        this.driveMainLayout = contentView.findViewById(
            R.id.audio_ll_drive_main)
        this.driveCoverLayout = contentView.findViewById(
            R.id.audio_drive_cover)
        this.driveButtonsLayout = contentView.findViewById(
            R.id.audio_ll_drive_buttons)
        this.middleLine = contentView.findViewById(R.id.audio_line_middle)
        this.bottomLine = contentView.findViewById(R.id.audio_line_bottom)
        this.driveSpeedLayout = contentView.findViewById(
            R.id.audio_ll_drive_speed_controller)
        this.footerButtonsLayout = this.footerLayout.findViewById(
            R.id.audio_ll_footer_buttons)

        this.footerBookCoverView.setOnClickListener(
            ClickHandler(13, this))

        this.driveCoverLayout.setOnClickListener(togglePlayPauseListener)

        // The cover URL is kept separately from bookData.cover because updateCoverImages and
        // enterDriveMode pass both to CoverImageLoader.
        val coverUrl = this.bookData!!.cover
        val baseCode = AppConstants.BASE_CODE
        this.bookCoverUrl = coverUrl
        updateLayoutForOrientation()
        val currentRootPath = EbookConfig.rootPath

        // Only purchased books without a cover ask the server for one, and only while the network
        // is available; CoverUpdateCallback handles the reply.
        if (this.bookData!!.purchaseRecord.isPurchaseBook &&
            TextUtils.isEmpty(this.bookData!!.cover) &&
            NetworkUtil.isNetworkAvailable(activity)
        ) {

            val currentCover = this.bookData!!.cover

            val appBaseCode = AppConstants.BASE_CODE
            val repository = RemoteApiRepository(activity, EbookApiType.BLOG)
            val callback = CoverUpdateCallback(this)

            // A positive numeric book id is preferred; otherwise the ebook id string is used, and
            // with neither no request is made.
            if (this.bookData!!.bookInfoRecord.bookId.toInt() > 0) {
                repository.requestItem(this.bookData!!.bookInfoRecord.bookId.toInt(), null, callback)
            } else if (!TextUtils.isEmpty(this.bookData!!.bookInfoRecord.ebookId)) {
                repository.requestItem(-1, this.bookData!!.bookInfoRecord.ebookId, callback)
            }
        }

        this.playlistTabHost = contentView.findViewById(R.id.audio_playlist_tab_host)
        val tabHost = this.playlistTabHost

        // TabHost.setup() must run before any addTab on a TabHost not hosted by a TabActivity.
        tabHost.setup()

        val firstLabel = this.tabLabelFirst
        val firstTab = tabHost.newTabSpec(firstLabel)
        // Selects the first slot before any tab is added, so the first tab added below becomes the
        // current one.
        tabHost.setCurrentTab(0)
        firstTab.setContent(DefaultTabContentFactory(this))

        firstTab.setIndicator(createTabIndicator(this.activity, firstLabel))
        tabHost.addTab(firstTab)

        val secondLabel = this.tabLabelSecond
        val secondTab: TabHost.TabSpec = tabHost.newTabSpec(
            secondLabel
        )

        secondTab.setContent(PlaylistTabContentFactory(this))

        secondTab.setIndicator(createTabIndicator(this.activity, secondLabel))
        tabHost.addTab(secondTab)

        // viewMode 1 is the chapter view that setPlaylistTab(1) also uses; the empty lists are
        // replaced later.
        val listAdapter = AudioListAdapter()
        listAdapter.playlistItems = ArrayList()
        listAdapter.bookmarkMap = HashMap()
        listAdapter.bookmarks = ArrayList()
        listAdapter.selectionMode = false
        listAdapter.allChecked = false
        listAdapter.viewMode = 1
        listAdapter.player = this
        this.playlistAdapter = listAdapter
        // The adapter holds the same list object as chapters, not a copy.
        this.playlistAdapter.playlistItems = this.chapters
        this.dbHelper = DBHelper.getInstance(this.activity)
        // Must follow the dbHelper assignment, since loadAnnotations queries through it.
        loadAnnotations()
        this.hasMediaSession = c_2.h()
        val jumpTimeArray = this.activity.getResources().getStringArray(
            R.array.audio_jump_list)
        val prefsContext2 = AppPrefs.appContext
        // A missing preference (-1) selects entry 4 of the jump list.
        val index = CommonUtils.getSharedPrefs().getInt("jump_time", -1)
        val selectedIndex = if (index == -1) 4 else index
        // Only the first space-separated token of the entry is parsed, so an entry whose first
        // token is 30 gives 30 seconds; a non-numeric token throws NumberFormatException.
        this.jumpSeconds = jumpTimeArray[selectedIndex].split(" ")[0].toInt()
        this.replayTextView.setText(this.jumpSeconds.toString())
        this.forwardTextView.setText(this.jumpSeconds.toString())
        this.footerReplayTimeView.setText(this.jumpSeconds.toString())
        // The DRM helper is created once and given the device id together with the book's bundle
        // flag.
        if (this.drmHelper == null) {
            val helper = UnDrmHelper(this.activity)
            this.drmHelper = helper
            helper.setDeviceID(
                CommonUtils.getDeviceId(this.activity),
                this.bookData!!.isChungjuBundle
            )
        }
        this.playerCallback = playerCallback
    }

    /**
     * Moves bookDurationMs from the current chapter to targetIndex; callers must call it before
     * updating currentChapterIndex. With chapter lengths 60000, 120000 and 90000, going from 0 to
     * 2 subtracts 60000 and 120000, and going from 2 back to 0 adds them again.
     */
    fun recalcBookDuration(targetIndex: Int) {
        var target = targetIndex
        var i = this.currentChapterIndex
        if (i < target) {
            while (i < target) {
                this.bookDurationMs -= this.chapters[i].timestamp
                i++
            }
        } else if (i > target) {
            while (target < this.currentChapterIndex) {
                this.bookDurationMs += this.chapters[target].timestamp
                target++
            }
        } else if (i == target && target > 0) {
            var j = 0
            while (j < target) {
                // An index past the end of chapters throws, and the loop stops at that point
                // instead of failing.
                try {
                    this.bookDurationMs -= this.chapters[j].timestamp
                    j++
                } catch (ex: Exception) {
                    break
                }
            }
        }
        val baseCode = AppConstants.BASE_CODE
    }

    /**
     * Applies targetSpeed to both speed labels and the connector, then stores it under the same
     * audio_speed key that the constructor reads.
     */
    fun applySpeedSetting() {
        val speed = this.targetSpeed
        this.playbackSpeed = speed
        val baseCode = AppConstants.BASE_CODE
        formatSpeed(speed)
        val view = this.rootView!!
        view.findViewById<TextView>(R.id.audio_tv_speed)
            .setText(formatSpeed(this.playbackSpeed))

        view.findViewById<TextView>(R.id.audio_tv_drive_speed)
            .setText(formatSpeed(this.playbackSpeed))

        this.playbackManager!!.setSpeed(this.playbackSpeed)
        val selectedSpeed = this.playbackSpeed
        val prefsContext = AppPrefs.appContext
        val editor = CommonUtils.getSharedPrefs().edit()
        editor.putFloat("audio_speed", selectedSpeed)
        // commit writes synchronously, so the stored speed is on disk before the method returns.
        editor.commit()
    }

    /**
     * Hides the loading overlay in any case, but reloads durations and restarts the progress
     * ticker only while the connector is bound.
     */
    fun refreshPlaybackUi() {
        this.loadingOverlay!!.setVisibility(View.GONE)
        if (this.playbackManager!!.isBound()) {
            this.currentPositionMs = this.playbackManager!!.getPosition()
            this.chapterDurationMs = this.playbackManager!!.getDuration()

            val playbackService = this.playbackManager!!.service
            // The book total is summed again from the service's spine items on each call; with no
            // service it stays 0.
            var total: Long = 0
            if (playbackService != null) {
                val size = playbackService.spineItems.size
                for (i in 0 until size) {
                    total += playbackService.spineItems[i].timestamp
                }
            }
            this.totalDurationMs = total
            // bookDurationMs is reset to the full total and then reduced for the chapters before
            // the current one.
            this.bookDurationMs = total

            val index = this.currentChapterIndex
            if (index > 0) {
                this.recalcBookDuration(index)
            }

            this.remainingTimeView.setText(CommonUtils.formatDuration(this.bookDurationMs, false))
            val baseCode = AppConstants.BASE_CODE
            // The seek bar works in milliseconds of the current chapter, so its maximum is the
            // chapter length as an Int.
            this.seekBar.setMax(this.chapterDurationMs.toInt())
            this.startTimeView.setText(CommonUtils.formatTime(this.currentPositionMs))
            this.endTimeView.setText(CommonUtils.formatTime(this.chapterDurationMs))
            this.updateTimeDisplays()
            // The ticker is posted again on each call; closePlayer removes it.
            this.uiHandler.post(this.progressUpdater)
        }
    }

    /**
     * A failed load never shows the popup: a toast message is queued and the player is closed
     * without the stop step.
     */
    fun showPlayerPopup() {
        if (this.loadFailed) {
            val baseCode = AppConstants.BASE_CODE
            this.stateHandler.sendEmptyMessage(0x44f)
            this.closePlayer(true)
            return
        }
        val window = this.popup
        window.isShowing()
        val baseCode2 = AppConstants.BASE_CODE
        window.setAnimationStyle(-1)
        val leftInset = window.getLeftInset()
        val bottomOffset = window.getBottomOffset()
        // Gravity 0 places the popup at the popup's own left inset and bottom offset in absolute
        // window coordinates.
        window.showAtLocation(this.rootView, 0, leftInset, bottomOffset)
        window.setClippingEnabled(false)
        val manager = this.playbackManager
        // Syncs the play/pause state only once the connector is bound; before that the
        // constructor's initial message stands.
        if (manager != null && manager.isBound()) {
            val handler = this.uiHandler
            handler.sendMessage(handler.obtainMessage(0x4b3, this.playbackManager!!.isPlaying()))
        }
        // The start sync marks the session as started on the server side for purchased books.
        this.syncBookRecord("S", false)
    }

    /**
     * Called when the service reports the end of a chapter: it saves the chapter position, pauses,
     * shows the loading overlay and then branches on the service's playback state.
     */
    fun handlePlaybackEnd() {
        val index = this.currentChapterIndex
        val baseCode = AppConstants.BASE_CODE
        this.seekInChapter(index, this.currentPositionMs)
        if (this.playbackManager!!.isPlaying()) {
            this.playbackManager!!.pauseByUser(false, false)
        }
        this.loadingOverlay!!.setVisibility(View.VISIBLE)
        val playbackService = this.playbackManager!!.service
        val state: Int
        if (playbackService != null) {
            state = playbackService.getPlaybackState()
        } else {
            // Without a service the state is 1005, which matches none of the branches below and so
            // ends in onPlaybackComplete.
            state = 1005
        }
        val handler = this.uiHandler
        // In state 1003 the service has already moved on; seekPending is set and remaining time is
        // adjusted before currentChapterIndex takes the service's new index.
        if (state == 1003) {
            val chapterNo = this.bookData!!.syncRecordState.chapterNo
            val manager = this.playbackManager!!
            val currentService = manager.service
            if (currentService != null) {
                currentService.seekPending = true
            }
            this.recalcBookDuration(manager.getCurrentIndex())
            this.currentChapterIndex = this.playbackManager!!.getCurrentIndex()
            // Message 1201 carries the new chapter's label text to uiHandler.
            handler.sendMessage(handler.obtainMessage(1201, this.chapters[this.currentChapterIndex].url))
            if (this.isPlaylistShown) {
                this.playlistAdapter.notifyDataSetChanged()
            }
            return
        }
        // In state 1004 the book state is saved, DelayedAction runs on the UI thread and the
        // timer's remaining time is cleared.
        if (state == 1004) {
            this.persistBookState()
            handler.post(DelayedAction(0, this))
            this.timerRemainingMs = 0L
            return
        }
        if (state == 1000) {
            this.persistBookState()
            val listener = this.playerCallback
            val itemId = this.bookData!!.bookInfoRecord.itemId
            // These casts assume playerCallback is a ReaderDispatcher whose payload is a
            // MainActivity. Anything else throws ClassCastException.
            val mainListener = listener as ReaderDispatcher
            val mainActivity = mainListener.payload as MainActivity
            Alert.OKCancel(
                mainActivity,
                2132017553,
                MainActivityClickListener(mainActivity, itemId, 1),
                PermissionDialogListener(mainActivity, 5)
            )
            return
        }
        // Any other state is treated as the end of the book.
        this.onPlaybackComplete()
    }

    /**
     * Switches to chapter index, or seeks within the current chapter when index is unchanged, then
     * refreshes the labels and timer and resumes playback. Pass a negative seekPosition to skip
     * saving progress for the chapter being left.
     */
    fun jumpToChapter(index: Int, seekPosition: Long) {
        val previousPosition = this.currentPositionMs

        // A new chapter needs the loading overlay and a pause before the service reloads.
        if (this.currentChapterIndex != index) {
            this.loadingOverlay!!.setVisibility(View.VISIBLE)
            if (this.playbackManager!!.isPlaying()) {
                this.playbackManager!!.pauseByUser(false, false)
            }
            if (seekPosition >= 0) {
                this.seekInChapter(this.currentChapterIndex, seekPosition)
            }
            val manager = this.playbackManager!!
            val playbackService = manager.service
            if (playbackService != null) {
                playbackService.seekPending = true
            }

            // The new chapter starts at the position held in currentPositionMs when this method
            // was called, or at 0 when that position is not positive.
            this.currentPositionMs = previousPosition
            if (previousPosition > 0) {
                manager.play(
                    this.bookData,
                    this.chapters,
                    index,
                    previousPosition
                )
            } else {
                manager.play(this.bookData, this.chapters, index, 0L)
            }
            // Runs while currentChapterIndex still names the old chapter, as recalcBookDuration
            // requires.
            this.recalcBookDuration(index)
        } else {
            // Same chapter: nothing is reloaded, and the connector seeks to currentPositionMs.
            this.playbackManager!!.seekTo(previousPosition)
        }

        val baseCode = AppConstants.BASE_CODE
        this.currentChapterIndex = index
        this.playbackManager!!.setSpeed(this.playbackSpeed)
        this.chapterView.setText(this.chapters[index].url)
        this.footerChapterView.setText(this.chapters[index].url)
        this.chapterDurationMs = this.playbackManager!!.getDuration()
        this.startTimeView.setText(CommonUtils.formatTime(this.currentPositionMs))
        this.endTimeView.setText(CommonUtils.formatTime(this.chapterDurationMs))

        // Remaining timer time is rebuilt from the new position; a CHAPTER timer uses the chapter
        // length and a BOOK timer uses bookDurationMs.
        if (this.isTimerActive && this.timerType == AudioPlayerLayout.TimerType.CHAPTER) {
            this.timerRemainingMs = this.chapterDurationMs - this.playbackManager!!.getPosition()
        } else if (this.isTimerActive && this.timerType == AudioPlayerLayout.TimerType.BOOK) {
            this.timerRemainingMs = this.bookDurationMs - this.playbackManager!!.getPosition()
        }

        // Always resumes playback, even if the player was paused before the jump.
        this.setPlaybackActive(true, false, false)
    }

    fun updateDriveCover() {
        // A fold change re-applies the layout for the new window shape, which also reloads the
        // covers.
        this.refreshLayout()
    }

    /**
     * Pauses and saves the current chapter position, then asks the service to prepare the next
     * chapter from its default position.
     */
    fun playNext() {
        if (this.playbackManager!!.isPlaying()) {
            this.playbackManager!!.pauseByUser(false, false)
        }
        this.seekInChapter(this.currentChapterIndex, this.currentPositionMs)
        val service = this.playbackManager!!.service
        // On the last chapter, or with no service, playback stays where it is and a toast says so.
        if (service == null || service.currentIndex >= this.chapters.size - 1) {
            this.stateHandler.sendEmptyMessage(1101)
            service?.play(-1L, false)
            return
        }
        this.loadingOverlay!!.setVisibility(View.VISIBLE)
        // The recalc runs while currentChapterIndex still holds the chapter being left.
        this.recalcBookDuration(service.currentIndex + 1)
        // The service index moves before prepareChapter, with a position of -1 and seekPending
        // set, so the service loads the next chapter itself.
        service.currentIndex = service.currentIndex + 1
        service.seekPending = true
        service.positionMs = -1L
        service.prepareChapter(-1L)
        // The controller index is updated only after the recalc above, and then the new chapter
        // label is sent with message 1201.
        this.currentChapterIndex = service.currentIndex
        uiHandler.sendMessage(uiHandler.obtainMessage(1201, this.chapters[this.currentChapterIndex].url))
    }

    /**
     * isDriveMode is set before switchPlayerMode and refreshLayout because
     * updateLayoutForOrientation branches on it.
     */
    fun enterDriveMode(viewId: Int) {
        this.isDriveMode = true
        this.switchPlayerMode(viewId)
        this.driveLayout.setVisibility(View.VISIBLE)
        val view = this.rootView!!
        // The drive cover view is looked up again here, which replaces the nullable field before
        // covers are loaded into it.
        this.driveBookCoverView = view.findViewById(R.id.audio_iv_drive_book)
        if (!TextUtils.isEmpty(this.bookCoverUrl)) {
            CoverImageLoader.loadCoverImage(
                this.driveBookCoverView!!,
                this.bookCoverUrl,
                this.bookData!!.cover
            )
            CoverImageLoader.loadCoverOrHide(
                view.findViewById<ImageView>(R.id.audio_iv_drive_book_bg),
                this.bookCoverUrl,
                this.bookData!!.cover
            )
        }
        this.refreshLayout()
        // The close button gets the entering view id, so leaving drive mode knows which view
        // opened it.
        view.findViewById<View>(R.id.audio_iv_drive_close)
            .setOnClickListener(IndexedClickListener(viewId, 1, this))
        view.findViewById<TextView>(R.id.audio_tv_drive_replay)
            .setText(this.jumpSeconds.toString())
        view.findViewById<View>(R.id.audio_btn_drive_replay).setOnClickListener(this.replayListener)
        // The drive button icon follows the connector's actual playing state.
        if (this.playbackManager!!.isPlaying()) {
            this.driveButton.setImageResource(R.drawable.vic_pause_cover_2)
            return
        }
        this.driveButton.setImageResource(R.drawable.vic_play_cover_2)
    }

    /**
     * Resets the play button, moves the seek bar to the saved position, sends message 1202 with
     * position and chapter length, and pauses as a user action with the replay flag set.
     */
    fun onPlaybackStopped() {
        val baseCode = AppConstants.BASE_CODE
        val handler = this.uiHandler
        handler.sendMessage(handler.obtainMessage(0x4b3, false))
        this.seekBar.setProgress(this.currentPositionMs.toInt())
        handler.sendMessage(
            handler.obtainMessage(1202, this.currentPositionMs.toInt(), this.chapterDurationMs.toInt())
        )
        this.setPlaybackActive(false, true, true)
        this.loadingOverlay!!.setVisibility(View.GONE)
    }

    /**
     * Resizes the popup for the view that was tapped: the down button collapses it to the footer,
     * the footer book info or cover expands it, and the footer drive button expands it from the
     * status bar downward.
     */
    fun switchPlayerMode(viewId: Int) {
        this.popupOffsetY = CommonUtils.getStatusBarHeight()
        val window = this.popup
        if (viewId == R.id.audio_ib_down) {
            this.isPlayerExpanded = false
            this.driveLayout.setVisibility(View.GONE)
            this.loadingOverlay!!.setVisibility(View.GONE)
            this.footerLayout.setVisibility(View.VISIBLE)
            this.fullBookLayout.setVisibility(View.GONE)
            window.isExpanded = this.isPlayerExpanded
            // Collapsing uses footerHeightPx, so that value must be set before the down button is
            // tapped.
            window.height = this.footerHeightPx
            window.update(
                window.getLeftInset(),
                window.getBottomOffset(),
                CommonUtils.getScreenWidth(window.activity),
                window.height
            )
            this.updateBackgroundColor(!this.isPlayerExpanded)
            this.updateFooterLayoutParams()
            // Collapsing reports progress through the callback, which must be a ReaderDispatcher;
            // a null callback or bookData throws here.
            val listener = this.playerCallback
            val info = this.bookData
            (listener as ReaderDispatcher).updateReadProgress(info!!, -1)
            return
        }
        // Ids other than the listed ones only mark the player expanded, without resizing or
        // changing visibility.
        if (viewId != R.id.audio_ll_footer_book_infos && viewId != R.id.audio_iv_footer_book) {
            if (viewId == R.id.audio_ib_footer_drive) {
                this.fullBookLayout.setVisibility(View.VISIBLE)
                this.footerLayout.setVisibility(View.INVISIBLE)
                window.isExpanded = true
                this.windowHeightPx = CommonUtils.getWindowHeight()
                window.update(
                    window.getLeftInset(),
                    this.popupOffsetY,
                    CommonUtils.getScreenWidth(window.activity),
                    this.windowHeightPx
                )
                // After expanding to full height for drive mode, the state is reset to not
                // expanded, so isDriveShowing depends on isDriveMode.
                this.isPlayerExpanded = false
                window.isExpanded = false
                this.updateBackgroundColor(false)
                return
            }
            this.isPlayerExpanded = true
            return
        }
        // The footer book info and footer cover both expand back to the full window height at the
        // bottom offset.
        this.isPlayerExpanded = true
        this.fullBookLayout.setVisibility(View.VISIBLE)
        this.footerLayout.setVisibility(View.INVISIBLE)
        window.isExpanded = this.isPlayerExpanded
        this.windowHeightPx = CommonUtils.getWindowHeight()
        window.update(
            window.getLeftInset(),
            window.getBottomOffset(),
            CommonUtils.getScreenWidth(window.activity),
            this.windowHeightPx
        )
        this.updateBackgroundColor(!this.isPlayerExpanded)
    }

    /**
     * Turns the timer off here, on the connector's bound flag and in the stored audio_timer
     * preference.
     */
    fun clearTimer() {
        this.isTimerActive = false
        this.timerRemainingMs = 0L
        this.timerCounter = 0
        this.playbackManager!!.bound = false
        val prefsContext = AppPrefs.appContext
        val editor = CommonUtils.getSharedPrefs().edit()
        editor.putLong("audio_timer", 0L)
        editor.commit()
    }

    /**
     * true gives the transparent background used by the footer, and false the opaque one used by
     * the full player.
     */
    fun updateBackgroundColor(transparent: Boolean) {
        val context: Context = this.contextActivity
        val view = this.rootView!!
        if (transparent) {
            view.findViewById<View>(R.id.layout_audiobook)
                .setBackgroundColor(context.getResources().getColor(R.color.Transparent))
            return
        }
        view.findViewById<View>(R.id.layout_audiobook)
            .setBackgroundColor(context.getResources().getColor(R.color.al_color_b_clear))
    }

    /**
     * Saves the sync record and clears every pending uiHandler callback and message. Only when the
     * connector is bound does it release the connector, dismiss the popup and notify MainFragment;
     * after that, methods that dereference playbackManager with !! throw.
     */
    fun closePlayer(skipStop: Boolean) {
        val baseCode = AppConstants.BASE_CODE
        this.loadFailed = false
        this.saveSyncRecord()
        val handler = this.uiHandler
        handler.removeCallbacks(this.timerTick)
        handler.removeCallbacks(this.progressUpdater)
        // removeCallbacksAndMessages(null) drops every queued message and runnable on uiHandler,
        // not just the two tickers removed above.
        handler.removeCallbacksAndMessages(null)
        val manager = this.playbackManager
        if (manager != null && manager.isBound()) {
            // Pass true when the playback state was already handled, as the failed-load path in
            // showPlayerPopup does.
            if (!skipStop) {
                this.onPlaybackStopped()
            }
            this.playbackManager!!.release()
            this.popup.dismiss()
            val listener = this.playerCallback
            if (listener != null) {
                // The callback must be a ReaderDispatcher holding a MainActivity; the fragment
                // refresh is posted to that activity's handler.
                val mainActivity = (listener as ReaderDispatcher).payload as MainActivity
                val mainFragment = mainActivity.findFragment("MainFragment")
                if (mainFragment != null) {
                    mainActivity.mHandler.post(DispatchRunnable(mainActivity, mainFragment, 3))
                }
            }
            this.playbackManager = null
            this.playerCallback = null
        }
    }

    /**
     * "S" is a start sync and any other value an update; afterSave is passed through to
     * SyncStatusCallback.
     */
    fun syncBookRecord(syncType: String, afterSave: Boolean) {
        val isStart = syncType == "S"
        val isUpdate = !isStart
        val baseCode = AppConstants.BASE_CODE
        // An update for a book without a completed reading date first writes the current position
        // into the sync record.
        if (!isStart && !this.bookData!!.syncRecordState.hasCompleteReadingDate()) {
            this.saveSyncRecord()
            val chapterNo = this.bookData!!.syncRecordState.chapterNo
        }
        val info = this.bookData
        if (info != null && info.purchaseRecord.isPurchaseBook) {
            val context = this.contextActivity
            // Syncing needs a purchased book, an available network and the sync preference flag;
            // otherwise only the local save above happens.
            if (NetworkUtil.isNetworkAvailable(context) && AppPrefs.readFlag("KEY_SYNC_ONOFF_151106")) {
                if (isStart) {
                    this.bookData!!.syncRecordState.lastPageSyncStatusCd = "S"
                }
                val helper = DBHelper.getInstance(context)
                ScrapSyncUtil.startSyncInBackground(this.bookData, context, helper, SyncStatusCallback(this, afterSave), isUpdate)
            }
        }
    }

    /**
     * Returns the shorter screen side in dp; with 1080 by 2340 pixels at density 2.625 that is 411
     * against 891, so 411.
     */
    fun getScreenShortSideDp(): Int {
        val displayMetrics = DisplayMetrics()
        this.activity.getWindowManager().getDefaultDisplay()
            .getMetrics(displayMetrics)
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        (this.contextActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .getDefaultDisplay().getMetrics(displayMetrics)
        // Pixel sizes come from the activity's display and the density from the window service's
        // display; both calls fill the same metrics object.
        val density = displayMetrics.density
        val widthDp = (widthPixels.toFloat() / density).toInt()
        val heightDp = (heightPixels.toFloat() / density).toInt()
        val baseCode = AppConstants.BASE_CODE
        return if (widthDp < heightDp) widthDp else heightDp
    }

    /**
     * Rebuilds bookmarks and chapterAnnotations from the database; both start empty, so an empty
     * result leaves no bookmarks and no saved chapter positions.
     */
    fun loadAnnotations() {
        this.bookmarks = ArrayList()
        this.chapterAnnotations = HashMap()
        this.bookAnnotations = this.dbHelper.al_selectBookAnnotationList_forCP(
            this.bookData!!.bookInfoRecord.ebookId)
        // Sorting happens before the split, so both derived collections follow
        // annotationComparator's order.
        Collections.sort(this.bookAnnotations, this.annotationComparator)

        var index = 0
        while (index < this.bookAnnotations!!.size) {
            val annotation: BookAnnotation = this.bookAnnotations!![index]
            // syncTypeCd and chapterNo are parsed as integers, so a non-numeric value throws
            // NumberFormatException.
            if (annotation.syncTypeCd.toInt() == 1) {
                this.bookmarks!!.add(this.bookAnnotations!![index])
            } else if (annotation.syncTypeCd.toInt() == 2) {
                // Several entries for the same chapter keep only the last one in sort order.
                this.chapterAnnotations!![annotation.chapterNo.toInt()] = this.bookAnnotations!![index]
                val chapterNo = annotation.chapterNo
                val startOffset = annotation.startOffset
                val lastUpdateDate = annotation.lastUpdateDate
                val baseCode = AppConstants.BASE_CODE
            }
            ++index
        }

        this.chapterAnnotations!!.size
        this.bookAnnotations!!.size
        val baseCode = AppConstants.BASE_CODE
    }

    /**
     * Fills title, author and chapter labels and loads the cover into every cover view, or the
     * placeholder when there is no cover URL; with no chapters nothing changes.
     */
    fun updateCoverImages() {
        val playlistCoverImageView: ImageView = this.playlistBookCoverView
        val footerBookCoverImageView: ImageView = this.footerBookCoverView
        val bookCoverImageView: ImageView = this.bookCoverView

        if (!this.chapters.isEmpty()) {
            if (this.currentChapterIndex < 0 || this.currentChapterIndex >= this.chapters.size) {
                this.currentChapterIndex = 0
            }
            this.bookTitleView.setText(this.bookData!!.title)

            this.bookWriterView.setText(this.bookData!!.author)
            this.footerBookView.setText(this.bookData!!.title)
            this.chapterView.setText(this.chapters[this.currentChapterIndex].url)
            this.footerChapterView.setText(
                this.chapters[this.currentChapterIndex].url)
            // CoverImageLoader gets both the stored URL and the book's cover field; the background
            // view uses the variant that can hide itself.
            if (!TextUtils.isEmpty(this.bookCoverUrl)) {
                val coverUrl = this.bookCoverUrl
                val baseCode = AppConstants.BASE_CODE

                CoverImageLoader.loadCoverImage(
                    bookCoverImageView,
                    coverUrl,
                    this.bookData!!.cover
                )
                CoverImageLoader.loadCoverOrHide(
                    this.bookCoverBgView,
                    this.bookCoverUrl,
                    this.bookData!!.cover
                )

                CoverImageLoader.loadCoverImage(
                    footerBookCoverImageView,
                    this.bookCoverUrl,
                    this.bookData!!.cover
                )
                CoverImageLoader.loadCoverImage(
                    playlistCoverImageView,
                    this.bookCoverUrl,
                    this.bookData!!.cover
                )
                return
            }
            // The placeholder path also writes to driveBookCoverView, which has to be non-null at
            // that point.
            val placeholderResId = R.drawable.cover_book_bg1
            bookCoverImageView.setImageResource(placeholderResId)
            footerBookCoverImageView.setImageResource(placeholderResId)
            playlistCoverImageView.setImageResource(placeholderResId)
            this.driveBookCoverView!!.setImageResource(placeholderResId)
        }
    }

    /**
     * True inside the last three seconds of a chapter of known length; with a 60000 ms chapter,
     * 57000 is near the end and 56999 is not. Unknown lengths and bad indexes give false.
     */
    fun isNearChapterEnd(chapterIndex: Int, seekPosition: Long): Boolean {
        if (chapterIndex >= 0 && chapterIndex < this.chapters.size) {
            val chapterDuration = this.chapters[chapterIndex].timestamp
            if (chapterDuration <= 0L) {
                return false
            }
            if (seekPosition >= chapterDuration - 3000L) {
                return true
            }
        }
        return false
    }

    fun isPlayerShowing(): Boolean {
        val window: AudioPlayerPopup = this.popup
        return (window.isShowing() && this.isPlayerExpanded) || (window.isShowing() && (!this.isPlayerExpanded || this.isDriveMode))
    }

    /**
     * True while the popup shows the full player, or shows collapsed while drive mode is on.
     */
    fun isDriveShowing(): Boolean {
        val window: AudioPlayerPopup = this.popup
        return (window.isShowing() && this.isPlayerExpanded) || (window.isShowing() && !this.isPlayerExpanded && this.isDriveMode)
    }

    /**
     * Moves the position to the end of the chapter, stops any timer and pauses, then queues the
     * completion message.
     */
    fun onPlaybackComplete() {
        currentPositionMs = this.chapterDurationMs
        if (this.isTimerActive) {
            this.clearTimer()
        }
        this.isPlaying = false
        // The next setPlaybackActive(true) starts again from 0 because of this flag.
        this.isFinishing = true
        this.onPlaybackStopped()
        this.stateHandler.sendEmptyMessage(0x44d)
    }

    /**
     * Reloads annotations from the database and points the adapter at the tab's data;
     * loadAnnotations runs its own query, so the list fetched just before is replaced.
     */
    fun setPlaylistTab(tabIndex: Int) {
        this.bookAnnotations = this.dbHelper.al_selectBookAnnotationList_forCP(
            this.bookData!!.bookInfoRecord.ebookId)

        this.loadAnnotations()

        val adapter: AudioListAdapter = this.playlistAdapter
        adapter.viewMode = tabIndex
        adapter.playlistItems = this.chapters

        // Tab 1 shows chapters with their saved positions and tab 2 shows bookmarks; any other
        // index only sets viewMode and the chapter list.
        when (tabIndex) {
            1 -> {
                adapter.bookmarkMap = this.chapterAnnotations
                adapter.notifyDataSetChanged()
            }

            2 -> {
                // Sorts bookmarks in place, and the adapter's list is filled in the same order, so
                // checked-state indexes match bookmarks indexes.
                Collections.sort(this.bookmarks, this.bookmarkComparator)

                val listAdapter = this.playlistAdapter
                val originalList = this.bookmarks
                val displayList = listAdapter.bookmarks
                displayList.clear()

                if (originalList != null) {
                    for (annotation in originalList) {
                        displayList.add(annotation)
                    }
                    listAdapter.notifyDataSetChanged()
                }

                // Checked states are reset to one false entry per bookmark shown, which leaves any
                // earlier selection behind.
                listAdapter.checkedStates = BooleanArray(displayList.size)
            }
        }
    }

    /**
     * Saves progress for a chapter after bringing the position into range. With a 60000 ms
     * chapter, 30000 is stored as is, while 70000, -5 and 58500 (inside the last three seconds)
     * are all stored as 0.
     */
    fun seekInChapter(chapterIndex: Int, seekPosition: Long) {
        if (chapterIndex >= 0 && chapterIndex < this.chapters.size) {
            val chapterDuration = this.chapters[chapterIndex].timestamp
            var validSeekPosition = seekPosition
            // The upper bound is checked only when the chapter length is known; with length 0 any
            // non-negative position passes.
            if (validSeekPosition < 0L || (chapterDuration > 0L && validSeekPosition > chapterDuration)) {
                validSeekPosition = 0L
            }
            this.saveChapterProgress(
                chapterIndex,
                if (!this.isNearChapterEnd(chapterIndex, validSeekPosition)) validSeekPosition else 0L
            )
        }
    }

    /**
     * Narrow portrait screens under 500 dp let the footer buttons fill the width and hide the book
     * info icon; wider or landscape screens give the buttons weight 6 beside it.
     */
    fun updateFooterLayoutParams() {
        val linearLayoutParams =
            this.footerButtonsLayout.getLayoutParams() as LinearLayout.LayoutParams
        if (getScreenShortSideDp() < 500 && this.popup.isPortrait) {
            linearLayoutParams.weight = 10.0f
            linearLayoutParams.width = -1
            this.footerLayout.findViewById<View>(
                R.id.audio_iv_book_info).visibility =
                View.GONE
        } else {
            this.footerLayout.findViewById<View>(
                R.id.audio_iv_book_info).visibility =
                View.VISIBLE
            linearLayoutParams.weight = 6.0f
            linearLayoutParams.width = 0
        }
        this.footerButtonsLayout.setLayoutParams(linearLayoutParams)
    }

    /**
     * Writes the book record and the sync record to the main-thread database, then starts an
     * update sync with afterSave set.
     */
    fun persistBookState() {
        this.bookData!!.applyContentsType(true)
        val bookInfoBundle = this.bookData!!
        val bookInfoDatabase: BookInfoDatabase = BookDbSync.bookInfoDatabaseMainThread
        bookInfoDatabase.recordDao().updateBookInfoRecord(bookInfoBundle.bookInfoRecord)
        val bookInfoDatabase2: BookInfoDatabase = BookDbSync.bookInfoDatabaseMainThread
        bookInfoDatabase2.recordDao().upsertBookSyncRecord(bookInfoBundle.syncRecordState)
        this.syncBookRecord("U", true)
    }

    /**
     * true leaves edit mode, and false enters it with selection checkboxes; editButtonsLayout and
     * editToggleView must be set beforehand.
     */
    fun setEditMode(editDone: Boolean) {
        val context: Context = this.contextActivity
        if (editDone) {
            this.editButtonsLayout!!.setVisibility(View.GONE)
            this.editToggleView!!.setText(context.getString(R.string.edit))
            this.playlistAdapter.selectionMode = false
        } else {
            this.editButtonsLayout!!.setVisibility(View.VISIBLE)
            this.editToggleView!!.setText(context.getString(R.string.close))
            this.playlistAdapter.selectionMode = true
        }
        this.playlistAdapter.notifyDataSetChanged()
    }

    /**
     * Stores a chapter position as a sync-type-2 annotation. A 45000 ms position in a 60000 ms
     * chapter is saved as 45 seconds and 75 percent.
     */
    fun saveChapterProgress(chapterIndex: Int, position: Long) {
        val helper = this.dbHelper
        if (chapterIndex >= 0 && chapterIndex < this.chapters.size) {
            // Percent is position divided by the chapter length; a length of 0 makes the Float
            // result infinite or NaN before toInt converts it.
            val percent = position.toFloat() / this.chapters[chapterIndex].timestamp * 100.0f
            val baseCode = AppConstants.BASE_CODE
            val exists = this.chapterAnnotations!!.containsKey(chapterIndex)
            val annotation: BookAnnotation
            // An existing chapter entry is updated under its id; otherwise a new annotation gets a
            // random UUID and is inserted.
            if (exists) {
                annotation = this.chapterAnnotations!![chapterIndex]!!
            } else {
                annotation = BookAnnotation()
                annotation.annotationId = UUID.randomUUID().toString()
            }
            annotation.seq = "0"
            val info = this.bookData!!
            annotation.ebookId = info.bookInfoRecord.ebookId
            annotation.ebookSeq = info.syncRecordState.ebookSeq
            annotation.storeId = "keph_aladin"
            annotation.chapterNo = chapterIndex.toString()
            annotation.syncTypeCd = "2"
            annotation.statusCd = "C"
            // Positions are stored in whole seconds, so 45999 ms is saved as 45.
            val seconds = position / 1000L
            annotation.startPath = seconds.toString()
            annotation.startOffset = seconds.toString()
            annotation.endOffset = "0"
            annotation.syncType = "1"
            annotation.pagePercent = percent.toInt().toString()
            val now = CommonUtils.getCurrentDate()
            annotation.regDt = now
            annotation.lastUpdateDate = now
            // Constraint violations from the database are ignored.
            try {
                if (exists) {
                    helper.updateBookAnnotation(this.bookData!!.bookInfoRecord.ebookId, annotation)
                } else {
                    helper.insertBookAnnotation(annotation)
                }
            } catch (ex: SQLiteConstraintException) {
            }
            // The map is updated even when the database write was ignored, so the next save for
            // this chapter takes the update path.
            this.chapterAnnotations!![chapterIndex] = annotation
            return
        }
        val baseCode = AppConstants.BASE_CODE
    }

    /**
     * Re-applies the orientation layout and footer sizing, then shows or hides the playlist cover;
     * in landscape on short sides under 500 dp with the playlist open, it is hidden.
     */
    fun refreshLayout() {
        this.updateLayoutForOrientation()
        val window = this.popup
        val portrait = window.isPortrait
        val baseCode = AppConstants.BASE_CODE
        this.updateFooterLayoutParams()
        val view = this.rootView!!
        if (!window.isPortrait) {
            if (getScreenShortSideDp() < 500 && this.isPlaylistShown) {
                view.findViewById<View>(R.id.audio_playlist_cover).setVisibility(View.GONE)
                return
            }
        } else if (this.isPlaylistShown) {
            view.findViewById<View>(R.id.audio_playlist_cover).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Writes the current chapter, position in seconds and percent into the book's sync record and
     * upserts it; without bookData nothing happens.
     */
    fun saveSyncRecord() {
        val info = this.bookData
        if (info != null) {
            val total = this.totalDurationMs.toFloat()
            // Percent is the share of the book already played. With a total of 270000,
            // bookDurationMs 90000 and position 30000, it is (270000 - 60000) / 270000 * 100,
            // which becomes 77.
            val percent = (total - (this.bookDurationMs - this.currentPositionMs)) / total * 100.0f
            info.syncRecordState.lastReadDate = CommonUtils.getCurrentDate()
            val record = this.bookData!!.syncRecordState
            record.chapterNo = this.currentChapterIndex
            // startOffset and startPath get the same seconds value, the one the constructor reads
            // back on the next open.
            record.startOffset = (this.currentPositionMs / 1000L).toString()
            this.bookData!!.syncRecordState.startPath = (this.currentPositionMs / 1000L).toString()
            val statusRecord = this.bookData!!.syncRecordState
            statusRecord.lastPageSyncStatusCd = "U"
            statusRecord.lastReadPercent = percent.toInt().toString()
            val dateRecord = this.bookData!!.syncRecordState
            dateRecord.lastPageSyncLastUpdateDate = CommonUtils.getCurrentDate()
            try {
                val syncRecord = this.bookData!!.syncRecordState
                val bookInfoDatabase: BookInfoDatabase = BookDbSync.bookInfoDatabaseMainThread
                bookInfoDatabase.recordDao().upsertBookSyncRecord(syncRecord)
            } catch (ex: SQLiteConstraintException) {
            }
        }
    }

    /**
     * Resets the layout parameters to their portrait defaults, then sets them for landscape or for
     * portrait and split screen, including the drive layout when drive mode is on, and ends by
     * reloading the labels and covers.
     */
    fun updateLayoutForOrientation() {
        val speedController: View = this.driveSpeedLayout
        val main = this.mainLayout
        val driveMain = this.driveMainLayout
        val window = this.popup
        val portrait = window.isPortrait
        val baseCode = AppConstants.BASE_CODE
        val coverParams = this.coverLayout.getLayoutParams() as LinearLayout.LayoutParams
        val bottom: View = this.bottomLayout
        val bottomParams = bottom.getLayoutParams() as LinearLayout.LayoutParams
        val driveCover: View = this.driveCoverLayout
        val driveCoverParams = driveCover.getLayoutParams() as LinearLayout.LayoutParams
        val driveButtons: View = this.driveButtonsLayout
        val driveButtonsParams = driveButtons.getLayoutParams() as LinearLayout.LayoutParams
        val middle: View = this.middleLine
        val middleParams = middle.getLayoutParams() as LinearLayout.LayoutParams
        val bottomLineView: View = this.bottomLine
        bottomLineView.setVisibility(View.GONE)
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in Android layout params.
        coverParams.height = -1
        coverParams.width = -1
        coverParams.topMargin = 0
        bottomParams.height = -2
        bottomParams.width = -1
        val centerMargin: View = this.verticalCenterMargin
        centerMargin.setVisibility(View.GONE)
        val context: Context = this.activity
        val swValue = context.getResources().getInteger(R.integer.res_sw_value)
        val isPortrait = window.isPortrait
        val themedContext: Context = this.contextActivity
        // Landscape full screen puts the cover beside the controls; portrait and split screen
        // stack them.
        if (!isPortrait && !window.isSplitScreen) {
            // res_sw_value comes from a resource that can differ per screen size qualifier; at 650
            // or above the cover height is bounded by the screen's short side.
            if (swValue >= 650) {
                coverParams.height = getScreenShortSideDp()
            }
            bottomParams.weight = 0.6f
            main.setOrientation(LinearLayout.HORIZONTAL)
            // In landscape drive mode the cover and buttons split the width equally, and the
            // middle line becomes a vertical divider.
            if (this.isDriveMode) {
                bottomLineView.setVisibility(View.VISIBLE)
                speedController.setVisibility(View.VISIBLE)
                this.rootView!!.findViewById<TextView>(R.id.audio_tv_drive_speed)
                    .setText(formatSpeed(this.playbackSpeed))
                driveCoverParams.weight = 5.0f
                driveCoverParams.width = 0
                driveCoverParams.height = -1
                driveButtonsParams.weight = 5.0f
                driveButtonsParams.width = 0
                driveButtonsParams.height = -1
                driveMain.setOrientation(LinearLayout.HORIZONTAL)
                middleParams.width = themedContext.getResources().getDimensionPixelOffset(R.dimen.audio_bottom_line_h)
                middleParams.height = -1
                driveMain.setPadding(0, 0, 0, 0)
            }
        } else {
            centerMargin.setVisibility(View.VISIBLE)
            bottomParams.weight = 0.0f
            main.setOrientation(LinearLayout.VERTICAL)
            // Split screen gives the cover and the controls equal height.
            if (window.isSplitScreen) {
                coverParams.height = 0
                coverParams.weight = 1.0f
                bottomParams.height = 0
                bottomParams.weight = 1.0f
                if (swValue >= 650) {
                    coverParams.width = getScreenShortSideDp()
                }
            } else {
                // Unit 1 is COMPLEX_UNIT_DIP, so the cover gets a 30 dp top margin.
                coverParams.topMargin = TypedValue.applyDimension(
                    1, 30.0f,
                    context.getResources().getDisplayMetrics()
                ).toInt()
            }
            // In portrait drive mode the cover takes 7 parts of the height and the buttons 3, and
            // the speed controller is hidden.
            if (this.isDriveMode) {
                speedController.setVisibility(View.GONE)
                driveCoverParams.weight = 7.0f
                driveCoverParams.width = -1
                driveCoverParams.height = 0
                driveButtonsParams.weight = 3.0f
                driveButtonsParams.width = -1
                driveButtonsParams.height = 0
                driveMain.setOrientation(LinearLayout.VERTICAL)
                middleParams.width = -1
                middleParams.height = themedContext.getResources().getDimensionPixelOffset(R.dimen.audio_bottom_line_h)
            }
        }
        bottom.setLayoutParams(bottomParams)
        driveButtons.setLayoutParams(driveButtonsParams)
        driveCover.setLayoutParams(driveCoverParams)
        middle.setLayoutParams(middleParams)
        // Covers and labels are refreshed after every layout change, so layout changes and cover
        // loading stay together.
        updateCoverImages()
    }

    /**
     * false pauses through the connector, passing on the user-action and replay flags. true starts
     * the service if it is not already playing, refreshes the UI and restarts the timer tick while
     * a timer is active.
     */
    fun setPlaybackActive(isActive: Boolean, isFromUserAction: Boolean, isReplay: Boolean) {
        isPlaying = isActive
        val handler = this.uiHandler
        if (!isActive) {
            this.updateTimeDisplays()
            handler.sendMessage(handler.obtainMessage(0x4b3, false))
            this.playbackManager!!.pauseByUser(isFromUserAction, isReplay)
            return
        }
        if (!this.playbackManager!!.isPlaying()) {
            val manager = this.playbackManager!!
            val restartFromEnd = this.isFinishing
            val position = this.currentPositionMs
            val playbackService = manager.service
            if (playbackService != null) {
                // After a completed book, playback restarts at 0; otherwise it resumes at
                // currentPositionMs.
                playbackService.play(if (restartFromEnd) 0L else position, false)
            }
        }
        if (this.isFinishing) {
            this.isFinishing = false
        }
        // refreshPlaybackUi hides the loading overlay and reposts the progress ticker.
        this.refreshPlaybackUi()
        handler.sendMessage(handler.obtainMessage(0x4b3, true))
        if (this.isTimerActive) {
            handler.post(this.timerTick)
        }
    }

    /**
     * Remaining time is bookDurationMs minus the position in the current chapter; the drive view
     * uses the other formatDuration variant.
     */
    fun updateTimeDisplays() {
        val remaining = this.bookDurationMs - this.currentPositionMs
        val total = this.totalDurationMs
        // The percent is 0 unless the total exceeds the remaining time, which also covers a total
        // of 0.
        val percent = if (total > remaining) (total.toFloat() - remaining) / total * 100.0f else 0.0f
        this.remainingTimeView.setText(CommonUtils.formatDuration(remaining, false))
        this.driveAudioTimeView.setText(CommonUtils.formatDuration(remaining, true))
        // Only the integer part of the percent is placed into the label's text template.
        this.percentView.setText(String.format("\ucd1d %d%%\uc7ac\uc0dd", percent.toInt()))
    }

    companion object {

        @JvmStatic
        fun formatSpeed(speed: Float): String {
            // Rounds to one decimal: 1.25 becomes 12.5, then 13, then 1.3, giving "1.3x".
            // String.format uses the default locale, so some locales show a comma.
            return String.format("%.1fx", Math.round(speed * 10.0f) / 10.0f)
        }

        /**
         * Seeks the connector and, under a CHAPTER or BOOK timer, sets the remaining timer time
         * from the new position.
         */
        @JvmStatic
        fun seekAndUpdateTimer(controller: AudioPlayerController, position: Long) {
            controller.playbackManager!!.seekTo(position)
            val timerActive = controller.isTimerActive
            if (timerActive && controller.timerType == AudioPlayerLayout.TimerType.CHAPTER) {
                controller.timerRemainingMs = controller.chapterDurationMs - position
                return
            }
            if (timerActive && controller.timerType == AudioPlayerLayout.TimerType.BOOK) {
                controller.timerRemainingMs = controller.bookDurationMs - position
            }
        }

        /**
         * Deletes the checked bookmarks, reloads the bookmarks tab and leaves edit mode once none
         * remain; the button is disabled while this runs.
         */
        @JvmStatic
        fun deleteSelectedBookmarks(controller: AudioPlayerController, view: View, checkedStates: BooleanArray) {
            view.setEnabled(false)

            // checkedStates indexes match bookmarks because setPlaylistTab(2) filled the adapter
            // in the same order; going from the end keeps each index valid.
            for (index in checkedStates.indices.reversed()) {
                if (checkedStates[index]) {
                    val annotation: BookAnnotation = controller.bookmarks!![index]
                    controller.dbHelper.deleteBookAnnotation(annotation.ebookId, annotation.annotationId)
                }
            }

            // Reloading tab 2 rebuilds bookmarks and resets checkedStates to the new count.
            controller.setPlaylistTab(2)
            controller.playlistAdapter.notifyDataSetChanged()
            // Edit mode ends only if no bookmarks remain.
            controller.setEditMode(controller.playlistAdapter.checkedStates.size == 0)
            view.setEnabled(true)
        }

        /**
         * Inflates a tab label view and applies the text selector, so the label color changes with
         * the tab's selected state.
         */
        @JvmStatic
        fun createTabIndicator(activity: Activity, labelText: String): View {
            val parentLayout = LayoutInflater.from(activity).inflate(
                R.layout.item_tab_widget,
                null
            )
            val tabTextView =
                parentLayout.findViewById<TextView>(R.id.tv_tab)
            tabTextView.setText(labelText)

            // The XML parser is opened here and closed in finally, whether or not the color state
            // list could be built.
            val xmlParser = activity.getResources().getXml(R.xml.text_selector)
            try {
                tabTextView.setTextColor(
                    ColorStateList.createFromXml(activity.getResources(), xmlParser))
            } catch (ex: Exception) {
                // keeps the default text color when the selector can't be read
            } finally {
                xmlParser.close()
            }

            return parentLayout
        }
    }
}
