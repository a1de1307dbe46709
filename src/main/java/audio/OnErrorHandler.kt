package audio

import android.media.MediaPlayer
import kr.co.belrolor.ebook.play.AudioService

/**
 * A failed stream is dropped: the player goes back to idle and no play is pending.
 */
class OnErrorHandler(private val service: AudioService) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        service.playRequested = false
        mp.reset()
        return true
    }
}
