package audio

import android.media.MediaPlayer

/**
 * Seeks need no follow-up; playback continues from the new position.
 */
class OnSeekCompleteHandler : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: MediaPlayer) {
    }
}
