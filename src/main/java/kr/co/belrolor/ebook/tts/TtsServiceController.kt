/*
 * Keeps one process-wide controller that starts, binds and drives the TTS foreground service,
 * passing play, pause, resume, stop and speed calls on to the TTSService held in `service`. While
 * `service` is null most calls do nothing. The exceptions are setPlayInfo, which stores a
 * PendingTtsData, and bindAndPlay, which starts the service and binds it through a
 * TtsServiceConnection. stopService clears the service, the connection and the pending request
 * together, so the next bindAndPlay binds afresh. The companion builds the single instance lazily
 * from the application context under double-checked locking.
 */
package kr.co.belrolor.ebook.tts

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.media3.session.legacy.c_2
import app.background.AppConstants
import app.tts.cursor.TtsCursor

class TtsServiceController(val context: Context) {
    /**
     * Set by the first bindAndPlay that begins binding and cleared by stopService; while it is
     * set, bindAndPlay will not start a second bind.
     */
    var serviceConnection: TtsServiceConnection? = null
    var service: TTSService? = null
    /**
     * Kept when setPlayInfo runs before a service is held; stopService clears it.
     */
    var pendingRequest: PendingTtsData? = null

    fun isPlaying(): Boolean {
        // False when there is no service or no track, because a null playState never equals
        // PLAYSTATE_PLAYING; a paused track also counts as not playing, and toggle relies on that.
        return service?.audioTrack?.playState == android.media.AudioTrack.PLAYSTATE_PLAYING
    }

    fun isBound(): Boolean {
        AppConstants.logD("TtsServiceController", "isBound called, context=$context")
        // Both fields must be set, since a connection alone means binding is still in progress.
        return serviceConnection != null && service != null
    }

    fun resumePlayback() {
        service?.let { svc ->
            AppConstants.logD("TtsServiceController", "resumePlayback: playing current item")
            // Passes false as the third argument, while playCurrent asks for playWhenReady true.
            svc.currentItem?.let { item ->
                TTSService.playItem(svc, item, false)
            }
        }
    }

    fun playCurrent() {
        service?.let { svc ->
            AppConstants.logD("TtsServiceController", "playCurrent: playing current item")
            svc.currentItem?.let { item ->
                svc.playItemWithCallback(
                    item = item,
                    playWhenReady = true,
                    callback = null
                )
            }
        }
    }

    fun setListener(listener: PlaybackListener?) {
        val svc = service
        AppConstants.logD("TtsServiceController", "setListener called")
        // With a null listener or no service the else branch runs; service?.play(null) does
        // nothing when service is null, so a listener given before binding is dropped.
        if (listener != null && svc != null) {
            svc.play(listener)
        } else {
            service?.play(null)
        }
    }

    fun stopPlayback() {
        service?.let { svc ->
            AppConstants.logD("TtsServiceController", "stopPlayback: stopping current item")
            try {
                svc.ttsEngine?.let { engine ->
                    if (TtsCursor.cleanText(engine.currentSentence()) == null) {
                        engine.moveNext()
                    }
                    svc.isPlaying = false
                    svc.stopPlayback(false)
                }
            } catch (e: Throwable) {
                AppConstants.logE("TtsServiceController", "Failed to stop AiNative engine: ${e.message}")
            }
        }
    }
    fun setPlayInfo(chapterNo: Int, ttsPlayInfo: TtsCursor, isAiTtsData: Boolean) {
        val svc = service
        if (svc != null) {
            AppConstants.logD("TtsServiceController", "setPlayInfo: directly setting on service, totalChapter=${ttsPlayInfo .chapterCount()}")
            // Replaces the service's cursor; the AI engine is started only when isAiTtsData is
            // true.
            svc.ttsEngine = ttsPlayInfo
            if (isAiTtsData) {
                svc.startAiEngine()
            }
        } else {
            // 서비스에 아직 바인딩되지 않은 경우
            pendingRequest = PendingTtsData( chapterNo,
                ttsPlayInfo,
                isAiTtsData)
        }
    }

    fun bindAndPlay(item: TtsItem, listener: PlaybackListener?) {
        val svc = service
        val conn = serviceConnection
        AppConstants.logD("TtsServiceController", "bindAndPlay called, service=$svc, conn=$conn")
        // With a service already held, a listener makes it play the item with playWhenReady true;
        // without a listener it only sets the current item, marks it playing and loads the cover.
        if (svc != null) {
            // 이미 바인딩 되어 있을 경우에도 계속 이어서 재생
            if (listener != null) {
                svc.playItemWithCallback(item, true, listener)
            } else {
                service?.let { svc ->
                    svc.currentItem = item
                    svc.isPlaying = true
                    svc.loadCover(item, BitmapCallback(svc, 1))
                }
            }
        } else {
            // A call made while binding is pending (connection set, service still null) does
            // nothing, so that call's item and listener are not used.
            if (serviceConnection == null) {
                serviceConnection = TtsServiceConnection(this@TtsServiceController, listener, item)
                val intent = Intent(
                    context,
                    TTSService::class.java
                ).setPackage(context.packageName)
                try {
                    // The service is started in the foreground before binding; if that throws, the
                    // connection is cleared so a later call can try again.
                    context.startForegroundService(intent)
                } catch (ex: Exception) {
                    AppConstants.logE("TtsServiceController", "startForegroundService failed: ${ex.message}")
                    serviceConnection = null
                    return
                }
                // BIND_AUTO_CREATE lets the bind create the service if it is not running.
                context.bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
            }
        }
    }

    fun stopService() {
        AppConstants.logD("TtsServiceController", "stopService called")
        try {
            val nm =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Cancels the notification with this fixed id before unbinding.
            nm.cancel(230315)
        } catch (e: Exception) {
            AppConstants.logE("TtsServiceController", "Failed to cancel notification: ${e.toString()}")
        }

        try {
            serviceConnection?.let { conn ->
                try {
                    context.unbindService(conn)
                } catch (ignore: IllegalArgumentException) {
                    AppConstants.logE("TtsServiceController", "unbindService ignored: ${ignore.toString()}")
                }
            }
            val intent = Intent(context, TTSService::class.java).setPackage(context.packageName)
            context.stopService(intent)
        } catch (e: Exception) {
            AppConstants.logE("TtsServiceController", "stopService failed: ${e.toString()}")
        } finally {
            service = null
            serviceConnection = null
            pendingRequest = null
        }
    }

    /** Pauses the voice where it is; the session and notification show play. */
    fun pause() {
        val svc = service ?: return
        // The flag is cleared before the track is paused, so it reads false even if pause throws.
        svc.isPlaying = false
        try {
            svc.audioTrack?.pause()
        } catch (e: IllegalStateException) {
            AppConstants.logE("TtsServiceController", "pause failed: ${e.message}")
        }
        svc.updateMediaSession()
        if (svc.currentItem != null) svc.updateNotification()
    }

    /**
     * Resumes a paused track, or speaks the cursor's current sentence when there is none and an
     * app voice is chosen (the device engine, voice 99, is spoken by the reader itself).
     */
    fun resume() {
        val svc = service ?: return
        svc.isPlaying = true
        val track = svc.audioTrack
        if (track != null && track.playState == android.media.AudioTrack.PLAYSTATE_PAUSED) {
            track.play()
        } else if (svc.ttsEngine != null && c_2.k(c_2.w()) == 1002) {
            svc.requestAiNative()
        }
        svc.updateMediaSession()
        if (svc.currentItem != null) svc.updateNotification()
    }

    fun toggle() {
        // A paused or stopped track goes to resume.
        if (isPlaying()) pause() else resume()
    }

    fun updateContentText(text: String?) {
        service?.let { svc ->
            svc.updateContentTxt(text)
        }
    }



    fun applyPlaybackParams() {
        val svc = service ?: return

        val track = svc.audioTrack ?: return
        // Params are applied only to a track that is playing or paused; any other state returns
        // early.
        if (track.playState != android.media.AudioTrack.PLAYSTATE_PLAYING &&
            track.playState != android.media.AudioTrack.PLAYSTATE_PAUSED
        ) {
            return
        }

        // Speed is clamped to 0.1–4.0 and pitch to 0.5–2.0, so a stored speed of 5.0 becomes 4.0
        // and a pitch of 0.2 becomes 0.5.
        val speed = c_2.x().coerceIn(0.1f, 4.0f)
        val pitch = c_2.z().coerceIn(0.5f, 2.0f)

        AppConstants.logD(
            "TtsServiceController",
            "Applying playback params: speed=$speed, pitch=$pitch"
        )

        try {
            track.setPlaybackParams(
                android.media.PlaybackParams()
                    .setSpeed(speed)
                    .setPitch(pitch)
            )
        } catch (e: IllegalArgumentException) {
            AppConstants.logE(
                "TtsServiceController",
                "Invalid params rejected: ${e.message}"
            )
            // If the clamped values are still rejected, the track is reset to normal speed and
            // pitch, and a failure there is logged as well.
            try {
                track.setPlaybackParams(
                    android.media.PlaybackParams().setSpeed(1.0f).setPitch(1.0f)
                )
            } catch (ex: Exception) {
                AppConstants.logE(
                    "TtsServiceController",
                    "Failed to reset to safe params: ${ex.message}"
                )
            }
        } catch (e: Exception) {
            AppConstants.logE(
                "TtsServiceController",
                "setPlaybackParams failed: ${e.message}"
            )
        }
    }

    /** The names the EPUB reader calls these by. */
    fun a(): Boolean = isPlaying()
    fun isSpeaking(): Boolean = isPlaying()
    fun b(): Boolean = isBound()
    fun e(listener: PlaybackListener?) = setListener(listener)
    fun addListener(listener: PlaybackListener?) = setListener(listener)
    fun play(listener: PlaybackListener?) = setListener(listener)
    fun showNotification(text: String?) = updateContentText(text)
    fun stopTts() = stopService()
    val boundService: TTSService? get() = service

    /** Stops the sentence being spoken; the service stays bound for the next one. */
    fun stop() {
        // Unlike stopPlayback, this leaves the playing flag and the cursor untouched.
        service?.stopPlayback(false)
    }

    /** Hands the reader's cursor to the service and speaks its current sentence. */
    fun speak(cursor: TtsCursor, forward: Boolean) {
        // Does nothing before a service is held; unlike setPlayInfo, nothing is queued.
        val svc = service ?: return
        svc.ttsEngine = cursor
        svc.startAiEngine()
    }

    companion object {
        /**
         * Volatile so the unlocked first read in getInstance sees an instance published by another
         * thread.
         */
        @Volatile
        @JvmField
        var instance: TtsServiceController? = null

        /** The singleton under the names the reader and viewers reach it by. */
        @JvmStatic
        fun f(context: Context): TtsServiceController = getInstance(context)

        /**
         * Both properties return the companion itself, the object getInstance synchronizes on.
         */
        @JvmStatic
        val lock: Companion get() = this

        @JvmStatic
        val holder: Companion get() = this

        @JvmStatic
        fun getInstance(context: Context): TtsServiceController =
            instance ?: synchronized(this) {
                // Stores the application context rather than the caller's, so the singleton keeps
                // no activity alive.
                instance ?: TtsServiceController(context.applicationContext).also { instance = it }
            }
    }
}
