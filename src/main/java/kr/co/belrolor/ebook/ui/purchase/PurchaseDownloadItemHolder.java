/*
 * RecyclerView holder whose item view is the root of a footer binding; it keeps that binding for
 * reaching the footer's views, along with the download fragment it was built with.
 */
package kr.co.belrolor.ebook.ui.purchase;

import app.databinding.FooterItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class PurchaseDownloadItemHolder extends RecyclerView.ViewHolder {
    public final PurchaseDownloadFragment downloadFragment;
    public final FooterItemBinding item;

    public PurchaseDownloadItemHolder(PurchaseDownloadFragment purchaseDownloadFragment, FooterItemBinding footerItemBinding) {
        super(footerItemBinding.rootView);
        this.downloadFragment = purchaseDownloadFragment;
        this.item = footerItemBinding;
    }
}
