/*
 * Saves the sleep timer duration whenever the hour or minute wheel stops scrolling, so a chosen
 * duration persists without pressing set. Both branches compute the same seconds from the current
 * positions of both wheels and write them under "AL_TTS_TIMER". A 0:00 selection leaves the stored
 * value untouched. Scroll start does nothing.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.content.Context;

import kr.co.belrolor.ebook.ui.custom.WheelView;

import app.background.AppPrefs;
import app.background.CommonUtils;
import app.viewer.gesture.OnWheelScrollListener;

public final class TtsTimerWheelListener implements OnWheelScrollListener {
    /**
     * 0 selects the hour branch and any other value the minute branch; the index only chooses the
     * switch case.
     */
    public final int wheelIndex;
    public final WheelView hourWheel;
    public final WheelView minuteWheel;

    public TtsTimerWheelListener(TtsTimerDialog dialog, WheelView hourWheel, WheelView minuteWheel, int wheelIndex) {
        this.wheelIndex = wheelIndex;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    private final void ignoreScrollStart(WheelView wheelView) {
    }

    private final void ignoreScrollEnd(WheelView wheelView) {
    }

    @Override // app.viewer.gesture.OnWheelScrollListener
    public final void onScrollingFinished(WheelView wheelView) {
        // Each wheel's stop re-reads both wheels. For example, hour 1 with minute position 6 saves
        // 3600 + 1800 = 5400 seconds.
        switch (this.wheelIndex) {
            case 0:
                // A zero total is not saved, so the previous stored value stays and the dialog
                // restores that value on its next creation.
                if (this.hourWheel.getCurrentItem() != 0 || this.minuteWheel.getCurrentItem() != 0) {
                    int seconds = (Integer.parseInt(TtsTimerDialog.hourLabels[this.hourWheel.getCurrentItem()]) * 3600) + (Integer.parseInt(TtsTimerDialog.minuteLabels[this.minuteWheel.getCurrentItem()]) * 60);
                    Context context = AppPrefs.appContext;
                    CommonUtils.savePrefInt(seconds, "AL_TTS_TIMER");
                    return;
                }
                return;
            default:
                if (this.hourWheel.getCurrentItem() != 0 || this.minuteWheel.getCurrentItem() != 0) {
                    int seconds = (Integer.parseInt(TtsTimerDialog.hourLabels[this.hourWheel.getCurrentItem()]) * 3600) + (Integer.parseInt(TtsTimerDialog.minuteLabels[this.minuteWheel.getCurrentItem()]) * 60);
                    Context context = AppPrefs.appContext;
                    CommonUtils.savePrefInt(seconds, "AL_TTS_TIMER");
                    return;
                }
                return;
        }
    }

    @Override // app.viewer.gesture.OnWheelScrollListener
    public final void onScrollingStarted(WheelView wheelView) {
        switch (this.wheelIndex) {
        }
    }
}
