/*
 * Timer contract: start, cancel, release, and bind the hour, minute and second views; nulls detach
 * them.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.widget.TextView;

public interface TtsTimerController {
    void cancelTimer();

    void release();

    void bindLabels(TextView hourText, TextView minuteText, TextView secondText);

    void startTimer();
}
