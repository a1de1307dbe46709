/*
 * Cleans up when the timer dialog closes: passes nulls to unbind the countdown views, then
 * releases the controller. Reopening the dialog rebinds the views in onCreate.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import android.content.DialogInterface;

public final class TtsTimerDismissListener implements DialogInterface.OnDismissListener {
    public final TtsTimerDialog dialog;

    public TtsTimerDismissListener(TtsTimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.dialog.controller.bindLabels(null, null, null);
        this.dialog.controller.release();
    }
}
