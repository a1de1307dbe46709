package kr.co.belrolor.ebook;

import android.content.DialogInterface;

import app.background.CommonUtils;
import kr.co.belrolor.ebook.audiobook.AudioPlayerController;

/**
 * Kind 1 is OK of the audiobook jump-time dialog: the chosen entry of audio_jump_list is saved as
 * "jump_time" and its seconds are shown on the jump buttons.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final AudioPlayerController controller;
    public final String[] options;
    public final int[] selection;
    public final int kind;

    public DialogClickHandler(AudioPlayerController controller, String[] options, int[] selection, int kind) {
        this.controller = controller;
        this.options = options;
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int index = selection[0];
        CommonUtils.getPrefs().edit().putInt("jump_time", index).commit();
        // Only the entry's first word is the number of seconds.
        controller.jumpSeconds = Integer.parseInt(options[index].split(" ")[0]);
        String seconds = String.valueOf(controller.jumpSeconds);
        controller.replayTextView.setText(seconds);
        controller.forwardTextView.setText(seconds);
        controller.footerReplayTimeView.setText(seconds);
        dialog.dismiss();
    }
}
