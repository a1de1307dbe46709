/*
 * Runnable whose kind selects the action. Kinds 0 and 1 both dismiss the dialog as an
 * AnnotationSyncDialog. Any other kind treats it as a DatePickerDialog, sets a fixed message on it
 * and shows it.
 */
package kr.co.belrolor.ebook.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;

public final class DialogDismissRunnable implements Runnable {
    public final int kind;
    public final Dialog dialog;

    public DialogDismissRunnable(Dialog dialog, int i2) {
        this.kind = i2;
        this.dialog = dialog;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ((AnnotationSyncDialog) this.dialog).dismiss();
                return;
            case 1:
                ((AnnotationSyncDialog) this.dialog).dismiss();
                return;
            default:
                DatePickerDialog datePickerDialog = (DatePickerDialog) this.dialog;
                // The message is set before show is called, so it is already in place when the
                // picker appears.
                datePickerDialog.setMessage("종료일");
                datePickerDialog.show();
                return;
        }
    }
}
