/*
 * Releases a MediaPlayer as soon as it finishes playing; after release, that player cannot be
 * started again.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.media.MediaPlayer;

public final class MediaPlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    @Override public final void onCompletion(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
}
