/*
 * Adapts PurchaseBaseFragment's static result handlers to a Kotlin one-argument function so they
 * can be passed as callbacks, with the type code choosing the handler.
 */
package kr.co.belrolor.ebook.ui.purchase;

import kr.co.belrolor.ebook.ApplyResult;
import kr.co.belrolor.ebook.ui.BookInfoResult;

import kotlin.jvm.functions.Function1;

public final class BaseFragmentResultCallback implements Function1<Object, Object> {
    public final int type;
    public final PurchaseBaseFragment fragment;

    public BaseFragmentResultCallback(PurchaseBaseFragment purchaseBaseFragment, int type) {
        this.type = type;
        this.fragment = purchaseBaseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Type 0 expects an ApplyResult, 1 a BookInfoResult and any other code a
        // PurchaseRecordData; an argument of another class throws ClassCastException.
        switch (this.type) {
            case 0:
                return PurchaseBaseFragment.onApplyResult(this.fragment, (ApplyResult) obj);
            case 1:
                return PurchaseBaseFragment.onBookInfoResult(this.fragment, (BookInfoResult) obj);
            default:
                return PurchaseBaseFragment.onPurchaseListChanged(this.fragment, (PurchaseRecordData) obj);
        }
    }
}
