/*
 * Kotlin no-argument callback that acts on the purchase fragment only while it is added and
 * attached to an activity, does nothing otherwise, and always returns Unit.
 */
package kr.co.belrolor.ebook.ui.purchase;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import org.joda.convert.a_2;

public final class FragmentDialogAction implements Function0<Object> {
    public final PurchaseFragment fragment;

    public FragmentDialogAction(PurchaseFragment purchaseFragment) {
        this.fragment = purchaseFragment;
    }

    @Override
    public final Object invoke() {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            a_2.d(this.fragment).d();
        }
        return Unit.INSTANCE;
    }
}
