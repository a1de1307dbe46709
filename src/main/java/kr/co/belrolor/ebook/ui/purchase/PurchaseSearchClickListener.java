/*
 * Click listener that turns one clickType index into a call on a static PurchaseSearchFragment
 * handler, passing the fragment and the clicked view.
 */
package kr.co.belrolor.ebook.ui.purchase;

import android.view.View;

public final class PurchaseSearchClickListener implements View.OnClickListener {

    public final int clickType;
    public final PurchaseSearchFragment fragment;

    public PurchaseSearchClickListener(PurchaseSearchFragment fragment, int clickType) {
        this.clickType = clickType;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // 0 is back, 1 the sort dialog, 2 the view-type toggle, 3 clears the input, and 4 submits
        // the search.
        switch (clickType) {
            case 0:
                PurchaseSearchFragment.onBackClicked(fragment, view);
                break;
            case 1:
                PurchaseSearchFragment.showSortDialog(fragment, view);
                break;
            case 2:
                PurchaseSearchFragment.toggleViewType(fragment, view);
                break;
            case 3:
                PurchaseSearchFragment.clearSearchInput(fragment, view);
                break;
            case 4:
                PurchaseSearchFragment.onSearchSubmit(fragment, view);
                break;
            default:
                // Index 5, and any value outside 0 to 4, opens the order list page, so an
                // unexpected index still triggers an action.
                PurchaseSearchFragment.openOrderListPage(fragment, view);
                break;
        }
    }
}
