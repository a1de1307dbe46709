/*
 * Turns a speed seek bar into a playback speed target on the controller and shows the formatted
 * speed in a label. Progress counts only while the user drags, between the start and stop tracking
 * callbacks.
 */
package kr.co.belrolor.ebook.audiobook;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final AudioPlayerController activity;
    public final TextView label;
    public boolean tracking = false;

    public SeekBarProgressListener(AudioPlayerController activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (tracking) {
            // Each step adds 0.1 to a 0.5 base, so progress 5 gives 1.0 and progress 15 gives 2.0.
            activity.targetSpeed = 0.5F + progress * 0.1F;
            label.setText(AudioPlayerController.formatSpeed(activity.targetSpeed));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
    }
}
