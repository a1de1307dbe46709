/*
 * A seek bar listener that remembers the last dragged value, seeks the player to it when the touch
 * ends, and recomputes timerRemainingMs for an active chapter or book timer.
 */
package kr.co.belrolor.ebook.audiobook;

import android.widget.SeekBar;

public final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {
    public int progress;

    public SeekProgressListener(AudioPlayerController controller) {
        this.player = controller;
    }

    public final AudioPlayerController player;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values within 10000 of the maximum are ignored; with a max of 300000, a drag to 295000
        // keeps the earlier value, which is 0 until something is accepted.
        if (progress < seekBar.getMax() - 10000) {
            this.progress = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        AudioPlayerController player = this.player;
        if (player.playbackManager != null) {
            AudioBookConnector connector = player.playbackManager;
            connector.seekTo(progress);

            // 타이머 모드에 따라 시간 재설정
            if (player.isTimerActive && player.timerType == AudioPlayerLayout.TimerType.CHAPTER) {
                // The position is read back after the seek, so the remainder reflects where the
                // connector actually landed.
                player.timerRemainingMs =
                        player.chapterDurationMs
                                - player.playbackManager.getPosition();
            } else if (player.isTimerActive && player.timerType == AudioPlayerLayout.TimerType.BOOK) {
                player.timerRemainingMs =
                        player.bookDurationMs
                                - player.playbackManager.getPosition();
            }
        }
    }
}
