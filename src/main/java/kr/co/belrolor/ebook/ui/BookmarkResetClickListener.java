/*
 * Confirm handler that clears a book's lock password and saves the change. It blanks the password
 * on the record in memory, runs a BookinfoRecordUpdateRunnable under a WaitDialog, turns the
 * setting switch off, and reports ApplyResult.OK through the fragment's NavController.
 */
package kr.co.belrolor.ebook.ui;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import app.book.query.BookInfoBundle;
import app.book.query.BookInfoRecord;
import kr.co.belrolor.ebook.ApplyResult;
import kr.co.belrolor.ebook.PurchaseUtils;
import kr.co.belrolor.lib.ui.WaitDialog;

public final class BookmarkResetClickListener implements DialogInterface.OnClickListener {
    public final BookInfoBundle item;
    public final BookinfoFragment fragment;
    public final boolean purchaseOnly;

    public BookmarkResetClickListener(BookinfoFragment bookinfoFragment, boolean z, BookInfoBundle bookInfoBundle) {
        this.item = bookInfoBundle;
        this.fragment = bookinfoFragment;
        this.purchaseOnly = z;
    }

    public final void onClick(DialogInterface dialogInterface, int i2) {
        BookInfoBundle bookInfoBundle = this.item;
        BookInfoRecord bookInfoRecord = bookInfoBundle.bookInfoRecord;
        // The record is changed before the update runnable is built, so the runnable receives a
        // bundle whose password is already empty.
        bookInfoRecord.setLockPW("");
        BookinfoFragment bookinfoFragment = this.fragment;
        new WaitDialog(bookinfoFragment.getMActivity()).wait(2132017730, new BookinfoRecordUpdateRunnable(this.purchaseOnly, bookInfoBundle, bookinfoFragment));
        bookinfoFragment.getBinding().settingItem.setChecked(false, true);
        // PurchaseUtils sends the OK result through this fragment's own NavController, with the
        // trailing false passed as given.
        PurchaseUtils.INSTANCE.returnResultTo(NavHostFragment.findNavController(bookinfoFragment), ApplyResult.OK, false);
    }
}
