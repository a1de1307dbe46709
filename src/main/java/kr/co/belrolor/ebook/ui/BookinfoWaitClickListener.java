/*
 * Dialog button handler on the book-info screen. When pressed, it shows a WaitDialog with a fixed
 * message resource and hands it a PurchaseHideRunnable built from the fragment and the two flags
 * given at construction. The button index passed to onClick is not read.
 */
package kr.co.belrolor.ebook.ui;

import android.content.DialogInterface;

import kr.co.belrolor.lib.ui.WaitDialog;

public final class BookinfoWaitClickListener implements DialogInterface.OnClickListener {
    public final BookinfoFragment fragment;
    public final boolean purchaseOnly;
    public final boolean reload;

    public BookinfoWaitClickListener(BookinfoFragment bookinfoFragment, boolean z, boolean z2) {
        this.fragment = bookinfoFragment;
        this.purchaseOnly = z;
        this.reload = z2;
    }

    public final void onClick(DialogInterface dialogInterface, int i2) {
        BookinfoFragment bookinfoFragment = this.fragment;
        new WaitDialog(bookinfoFragment.getMActivity()).wait(2132017730, new PurchaseHideRunnable(bookinfoFragment, this.purchaseOnly, this.reload));
    }
}
