/*
 * Callback that routes a loaded value to one of two static handlers on PurchaseSearchFragment,
 * chosen by clickType, and returns whatever that handler returns.
 */
package kr.co.belrolor.ebook.ui.purchase;

import kotlin.jvm.functions.Function1;

import kr.co.belrolor.ebook.ui.BookInfoResult;

public final class PurchaseSearchCallback implements Function1<Object, Object> {

    public final int clickType;
    public final PurchaseSearchFragment fragment;

    public PurchaseSearchCallback(PurchaseSearchFragment fragment, int i) {
        this.clickType = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (clickType) {
            case 0:
                // Index 0 expects a PurchaseRecordData and any other index a BookInfoResult; a
                // value of the wrong type throws ClassCastException at the cast.
                return PurchaseSearchFragment.onPurchaseCountLoaded(fragment, (PurchaseRecordData) obj);
            default:
                return PurchaseSearchFragment.onBookInfoResult(fragment, (BookInfoResult) obj);
        }
    }
}
