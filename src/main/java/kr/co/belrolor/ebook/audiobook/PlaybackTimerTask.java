/*
 * Runs on the UI handler, reposting itself once per tick while audio plays. TIME timers recompute
 * the remaining time from the end time stored under audio_timer, minus now. Other timers subtract
 * 1000 per tick and wait 1000/speed ms, so at speed 2.0 each 1000 ms of playback takes 500 ms of
 * real time. Each tick sends message 1205 with the remaining and interval values. When playback is
 * paused, the task is not reposted but stays marked active.
 */
package kr.co.belrolor.ebook.audiobook;

import android.content.Context;
import android.os.Handler;

import java.util.Calendar;

import app.background.AppPrefs;
import app.background.CommonUtils;

/* Counts down the sleep timer while audio is playing. */
public final class PlaybackTimerTask implements Runnable {
    public final AudioPlayerController controller;

    public PlaybackTimerTask(AudioPlayerController audioPlayerController) {
        this.controller = audioPlayerController;
    }

    @Override
    public final void run() {
        if (this.controller.timerType == AudioPlayerLayout.TimerType.TIME) {
            long now = Calendar.getInstance().getTimeInMillis();
            Context appContext = AppPrefs.appContext;
            this.controller.timerRemainingMs = CommonUtils.getPrefs().getLong("audio_timer", 0L) - now;
        }
        // Keeps running while more than -1000 ms remain; at -500 one more tick is still sent.
        if (this.controller.timerRemainingMs + 1000L > 0L) {
            Handler handler = this.controller.uiHandler;
            handler.sendMessage(handler.obtainMessage(1205, (int) this.controller.timerRemainingMs, (int) this.controller.tickIntervalMs));
            if (this.controller.playbackManager.isPlaying()) {
                if (this.controller.timerType == AudioPlayerLayout.TimerType.TIME) {
                    this.controller.uiHandler.postDelayed(this, 1000L);
                } else {
                    this.controller.timerRemainingMs -= 1000L;
                    this.controller.uiHandler.postDelayed(this, (long) (1000.0F / this.controller.playbackSpeed));
                }
            }
            this.controller.isTimerActive = true;
            this.controller.playbackManager.bound = true;
            return;
        }
        // Expiry clears the timer and removes any pending reposts of this task.
        this.controller.clearTimer();
        this.controller.uiHandler.removeCallbacks(this);
    }
}
