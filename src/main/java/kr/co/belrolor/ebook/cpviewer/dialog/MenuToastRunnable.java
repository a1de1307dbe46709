/*
 * Runs one deferred menu action picked by a code fixed at construction. Code 0 refreshes the undo
 * and redo buttons, 1 and 2 show short toasts, and 3 through 5 dismiss the dialog.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import kr.co.belrolor.epubreader.R;
import kr.co.belrolor.lib.ui.ALToast;

public final class MenuToastRunnable implements Runnable {
    public final int action;
    public final MenuDialogFragment fragment;

    public MenuToastRunnable(MenuDialogFragment menuDialogFragment, int action) {
        this.action = action;
        this.fragment = menuDialogFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.fragment.updateUndoRedoButtons();
                return;
            case 1:
                ALToast.shortMSG(this.fragment.getMActivity(), R.string.viewerend_last_book);
                return;
            case 2:
                ALToast.shortMSG(this.fragment.getMActivity(), R.string.viewerend_latest_book);
                return;
            case 3:
                this.fragment.dismissDialog();
                return;
            case 4:
                this.fragment.dismissDialog();
                return;
            case 5:
                this.fragment.dismissDialog();
                return;
            default:
                // Any other code shows this toast, taken from the cpviewer R class, while the
                // toasts above use the epubreader R imported at the top.
                ALToast.shortMSG(this.fragment.getMActivity(), kr.co.belrolor.ebook.cpviewer.R.string.viewerend_first_book);
                return;
        }
    }
}
