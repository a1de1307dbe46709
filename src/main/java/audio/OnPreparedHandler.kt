package audio

import android.media.MediaPlayer
import kr.co.belrolor.ebook.play.AudioService

/**
 * A prepared stream starts at once and the notification shows it.
 */
class OnPreparedHandler(private val service: AudioService) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        service.playRequested = true
        mp.start()
        service.updateNotification()
    }
}
