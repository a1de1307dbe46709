/*
 * Three-argument callback for purchase record clicks: type 0 goes to PurchaseBaseFragment's
 * handler and any other type to PurchaseSearchFragment's, passing the record, its click type and
 * its position.
 */
package kr.co.belrolor.ebook.ui.purchase;

import functions.TriFunction;

import androidx.fragment.app.Fragment;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;

public final class RecordClickCallback implements TriFunction {
    public final int type;
    public final Fragment fragment;

    public RecordClickCallback(int type, Fragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object record, Object clickType, Object position) {
        switch (this.type) {
            case 0:
                // The position is unboxed, so a null position throws NullPointerException.
                return PurchaseBaseFragment.onPurchaseItemClick((PurchaseBaseFragment) this.fragment, (PurchaseRecord) record, (PurchaseClickType) clickType, ((Integer) position).intValue());
            default:
                return PurchaseSearchFragment.onPurchaseItemClick((PurchaseSearchFragment) this.fragment, (PurchaseRecord) record, (PurchaseClickType) clickType, ((Integer) position).intValue());
        }
    }
}
