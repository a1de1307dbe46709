/*
 * Dialog button handler whose kind decides both how the stored listener object is cast and which
 * action runs. Kind 0 runs a BookinfoActionRunnable under a WaitDialog for a BookinfoFragment.
 * Kind 1 detaches and dismisses a DownAndOpenFileDialog. Other kinds dismiss a
 * FileExplorerFragment.
 */
package kr.co.belrolor.ebook.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.lib.ui.WaitDialog;

public final class ExplorerDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final View.OnCreateContextMenuListener listener;

    public ExplorerDialogClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, int i2) {
        this.kind = i2;
        this.listener = onCreateContextMenuListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0:
                BookinfoFragment bookinfoFragment = (BookinfoFragment) this.listener;
                // PurchaseAlertClickListener creates this listener with kind 0 and uses it as the
                // OK action of its confirmation.
                new WaitDialog(bookinfoFragment.getMActivity()).wait(2132017730, new BookinfoActionRunnable(bookinfoFragment, 0));
                return;
            case 1:
                DownAndOpenFileDialog downAndOpenFileDialog = (DownAndOpenFileDialog) this.listener;
                Activity activity = downAndOpenFileDialog.activity;
                // Follows the same detach-then-dismiss steps as kind 0 of DownloadClickListener.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setDownAndOpenFileDialog(null);
                }
                downAndOpenFileDialog.dismiss();
                return;
            default:
                ((FileExplorerFragment) this.listener).dismiss();
                return;
        }
    }
}
