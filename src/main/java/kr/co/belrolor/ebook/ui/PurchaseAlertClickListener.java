/*
 * Click listener on the book-info screen that asks for OK/Cancel confirmation. On OK it runs
 * ExplorerDialogClickListener kind 0, which starts a BookinfoActionRunnable under a WaitDialog.
 */
package kr.co.belrolor.ebook.ui;

import android.view.View;

import kr.co.belrolor.ebook.data.local.dao.PurchaseRecord;
import kr.co.belrolor.lib.ui.Alert;

public final class PurchaseAlertClickListener implements View.OnClickListener {
    public final BookinfoFragment fragment;
    public final PurchaseRecord purchaseRecord;
    public final boolean purchased;

    public PurchaseAlertClickListener(BookinfoFragment bookinfoFragment, PurchaseRecord purchaseRecord2, boolean z) {
        this.fragment = bookinfoFragment;
        this.purchaseRecord = purchaseRecord2;
        this.purchased = z;
    }

    public final void onClick(View view) {
        BookinfoFragment bookinfoFragment = this.fragment;
        // Message choice: a record that is not a purchase book gets one fixed string, and the
        // purchased flag picks between two others only when it is one. For example, with
        // isPurchaseBook false, purchased is never read.
        Alert.OKCancel(bookinfoFragment.getMActivity(), !this.purchaseRecord.isPurchaseBook() ? 2132017416 : this.purchased ? 2132017415 : 2132017413, new ExplorerDialogClickListener(bookinfoFragment, 0));
    }
}
