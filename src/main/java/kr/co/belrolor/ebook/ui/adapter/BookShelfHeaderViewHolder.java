/*
 * Wraps a BookItemBinding for a PurchaseAdapter and keeps both references. It has no binding logic
 * of its own.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.BookItemBinding;

public final class BookShelfHeaderViewHolder extends BindingViewHolder {
    public static final int VIEW_TYPE;
    public final BookItemBinding binding;
    public final PurchaseAdapter adapter4;
    
    static {
        VIEW_TYPE = 0;
    }

    public BookShelfHeaderViewHolder(PurchaseAdapter adapter, BookItemBinding binding) {
        super(adapter, binding);
        this.adapter4 = adapter;
        this.binding = binding;
    }
}
