/*
 * Maps the dialog's back and edit actions to dismiss, so either path runs the dismiss listener
 * that unbinds the timer labels and releases the controller.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.tts;

import kr.co.belrolor.lib.widget.MultiDialog;

public final class TtsTimerDialogListener implements MultiDialog.OnDialogListener {
    public final TtsTimerDialog dialog;

    public TtsTimerDialogListener(TtsTimerDialog dialog) {
        this.dialog = dialog;
    }

    @Override // kr.co.belrolor.lib.widget.MultiDialog.OnDialogListener
    public final void onBack() {
        this.dialog.dismiss();
    }

    @Override // kr.co.belrolor.lib.widget.MultiDialog.OnDialogListener
    public final void onEdit() {
        this.dialog.dismiss();
    }
}
