/*
 * Stops a running sleep timer. It clears timerActive, cancels the controller, and returns to the
 * setter layout with the set button shown and the end button gone. This exactly reverses the view
 * changes made by the set listener.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.view.View;
import android.widget.Button;

import kr.co.belrolor.epubreader.AppResources;

public final class TtsTimerEndClickListener implements View.OnClickListener {
    public final TtsTimerDialog dialog;
    public final Button setButton;
    public final Button endButton;

    public TtsTimerEndClickListener(TtsTimerDialog dialog, Button setButton, Button endButton) {
        this.dialog = dialog;
        this.setButton = setButton;
        this.endButton = endButton;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TtsTimerDialog dialog = this.dialog;
        dialog.timerActive = false;
        dialog.controller.cancelTimer();
        // 8 is View.GONE and 0 is View.VISIBLE.
        TtsTimerDialog.getViewLayoutToHideCountdown(dialog).findViewById(AppResources.id.read_on_tts_timer_changing_layout).setVisibility(8);
        TtsTimerDialog.getViewLayoutToShowSetter(dialog).findViewById(AppResources.id.read_on_tts_timer_setter_layout).setVisibility(0);
        this.setButton.setVisibility(0);
        this.endButton.setVisibility(8);
    }
}
