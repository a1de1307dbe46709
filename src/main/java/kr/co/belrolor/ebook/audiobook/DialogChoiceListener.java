package kr.co.belrolor.ebook.audiobook;

import android.content.DialogInterface;

/**
 * Records which item the user picks in a single-choice dialog, in a one-element array that the
 * dialog's OK handler also holds; every kind stores the index the same way.
 */
public final class DialogChoiceListener implements android.content.DialogInterface.OnClickListener {
    public final int[] selection;
    public final int kind;

    public DialogChoiceListener(int kind, int[] selection) {
        this.selection = selection;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.kind != 0) {
            this.selection[0] = i;
            return;
        }
        this.selection[0] = i;
    }
}
