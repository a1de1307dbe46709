/*
 * Turns a long press on a purchase row into a MORE request to a BiometricHolder, passing the
 * captured record and position.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;

public final class PurchaseLongClickListener implements View.OnLongClickListener {
    public final PurchaseRecord record;
    public final BiometricHolder listener;
    public final int position;
    /**
     * actionType does not change the outcome. Cases 0, 1 and the default all send MORE with the
     * same arguments.
     */
    public final int actionType;

    public PurchaseLongClickListener(BiometricHolder listener, PurchaseRecord record, int position, int actionType) {
        this.actionType = actionType;
        this.listener = listener;
        this.record = record;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch(this.actionType) {
            case 0:
                BiometricHolder listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.MORE, this.position);
                }
                // The press is reported as consumed even when listener is null, so the view does
                // not also treat it as a click.
                return true;
            case 1:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.MORE, this.position);
                }
                return true;
            default:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.MORE, this.position);
                }
                return true;
        }
    }
}
