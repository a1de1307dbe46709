package listeners;

import android.content.DialogInterface;

/**
 * The Cancel button of the app's dialogs: it cancels the dialog. kind only tells the callers
 * apart; every kind closes the dialog the same way.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
