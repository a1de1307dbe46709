/*
 * Click handler for a bottom sheet action that shares two strings through the PDF fragment and
 * then closes the sheet. The mode chosen at construction sets the flag passed to shareText: false
 * for mode 0 and true for any other value. The sheet is dismissed in both cases.
 */
package kr.co.belrolor.ebook.cpviewer;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogClickListener implements View.OnClickListener {

    public final int method;
    public final BottomSheetDialog dialog;
    public final CremaPDFMainFragment fragment;
    public final String firstArg;
    public final String secondArg;


    public DialogClickListener(CremaPDFMainFragment cremaPDFMainFragment, String text, String str3, BottomSheetDialog dismissibleSheet, int n) {
        super();
        this.method = n;
        this.fragment = cremaPDFMainFragment;
        this.firstArg = text;
        this.secondArg = str3;
        this.dialog = dismissibleSheet;
    }

    @Override
    public final void onClick(View view) {
        if (this.method != 0) {
            this.fragment.shareText(this.firstArg, this.secondArg, true);
            this.dialog.dismiss();
            return;
        }
        this.fragment.shareText(this.firstArg, this.secondArg, false);
        this.dialog.dismiss();
    }
}
