package kr.co.belrolor.ebook.play

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.IBinder
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import audio.AudioBinder
import audio.AudioItem
import audio.BundleInfo2
import audio.CheckChangeListener
import audio.OnCompletionHandler
import audio.OnErrorHandler
import audio.OnPreparedHandler
import audio.OnSeekCompleteHandler
import kr.co.belrolor.ebook.cpviewer.R
import kr.co.belrolor.ebook.cpviewer.ViewerActivity
import kr.co.belrolor.ebook.data.NotificationChannels

/**
 * Owns one MediaPlayer and the playback notification; bound clients reach it through binder, and
 * notification buttons reach it through onStartCommand.
 */
class AudioService : Service() {
    // 실제 음성을 출력할 객체
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    // 즉시 재생을 위해 준비하고 있는지 여부
    @JvmField
    var playRequested: Boolean = false
    // 현재 선택 아이템 or 재생 중 아이템
    @JvmField
    var currentItem: AudioItem? = null
    // Noti Bundle info
    @JvmField
    var notificationController: BundleInfo2? = null

    // AudioBinder 클래스를 사용해서 이 서비스를 바로 바인드 하기 위한 객체
    @JvmField
    val binder = AudioBinder(this)

    // Session reused by every notification update; released in onDestroy.
    private var mediaSession: MediaSessionCompat? = null

    // MediaPlayer 를 생성한다.
    fun createPlayer() {
        mediaPlayer.toString()
        // The prepared, completion and error handlers are given this service; the seek handler is
        // built without it.
        mediaPlayer = MediaPlayer().apply {
            // WakeLock 설정, 미디어 플레이어가 실행대기 상태가 될때 시스템이 잠들지 않게 한다.
            setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
            // MediaPlayer 이벤트 리스너
            setOnPreparedListener(OnPreparedHandler(this@AudioService))
            setOnCompletionListener(OnCompletionHandler(this@AudioService))
            setOnErrorListener(OnErrorHandler(this@AudioService))
            setOnSeekCompleteListener(OnSeekCompleteHandler())
        }
        mediaPlayer.toString()
        // A new BundleInfo2 replaces the previous one each time a player is created.
        notificationController = BundleInfo2(this@AudioService)
    }

    /**
     * Play item
     * @param item / 재생할 AudioItem
     */
    fun playItem(item: AudioItem) {
        // Set before the player is touched, so currentItem holds the requested item even when the
        // setup below throws.
        currentItem = item

        // Stop and reset return an existing player to the idle state, the only state in which
        // setDataSource is accepted.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        try {
            // Normally created in onCreate; this recreates it if it is still null.
            if (mediaPlayer == null) {
                createPlayer()
            }
            mediaPlayer?.apply {
                setDataSource(currentItem!!.url)
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepareAsync returns at once; the prepared listener set in createPlayer is
                // called when the source is ready.
                prepareAsync()
            }
        } catch (ex: Exception) {

        }
    }


    /**
     * Update notification
     */
    fun updateNotification() {
        // Does nothing until createPlayer has set notificationController.
        notificationController?.let {
            val channelData = NotificationChannels.audioPlayerChannel
            // channelData holds the channel id at index 0 and the channel name at index 1.
            val channelId = channelData[0]

            val contextData = it.ctx
            // Fetched once and cached on the controller; onDestroy sets it back to null.
            if (it.notificationManager == null) {
                it.notificationManager =
                    contextData.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            // The fixed id "ebook_audioPlayer" is deleted on every update, while the channelData
            // channel is created only when absent.
            it.notificationManager?.deleteNotificationChannel("ebook_audioPlayer")
            if (it.notificationManager?.getNotificationChannel(channelId) == null) {
                // Low importance with vibration, lights and sound off, so repeated updates stay
                // silent.
                it.notificationManager?.let { manager ->
                    val channel = NotificationChannel(channelId, channelData[1], NotificationManager.IMPORTANCE_LOW)
                    channel.enableVibration(false)
                    channel.enableLights(false)
                    channel.setSound(null, null)
                    manager.createNotificationChannel(channel)
                }
            }

            val builder = NotificationCompat.Builder(contextData, channelId)
            it.builder = builder

            // One session is built on the first update and reused to carry the metadata and the
            // token MediaStyle needs.
            val mediaSession = this@AudioService.mediaSession
                ?: MediaSessionCompat(contextData.baseContext, "audioPlay_session_tag").also { s -> this@AudioService.mediaSession = s }

            mediaSession.setMetadata(
                MediaMetadataCompat.Builder()
                    .putBitmap(
                        MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                        it.albumArt()
                    )
                    .putString(
                        MediaMetadataCompat.METADATA_KEY_TITLE,
                        contextData.currentItem?.title ?: ""
                    )
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, contextData.currentItem?.artist ?: "")
                    .build()
            )

            builder.apply {
                setOnlyAlertOnce(true)
                // The close action is added first, so it is action index 0, and it sends
                // CLOSE_ALADINMUSIC back to this service.
                val play = R.drawable.vic_media_close
                addAction(
                    NotificationCompat.Action(
                        play, "", PendingIntent.getService(
                            contextData, 0, Intent("CLOSE_ALADINMUSIC").setClass(contextData, AudioService::class.java),
                            PendingIntent.FLAG_IMMUTABLE
                        )
                    )
                )

                //작은 icon
                val al_icon_noti = R.drawable.al_icon_noti
                setSmallIcon(al_icon_noti)
                // Swiping the notification away sends the same close action as the button.
                setDeleteIntent(
                    PendingIntent.getService(contextData, 0, Intent("CLOSE_ALADINMUSIC").setClass(contextData, AudioService::class.java),
                        PendingIntent.FLAG_IMMUTABLE)
                )

                setContentTitle(contextData.currentItem?.title ?: "")
                setContentText(contextData.currentItem?.artist ?: "")

                setLargeIcon(it.albumArt())

                // 안드로이드 OREO 버전 이상에선 아래 속성 무시되는 듯..
                setPriority(NotificationCompat.PRIORITY_LOW)

                setStyle(MediaStyle().setMediaSession(mediaSession.sessionToken).setShowActionsInCompactView(0))
                //잠금화면에서도 노티 내용 전체 보이기
                setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            }

            // The content intent is set on the built Notification, so tapping it brings the open
            // ViewerActivity of the item's book to the front (or opens the book again).
            val notification = it.builder?.build()
            notification?.contentIntent =
                PendingIntent.getActivity(contextData, 0, Intent(contextData, ViewerActivity::class.java)
                    .putExtra("content_uuid", contextData.currentItem?.bookUid).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            // A fixed id makes each update replace the shown notification instead of adding
            // another.
            it.notificationManager?.notify(20170424, notification)
        }
    }

    /**
     * AudioBinder 를 반환한다.
     * 액티비티가 이 서비스에 접근할 수 있도록 한다.
     */
    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    /**
     * 서비스 시작시 MediaPlayer 를 생성해서 메모리에 적재한다.
     */
    override fun onCreate() {
        super.onCreate()
        // Creating the player here lets playItem reuse it instead of building one per item.
        createPlayer()
    }

    /**
     * Destroy AudioService
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
        mediaSession?.release()
        mediaSession = null
        notificationController?.let {
            // cancelAll removes every notification this app posted, not only the player's.
            it.notificationManager?.cancelAll()
            it.notificationManager = null
        }
    }

    /**
     * 일시정지, 노티피케이션 제거, 서비스 종료 요청이 있을 때 처리한다.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val action = it.action
            // Toggling acts only while playRequested is true; otherwise the intent changes
            // nothing.
            if ("TOGGLE_PLAY_ALADINMUSIC" == action) {
                if (mediaPlayer?.isPlaying == true) {
                    if (playRequested) {
                        mediaPlayer?.pause()
                        updateNotification()
                    }
                } else if (playRequested) {
                    mediaPlayer?.start()
                    updateNotification()
                }
            } else if ("CLOSE_ALADINMUSIC" == action) {
                //알라딘 재생 맞다면 닫기
                CheckChangeListener.Companion.getInstance(this@AudioService).destroy()
            }

        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        @JvmField
        val NONE = 0
    }
}
