/*
 * Row holder for PurchaseFreeFragment that keeps the fragment and a FrameCardBinding, so bind code
 * can reach both.
 */
package kr.co.belrolor.ebook.ui.purchase;

import app.databinding.FrameCardBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseFreeHolder extends RecyclerView.ViewHolder {

    public final PurchaseFreeFragment fragment;
    public final FrameCardBinding binding;

    public PurchaseFreeHolder(PurchaseFreeFragment purchaseFreeFragment, FrameCardBinding frameCardBinding) {
        // The item view is taken from the binding's root field, not from a getter.
        super(frameCardBinding.root);
        this.fragment = purchaseFreeFragment;
        this.binding = frameCardBinding;
    }
}
