/*
 * One click listener serves three BookshelfListFragment buttons. Selector 0 forwards to
 * onDoneClick, 1 to onDeleteClick, and any other value to onSyncClick, each receiving the clicked
 * view.
 */
package kr.co.belrolor.ebook.ui.main;

import android.view.View;

public final class BookshelfListClickListener implements View.OnClickListener {
    public final int selector;

    public final BookshelfListFragment fragment;

    public BookshelfListClickListener(BookshelfListFragment bookshelfListFragment, int selector) {
        this.selector = selector;
        this.fragment = bookshelfListFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                fragment.onDoneClick(view);
                return;
            case 1:
                fragment.onDeleteClick(view);
                return;
            default:
                fragment.onSyncClick(view);
                return;
        }
    }
}
