/*
 * Dialog click callback that forwards the captured record, position and listener to
 * PurchaseAdapter.downloadClick.
 */
package kr.co.belrolor.ebook.ui.adapter;

import android.content.DialogInterface;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.ebook.data.remote.repository.BiometricHolder;

public final class PurchaseConfirmListener implements DialogInterface.OnClickListener {
    public final BiometricHolder listener;
    public final PurchaseRecord record;
    public final int position;
    public final PurchaseAdapter adapter;

    public PurchaseConfirmListener(PurchaseAdapter adapter, PurchaseRecord record, int position, BiometricHolder listener) {
        this.adapter = adapter;
        this.record = record;
        this.position = position;
        this.listener = listener;
    }

    /**
     * Ignores which dialog and button fired it and always passes true as the third argument. That
     * matches the needsConfirm value that led PurchaseRecordClickListener to show its dialog.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.adapter.downloadClick(this.record, this.position, true, this.listener);
    }
}
