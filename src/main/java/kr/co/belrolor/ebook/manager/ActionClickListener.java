package kr.co.belrolor.ebook.manager;

import android.content.DialogInterface;

import function.Action;

/**
 * Runs the stored action when any dialog button is pressed, ignoring which one. A null action
 * makes the click do nothing.
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final Action action;
    public final int mode;

    public ActionClickListener(int mode, Action action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0: {
                Action action = this.action;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
            default: {
                Action action = this.action;
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            }
        }
    }
}
