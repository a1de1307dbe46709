/*
 * Click listener for the download-and-open dialog. Kind 0 only closes it. Kind 1 clears and syncs
 * DownloadManager, detaches the dialog from the activity, then closes it. Other kinds clear and
 * sync but do not touch the activity.
 */
package kr.co.belrolor.ebook.ui;

import android.app.Activity;
import android.view.View;

import kr.co.belrolor.ebook.MainActivity;
import kr.co.belrolor.ebook.manager.DownloadManager;

public final class DownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final DownAndOpenFileDialog dialog;

    public DownloadClickListener(DownAndOpenFileDialog downAndOpenFileDialog, int i2) {
        this.kind = i2;
        this.dialog = downAndOpenFileDialog;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                DownAndOpenFileDialog downAndOpenFileDialog = this.dialog;
                Activity activity = downAndOpenFileDialog.activity;
                // Clears the activity's reference to this dialog before dismissing it, but only
                // when the host is a MainActivity.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).setDownAndOpenFileDialog(null);
                }
                downAndOpenFileDialog.dismiss();
                return;
            case 1:
                DownloadManager.clearAll();
                DownloadManager.sync();
                DownAndOpenFileDialog downAndOpenFileDialog2 = this.dialog;
                ((MainActivity) downAndOpenFileDialog2.activity).setDownAndOpenFileDialog(null);
                downAndOpenFileDialog2.dismiss();
                return;
            // On this path the activity keeps its reference to the dialog after dismissal.
            default:
                DownloadManager.clearAll();
                DownloadManager.sync();
                this.dialog.dismiss();
                return;
        }
    }
}
