package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import app.account.SnsLoginStore;
import coroutine.CoroutineContextType;
import coroutine.CoroutineDispatchers;
import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;

/**
 * Open click for a purchase record. Action type 0 reports OPEN and any other type reports
 * OPEN_OR_DOWN, each with its own coroutine block.
 */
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
                // Both conditions are required. A max record while a max user is active launches
                // the coroutine block on the main dispatcher. All other records go straight to the
                // listener.
                if (isMax && SnsLoginStore.isMaxUserActive()) {
                    CoroutineContextType main = kotlinx.coroutines.H_2.a;
                    // This branch hands the listener to the coroutine block even when it is null.
                    // The direct branch skips a null listener.
                    kotlinx.coroutines.y_2.s(kotlinx.coroutines.y_2.a(CoroutineDispatchers.main), null, null,
                            new PurchaseItemAdapter$ViewHolderList$bind$3$1(adapter, listener, record, position, null), 3);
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
                // Same rule as case 0, but the fallback reports OPEN_OR_DOWN instead of OPEN.
                if (isMax && SnsLoginStore.isMaxUserActive()) {
                    CoroutineContextType main = kotlinx.coroutines.H_2.a;
                    kotlinx.coroutines.y_2.s(kotlinx.coroutines.y_2.a(CoroutineDispatchers.main), null, null,
                            new PurchaseItemAdapter$ViewHolderList$bind$8$1$10$1(adapter, listener, record, position, null), 3);
                } else if (listener != null) {
                    listener.onPurchaseClick(record, PurchaseClickType.OPEN_OR_DOWN, position);
                }
        }
    }
}
