/*
 * Defers one fragment call: type 0 stops the loading indicators of a PurchaseBaseFragment, and any
 * other type re-renders the list of a PurchaseDownloadFragment, so the stored fragment must be of
 * the class its type casts to.
 */
package kr.co.belrolor.ebook.ui.purchase;

import androidx.fragment.app.Fragment;

public final class FragmentRunnable implements Runnable {
    public final int type;
    public final Fragment fragment;

    public FragmentRunnable(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                PurchaseBaseFragment.stopLoadingIndicators((PurchaseBaseFragment) this.fragment);
                return;
            default:
                ((PurchaseDownloadFragment) this.fragment).renderPurchaseList();
                return;
        }
    }
}
