/*
 * Routes a tap on a bookshelf row to an ItemClickDispatcher. The listener carries the row's item,
 * its adapter position and the lock flag, all captured when the listener was built.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import app.book.query.BookInfoBundle;
import kr.co.belrolor.ebook.ui.main.BookShelfViewModel;

public final class BookShelfClickListener2 implements View.OnClickListener {
    public final BookInfoBundle item;
    public final int position;
    public final ItemClickDispatcher handler;
    public final boolean hasUrl;
    /**
     * Selects the click type. 0 sends OPEN, and any other value sends MORE.
     */
    public final int kind;

    public BookShelfClickListener2(ItemClickDispatcher handler, BookInfoBundle item, int position, boolean hasUrl, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.item = item;
        this.position = position;
        this.hasUrl = hasUrl;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            case 0:
                ItemClickDispatcher handler = this.handler;
                // With no dispatcher attached, the tap is silently dropped.
                if (handler != null) {
                    // hasUrl is passed through exactly as the holder computed it from the lock
                    // (lockPW).
                    handler.dispatchClick(this.item, this.position, BookShelfViewModel.ClickType.OPEN, this.hasUrl);
                }
                return;
            // Every non-zero kind reports MORE, including the 1 that the list holder sets on its
            // first image button.
            default:
                handler = this.handler;
                if (handler != null) {
                    handler.dispatchClick(this.item, this.position, BookShelfViewModel.ClickType.MORE, this.hasUrl);
                }
        }
    }
}
