/*
 * Routes clicks from several views to PurchaseFragment's static handlers by a type code fixed at
 * construction: 0 navigation, 1 view-type toggle, 2 sort, and any other value the store-link
 * handler, each receiving the fragment and the clicked view.
 */
package kr.co.belrolor.ebook.ui.purchase;

import android.view.View;

public final class PurchaseFragmentClickListener implements View.OnClickListener {
    public final int type;
    public final PurchaseFragment fragment;

    public PurchaseFragmentClickListener(PurchaseFragment purchaseFragment, int type) {
        this.type = type;
        this.fragment = purchaseFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PurchaseFragment.onNavigateClick(this.fragment, view);
                break;
            case 1:
                PurchaseFragment.onViewTypeToggleClick(this.fragment, view);
                break;
            case 2:
                PurchaseFragment.onSortClick(this.fragment, view);
                break;
            default:
                PurchaseFragment.onStoreLinkClick(this.fragment, view);
                break;
        }
    }
}
