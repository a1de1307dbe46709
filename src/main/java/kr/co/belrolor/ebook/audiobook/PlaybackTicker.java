/*
 * A Runnable that refreshes the player UI while audio plays, rescheduling itself on the player's
 * uiHandler. Each run copies the connector position into currentPositionMs, saves a sync record at
 * most every 10 seconds, and updates the seek bar and time labels. Near a chapter end it rewrites
 * the remaining time and percentage. It reports the whole-book percent to the player callback only
 * when that value changes. It stops rescheduling when playback is paused or unbound, and when
 * rootView is null it removes progressUpdater from the handler.
 */
package kr.co.belrolor.ebook.audiobook;

import android.os.SystemClock;
import android.widget.TextView;

import app.background.CommonUtils;
import app.data.TextRecord;
import kr.co.belrolor.epubreader.R;
import app.reader.engine.ReaderDispatcher;

public final class PlaybackTicker implements Runnable {
    public final AudioPlayerController player;

    public PlaybackTicker(AudioPlayerController controller) {
        this.player = controller;
    }

    @Override
    public final void run() {
        AudioPlayerController player = this.player;
        AudioBookConnector playbackManager = player.playbackManager;

        // Returning without reposting ends the loop until something posts the ticker again.
        if (playbackManager == null || !playbackManager.isBound()) {
            return;
        }

        if (player.rootView != null) {
            if (player.playbackManager.isPlaying()) {
                // 재생 속도에 맞춰 다음 갱신을 예약
                player.uiHandler.postDelayed(this, (int) (1000.0F / player.playbackSpeed));

                player.currentPositionMs = player.playbackManager.getPosition();

                long now = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic, so clock changes do not upset the 10-second save
                // spacing.
                if (now - player.lastPersistTime >= 10000L) {
                    player.lastPersistTime = now;
                    player.saveSyncRecord();
                }

                player.seekBar.setProgress((int) player.currentPositionMs);
                player.updateTimeDisplays();
                player.startTimeView.setText(CommonUtils.formatTime(player.currentPositionMs));

                long position = player.currentPositionMs;
                if (position > 0L) {
                    long chapterDuration = player.chapterDurationMs;
                    // This branch runs only within 100 ms of the chapter duration.
                    if (chapterDuration - position < 100L) {
                        player.startTimeView.setText(CommonUtils.formatTime(chapterDuration));
                        int index = player.currentChapterIndex;
                        int nextIndex = index + 1;
                        long remaining = player.bookDurationMs;
                        // nextIndex is always index + 1, so only this loop runs and it subtracts
                        // the current chapter's duration once: a bookDurationMs of 600000 with a
                        // 200000 ms chapter leaves 400000.
                        if (index < nextIndex) {
                            for (; index < nextIndex; index++) {
                                remaining -= ((TextRecord) player.chapters.get(index)).timestamp;
                            }
                        } else if (index > nextIndex) {
                            for (; nextIndex < player.currentChapterIndex; nextIndex++) {
                                remaining += ((TextRecord) player.chapters.get(nextIndex)).timestamp;
                            }
                        }

                        Object[] formatArgs = new Object[1];
                        float total = player.totalDurationMs;
                        player.remainingTimeView.setText(CommonUtils.formatRemaining(remaining, false));
                        player.driveAudioTimeView.setText(CommonUtils.formatRemaining(remaining, true));
                        TextView percentView = player.percentView;
                        // For example, a total of 1000000 with 400000 remaining gives 60.
                        formatArgs[0] = (int) ((total - remaining) / total * 100.0F);
                        percentView.setText(String.format("총 %d%%재생", formatArgs));
                        player.driveButton.setImageResource(R.drawable.vic_play_cover_2);
                        if (player.currentChapterIndex < player.chapters.size() - 1
                                && player.currentPositionMs > player.chapterDurationMs) {
                            player.loadingOverlay.setVisibility(0);
                        }
                    }
                }

                float total = player.totalDurationMs;
                // For example, a total of 1000000, a bookDurationMs of 600000 and a position of
                // 150000 give (1000000 - 450000) / 1000000 * 100 = 55.
                int percent = (int) ((total - (player.bookDurationMs - player.currentPositionMs)) / total * 100.0F);
                long lastPercent = player.bookPositionMs;
                long newPercent = percent;
                // bookPositionMs holds the last reported percent, so the callback fires only on a
                // change.
                if (lastPercent != newPercent) {
                    player.bookPositionMs = newPercent;
                    PlaybackListener callback = player.playerCallback;
                    ((ReaderDispatcher) callback).updateReadProgress(player.bookData, percent);
                    return;
                }
            }
        } else {
            player.uiHandler.removeCallbacks(player.progressUpdater);
        }
    }
}
