/*
 * Row holder that keeps a MultiViewAdapter and a ProductDetailBaseBinding side by side, so bind
 * code can reach the adapter and the row's views from one holder.
 */
package kr.co.belrolor.ebook.ui.max;

import app.databinding.ProductDetailBaseBinding;

import androidx.recyclerview.widget.RecyclerView;

import kr.co.belrolor.ebook.cpviewer.adapter.MultiViewAdapter;

public final class MaxAdapterHolder extends RecyclerView.ViewHolder {

    public final MultiViewAdapter adapter;
    public final ProductDetailBaseBinding binding;

    public MaxAdapterHolder(MultiViewAdapter multiViewAdapter, ProductDetailBaseBinding productDetailBaseBinding) {
        // The binding's root becomes the item view, so the binding must already be inflated when
        // the holder is built.
        super(productDetailBaseBinding.getRoot());
        this.adapter = multiViewAdapter;
        this.binding = productDetailBaseBinding;
    }
}
