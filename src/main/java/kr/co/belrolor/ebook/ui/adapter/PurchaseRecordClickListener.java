/*
 * On tap, a rental record that needs confirmation first shows an OK/Cancel alert built with a
 * PurchaseConfirmListener. Every other case calls PurchaseAdapter.downloadClick directly.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.view.View;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;
import kr.co.belrolor.lib.ui.Alert;

public final class PurchaseRecordClickListener implements View.OnClickListener {
    public final BiometricHolder listener;
    public final PurchaseRecord record;
    public final int position;
    public final boolean needsConfirm;
    public final PurchaseAdapter adapter;

    public PurchaseRecordClickListener(int position, PurchaseRecord record, BiometricHolder listener, PurchaseAdapter adapter, boolean needsConfirm) {
        this.record = record;
        this.needsConfirm = needsConfirm;
        this.adapter = adapter;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        PurchaseRecord record = this.record;
        boolean rent = record.isRent();
        boolean needsConfirm = this.needsConfirm;
        PurchaseAdapter adapter = this.adapter;
        int position = this.position;
        BiometricHolder listener = this.listener;
        // A rental with needsConfirm false skips the alert, and so does a purchase with
        // needsConfirm true. The purchase reaches downloadClick with needsConfirm still true.
        if (rent && needsConfirm) {
            Alert.OKCancel(adapter.getContext(), 2132018227, 2132018226, new PurchaseConfirmListener(adapter, record, position, listener));
        } else {
            adapter.downloadClick(record, position, needsConfirm, listener);
        }
    }
}
