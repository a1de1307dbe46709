/*
 * Wraps a ProgressPanelBinding for a PurchaseAdapter, passing both to BindingViewHolder and
 * keeping them. It adds no behavior.
 */
package kr.co.belrolor.ebook.ui.adapter;

import app.databinding.ProgressPanelBinding;

public final class PurchaseHeaderViewHolder extends BindingViewHolder {
    public final PurchaseAdapter adapter3;
    public final ProgressPanelBinding binding;

    public PurchaseHeaderViewHolder(PurchaseAdapter adapter, ProgressPanelBinding binding) {
        super(adapter, binding);
        this.adapter3 = adapter;
        this.binding = binding;
    }
}
