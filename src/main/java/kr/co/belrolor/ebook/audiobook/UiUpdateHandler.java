/*
 * Applies player state to the audio player's views on the given Looper. Each message code updates
 * one group of views: the chapter title in header and footer, the start and end time labels from
 * arg1 and arg2, the play or pause icons on three buttons, or the timer countdown. Codes that are
 * not listed have no effect.
 */
package kr.co.belrolor.ebook.audiobook;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.background.AppConstants;
import app.background.CommonUtils;
import kr.co.belrolor.epubreader.R;

public final class UiUpdateHandler extends Handler {

    public final AudioPlayerController activity;

    public UiUpdateHandler(AudioPlayerController activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1201:
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                String chapterTitle = String.valueOf(msg.obj);
                activity.chapterView.setText(chapterTitle);
                activity.footerChapterView.setText(chapterTitle);
                break;

            case 1202:
                activity.startTimeView.setText(CommonUtils.formatTime(msg.arg1));
                activity.endTimeView.setText(CommonUtils.formatTime(msg.arg2));
                break;

            case 1203:
                // obj must be a Boolean: null fails when it is unboxed, and any other type fails
                // the cast.
                boolean isPlaying = (Boolean) msg.obj;
                if (isPlaying) {
                    activity.playPauseButton.setImageResource(R.drawable.vic_pause);
                    // The footer button takes its icons from controller fields, while the other
                    // two buttons use fixed drawables.
                    activity.footerPlayButton.setImageResource(activity.pauseIconRes);
                    activity.driveButton.setImageResource(R.drawable.vic_pause_cover_2);
                } else {
                    activity.playPauseButton.setImageResource(R.drawable.vic_play);
                    activity.footerPlayButton.setImageResource(activity.playIconRes);
                    activity.driveButton.setImageResource(R.drawable.vic_play_cover_2);
                }
                break;

            case 1205:
                // The countdown is shown on every tick. The reset below runs only when arg1 is
                // under 100.
                activity.timerTimeView.setText(CommonUtils.formatCountdown(msg.arg1));
                String remainingTime = activity.timerTimeView.getText().toString();
                int baseCode = AppConstants.BASE_CODE;

                int remainingTimeMs = msg.arg1;
                if (remainingTimeMs < 100) {
                    activity.timerTimeView.setText(
                        CommonUtils.formatCountdown(remainingTimeMs)
                    );
                    activity.timerTextView.setTextColor(
                        activity.contextActivity.getResources().getColor(
                            R.color.font_black
                        )
                    );
                    activity.timerIconView.setImageResource(R.drawable.vic_stopwatch);
                    activity.timerIconView.setColorFilter(
                        activity.contextActivity.getColor(R.color.font_black)
                    );

                    final boolean isBookPositionVisible = false;
                    // Below 100 the timer views go back to the black stopwatch look, playback
                    // state is updated with a false first flag, and a delayed action is posted to
                    // this handler 100 ms later.
                    activity.setPlaybackActive(isBookPositionVisible, true, false);

                    int delay = 100;
                    postDelayed(new DelayedAction(1, this), delay);
                }
                break;

        }
    }
}
