/*
 * Row holder that pairs a MaxProductAdapter, kept in fragment, with a ProductDetailBinding2, kept
 * in state, whose root view becomes the item view.
 */
package kr.co.belrolor.ebook.ui.max;

import app.databinding.ProductDetailBinding2;

import androidx.recyclerview.widget.RecyclerView;

public final class MaxDetailHolder extends RecyclerView.ViewHolder {

    public final MaxProductAdapter fragment;
    public final ProductDetailBinding2 state;

    public MaxDetailHolder(MaxProductAdapter fragment, ProductDetailBinding2 state) {
        super(state.getRoot());
        this.fragment = fragment;
        this.state = state;
    }
}
