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
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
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
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ConcatenatingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import audiosource.AudioByteDataSource
import audiosource.AudioByteDataSourceFactory
import audiosource.BytesUrlHandlerFactory

import com.bdb.UnDrmHelper

import common.AppConstants
import common.AudioSettings
import common.EpubHelper

import drm.DrmChecker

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

import model.BookInfo
import model.BookRepository

import spine.SpineFile

import tracker.BookSync
import tracker.PlayStateReporter
import tracker.ProgressHelper

import util.BitmapUtil
import util.CoverFileUtil
import util.DeviceIdProvider
import util.FileUtil
import util.Preferences
import util.SdkUtil

/**
 * This service is bound for the UI and started by notification actions. It owns one player, one
 * media session and the foreground notification for the current book.
 */
@UnstableApi
class AudioBookService : Service() {

    inner class LocalBinder : Binder()

    var uiCallback: AudioBookManager.BaseUiListener? = null

    var playbackSpeed = 1f
    var resumeFromStart = true
    var progressHelper: ProgressHelper? = null
    var mediaSession: MediaSessionCompat? = null
    var player: ExoPlayer? = null
    var drmHelper: UnDrmHelper? = null
    var bookInfo: BookInfo? = null
    var currentIndex = 0
    var isPrepared = false
    var isBookChanged = false
    var seekPending = false
    var resumeOnFocus = false
    var coverBitmap: Bitmap? = null
    var positionMs = 0L
    var headsetReceiver: HeadsetReceiver? = null
    lateinit var mNotificationManager: NotificationManager
    lateinit var mNotificationBuilder: NotificationCompat.Builder
    val rewindAction    = "REWIND_ALADINAUDIO"
    val toggleAction    = "TOGGLE_PLAY_ALADINAUDIO"
    val forwardAction   = "FORWARD_ALADINAUDIO"
    val closeAction     = "CLOSE_ALADINAUDIO"
    val notificationId  = 20221117
    val endCheckMode = 1
    // endCheckMode:
    //   0 = spineFiles 기준 체크
    //   1 = 플레이어 위치 기준 체크 → isAtEnd 사용

    var audioFocusListener: AudioManager.OnAudioFocusChangeListener? = null
    var spineFiles: ArrayList<SpineFile> = ArrayList()

    val metadataBuilder: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
    val binder: LocalBinder = LocalBinder()
    /**
     * This list is shared across loads; prepareSource keeps at most one track in it.
     */
    val mediaSource: ConcatenatingMediaSource = ConcatenatingMediaSource()
    val headsetActions =
        arrayOf(
            "android.intent.action.HEADSET_PLUG",
            "android.bluetooth.headset.action.STATE_CHANGED",
            "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED",
            "android.media.AUDIO_BECOMING_NOISY")

    /** 미디어 트랙이 끝에 도달했는지 확인 */
    fun isAtEnd(pos: Int): Boolean = when (pos) {
        // 이어듣기 그륩 = spineFiles 기준
        0 ->     bookInfo != null && isPrepared && positionMs >= spineFiles[currentIndex].duration - 1000

        // 일반 듣기 = 현재위치가 duration 에 도달했는지 확인
        endCheckMode ->      player?.let { it.currentPosition >= getDuration() } ?: false

        else -> false
    }
    /**
      * 다음 트랙 또는 다음책으로 이동할 수 있는지 확인
      * @return
      * 1004: 다음 책으로 자동 이동
      * 1003: 다음 트랙 준비용
      * 1005: 재생 종료
      */
    fun advanceTrack(): Int {
        val isSeries = bookInfo?.recent?.seriesId
        val isEarsOn = bookInfo?.product?.isEarsOn() ?: false

        // Moving to the next book in the series needs all of these: the item flag, the auto-play
        // setting, a real series id (not empty, not "0"), and being on the last track. If no next
        // book is found, this returns 1005 without checking the track branch.
        if (isEarsOn && AudioSettings.isAutoPlayNextBook() && !isSeries.isNullOrEmpty() && isSeries != "0" && currentIndex >= spineFiles.size - 1) {
            isPrepared = false
            val nextBook = BookRepository.findBook(null, isSeries, 1)
            if (nextBook != null) {
                currentIndex = 0
                isBookChanged = true
                resumeFromStart = true
                positionMs = 0L
                bookInfo = nextBook
                if (!AudioSettings.isContinueListening()) {
                    bookInfo?.recent?.position = "0"
                }
                if (!AudioSettings.isContinueListening()) {
                    bookInfo?.recent?.trackIndex = 0
                }

                bookInfo?.recent?.let { recent ->
                    val start = if (recent.position.isNullOrEmpty()) 0L else recent.position.toLong() * 1000
                    setPlayInfo(bookInfo!!, null, 0, start)
                    spineFiles = EpubHelper.getAudioSpinefile(bookInfo!!)
                }
                return 1004
            }
        } else if (spineFiles.size - 1 > currentIndex) {
            isBookChanged = false
            currentIndex++
            seekPending = true
            // A negative position makes preparePlayer keep -1, so prepareSource treats it as unset
            // and starts the new track at 0.
            positionMs = -1L
            preparePlayer(-1)
            return 1003
        }

        return 1005
    }

    val playerListener = object : Player.Listener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> {
                    // The UI is told of a track change when the stored track differs from the one
                    // now buffering.
                    bookInfo?.let { bookInfo ->
                        bookInfo.recent?.let { recent ->
                            if (recent.trackIndex != currentIndex) {
                                uiCallback?.onTrackChanged(currentIndex)
                            }
                        }
                    }
                }
                Player.STATE_READY -> {

                    bookInfo?.let { b ->
                        b.recent?.let { e ->
                            uiCallback?.updateBookInfo(b, e)
                            // A stored position that is not a number leaves positionMs unchanged.
                            try { positionMs = e.position.toLong() } catch (_: Exception) { }
                            if (coverBitmap == null) loadCover(bookInfo!!) { coverBitmap = it }
                        }
                    }

                    // Without continue-listening, every ready state forgets the saved position.
                    if (!AudioSettings.isContinueListening()) positionMs = 0L

                    val currentPosition = getPosition()

                    uiCallback?.onPlayerReady(currentPosition)
                    updateSessionMetadata()

                    if (player != null) {
                        // The notification shows the pause icon unless playback already sits at
                        // the end.
                        if (!isAtEnd(endCheckMode)) {
                            showNotification(true, false)
                        } else {
                            showNotification(false, false)
                        }
                    }
                }
                Player.STATE_ENDED -> {
                    // While a start-from-beginning load is active, an ENDED state that isAtEnd
                    // does not confirm is ignored, so the book is not advanced.
                    if(resumeFromStart && !isAtEnd(endCheckMode)) return
                    when (advanceTrack()) {
                        1000 -> {
                            showNotification(false, false)
                            uiCallback?.onPlayEvent(1000)
                        }
                        1003 -> {
                            uiCallback?.onPlayEvent(1003)
                        }
                        1004 -> {
                            uiCallback?.onPlayEvent(1004)
                        }
                        1005 -> {
                            showNotification(false, false)
                            uiCallback?.onPlayEvent(1005)
                        }
                        else -> {}
                    }
                }
                Player.STATE_IDLE -> {}
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            uiCallback?.onPlayerError()
        }

        /** A position discontinuity occurred. See {@link PositionInfo} for a description of the
         * discontinuity.
         * @param reason The {@link DiscontinuityReason} for the discontinuity.
         */
        override fun onPositionDiscontinuity(reason: Int) {
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
            // Positions are tracked only once a source is prepared.
            if (isPrepared) {
                positionMs = newPosition.positionMs
            }
        }
    }

    val sessionCallback = object : MediaSessionCompat.Callback() {
        override fun onPlay() = startPlayback(positionMs, false)

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
        }

        override fun onPause() = pausePlayback(false)

        override fun onStop() {
            stopSelf()
        }

        override fun onSkipToNext() = skipTrackTime(true)

        override fun onCustomAction(action: String, extras: Bundle?) {
            when (action) {
                toggleAction    -> {}
                forwardAction   -> {}
                rewindAction    -> {}
                // Close goes through the UI when one is attached, or else just stops the
                // foreground notification.
                closeAction     ->
                    uiCallback?.let { it.closeAudio(false) }
                        ?: AudioBookManager.getInstance(applicationContext).stopForegroundNotification()
                else -> {}
            }
        }

        override fun onSkipToPrevious() = skipTrackTime(false)

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            player?.seekTo(pos)
            // On API 29+ the new position is published so the system seek bar follows.
            if (Build.VERSION.SDK_INT >= 29) {
                mediaSession?.setPlaybackState(
                    PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_SEEK_TO)
                        .setState(
                            if (isPlaying()) PlaybackStateCompat.STATE_PLAYING
                            else PlaybackStateCompat.STATE_PAUSED,
                            getPosition(),
                            if (isPlaying()) 1f else 0f,
                            SystemClock.elapsedRealtime()
                        )
                        .build()
                )
            }
        }

        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            when (mediaButtonEvent.action) {
                AudioManager.ACTION_AUDIO_BECOMING_NOISY ->   {}
                Intent.ACTION_MEDIA_BUTTON -> {
                    val key = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    // Key events are handled here and then passed on to the default handling.
                    key?.let { handleKeyEvent(it) }
                }
                else -> {}
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        mNotificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The second argument true skips the wearable extender, and no book is loaded yet, so the
        // notification has empty title and text.
        showNotification(false, true)

        // 헤드셋 체크 브로드 캐스트
        headsetReceiver = HeadsetReceiver()
        val intentFilter = IntentFilter()
        for (string in headsetActions) {
            intentFilter.addAction(string)
        }
        // Exported because these broadcasts come from the system.
        ContextCompat.registerReceiver(this@AudioBookService, headsetReceiver!!, intentFilter, ContextCompat.RECEIVER_EXPORTED)

        // Call-state listening is only set up below API 31.
        if (Build.VERSION.SDK_INT < 31) {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.listen(object : PhoneStateListener() {
                var wasRinging = false
                override fun onCallStateChanged(state: Int, incomingNumber: String) {
                    when (state) {
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            pausePlayback(false)
                            // The flag marks that this listener paused playback, so idle resumes
                            // only after a call it interrupted.
                            wasRinging = true
                        }
                        TelephonyManager.CALL_STATE_IDLE -> {
                            if (wasRinging) {
                                wasRinging = false
                                startPlayback(getPosition(), false)
                            }
                        }
                        TelephonyManager.CALL_STATE_RINGING -> {
                            pausePlayback(false)
                            wasRinging = true
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber)
                }
            }, PhoneStateListener.LISTEN_CALL_STATE)
        }

        // 오디오 포커스 리스너
        audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // Transient and duck losses pause but remember to resume on gain. A permanent loss
                // pauses without resuming.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    if (player != null) {
                        resumeOnFocus = true
                        pausePlayback(false)
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> pausePlayback(false)
                AudioManager.AUDIOFOCUS_GAIN ->
                    if (resumeOnFocus) {
                        resumeOnFocus = false
                        startPlayback(getPosition(), false)
                    }
            }
        }

        // 오디오 포커스 요청
        if (SdkUtil.isOreoOrAbove()) {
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

        recreatePlayer()
    }

    override fun onDestroy() {
        isPrepared = false
        // Releasing and nulling the player first makes later player?. calls no-ops during
        // teardown.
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
        stopForeground(true)
        super.onDestroy()
    }

    // ExoPlayer 초기화
    fun recreatePlayer() {
        // The old player is detached before release, so its callbacks no longer reach this
        // service.
        player?.run {
            removeListener(playerListener)
            release()
            player = null
        }
        player = ExoPlayer.Builder(this).build().also { newPlayer -> newPlayer.addListener(playerListener) }
        drmHelper?.apply {
            drmHelper = UnDrmHelper(this@AudioBookService)
            setDeviceID(DeviceIdProvider.getDeviceId(this@AudioBookService), bookInfo?.drmOption)
        }
    }

    /**
     * The callback runs on the calling thread. It gets the cached cover file, the file after a
     * download when the URL is http(s), the launcher icon on any failure, or the notification icon
     * when there is no URL.
     */
    fun loadCover(info: BookInfo, callback: (Bitmap) -> Unit) {
        val sb = info.itemId
        val imgUrl = info.coverUrl ?: ""
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                val coverFile = CoverFileUtil.getCoverFile(sb, false)
                if (coverFile.exists()) {
                    BitmapUtil.readImage(coverFile.absolutePath)
                        .let { BitmapUtil.toBitmap(it) }
                        .run { callback.invoke(this) }
                } else {
                    if(imgUrl.startsWith("http")){
                        CoverFileUtil.downloadCover(this, sb, imgUrl, false)
                    }
                    BitmapUtil.readImage(coverFile.absolutePath)
                        .let { BitmapUtil.toBitmap(it) }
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
        if (duration > 0) duration else 0
    } ?: 0

    /** getPosition() : 현재 미디어 위치를 가져오는 함수
     * @return long 마지막 위치
     */
    fun getPosition(): Long =
        player?.currentPosition ?: 0

    fun getAuthorName(): String =
        if (spineFiles.isNotEmpty() && spineFiles[currentIndex] != null) {
            if (!TextUtils.isEmpty(spineFiles[currentIndex].author)) spineFiles[currentIndex].author
            else ""
        }
        else ""

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Notification buttons reach the service here through getService intents.
        intent?.let {
            val action = it.action
            when (action) {
                toggleAction -> {
                    if (isPlaying()) {
                        pausePlayback(false)
                    } else {
                        startPlayback(getPosition(), false)
                    }
                    uiCallback?.onPlayStateChange(isPlaying())
                }
                rewindAction -> skipTrackTime(false)
                forwardAction -> skipTrackTime(true)
                closeAction -> {
                    val manager = AudioBookManager.getInstance(applicationContext)
                    uiCallback?.let { it ->
                        it.closeAudio(false)
                    } ?: manager.stopForegroundNotification()
                }
                Intent.ACTION_MEDIA_BUTTON -> {
                    val key = it.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                    key?.let { keyEvent ->
                        handleKeyEvent(keyEvent)
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder = binder as IBinder

    fun setPlayInfo(
        info: BookInfo,
        mediaFiles: ArrayList<SpineFile>?,
        trackIndex: Int,
        position: Long
    ) {
        // A null list keeps the current spineFiles. The list is loaded from the book only when it
        // is empty.
        mediaFiles?.run { spineFiles = this }

        bookInfo = info

        // Without recent info the cover, progress and player are not touched, but a session is
        // still created.
        bookInfo?.recent?.let { recentInfo ->

            coverBitmap?.takeIf { !it.isRecycled }?.run {
                recycle()
                coverBitmap = null
            }
            CoroutineScope(Dispatchers.IO).launch { BookSync.sync(this@AudioBookService, bookInfo?.product, 4) }
            PlayStateReporter.report(this, bookInfo, 7, false)

            // Once created, the progress helper is reused for later books.
            progressHelper = progressHelper ?: bookInfo?.let { ProgressHelper(this@AudioBookService, it) }
            progressHelper?.start()
            loadCover(info) { bitmap ->
                coverBitmap = bitmap

                // -1 means use the track stored in the recent info.
                val latestTrack = if (trackIndex > -1) trackIndex else recentInfo.trackIndex
                currentIndex = latestTrack

                // When a new book resumes past its first track, it does not restart from the
                // beginning.
                if (isBookChanged && latestTrack > 0) resumeFromStart = false

                if (spineFiles.isEmpty()) spineFiles = EpubHelper.getAudioSpinefile(bookInfo!!)

                // Zero or negative positions prepare from 0.
                if (position > 0) {
                    preparePlayer(position)
                } else {
                    preparePlayer(0)
                }
            }
        }

        ComponentName(this, HeadsetReceiver::class.java)
        // A new session replaces the previous one on every call.
        mediaSession = MediaSessionCompat(this@AudioBookService, "session tag")
        mediaSession!!.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        updateSessionMetadata()

        if (!isBookChanged) {
            player?.playWhenReady = false
        }
    }

    /** isPlaying() : 현재 미디어가 재생중인지 가져오는 함수
     * @return Boolean 재생 또는 정지중
     */
    fun isPlaying(): Boolean = player?.isPlaying == true

    fun showNotification(isPlaying: Boolean, playing: Boolean) {
        val channelID = AppConstants.AUDIO_NOTIFICATION_CHANNEL[0]
        val channelName = AppConstants.AUDIO_NOTIFICATION_CHANNEL[1]
        val intentPlay = Intent(toggleAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentNext =
            Intent(forwardAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentPrevious =
            Intent(rewindAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))
        val intentClose =
            Intent(closeAction).setComponent(ComponentName(packageName, "kr.co.belrolor.ebook.audiobook.AudioBookService"))

        // All four use request code 0. They stay distinct because Intent equality compares the
        // action, so each button keeps its own intent.
        val pendingPlay = PendingIntent.getService(this, 0, intentPlay, PendingIntent.FLAG_IMMUTABLE)
        val pendingNext = PendingIntent.getService(this, 0, intentNext, PendingIntent.FLAG_IMMUTABLE)
        val pendingPrevious = PendingIntent.getService(this, 0, intentPrevious, PendingIntent.FLAG_IMMUTABLE)
        val pendingClose = PendingIntent.getService(this, 0, intentClose, PendingIntent.FLAG_IMMUTABLE)

        if (SdkUtil.isOreoOrAbove()) {
            // A channel's sound, vibration and importance are set only when it is first created.
            // Later changes here would not reach existing installs.
            if (mNotificationManager.getNotificationChannel(channelID) == null) {
                val notificationChannel =
                    NotificationChannel(
                        channelID,
                        channelName,
                        NotificationManager.IMPORTANCE_HIGH
                    )
                // No sound and a zero vibration pattern keep this high-importance channel silent.
                notificationChannel.setSound(null, null)
                notificationChannel.vibrationPattern = longArrayOf(0)
                notificationChannel.enableVibration(true)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
            mNotificationBuilder = NotificationCompat.Builder(this, channelID)
        } else {
            // Below Oreo the channel id is ignored, so an empty one is used.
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
        // The package name decides which main activity the notification opens.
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
        try {
            mNotificationManager.notify(notificationId, notification)
        } catch (secException: Exception) {
            secException.printStackTrace()
        }
        // This runs on every notification update as well as from onCreate, so the service is in
        // the foreground from creation, even before a book is set.
        startForeground(notificationId, notification)
        uiCallback?.onPlayStateChange(isPlaying)
    }

    fun pausePlayback(isTrackEnd: Boolean) {
        // Pausing before a source is prepared does nothing, including the progress stop and the
        // report.
        if (isPrepared) {
            PlayStateReporter.report(this, bookInfo, 8, false)
            progressHelper?.stop()
            player?.playWhenReady = false
            // The position is saved so that the session's onPlay resumes from here.
            positionMs = getPosition()
            if (!isTrackEnd) showNotification(false, false)
        }
    }

    fun startPlayback(position: Long, autoStart: Boolean) {
        // Player calls are posted to the main thread, where the player was built in onCreate, so
        // callers on binder or receiver threads can use this.
        GlobalScope.launch(Dispatchers.Main) {
            // A negative position resumes from the current spot without seeking, as media keys do
            // with -1.
            if (position >= 0) player?.seekTo(position)
            player?.playWhenReady = true
            // With autoStart true, the notification is left as it is.
            if (!autoStart) showNotification(true, false)
        }
    }

    fun preparePlayer(position: Long) {
        // 소스 준비가 끝나면 true 로 바뀜
        isPrepared = false

        if (player == null) recreatePlayer()

        // A negative position keeps the previous positionMs.
        if (position >= 0) positionMs = position

        GlobalScope.launch(Dispatchers.Main) {
            prepareSource()
        }
    }

    suspend fun prepareSource() {
        try {
            val info = bookInfo ?: return
            val itemId = info.itemId
            drmHelper = UnDrmHelper(this).also {
                it.setDeviceID(DeviceIdProvider.getDeviceId(this), false)
            }
            val path: String = try {
                // A bad index or missing track info is reported with the flag false. A path that
                // does not exist is reported with the flag true.
                info.basePath + spineFiles[currentIndex].fileName
            } catch (e: Exception) {
                uiCallback?.onLoadFailed(R.string.al_audiobook_user_data_is_null, false)
                return
            }
            if (!File(path).exists()) {
                uiCallback?.onLoadFailed(R.string.al_audiobook_data_is_null, true)
                return
            }
            val bytes: ByteArray?
            if (!info.isDrm()) {
                bytes = FileUtil.readBytes(path)
            } else {
                drmHelper?.let { helper ->
                    DrmChecker.check(
                        this,
                        helper.IsReadable(itemId, "EPUB", false),
                        helper.initBook(itemId, "EPUB", false, false)
                    ) { helper.context }?.let { (messageRes, code, isBlocked) ->
                        val message = helper.context.getString(messageRes)
                        uiCallback?.showDrmMessage(isBlocked, message, code)
                    }
                }
                // DRM files are read through the helper using the URL-decoded path. A null result
                // aborts the load before any source is changed.
                bytes = drmHelper?.getFileContent(URLDecoder.decode(path))
                delay(100)
                if (bytes == null) {
                    uiCallback?.onLoadFailed(R.string.al_audiobook_data_is_null, true)
                    return
                }
            }

            val dataSource = AudioByteDataSource(bytes)
            val urlHandlerFactory = BytesUrlHandlerFactory()
            val uri: Uri = try {
                // Every track gets the same bytes URI. What differs is the data source wrapped by
                // the factory below.
                Uri.parse(URL(null, "bytes:///audio", urlHandlerFactory.BytesUrlHandler(bytes)).toURI().toString())
            } catch (e: MalformedURLException) {
                throw RuntimeException(e)
            } catch (e: URISyntaxException) {
                throw RuntimeException(e)
            }
            dataSource.open(DataSpec(uri))
            val item = MediaItem.Builder().setUri(uri).build()
            val source = ProgressiveMediaSource.Factory(AudioByteDataSourceFactory(dataSource))
                .createMediaSource(item)
            mediaSource.addMediaSource(source)
            // A fresh source is appended after the previous track's. Moving to the next item and
            // then dropping index 0 leaves exactly one source in the shared list, so after each
            // prepare the player's only item is the current track.
            if (mediaSource.size > 1) {
                player?.setMediaSource(mediaSource)
                player?.seekToNext()
                if (!AudioSettings.isContinueListening()) positionMs = 0L
                mediaSource.removeMediaSource(0)
            } else {
                player?.setMediaSource(mediaSource)
            }
            isPrepared = true
            // `&&` binds tighter than `||`: this runs when there is no saved position, or when a
            // track change is pending and continue-listening is on. For example, positionMs 90000
            // on a 600000 ms track with the same book keeps 90000 unless resumeFromStart is still
            // set. -1 from advanceTrack becomes 0.
            if (positionMs <= 0L || seekPending && AudioSettings.isContinueListening()) {
                var start = positionMs
                if (start <= 0L || isAtEnd(0)) start = 0L
                if (start > 0L) resumeFromStart = false
                positionMs = if (isBookChanged || resumeFromStart) 0L else start
            }
            // A saved position within the last second of the track (per spineFiles) restarts the
            // track. On a 600000 ms file, 599500 becomes 0 rather than ending at once.
            if (positionMs > 0L && isAtEnd(0)) positionMs = 0L
            player?.prepare()
            // isPrepared is true here, so a player that was not set to play starts once prepared.
            if (player?.playWhenReady == false) {
                player?.playWhenReady = isPrepared
            }
            val index = currentIndex
            bookInfo?.recent?.let { recent ->
                if (recent.trackIndex != -1 && recent.trackIndex == index) {
                    player?.seekTo(positionMs)
                }
            }
            if (drmHelper != null) drmHelper = null
            uiCallback?.onSourcePrepared()
            resumeFromStart = false
            drmHelper?.unInitBook(info.itemId, "EPUB", false)
            drmHelper?.close()
            drmHelper = null
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun skipTrackTime(isAction: Boolean) {
        val arrays = resources.getStringArray(R.array.audio_jump_list)
        // The stored index picks an entry of audio_jump_list, defaulting to 4 when unset. The
        // entry's first word is seconds, so "15 ..." jumps 15000 ms.
        var jumpTime = arrays[Preferences.getPrefs().getInt("jump_time", -1).let { if(it == -1) 4 else it }].split(" ")[0].toInt() * 1000
        if (!isAction) jumpTime = -jumpTime
        player?.seekTo((getPosition() + jumpTime).toInt().toLong())
    }

    inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action ==
                headsetActions[0]) {
                // Wired headset: state 0 means unplugged.
                if (intent.getIntExtra("state", 0) == 0) pausePlayback(false)
            } else if (intent.action ==            headsetActions[2])
            {
                // Bluetooth connection state 0 is disconnected.
                if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == 0) pausePlayback(false)
            } else if (intent.action ==
                headsetActions[3])
            {
                // The noisy broadcast has no such extra, so the default 0 applies and every one
                // pauses playback.
                if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0) == 0) pausePlayback(false)
            }
        }
    }

    fun updateSessionMetadata() {

        // 미디어세션이 없다면 나감
        val session = mediaSession ?: return

        // 미디어정보
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getAuthorName())
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, bookInfo?.title ?: "")
            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, coverBitmap)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, bookInfo?.coverUrl ?: "")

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
                getPosition(),
                if(isPlaying()) 1f else 0f,
                SystemClock.elapsedRealtime()
            )
        }

        // Duration and seeking are advertised only on API 29+. The close custom action is added on
        // all versions.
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
            stateBuilder.addCustomAction(
                PlaybackStateCompat.CustomAction.Builder(
                    closeAction,
                    "종료",
                    R.drawable.vic_close
                ).build()
            )

        session.run {
            setPlaybackState(stateBuilder.build())
            // The callback and active flag are set again on each update, so a newly made session
            // picks them up.
            setCallback(sessionCallback)
            setMetadata(metadataBuilder.build())
            setActive(true)
        }

    }

    fun handleKeyEvent(keyEvent: KeyEvent) {
        val keyCode = keyEvent.keyCode
        val s = keyEvent.action
        // Only the first key-down acts, so holding a key or its key-up does not toggle twice.
        if (keyEvent.repeatCount == 0 && s == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_MEDIA_PLAY -> startPlayback(-1, false)
                KeyEvent.KEYCODE_MEDIA_PAUSE -> pausePlayback(false)
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> if (isPlaying()) pausePlayback(false)
                else startPlayback(-1, false)
                KeyEvent.KEYCODE_MEDIA_NEXT -> skipTrackTime(true)
                KeyEvent.KEYCODE_MEDIA_PREVIOUS -> skipTrackTime(false)
            }
        }
    }
}
