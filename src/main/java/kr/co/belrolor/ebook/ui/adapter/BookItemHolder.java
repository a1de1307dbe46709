/*
 * Row holder for the category adapter that keeps the inflated tab-bar binding together with its
 * owning adapter.
 */
package kr.co.belrolor.ebook.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TabBarBinding;

public final class BookItemHolder extends RecyclerView.ViewHolder {
    public final BookShelfCategoryAdapter adapter;
    public final TabBarBinding item;

    public BookItemHolder(BookShelfCategoryAdapter bookShelfCategoryAdapter, TabBarBinding tabBarBinding) {
        // The binding's root view becomes itemView, so the binding must already be inflated when
        // the holder is built.
        super(tabBarBinding.root);
        this.adapter = bookShelfCategoryAdapter;
        this.item = tabBarBinding;
    }
}
