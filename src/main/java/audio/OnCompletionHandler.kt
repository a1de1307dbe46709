package audio

import android.media.MediaPlayer
import kr.co.belrolor.ebook.play.AudioService

/**
 * At the end of a stream the notification is refreshed to show it stopped.
 */
class OnCompletionHandler(private val service: AudioService) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        service.updateNotification()
    }
}
