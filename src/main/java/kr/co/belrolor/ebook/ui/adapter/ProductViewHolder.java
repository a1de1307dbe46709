/*
 * RecyclerView holder for product rows, built on the root of a ListItemBaseBinding. It keeps the
 * adapter and binding so bind code can reach the row's views.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ListItemBaseBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE;

    public final ProductListAdapter adapter2;
    public final ListItemBaseBinding binding;

    public ProductViewHolder(ProductListAdapter adapter, ListItemBaseBinding binding) {
        super(binding.getRoot());
        this.adapter2 = adapter;
        this.binding = binding;
    }

    static {
        VIEW_TYPE = 0;
    }
}
