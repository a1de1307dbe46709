/*
 * Click listener shared by the search-and-add fragment's buttons. The selector fixed at
 * construction picks which static fragment handler receives the fragment and the clicked view, so
 * one class serves every button.
 */
package kr.co.belrolor.ebook.ui.main;

import android.view.View;

public final class BookshelfSearchClickListener implements View.OnClickListener {
    public final int selector;

    public final BookshelfBookSearchAddFragment fragment;

    public BookshelfSearchClickListener(BookshelfBookSearchAddFragment bookshelfBookSearchAddFragment, int selector) {
        this.selector = selector;
        this.fragment = bookshelfBookSearchAddFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                BookshelfBookSearchAddFragment.clearSearchText(fragment, view);
                return;
            case 1:
                BookshelfBookSearchAddFragment.toggleAllSelection(fragment, view);
                return;
            case 2:
                BookshelfBookSearchAddFragment.onDeleteSelected(fragment, view);
                return;
            case 3:
                BookshelfBookSearchAddFragment.onCloseClick(fragment, view);
                return;
            // Selector 4 and any value outside 0 to 3, negatives included, reach closeFromKeyboard
            // instead of throwing.
            default:
                BookshelfBookSearchAddFragment.closeFromKeyboard(fragment, view);
                return;
        }
    }
}
