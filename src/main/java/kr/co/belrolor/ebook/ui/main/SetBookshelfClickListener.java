/*
 * Click listener for the bookshelf settings screen's buttons. The selector chosen at construction
 * sends the fragment and the clicked view to one of eight static SetBookshelfFragment handlers:
 * layout reset, select-all, delete, edit toggle, cover toggle, sort, bundle and back. One class
 * therefore serves every button.
 */
package kr.co.belrolor.ebook.ui.main;

import android.view.View;

public final class SetBookshelfClickListener implements View.OnClickListener {
    public final int selector;

    public final SetBookshelfFragment fragment;

    public SetBookshelfClickListener(SetBookshelfFragment setBookshelfFragment, int selector) {
        this.selector = selector;
        this.fragment = setBookshelfFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                SetBookshelfFragment.onLayoutResetClick(fragment, view);
                return;
            case 1:
                SetBookshelfFragment.onSelectAllToggle(fragment, view);
                return;
            case 2:
                SetBookshelfFragment.onDeleteClick(fragment, view);
                return;
            case 3:
                SetBookshelfFragment.onEditToggleClick(fragment, view);
                return;
            case 4:
                SetBookshelfFragment.onCoverToggleClick(fragment, view);
                return;
            case 5:
                SetBookshelfFragment.onSortClick(fragment, view);
                return;
            case 6:
                SetBookshelfFragment.onBundleClick(fragment, view);
                return;
            // Selector 7 and every value outside 0 to 6, negatives included, reach onBackClick, so
            // an unlisted selector acts as back rather than throwing.
            default:
                SetBookshelfFragment.onBackClick(fragment, view);
                return;
        }
    }
}
