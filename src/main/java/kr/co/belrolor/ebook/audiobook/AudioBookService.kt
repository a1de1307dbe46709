/*
 * Runs audiobook playback as a foreground service. An ExoPlayer plays one track at a time; each
 * track is read from disk, or through UnDrmHelper for purchased books, into a byte array and fed
 * to the player from memory. load() stores the book, fetches its cover and rebuilds the media
 * session. prepareChapter() and prepareSource() then load the track at currentIndex and pick its
 * start position from positionMs, isFirstLoad, pendingAutoPlay and the saved chapter. When a track
 * ends, advanceTrack() moves to the next track or the next book. Notification buttons and media
 * keys all lead into play(), pause() and skip(), and setPlaying() rebuilds the foreground
 * notification.
 */
package kr.co.belrolor.ebook.audiobook

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import androidx.media3.session.legacy.c_2

import app.background.CommonUtils
import app.book.query.BookDbSync
import app.book.query.BookInfoBundle
import app.data.TextRecord

import com.bdb.UnDrmHelper

import kr.co.belrolor.ebook.data.NotificationChannels

import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kr.co.belrolor.epubreader.R

@UnstableApi
class AudioBookService : Service() {

    /** USER: paused by a button or the connector; FOCUS: paused by audio focus, a headset or a call. */
    enum class PauseReason { USER, FOCUS }

    /**
     * Every use is null-checked, so the service runs with no player screen attached.
     */
    @JvmField var playerHolder: PlayerHolder? = null

    @JvmField var playbackSpeed = 1f
    /**
     * While true, prepareSource starts from 0 in its no-saved-position branch. advanceTrack sets
     * it for a new book, and prepareSource clears it after every completed load.
     */
    @JvmField var pendingAutoPlay = true
    @JvmField var restoreFromStart = false
    @JvmField var pauseReason = PauseReason.USER
    @JvmField var actionCode = 0
    @JvmField var mediaSession: MediaSessionCompat? = null
    @JvmField var player: ExoPlayer? = null
    @JvmField var drmHelper: UnDrmHelper? = null
    @JvmField var bookInfo: BookInfoBundle? = null
    /**
     * Index into spineItems of the track being played. advanceTrack only moves it forward by one
     * or resets it to 0 for a new book.
     */
    @JvmField var currentIndex = 0
    /**
     * False from prepareChapter until prepareSource has set the new source. While it is false,
     * pause() does not touch the player and shouldResume(0) returns false.
     */
    @JvmField var isTracking = false
    /**
     * Set only when advanceTrack opens a next book and cleared on a track change. When true,
     * load() leaves playWhenReady alone and prepareSource forces a start at 0 in its
     * no-saved-position branch.
     */
    @JvmField var isFirstLoad = false
    @JvmField var seekPending = false
    @JvmField var pausedByFocus = false
    @JvmField var coverBitmap: Bitmap? = null
    /**
     * Start or resume position in ms. -1 means unset, and pause() stores the player's position
     * here.
     */
    @JvmField var positionMs = 0L
    @JvmField var headsetReceiver: AudioStateReceiver? = null
    lateinit var mNotificationManager: NotificationManager
    lateinit var mNotificationBuilder: NotificationCompat.Builder
    @JvmField val rewindAction    = "REWIND_ALADINAUDIO"
    @JvmField val toggleAction    = "TOGGLE_PLAY_ALADINAUDIO"
    @JvmField val forwardAction   = "FORWARD_ALADINAUDIO"
    @JvmField val closeAction     = "CLOSE_ALADINAUDIO"
    @JvmField val notificationId  = 20221117
    @JvmField val playerState = 1
    // playerState:
    //   0 = spineItems 기준 체크
    //   1 = 플레이어 위치 기준 체크 → shouldResume 사용

    @JvmField var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    private var phoneListener: PhoneStateListener? = null
    /**
     * Tracks of the current book in play order. Each title is appended to the book's savePath to
     * form the file path, and shouldResume(0) compares each timestamp against positions in ms.
     */
    @JvmField var spineItems: ArrayList<TextRecord> = ArrayList()

    @JvmField val metadataBuilder: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
    @JvmField val binder: AudioBookBinder = AudioBookBinder(this)
    /**
     * Reused across tracks: each load appends the new track and drops the old one, so one source
     * remains afterwards.
     */
    @JvmField val mediaSource: ConcatenatingMediaSource = ConcatenatingMediaSource()
    /**
     * Broadcast actions the headset receiver is registered for in onCreate.
     */
    @JvmField val actionNames =
        arrayOf(
            "android.intent.action.HEADSET_PLUG",
            "android.bluetooth.headset.action.STATE_CHANGED",
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED",
            "android.media.AUDIO_BECOMING_NOISY")

    /** 미디어 트랙이 끝에 도달했는지 확인 */
    fun shouldResume(pos: Int): Boolean = when (pos) {
        // 이어듣기 그륩 = spineItems 기준
        0 ->     bookInfo != null && isTracking && positionMs >= spineItems[currentIndex].timestamp - 1000

        // 일반 듣기 = 현재위치가 duration 에 도달했는지 확인
        playerState ->      player?.let { it.currentPosition >= getDuration() } ?: false

        else -> false
    }
    /**
      * 다음 트랙 또는 다음책으로 이동할 수 있는지 확인
      * @return
      * 1004: 다음 책으로 자동 이동
      * 1003: 다음 트랙 준비용
      * 1005: 재생 종료
      */
    fun getActionCode(): Int {
        // This is not a plain getter. advanceTrack changes currentIndex, positionMs or the whole
        // book, so each call moves playback on. Use getPlaybackState to only read the last code.
        actionCode = advanceTrack()
        return actionCode
    }

    /** The code of the last track end: 1003, 1004 or 1005 (0 before any). */
    fun getPlaybackState(): Int = actionCode

    /**
     * Example with three tracks: at currentIndex 1 the first branch is skipped because this is not
     * the last track, so the index moves to 2 and 1003 is returned. At index 2 with no next item
     * id, 1005 is returned. At index 2 with a next id found in the database, 1004 is returned.
     */
    fun advanceTrack(): Int {
        val nextItemId = bookInfo?.syncRecordState?.nextItemId

        // Moving to the next book needs a next item id (not empty, not "0") and being on the last
        // track. If no next book is found, this returns 1005 without checking the track branch.
        if (!nextItemId.isNullOrEmpty() && nextItemId != "0" && currentIndex >= spineItems.size - 1) {
            isTracking = false
            // The database query runs on the calling thread.
            val nextBook = BookDbSync.bookInfoDatabaseMainThread.recordDao().getBookInfoItemId(nextItemId)
            if (nextBook != null) {
                currentIndex = 0
                isFirstLoad = true
                pendingAutoPlay = true
                positionMs = 0L
                bookInfo = nextBook
                // Unless c_2.h() returns true, the next book's saved offset and chapter are
                // zeroed, so it starts from the beginning.
                if (!c_2.h()) {
                    bookInfo?.syncRecordState?.startOffset = "0"
                }
                if (!c_2.h()) {
                    bookInfo?.syncRecordState?.chapterNo = 0
                }

                bookInfo?.syncRecordState?.let { recent ->
                    val start = if (recent.startOffset.isNullOrEmpty()) 0L else recent.startOffset.toFloat().toLong() * 1000
                    // Cleared so the previous book's tracks are not reused; load keeps this empty
                    // list because it receives null.
                    spineItems = ArrayList()
                    load(bookInfo!!, null, 0, start)
                }
                return 1004
            }
        } else if (spineItems.size - 1 > currentIndex) {
            isFirstLoad = false
            currentIndex++
            seekPending = true
            // A negative position makes prepareChapter keep -1, so prepareSource treats it as unset
            // and starts the new track at 0.
            positionMs = -1L
            prepareChapter(-1)
            return 1003
        }

        return 1005
    }

    @JvmField val playerListener = PlayerEventListener(this)

    /** The player's playing state as its listener last reported it, so other threads can read it. */
    @Volatile @JvmField var playingNow = false
    /**
     * Added next to playerListener in recreatePlayer, so isPlaying() reads this flag rather than
     * querying the player.
     */
    @JvmField val playingListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) { playingNow = isPlaying }
    }

    @JvmField val sessionCallback = MediaSessionCallback(this, 0)

    override fun onCreate() {
        super.onCreate()
        mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Called first so the service enters the foreground at once (setPlaying ends with
        // startForeground). No session exists yet, so the notification gets a plain MediaStyle.
        setPlaying(false, true)

        // 헤드셋 체크 브로드 캐스트
        headsetReceiver = AudioStateReceiver(this)
        val intentFilter = IntentFilter()
        for (string in actionNames) {
            intentFilter.addAction(string)
        }
        // Registered as exported so the system's headset and noisy-audio broadcasts reach the
        // receiver.
        ContextCompat.registerReceiver(this@AudioBookService, headsetReceiver!!, intentFilter, ContextCompat.RECEIVER_EXPORTED)

        // Call state is watched through TelephonyManager.listen only below API 31; newer versions
        // set up no call listener here.
        if (Build.VERSION.SDK_INT < 31) {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            phoneListener = PhoneCallListener(this, 0)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE)
        }

        // 오디오 포커스 리스너
        audioFocusListener = AudioFocusListener(this)

        // 오디오 포커스 요청
        if (Build.VERSION.SDK_INT >= 26) {
            // Delayed focus gain is accepted, and ducking is reported to the listener instead of
            // being applied by the system, so every focus change arrives at AudioFocusListener.
            audioFocusListener?.let { listener ->
                (getSystemService(AUDIO_SERVICE) as AudioManager).requestAudioFocus(
                    AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                        .setAudioAttributes(
                            AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .build()
                        )
                        .setAcceptsDelayedFocusGain(true)
                        .setWillPauseWhenDucked(true)
                        .setOnAudioFocusChangeListener(listener)
                        .build()
                )
            }
        } else {
            (getSystemService(AUDIO_SERVICE) as AudioManager).requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN)
        }

        // The player is built after the receivers and focus are in place. Nothing is loaded into
        // it until load() is called.
        recreatePlayer()
    }

    /**
     * isTracking is cleared first, so a pause() arriving during teardown leaves the player alone.
     */
    override fun onDestroy() {
        isTracking = false
        player?.run {
            removeListener(playerListener)
            release()
            player = null
        }
        coverBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                coverBitmap = null
            }
        }
        mediaSession?.let {
            it.release()
            mediaSession = null
        }
        headsetReceiver?.let {
            unregisterReceiver(it)
            headsetReceiver = null
        }
        phoneListener?.let {
            (getSystemService(TELEPHONY_SERVICE) as TelephonyManager).listen(it, PhoneStateListener.LISTEN_NONE)
            phoneListener = null
        }
        // Abandons the focus taken in onCreate, on any API: the listener names the request.
        audioFocusListener?.let { (getSystemService(AUDIO_SERVICE) as AudioManager).abandonAudioFocus(it) }
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        super.onDestroy()
    }

    // ExoPlayer 초기화
    fun recreatePlayer() {
        // The old player is detached and released before the new one is built, so only one
        // instance exists. This runs from onCreate and from prepareChapter when player is null.
        player?.run {
            removeListener(playerListener)
            release()
            player = null
        }
        player = ExoPlayer.Builder(this).build().also { newPlayer -> newPlayer.addListener(playerListener) }
        // playingNow is reset because the new player starts idle and reports nothing until it
        // plays.
        playingNow = false; player!!.addListener(playingListener)
        drmHelper?.apply {
            drmHelper = UnDrmHelper(this@AudioBookService)
            setDeviceID(CommonUtils.getDeviceId(this@AudioBookService), bookInfo?.isChungjuBundle ?: false)
        }
    }

    /**
     * Invokes the callback once, on the calling thread. With a cover URL, it reads the cached file
     * for the item id, first downloading http URLs into that file when it is missing. Any
     * exception falls back to the launcher icon, and a book with no cover URL gets the
     * notification icon.
     */
    fun loadCover(info: BookInfoBundle, callback: (Bitmap?) -> Unit) {
        val sb = info.bookInfoRecord.itemId
        val imgUrl = info.cover ?: ""
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                val coverFile = CommonUtils.getCoverFile(sb, false)
                if (coverFile.exists()) {
                    CommonUtils.readImage(coverFile.absolutePath)
                        .let { CommonUtils.toBitmap(it) }
                        .run { callback.invoke(this) }
                } else {
                    // Cover strings that do not start with http are not downloaded; the file path
                    // is read either way.
                    if(imgUrl.startsWith("http")){
                        CommonUtils.downloadCover(this, sb, imgUrl, false)
                    }
                    CommonUtils.readImage(coverFile.absolutePath)
                        .let { CommonUtils.toBitmap(it) }
                        .run { callback.invoke(this) }
                }
            } catch (e: Exception) {
                e.toString()
                callback.invoke(
                    Bitmap.createBitmap(
                    BitmapFactory.decodeResource(
                    resources,
                    R.drawable.ic_launcher)))
            }
        } else {
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.al_icon_noti)
            callback.invoke(Bitmap.createBitmap(bitmap))
        }
    }

    /** getDuration() : 현재 미디어의 전체 길이를 가져오는 함수
     * @return long 전체 길이
     */
    fun getDuration(): Long = player?.run {
        // ExoPlayer reports an unknown duration as a negative value, which becomes 0 here.
        if (duration > 0) duration else 0
    } ?: 0

    /** getCurrentPosition() : 현재 미디어 위치를 가져오는 함수
     * @return long 마지막 위치
     */
    fun getCurrentPosition(): Long =
        player?.currentPosition ?: 0

    fun getAuthorName(): String = bookInfo?.author ?: ""

    /**
     * Handles the notification buttons (explicit intents built in setPlaying) and media-button
     * intents. A null or unknown intent does nothing, and the default Service result is returned.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        intent?.let {
            val action = it.action
            when (action) {
                toggleAction -> {
                    if (isPlaying()) {
                        pause()
                    } else {
                        play(getCurrentPosition(), false)
                    }
                    // An attached UI is sent message 1203 with the playing state.
                    playerHolder?.audioPlayer?.uiHandler?.let { h -> h.sendMessage(h.obtainMessage(1203, isPlaying())) }
                }
                rewindAction -> skip(false)
                forwardAction -> skip(true)
                // Closing goes through the attached player UI when there is one; with no UI, the
                // connector singleton is released directly.
                closeAction -> {
                    val manager = AudioBookConnector.getInstance(applicationContext)
                    playerHolder?.let { it ->
                        it.audioPlayer.closePlayer(false)
                    } ?: manager.release()
                }
                Intent.ACTION_MEDIA_BUTTON -> {
                    val key = it.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    key?.let { keyEvent ->
                        handleMediaKey(keyEvent)
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder = binder as IBinder

    /**
     * Rebuilds the media session for every book. The old session is released first, so only one
     * session holds the media buttons. Cover loading and the start callback run only when the book
     * has syncRecordState.
     */
    fun load(
        info: BookInfoBundle,
        mediaFiles: ArrayList<TextRecord>?,
        trackIndex: Int,
        position: Long
    ) {
        // A null list keeps the current spineItems. The list is loaded from the book only when it
        // is empty.
        mediaFiles?.run { spineItems = this }

        bookInfo = info

        bookInfo?.syncRecordState?.let { recentInfo ->

            coverBitmap?.takeIf { !it.isRecycled }?.run {
                recycle()
                coverBitmap = null
            }
            loadCover(info, PlayerStartAction(this, trackIndex, recentInfo, position))
        }

        mediaSession?.release()
        mediaSession = MediaSessionCompat(this@AudioBookService, "session tag")
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        updateState()

        // isFirstLoad is true only after advanceTrack found a next book, so only that path keeps
        // the player's current playWhenReady.
        if (!isFirstLoad) {
            player?.playWhenReady = false
        }
    }

    /** isPlaying() : 현재 미디어가 재생중인지 가져오는 함수
     * @return Boolean 재생 또는 정지중
     */
    fun isPlaying(): Boolean = player != null && playingNow

    /**
     * isPlaying picks the play or pause icon; playing false adds a wearable extender with the
     * cover and a pause action. The notification is rebuilt from scratch on each call, then posted
     * and passed to startForeground under the same id.
     */
    fun setPlaying(isPlaying: Boolean, playing: Boolean) {
        val channelID = NotificationChannels.audiobookChannel[0]
        val channelName = NotificationChannels.audiobookChannel[1]
        val intentPlay = Intent(toggleAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentNext =
            Intent(forwardAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentPrevious =
            Intent(rewindAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentClose =
            Intent(closeAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))

        // All four use request code 0 but differ in action, so the system keeps them as separate
        // pending intents.
        val pendingPlay = PendingIntent.getService(this, 0, intentPlay, PendingIntent.FLAG_IMMUTABLE)
        val pendingNext = PendingIntent.getService(this, 0, intentNext, PendingIntent.FLAG_IMMUTABLE)
        val pendingPrevious = PendingIntent.getService(this, 0, intentPrevious, PendingIntent.FLAG_IMMUTABLE)
        val pendingClose = PendingIntent.getService(this, 0, intentClose, PendingIntent.FLAG_IMMUTABLE)

        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is created once. Its importance, sound and vibration are fixed by the
            // system after that, so later edits here do not reach devices that already have the
            // channel.
            if (mNotificationManager.getNotificationChannel(channelID) == null) {
                val notificationChannel =
                    NotificationChannel(
                        channelID,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                notificationChannel.setSound(null, null)
                notificationChannel.vibrationPattern = longArrayOf(0)
                notificationChannel.enableVibration(true)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
            mNotificationBuilder = NotificationCompat.Builder(this, channelID)
        } else {
            mNotificationBuilder =
                NotificationCompat.Builder(
                    this,
                    ""
                )
        }
        mNotificationBuilder.setContentTitle(
            bookInfo?.title ?: ""
        )
        mNotificationBuilder.setContentText(getAuthorName())
        mNotificationBuilder.addAction(
            NotificationCompat.Action(
                R.drawable.vic_initialize_prev,
                "",
                pendingPrevious
            )
        )
        mNotificationBuilder.addAction(
            NotificationCompat.Action(
                if (isPlaying) R.drawable.vic_pause else R.drawable.vic_play,
                "",
                pendingPlay
            )
        )
        mNotificationBuilder.addAction(
            NotificationCompat.Action(
                /* icon = */ R.drawable.vic_close,
                /* title = */ "",
                /* intent = */ pendingClose
            )
        )
        mNotificationBuilder.setSmallIcon(R.drawable.al_icon_noti)
        // A recycled bitmap cannot be drawn, so it is passed as null instead.
        mNotificationBuilder.setLargeIcon(if (coverBitmap != null && !coverBitmap!!.isRecycled) coverBitmap else null)
        mNotificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        if (!playing) {
            val notificationExtender =
                NotificationCompat.WearableExtender()
            notificationExtender.setBackground(if (coverBitmap != null && !coverBitmap!!.isRecycled) coverBitmap else null)
            notificationExtender.addAction(
                NotificationCompat.Action.Builder(
                    R.drawable.vic_pause,
                    "pause",
                    pendingPlay
                ).build()
            )
            mNotificationBuilder.extend(notificationExtender)
        }
        // Indices 0, 1 and 2 are previous, play/pause and close, in the order the actions are
        // added above.
        if (mediaSession != null) {
            mNotificationBuilder.setStyle(
                MediaStyle()
                .setMediaSession(
                    mediaSession!!.sessionToken
                )
                .setShowActionsInCompactView(
                    0,
                    1,
                    2
                )
            ).build()
        } else {
            mNotificationBuilder.setStyle(MediaStyle())
        }
        val notification = mNotificationBuilder.build()
        val mainIntent = Intent()
        // The activity opened from the notification depends on which app package runs this
        // service.
        if(packageName == "kr.co.belrolor.ebook"){
            mainIntent.setComponent(
                ComponentName(
                    packageName,
                    "kr.co.belrolor.ebook.MainActivity"
                )
            )
        }else{
            mainIntent.setComponent(
            ComponentName(
                packageName,
                "kr.co.belrolor.elibrary.MainActivity"
            ))
        }
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        notification.contentIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE)
        // A notify failure is only logged; startForeground below posts the same notification
        // again.
        try {
            mNotificationManager.notify(notificationId, notification)
        } catch (secException: Exception) {
            secException.printStackTrace()
        }
        startForeground(notificationId, notification)
        // Message 1203 carries the requested state passed in, not the state the player reports.
        playerHolder?.audioPlayer?.uiHandler?.let { h -> h.sendMessage(h.obtainMessage(1203, isPlaying)) }
    }

    fun pause() = pause(PauseReason.USER, false)

    /**
     * Only a player with a prepared source (isTracking) is stopped; while a track loads, only the
     * reason is recorded. isTrackEnd skips the notification update.
     */
    fun pause(reason: PauseReason, isTrackEnd: Boolean) {
        // The player is used on the main thread only (book deletion pauses it from a worker thread).
        if (Looper.myLooper() != Looper.getMainLooper()) { GlobalScope.launch(Dispatchers.Main) { pause(reason, isTrackEnd) }; return }
        pauseReason = reason
        if (isTracking) {
            player?.playWhenReady = false
            // Saved so a later prepareChapter(-1) resumes from here.
            positionMs = getCurrentPosition()
            if (!isTrackEnd) setPlaying(false, false)
        }
    }

    /**
     * A negative position plays from where the player is, and autoStart true leaves the
     * notification unchanged. The work runs later on the main thread, so its effect is not visible
     * when play returns.
     */
    fun play(position: Long, autoStart: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (position >= 0) player?.seekTo(position)
            player?.playWhenReady = true
            if (!autoStart) setPlaying(true, false)
        }
    }

    /**
     * Entry point for loading the track at currentIndex. A position of -1 keeps positionMs, and
     * any other value replaces it. The actual load runs later on the main thread.
     */
    fun prepareChapter(position: Long) {
        // 소스 준비가 끝나면 true 로 바뀜
        isTracking = false

        if (player == null) recreatePlayer()

        if (position >= 0) positionMs = position

        GlobalScope.launch(Dispatchers.Main) {
            prepareSource()
        }
    }

    /**
     * Callers launch this on Dispatchers.Main. Each early return leaves isTracking false, so
     * pause() ignores the player until a later load succeeds.
     */
    suspend fun prepareSource() {
        try {
            val info = bookInfo ?: return
            val itemId = info.bookInfoRecord.itemId
            drmHelper?.close()
            drmHelper = UnDrmHelper(this).also {
                it.setDeviceID(CommonUtils.getDeviceId(this), info.isChungjuBundle)
            }
            val path: String = try {
                // An index outside spineItems, such as any index into an empty list, throws here
                // and is reported as missing user data.
                info.bookInfoRecord.savePath + spineItems[currentIndex].title
            } catch (e: Exception) {
                playerHolder?.showResultMessage(R.string.al_audiobook_user_data_is_null, false)
                return
            }
            if (!File(path).exists()) {
                playerHolder?.showResultMessage(R.string.al_audiobook_data_is_null, true)
                return
            }
            val bytes: ByteArray?
            // The user's own files have no DRM; purchased books go through the DRM helper.
            if (!info.purchaseRecord.isPurchaseBook) {
                bytes = File(path).readBytes()
            } else {
                drmHelper?.let { helper ->
                    // A refused licence shows the DRM error (1000) and stops the load.
                    if (helper.IsReadable(itemId, "EPUB", false) != 0L ||
                        helper.initBook(itemId, "EPUB", false, false) != 0L) {
                        setPlaying(false, false)
                        playerHolder?.onActionResult(1000)
                        return
                    }
                }
                // The path is URL-decoded before it is given to the DRM helper, while the
                // existence check above used it as is.
                bytes = drmHelper?.getFileContent(URLDecoder.decode(path))
                delay(100)
                if (bytes == null) {
                    playerHolder?.showResultMessage(R.string.al_audiobook_data_is_null, true)
                    return
                }
            }

            val uri: Uri = try {
                // The URI only names the item. The bytes come from the ByteArrayDataSource factory
                // below, which serves the same array whatever the URI.
                Uri.parse(URL(null, "bytes:///audio", ByteArrayUrlStreamHandler(bytes)).toURI().toString())
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            } catch (e: URISyntaxException) {
                throw RuntimeException(e)
            }
            val item = MediaItem.Builder().setUri(uri).build()
            val source = ProgressiveMediaSource.Factory(DataSource.Factory { ByteArrayDataSource(bytes) })
                .createMediaSource(item)
            mediaSource.addMediaSource(source)
            // On a track change the list holds [old, new]: the player moves to index 1, then the
            // old source is removed, so the new track is index 0 again. A first load has a single
            // item.
            if (mediaSource.size > 1) {
                player?.setMediaSource(mediaSource)
                player?.seekToNext()
                // Unless c_2.h() returns true, the saved position is discarded on a track change.
                if (!c_2.h()) positionMs = 0L
                mediaSource.removeMediaSource(0)
            } else {
                player?.setMediaSource(mediaSource)
            }
            // From here on, pause() and shouldResume(0) act on the new track.
            isTracking = true
            // `&&` binds tighter than `||`: this runs when there is no saved position, or when a
            // track change is pending and continue-listening is on. For example, positionMs 90000
            // on a 600000 ms track with the same book keeps 90000 unless pendingAutoPlay is still
            // set. -1 from advanceTrack becomes 0.
            if (positionMs <= 0L || seekPending && c_2.h()) {
                var start = positionMs
                if (start <= 0L || shouldResume(0)) start = 0L
                if (start > 0L) pendingAutoPlay = false
                positionMs = if (isFirstLoad || pendingAutoPlay) 0L else start
            }
            // A saved position within the last second of the track (per spineItems) restarts the
            // track. On a 600000 ms file, 599500 becomes 0 rather than ending at once.
            if (positionMs > 0L && shouldResume(0)) positionMs = 0L
            player?.prepare()
            // isTracking is true here, so a player that was not set to play starts once prepared.
            if (player?.playWhenReady == false) {
                player?.playWhenReady = isTracking
            }
            val index = currentIndex
            // The seek applies only when the saved chapter equals the current index; -1 means no
            // saved chapter. For chapterNo 2 and currentIndex 2, positionMs 90000 seeks to 90 s.
            // On any other index the track plays from its start.
            bookInfo?.syncRecordState?.let { recent ->
                if (recent.chapterNo != -1 && recent.chapterNo == index) {
                    player?.seekTo(positionMs)
                }
            }
            // Cleared after each completed load, so only the first track loaded after it was set
            // honours it.
            pendingAutoPlay = false
            // The DRM session is closed after each track, and the next prepareSource opens a new
            // helper.
            drmHelper?.unInitBook(itemId, "EPUB", false)
            drmHelper?.close()
            drmHelper = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The jump length comes from the audio_jump_list resource. The saved jump_time index, or 4
     * when unset, selects an entry whose first word is a number of seconds. An entry starting with
     * 15 moves ±15000 ms from the current position.
     */
    fun skip(isAction: Boolean) {
        val arrays = resources.getStringArray(R.array.audio_jump_list)
        var jumpTime = arrays[CommonUtils.getPrefs().getInt("jump_time", -1).let { if(it == -1) 4 else it }].split(" ")[0].toInt() * 1000
        if (!isAction) jumpTime = -jumpTime
        player?.seekTo((getCurrentPosition() + jumpTime).toInt().toLong())
    }

    /**
     * Publishes title, author, cover and playing state to the media session and sets
     * sessionCallback on it. Does nothing until load() has created a session.
     */
    fun updateState() {

        // 미디어세션이 없다면 나감
        val session = mediaSession ?: return

        // 미디어정보
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getAuthorName())
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bookInfo?.title ?: "")
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bookInfo?.cover ?: "")

        // Position and speed are sampled together with the current elapsed time, so controllers
        // extrapolate from this moment. Speed 0 while paused holds the displayed position still.
        val stateBuilder = PlaybackStateCompat.Builder().apply {
            // 동작
            setActions(
                 PlaybackStateCompat.ACTION_PLAY_PAUSE or
                 PlaybackStateCompat.ACTION_PLAY or
                 PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                 PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )
            setState(
                if(isPlaying()) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                getCurrentPosition(),
                if(isPlaying()) 1f else 0f,
                SystemClock.elapsedRealtime()
            )
        }

        // API 29 and later also get the duration and seeking, which system media controls use to
        // show a seek bar.
        if (Build.VERSION.SDK_INT >= 29) {
            // 미디어정보
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDuration())
            // 동작
            stateBuilder.apply {
                setActions(
                    PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_SEEK_TO
                )
            }
        }
            // The close control is a custom action named by closeAction, the same action string
            // the notification's close button sends.
            stateBuilder.addCustomAction(
                PlaybackStateCompat.CustomAction.Builder(
                    closeAction,
                    "종료",
                    R.drawable.vic_close
                ).build()
            )

        session.run {
            setPlaybackState(stateBuilder.build())
            setCallback(sessionCallback)
            setMetadata(metadataBuilder.build())
            setActive(true)
        }

    }

    /**
     * Acts only on the first ACTION_DOWN of a press, so held keys and key releases are ignored.
     * Play passes -1 to keep the current position, and next or previous seek within the track
     * instead of changing track.
     */
    fun handleMediaKey(keyEvent: KeyEvent) {
        val keyCode = keyEvent.keyCode
        val s = keyEvent.action
        if (keyEvent.repeatCount == 0 && s == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY -> play(-1, false)
                KeyEvent.KEYCODE_MEDIA_PAUSE -> pause()
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> if (isPlaying()) pause()
                else play(-1, false)
                KeyEvent.KEYCODE_MEDIA_NEXT -> skip(true)
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> skip(false)
            }
        }
    }
}
