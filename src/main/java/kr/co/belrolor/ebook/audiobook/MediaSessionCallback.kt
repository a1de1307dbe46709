/*
 * Routes media session commands to one of three targets chosen by kind. Kind 0 casts target to
 * AudioBookService and calls its methods directly, and kind 1 casts to TTSService and mostly sends
 * that service's prepared broadcast intents. Any other value casts to ReadONBookRenderActivity and
 * only forwards media button key events. The kind must match the real class of target, since each
 * branch casts without checking and a mismatch throws ClassCastException. Commands that have no
 * branch for a kind do nothing.
 */
package kr.co.belrolor.ebook.audiobook

import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent

import kr.co.belrolor.ebook.tts.TTSService
import kr.co.belrolor.epubreader.readonbook.bookrender.ReadONBookRenderActivity

class MediaSessionCallback(
    private val target  : ContextWrapper,
    private val kind    : Int
) : MediaSessionCompat.Callback() {

    /**
     * For a MEDIA_BUTTON intent the key event goes to the target first and the default handling
     * still runs afterwards, so its result is what is returned; an intent without a KEY_EVENT
     * extra goes straight to the default handling.
     */
    override fun onMediaButtonEvent(intent: Intent): Boolean {
        return when (kind) {
            0 -> {
                val action = intent.action
                when (action) {
                    "android.intent.action.MEDIA_BUTTON" -> {
                        val keyEvent = intent.getParcelableExtra<KeyEvent>("android.intent.extra.KEY_EVENT")
                            ?: return super.onMediaButtonEvent(intent)
                        (target as AudioBookService).handleMediaKey(keyEvent)
                        super.onMediaButtonEvent(intent)
                    }
                    else -> super.onMediaButtonEvent(intent)
                }
            }

            1 -> {
                val action = intent.action
                when (action) {
                    "android.intent.action.MEDIA_BUTTON" -> {
                        val keyEvent = intent.getParcelableExtra<KeyEvent>("android.intent.extra.KEY_EVENT")
                            ?: return super.onMediaButtonEvent(intent)
                        (target as TTSService).handleMediaKey(keyEvent)
                        super.onMediaButtonEvent(intent)
                    }
                    else -> super.onMediaButtonEvent(intent)
                }
            }
            else -> {
                val action = intent.action
                when (action) {
                    "android.intent.action.MEDIA_BUTTON" -> {
                        val keyEvent = intent.getParcelableExtra<KeyEvent>("android.intent.extra.KEY_EVENT")
                            ?: return super.onMediaButtonEvent(intent)
                        (target as ReadONBookRenderActivity).dispatchKeyEvent(keyEvent)
                        super.onMediaButtonEvent(intent)
                    }
                    else -> super.onMediaButtonEvent(intent)
                }
            }
        }
    }

    override fun onPause() {
        when (kind) {
            0 -> (target as AudioBookService).pause()
            // The TTS side has one toggle intent for both pause and play, so pausing and playing
            // send the same broadcast.
            1 -> (target as TTSService).let { it.sendBroadcast(it.toggleIntent) }
            else -> {}
        }
    }

    override fun onPlay() {
        when (kind) {
            // Playback resumes from the service's stored positionMs.
            0 -> (target as AudioBookService).let { it.play(it.positionMs, false) }
            1 -> (target as TTSService).let { it.sendBroadcast(it.toggleIntent) }
            else -> {}
        }
    }

    override fun onSeekTo(pos: Long) {
        when (kind) {
            0 -> {
                val service = target as AudioBookService
                service.player?.seekTo(pos)
                // On API 29 and later the session state is rebuilt after the seek. ACTION_SEEK_TO
                // (256) is added to the actions already advertised, and the state is PLAYING (3)
                // or PAUSED (2). Speed is 0 while paused, so the reported position does not
                // advance.
                if (Build.VERSION.SDK_INT >= 29) {
                    service.mediaSession?.setPlaybackState(
                        PlaybackStateCompat.Builder()
                            .setActions((service.mediaSession?.controller?.playbackState?.actions ?: 0L) or 256L)
                            .setState(
                                if (service.isPlaying()) 3 else 2,
                                service.getCurrentPosition(),
                                if (service.isPlaying()) service.playbackSpeed else 0.0f,
                                SystemClock.elapsedRealtime()
                            )
                            .build()
                    )
                }
            }
            else -> {}
        }
    }

    override fun onSkipToNext() {
        when (kind) {
            0 -> (target as AudioBookService).skip(true)
            1 -> (target as TTSService).let { it.sendBroadcast(it.nextIntent) }
            else -> {}
        }
    }

    override fun onSkipToPrevious() {
        when (kind) {
            0 -> (target as AudioBookService).skip(false)
            1 -> (target as TTSService).let { it.sendBroadcast(it.previousIntent) }
            else -> {}
        }
    }

    override fun onStop() {
        when (kind) {
            0 -> (target as AudioBookService).stopSelf()
            1 -> (target as TTSService).stopSelf()
            else -> {}
        }
    }

    /**
     * Requests to play by media id are accepted but ignored for every kind.
     */
    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) = Unit

    override fun onCustomAction(action: String, extras: Bundle?) {
        when (kind) {
            0 -> {
                val service = target as AudioBookService
                // The close action shuts the player through its holder when one is attached; with
                // no holder, the object that AudioBookConnector.lock.e returns for the application
                // context is released instead.
                if (action == service.closeAction) {
                    val holder = service.playerHolder
                    if (holder != null) {
                        holder.audioPlayer.closePlayer(false)
                    } else {
                        AudioBookConnector.lock.e(service.applicationContext).release()
                    }
                }
            }
            1 -> {
                val service = target as TTSService
                // Any other custom action is ignored.
                if (action == service.CLOSE_ACTION) service.sendBroadcast(service.endIntent)
            }
            else -> {}
        }
    }
}
