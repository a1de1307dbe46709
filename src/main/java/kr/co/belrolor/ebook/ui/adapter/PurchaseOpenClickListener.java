/*
 * Handles a tap that opens a purchased title. actionType 0 sends OPEN, and any other value sends
 * OPEN_OR_DOWN. When the record is a Max title and SnsLoginStore reports an active Max user, the
 * call is posted to the main looper. Otherwise it goes straight to the listener if one is present.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.account.SnsLoginStore;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;

public final class PurchaseOpenClickListener implements View.OnClickListener {
    public final PurchaseRecord record;
    public final BiometricHolder listener;
    public final int position;
    public final PurchaseAdapter adapter;
    public final int actionType;

    public PurchaseOpenClickListener(PurchaseRecord record, BiometricHolder listener, int position, PurchaseAdapter adapter, int actionType) {
        this.actionType = actionType;
        this.record = record;
        this.listener = listener;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionType) {
            case 0:
                PurchaseRecord record = this.record;
                boolean isMax = record.isMax();
                PurchaseAdapter adapter = this.adapter;
                BiometricHolder listener = this.listener;
                int position = this.position;
                // Both conditions must hold to post. A Max record with no active Max user, or any
                // non-Max record, takes the direct branch.
                if (isMax && SnsLoginStore.INSTANCE.isMaxUserActive()) {
                    // Posted to the main thread, as PurchaseAdapter.downloadClick does for Max
                    // titles; a null listener is skipped there.
                    postPurchaseClick(listener, record, PurchaseClickType.OPEN, position);
                } else if (listener != null) {
                    listener.onPurchaseClick(record, PurchaseClickType.OPEN, position);
                }
                return;
            default:
                record = this.record;
                isMax = record.isMax();
                adapter = this.adapter;
                listener = this.listener;
                position = this.position;
                if (isMax && SnsLoginStore.INSTANCE.isMaxUserActive()) {
                    postPurchaseClick(listener, record, PurchaseClickType.OPEN_OR_DOWN, position);
                } else if (listener != null) {
                    listener.onPurchaseClick(record, PurchaseClickType.OPEN_OR_DOWN, position);
                }
        }
    }

    /**
     * Wraps the callback in a Runnable on a new main-looper Handler, so it runs on a later pass of
     * the main queue even when the tap already runs there. The null check happens when the
     * Runnable executes.
     */
    private static void postPurchaseClick(BiometricHolder listener, PurchaseRecord record, PurchaseClickType type, int position) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPurchaseClick(record, type, position);
            }
        });
    }
}
