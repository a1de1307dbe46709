/*
 * Sends MORE to the dispatcher when a bookshelf row is long-pressed. It passes the row's item,
 * position and lock flag, all captured at bind time.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import app.book.query.BookInfoBundle;
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel;

public final class BookShelfLongClickListener implements View.OnLongClickListener {
    public final BookInfoBundle item;
    public final int position;
    public final ItemClickDispatcher handler;
    public final boolean hasUrl;

    public BookShelfLongClickListener(ItemClickDispatcher handler, BookInfoBundle item, int position, boolean hasUrl) {
        this.handler = handler;
        this.item = item;
        this.position = position;
        this.hasUrl = hasUrl;
    }

    @Override
    public final boolean onLongClick(View v) {
        ItemClickDispatcher handler = this.handler;
        if (handler != null) {
            handler.dispatchClick(this.item, this.position, BookShelfViewModel.ClickType.MORE, this.hasUrl);
        }
        // Returns true even with no dispatcher, so the long press is always consumed and no click
        // follows it.
        return true;
    }
}
