package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ProductItemBaseBinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the base product item binding. The binding's root becomes the item view.
 */
public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE;

    public final ProductListAdapter adapter2;
    public final ProductItemBaseBinding binding;

    public ProductViewHolder(ProductListAdapter adapter, ProductItemBaseBinding binding) {
        super(binding.root);
        this.adapter2 = adapter;
        this.binding = binding;
    }

    static {
        // The view type is fixed at 0, the same value the other holders in this package use.
        VIEW_TYPE = 0;
    }
}
