package kr.co.belrolor.ebook.tts

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

/**
 * ServiceConnection for TTSService
 */
class TtsServiceConnection(
    val owner: TtsServiceController,
    val playInfo: PlaybackListener?,
    val item: TtsItem
) : ServiceConnection {

    /**
     * The binder must be a TTSBinder, or the cast throws.
     */
    override fun onServiceConnected(name: ComponentName, serviceBinder: IBinder) {
        val binder = (serviceBinder as TTSBinder)
        //TTSService 를 직접 참조할 수 있게 되었다.
        val service = binder.service
        owner.service = service

        if (playInfo != null) {
            // TTSService 를 이용해 음성을 재생한다.
            service.playItemWithCallback(item, true, playInfo)
        } else {
            owner.service?.playItemWithCallback(item, true, null)
        }

        // The pending cursor is set on its sentence (a -1 before the first becomes 0) and installed after the item starts, then cleared, so it
        // runs only once.
        owner.pendingRequest?.let { pending ->
            owner.service?.let { s ->
                val ttsPlayInfo = pending.ttsPlayInfo
                ttsPlayInfo.moveTo(TTSPageMoveType.NONE)
                s.ttsEngine = ttsPlayInfo
                if (pending.isAiTTS) s.startAiEngine()
            }
            owner.pendingRequest = null
        }
    }

    /**
     * Drops the service, the connection and any queued request, so nothing is replayed after a
     * reconnect.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        owner.serviceConnection = null
        owner.service = null
        owner.pendingRequest = null
    }
}
