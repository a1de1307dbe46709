/*
 * RecyclerView holder whose item view is the root of a text panel binding; it keeps that binding
 * for reaching the panel's views, along with the download fragment it was built with.
 */
package kr.co.belrolor.ebook.ui.purchase;

import app.databinding.TextPanelBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseDownloadViewHolder extends RecyclerView.ViewHolder {
    public final PurchaseDownloadFragment downloadFragment;
    public final TextPanelBinding item;

    public PurchaseDownloadViewHolder(PurchaseDownloadFragment purchaseDownloadFragment, TextPanelBinding textPanelBinding) {
        super(textPanelBinding.rootView);
        this.downloadFragment = purchaseDownloadFragment;
        this.item = textPanelBinding;
    }
}
