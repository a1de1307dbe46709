/*
 * One click listener class serves many views of a purchase screen: each instance pairs a fragment
 * with a type code, and a click goes to the matching static handler of PurchaseBaseFragment, which
 * receives that fragment and the clicked view.
 */
package kr.co.belrolor.ebook.ui.purchase;

import android.view.View;

public final class BaseFragmentClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; codes 0 to 7 each pick their own handler, and every other value,
     * negative ones included, falls to the search-submit handler.
     */
    public final int type;
    public final PurchaseBaseFragment fragment;

    public BaseFragmentClickListener(PurchaseBaseFragment purchaseBaseFragment, int type) {
        this.type = type;
        this.fragment = purchaseBaseFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PurchaseBaseFragment.onNavigateClick(this.fragment, view);
                break;
            case 1:
                PurchaseBaseFragment.openOrderListPage(this.fragment, view);
                break;
            case 2:
                PurchaseBaseFragment.onDownloadButtonClick(this.fragment, view);
                break;
            case 3:
                PurchaseBaseFragment.onCategoryClick(this.fragment, view);
                break;
            case 4:
                PurchaseBaseFragment.openTabNavigation(this.fragment, view);
                break;
            case 5:
                PurchaseBaseFragment.onSearchOpen(this.fragment, view);
                break;
            case 6:
                PurchaseBaseFragment.onSearchClose(this.fragment, view);
                break;
            case 7:
                PurchaseBaseFragment.onSearchClear(this.fragment, view);
                break;
            default:
                PurchaseBaseFragment.onSearchSubmitClick(this.fragment, view);
                break;
        }
    }
}
