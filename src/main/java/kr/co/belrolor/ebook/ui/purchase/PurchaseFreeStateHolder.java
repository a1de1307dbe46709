/*
 * Row holder for PurchaseFreeFragment that keeps the fragment and a TwoLineItemBinding, so bind
 * code can call back into the fragment.
 */
package kr.co.belrolor.ebook.ui.purchase;

import app.databinding.TwoLineItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseFreeStateHolder extends RecyclerView.ViewHolder {

    public final PurchaseFreeFragment fragment;
    public final TwoLineItemBinding binding;

    public PurchaseFreeStateHolder(PurchaseFreeFragment purchaseFreeFragment, TwoLineItemBinding twoLineItemBinding) {
        // The item view is the binding's rootView field, read directly.
        super(twoLineItemBinding.rootView);
        this.fragment = purchaseFreeFragment;
        this.binding = twoLineItemBinding;
    }
}
