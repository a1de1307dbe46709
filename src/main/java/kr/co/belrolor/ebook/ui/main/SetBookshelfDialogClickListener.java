/*
 * Dialog button listener for SetBookshelfFragment. Selector 0 routes the press to
 * onDeleteConfirmed and any other value to onSortItemSelected. The dialog and the which value pass
 * unchanged, so the handler itself reads which button or list item was chosen.
 */
package kr.co.belrolor.ebook.ui.main;

import android.content.DialogInterface;

public final class SetBookshelfDialogClickListener implements DialogInterface.OnClickListener {
    public final int selector;

    public final SetBookshelfFragment fragment;

    public SetBookshelfDialogClickListener(SetBookshelfFragment setBookshelfFragment, int selector) {
        this.selector = selector;
        this.fragment = setBookshelfFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (selector) {
            case 0:
                SetBookshelfFragment.onDeleteConfirmed(fragment, dialogInterface, which);
                return;
            default:
                SetBookshelfFragment.onSortItemSelected(fragment, dialogInterface, which);
                return;
        }
    }
}
