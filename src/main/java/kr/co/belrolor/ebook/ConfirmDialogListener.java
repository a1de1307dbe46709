/*
 * Routes a dialog button click to one of two static handlers, chosen by which constructor built
 * the listener. The MainActivity constructor sets kind 0 and sends clicks to the activity's
 * choice-dialog handler. The fragment constructor sets kind 1 and sends them to the fragment's
 * sort handler. The stored boolean and the dialog arguments are passed through unchanged.
 */
package kr.co.belrolor.ebook;

import android.content.DialogInterface;

import kr.co.belrolor.ebook.ui.main.BookshelfBookSearchAddFragment;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final boolean confirmed;
    public final Object target;

    public ConfirmDialogListener(MainActivity mainAct, boolean confirmed) {
        this.kind = 0;
        this.confirmed = confirmed;
        this.target = mainAct;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MainActivity.onChoiceDialogClick(this.confirmed, (MainActivity) this.target, dialog, which);
                return;
            // Any kind other than 0 casts target to the fragment, so only the fragment constructor
            // may produce it.
            default:
                BookshelfBookSearchAddFragment.onSortChosen((BookshelfBookSearchAddFragment) this.target, this.confirmed, dialog, which);
                return;
        }
    }

    public ConfirmDialogListener(BookshelfBookSearchAddFragment fragment, boolean sortByPurchaseDate) {
        this.kind = 1;
        this.target = fragment;
        this.confirmed = sortByPurchaseDate;
    }
}
