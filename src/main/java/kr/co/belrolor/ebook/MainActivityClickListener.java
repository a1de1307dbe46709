/*
 * Handles a dialog button click. It captures the activity, a message and an action type, so one
 * class can serve several buttons, and it picks its branch from actionType when clicked.
 */
package kr.co.belrolor.ebook;

import android.content.DialogInterface;

import kr.co.belrolor.ebook.audiobook.AudioPlayerController;
import kr.co.belrolor.ebook.ui.DownAndOpenFileDialog;

/**
 * Both branches close the audio player when one exists, then show DownAndOpenFileDialog for
 * message with its default options. Only case 0 cancels the clicked dialog.
 */
public final class MainActivityClickListener implements DialogInterface.OnClickListener
{
    public final int actionType;
    public final MainActivity activity;
    public final String message;

    public MainActivityClickListener(MainActivity activity, String message, int actionType)
    {
        this.actionType = actionType;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(actionType)
        {
            case  0: {
                MainActivity activity = this.activity;
                AudioPlayerController audioPlayerLayout = activity.getAudioPlayerLayout();
                if (audioPlayerLayout != null) {
                    audioPlayerLayout.closePlayer(false);
                }
                (new DownAndOpenFileDialog(activity, message, -1, false, null, null, false))
                        .show();
                dialog.cancel();
                break;
            }
            // Any actionType other than 0 lands here, including negative values.
            default: {
                MainActivity activity = this.activity;
                AudioPlayerController audioPlayerLayout = activity.getAudioPlayerLayout();
                if (audioPlayerLayout != null) {
                    audioPlayerLayout.closePlayer(false);
                }
                (new DownAndOpenFileDialog(activity, message, -1, false, null, null, false))
                        .show();
            }
        }
    }
}
