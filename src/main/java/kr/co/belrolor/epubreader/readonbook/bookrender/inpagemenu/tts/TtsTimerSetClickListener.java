/*
 * Starts the sleep timer from the wheel selections. It converts hours and minutes to seconds and
 * saves them under "AL_TTS_TIMER". It then marks the dialog active, starts the controller, and
 * switches to the countdown layout with the end button. A selection of 0 hours and 0 minutes does
 * nothing.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import kr.co.belrolor.ebook.ui.custom.WheelView;
import kr.co.belrolor.epubreader.AppResources;

import app.background.AppPrefs;
import app.background.CommonUtils;

public final class TtsTimerSetClickListener implements View.OnClickListener {
    public final TtsTimerDialog dialog;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;
    public final Button setButton;
    public final Button endButton;

    public TtsTimerSetClickListener(TtsTimerDialog dialog, WheelView hourWheel, WheelView minuteWheel, Button setButton, Button endButton) {
        this.dialog = dialog;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.setButton = setButton;
        this.endButton = endButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TtsTimerDialog dialog = this.dialog;
        WheelView hourWheel = this.hourWheel;
        WheelView minuteWheel = this.minuteWheel;
        // Both wheels at position 0 would give a zero-length timer, and that click is ignored.
        if (hourWheel.getCurrentItem() != 0 || minuteWheel.getCurrentItem() != 0) {
            // Any exception in this block is swallowed, and the steps after it are skipped.
            try {
                // The values come from the labels, not the positions: hour position 2 and minute
                // position 3 give 2*3600 + 15*60 = 8100 seconds.
                int seconds = (Integer.parseInt(TtsTimerDialog.hourLabels[hourWheel.getCurrentItem()]) * 3600) + (Integer.parseInt(TtsTimerDialog.minuteLabels[minuteWheel.getCurrentItem()]) * 60);
                Context context = AppPrefs.appContext;
                // This saved value is also what the dialog's onCreate restores the next time it
                // opens.
                CommonUtils.savePrefInt(seconds, "AL_TTS_TIMER");
                dialog.timerActive = true;
                dialog.controller.startTimer();
                TtsTimerDialog.getViewLayoutToShowCountdown(dialog).findViewById(AppResources.id.read_on_tts_timer_changing_layout).setVisibility(0);
                TtsTimerDialog.getViewLayoutToHideSetter(dialog).findViewById(AppResources.id.read_on_tts_timer_setter_layout).setVisibility(8);
                this.setButton.setVisibility(8);
                this.endButton.setVisibility(0);
            } catch (Exception ignored) {
            }
        }
    }
}
