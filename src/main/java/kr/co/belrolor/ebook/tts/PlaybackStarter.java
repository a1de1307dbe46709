/*
 * Runnable that starts an AudioTrack only once the track is initialized. After 500 ms on the main
 * thread, a second instance queries the track's play state and head position, and any exception
 * from that query is swallowed.
 */
package kr.co.belrolor.ebook.tts;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import app.background.AppConstants;

public final class PlaybackStarter implements Runnable {

    /**
     * 0 means start playback; any other value means run the follow-up query.
     */
    public final int step;
    public final AudioTrack target;

    public PlaybackStarter(AudioTrack audioTrack, int i) {
        step = i;
        target = audioTrack;
    }

    // Step 0 starts playback and schedules step 1, which reads the playback state.
    @Override
    public final void run() {
        if (step != 0) {
            AudioTrack audioTrack = target;
            int flags = TTSService.DEFAULT_FLAGS;
            // The query results are discarded; the try keeps any exception from escaping into the
            // main-thread handler.
            try {
                audioTrack.getPlayState();
                audioTrack.getPlaybackHeadPosition();
                int baseCode = AppConstants.BASE_CODE;
            } catch (Exception exception) {
                exception.getMessage();
                int baseCode = AppConstants.BASE_CODE;
            }
        } else {
            AudioTrack audioTrack = target;
            int flags = TTSService.DEFAULT_FLAGS;
            audioTrack.getState();
            int baseCode = AppConstants.BASE_CODE;
            // State 1 is AudioTrack.STATE_INITIALIZED; a track in any other state is not played
            // and no follow-up is scheduled.
            if (audioTrack.getState() == 1) {
                audioTrack.play();
                audioTrack.getState();
                // The follow-up runs on the main looper, whichever thread ran step 0.
                new Handler(Looper.getMainLooper()).postDelayed(new PlaybackStarter(audioTrack, 1), 500L);
            } else {
                audioTrack.getState();
            }
        }

    }
}
