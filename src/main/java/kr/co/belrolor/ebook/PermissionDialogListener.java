/*
 * Dialog click listener that branches on a kind fixed at construction. Kinds 0 to 4 cast the host
 * to MainActivity and forward the dialog and button to its alert, confirm, notice, warning or
 * prompt handler. Kind 5 completes playback on the activity's audio player controller. Any other
 * kind uses the host as a ShareImageActivity to start a settings intent. The host must match the
 * kind, or the cast fails when the button is pressed.
 */
package kr.co.belrolor.ebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import kr.co.belrolor.ebook.audiobook.AudioPlayerController;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final AppCompatActivity host;

    public PermissionDialogListener(AppCompatActivity appLockContext, int i) {
        this.kind = i;
        this.host = appLockContext;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        AppCompatActivity appLockContext = this.host;
        switch (this.kind) {
            case 0:
                MainActivity.onAlertDialogClick((MainActivity) appLockContext, dialog, which);
                return;
            case 1:
                MainActivity.onConfirmDialogClick((MainActivity) appLockContext, dialog, which);
                return;
            case 2:
                MainActivity.onNoticeDialogClick((MainActivity) appLockContext, dialog, which);
                return;
            case 3:
                MainActivity.onWarningDialogClick((MainActivity) appLockContext, dialog, which);
                return;
            case 4:
                MainActivity.onPromptDialogClick((MainActivity) appLockContext, dialog, which);
                return;
            case 5:
                MainActivity mainActivity = (MainActivity) appLockContext;
                AudioPlayerController controller = mainActivity.getAudioPlayerLayout();
                // The player layout may be absent, and then the click does nothing.
                if (controller != null) {
                    controller.onPlaybackComplete();
                    return;
                }
                return;
            default:
                int i = ShareImageActivity.REQUEST_CODE;
                ShareImageActivity shareImageActivity = (ShareImageActivity) appLockContext;
                // Opens this app's page in the system settings.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI naming this app tells the settings screen which app's details to
                // show.
                intent.setData(Uri.fromParts("package", shareImageActivity.getPackageName(), null));
                shareImageActivity.startActivity(intent);
                return;
        }
    }
}
