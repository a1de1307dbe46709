/*
 * Dialog for choosing a text-to-speech sleep timer on hour and minute wheels, with the duration
 * stored as seconds under "AL_TTS_TIMER". onCreate wires the wheels, the set and end buttons, and
 * the dismiss and back listeners. It also restores the wheel positions from the saved seconds and
 * binds the countdown labels to the controller. timerActive decides which of two layouts shows:
 * the setter with the set button, or the countdown with the end button. The set and end click
 * listeners flip the flag and swap the same views. Dismissing the dialog unbinds the labels and
 * releases the controller.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import kr.co.belrolor.ebook.ui.custom.WheelView;
import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.lib.widget.MultiDialog;

import app.background.AppPrefs;
import app.background.CommonUtils;
import app.sheet.NumericWheelAdapter;

public final class TtsTimerDialog extends MultiDialog {
    /**
     * Each label is both the displayed text and the value; position 3 parses to 3 hours.
     */
    public static final String[] hourLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    /**
     * Five-minute steps: position i means 5*i minutes, so position 11 is 55. Saved minutes off
     * this grid match no label on restore.
     */
    public static final String[] minuteLabels = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    /**
     * True while a countdown runs. It picks the visible layout at creation and is flipped by the
     * set and end click listeners.
     */
    public boolean timerActive;
    public final TtsTimerController controller;

    public TtsTimerDialog(Activity activity, boolean timerActive, TtsTimerController controller) {
        super(activity, MultiDialog.DIALOG_AL_EDITCLOSE, AppResources.layout.tts_timer, AppResources.string.tts_dialog_title_timer);
        this.timerActive = timerActive;
        // The wheel adapters and text colors in onCreate are built from mContext.
        this.mContext = activity;
        this.controller = controller;
    }

    // Give the click listeners access to the dialog's layout.
    public static ViewGroup getViewLayoutToShowCountdown(TtsTimerDialog dialog) {
        return dialog.mViewLayout;
    }

    /**
     * Returns the same layout as the other three accessors; callers differ only in which child
     * view they hide or show.
     */
    public static ViewGroup getViewLayoutToHideSetter(TtsTimerDialog dialog) {
        return dialog.mViewLayout;
    }

    public static ViewGroup getViewLayoutToHideCountdown(TtsTimerDialog dialog) {
        return dialog.mViewLayout;
    }

    public static ViewGroup getViewLayoutToShowSetter(TtsTimerDialog dialog) {
        return dialog.mViewLayout;
    }

    @Override // kr.co.belrolor.lib.widget.MultiDialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Dismissing by any route, including back and edit, runs the cleanup that unbinds the
        // labels and releases the controller.
        setOnDismissListener(new TtsTimerDismissListener(this));
        setOnDialogListener(new TtsTimerDialogListener(this));
        WheelView hourWheel = (WheelView) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_hour_wheel_view);
        WheelView minuteWheel = (WheelView) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_min_wheel_view);
        hourWheel.setUpDownColor(getContext().getColor(AppResources.color.back_f8));
        minuteWheel.setUpDownColor(getContext().getColor(AppResources.color.back_f8));
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this.mContext, hourLabels);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this.mContext, minuteLabels);
        hourAdapter.textColor = this.mContext.getColor(AppResources.color.font_black);
        minuteAdapter.textColor = this.mContext.getColor(AppResources.color.font_black);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);
        hourAdapter.textSize = 38;
        minuteAdapter.textSize = 38;
        // The last argument tells each listener which wheel it serves, 0 for hour and 1 for
        // minute. Either one saves the combined duration when scrolling ends.
        hourWheel.addScrollingListener(new TtsTimerWheelListener(this, hourWheel, minuteWheel, 0));
        minuteWheel.addScrollingListener(new TtsTimerWheelListener(this, hourWheel, minuteWheel, 1));
        Button setButton = (Button) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_set_button);
        Button endButton = (Button) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_end_button);
        setButton.setOnClickListener(new TtsTimerSetClickListener(this, hourWheel, minuteWheel, setButton, endButton));
        endButton.setOnClickListener(new TtsTimerEndClickListener(this, setButton, endButton));
        // Default selection before restore: 0 hours and minute position 1, which is 5 minutes.
        minuteWheel.setCurrentItem(1);
        hourWheel.setCurrentItem(0);
        Context context = AppPrefs.appContext;
        int savedSeconds = CommonUtils.loadPrefInt("AL_TTS_TIMER");
        // A saved value of 0 keeps the default selection.
        if (savedSeconds != 0) {
            // Example: 5400 seconds gives 90 total minutes and a minute part of 30, which matches
            // label "30" at position 6.
            int totalMinutes = savedSeconds / 60;
            int minutes = totalMinutes % 60;
            String[] minuteValues = minuteLabels;
            int i = 0;
            while (true) {
                if (i < minuteValues.length) {
                    // Only an exact label match moves the wheel; 7 minutes matches nothing and the
                    // wheel stays at position 1.
                    if (minuteValues[i].equals("" + minutes)) {
                        minuteWheel.setCurrentItem(i);
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (savedSeconds > 0) {
                // 43200 seconds are 12 hours, the largest hour on the wheel
                int hours = 12;
                if (43200 > savedSeconds) {
                    // Under 12 hours, for example 5400 seconds: 90 / 60 = 1 hour. At 12 hours or
                    // more the hour stays pinned to 12.
                    hours = totalMinutes / 60 % 12;
                }
                // Zero hours leaves the hour wheel at position 0, as set above.
                if (hours > 0) {
                    String[] hourValues = hourLabels;
                    int j = 0;
                    while (true) {
                        if (j >= hourValues.length) {
                            break;
                        } else if (hourValues[j].equals("" + hours)) {
                            hourWheel.setCurrentItem(j);
                            break;
                        } else {
                            j++;
                        }
                    }
                }
            }
        }
        // The countdown labels are bound on each creation; the dismiss listener unbinds them by
        // passing nulls.
        this.controller.bindLabels((TextView) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_hour_changing), (TextView) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_min_changing), (TextView) this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_sec_changing));
        // A running timer opens in countdown view. Here 0 is View.VISIBLE and 8 is View.GONE.
        if (this.timerActive) {
            this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_changing_layout).setVisibility(0);
            this.mViewLayout.findViewById(AppResources.id.read_on_tts_timer_setter_layout).setVisibility(8);
            setButton.setVisibility(8);
            endButton.setVisibility(0);
        }
    }
}
