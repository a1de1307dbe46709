package kr.co.belrolor.ebook;

import android.view.View;

import app.book.query.BookInfoBundle;
import kr.co.belrolor.ebook.ui.adapter.ItemClickDispatcher;
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel;

/**
 * Click on the volume count of a bundle row in the shelf list: the bundle opens (the shelf's OPEN
 * of a changed bundle shows its set). A null handler ignores the click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ItemClickDispatcher handler;
    public final BookInfoBundle item;
    public final int position;

    public ClickHandler(ItemClickDispatcher handler, BookInfoBundle item, int position) {
        this.handler = handler;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (handler != null) {
            handler.dispatchClick(item, position, BookShelfViewModel.ClickType.OPEN, false);
        }
    }
}
