/*
 * Maps a tap on a purchase row to a PurchaseClickType and forwards it, with the record and
 * position, to a BiometricHolder's onPurchaseClick. The actionType fixed at construction selects
 * the type, so one class serves many buttons. The switch is the only logic, and a null listener
 * turns every tap into a no-op.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.ebook.ui.purchase.PurchaseClickType;

public final class PurchaseActionClickListener implements View.OnClickListener {
    public final PurchaseRecord record;
    public final BiometricHolder listener;
    public final int position;
    /**
     * Mapping by actionType: 0, 2, 5, 7, 8, 9 and 10 send SET_MOVE. 1, 4 and any value outside 0
     * to 11 send OPEN_OR_DOWN. 3 sends MORE. 6 and 11 send SET_ALL_DOWN.
     */
    public final int actionType;

    public PurchaseActionClickListener(BiometricHolder listener, PurchaseRecord record, int position, int actionType) {
       this.actionType = actionType;
       this.listener = listener;
       this.record = record;
       this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch(this.actionType) {
            case 0:
                // Example: actionType 0 with a non-null listener calls onPurchaseClick(record,
                // SET_MOVE, position). With a null listener nothing happens.
                BiometricHolder listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 1:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.OPEN_OR_DOWN, this.position);
                }
                return;
            case 2:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            // 3 is the only actionType that sends MORE on a tap. PurchaseLongClickListener sends
            // MORE for every long press.
            case 3:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.MORE, this.position);
                }
                return;
            case 4:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.OPEN_OR_DOWN, this.position);
                }
                return;
            case 5:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 6:
                listener = this.listener;
                if (listener != null) {
                    // SET_ALL_DOWN is reached only through 6 and 11.
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_ALL_DOWN, this.position);
                }
                return;
            case 7:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 8:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 9:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 10:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_MOVE, this.position);
                }
                return;
            case 11:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.SET_ALL_DOWN, this.position);
                }
                return;
            // Negative values and anything above 11 land here and behave like 1 and 4.
            default:
                listener = this.listener;
                if (listener != null) {
                    listener.onPurchaseClick(this.record, PurchaseClickType.OPEN_OR_DOWN, this.position);
                }
        }
    }
}
