/*
 * Row holder that pairs a category adapter with its tab-bar binding and passes the binding's root
 * view to RecyclerView as the row view.
 */
package kr.co.belrolor.ebook.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.TabBarBinding;

public final class BookItemViewHolder extends RecyclerView.ViewHolder {
    public final BookShelfCategoryAdapter adapter;
    public final TabBarBinding bindingItem;
    /**
     * View-type id for this holder; zero is also what RecyclerView's default getItemViewType
     * returns.
     */
    public static final int VIEW_TYPE_ITEM = 0;

    public BookItemViewHolder(BookShelfCategoryAdapter adapter, TabBarBinding tabBarBinding) {
        super(tabBarBinding.root);
        this.adapter = adapter;
        this.bindingItem = tabBarBinding;
    }
}
