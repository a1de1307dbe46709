/*
 * Dialog button handler with two modes chosen by kind. Kind 0 passes the stored list to
 * DownAndOpenFileDialog.onPurchaseListLoaded. Other kinds pass the stored string to a callback and
 * dismiss the dialog.
 */
package kr.co.belrolor.ebook.ui;

import android.content.DialogInterface;

import java.util.List;

import kr.co.belrolor.ebook.data.EbookConfig;

public final class SelectionConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object value;

    public SelectionConfirmListener(int i2, Object obj, Object obj2) {
        this.kind = i2;
        this.target = obj;
        this.value = obj2;
    }

    public final void onClick(DialogInterface dialogInterface, int i2) {
        switch (this.kind) {
            case 0:
                String str = EbookConfig.rootPath;
                DownAndOpenFileDialog.onPurchaseListLoaded((DownAndOpenFileDialog) this.target, (List) this.value);
                return;
            default:
                g6.b_2 callback = (g6.b_2) this.target;
                // A null callback is skipped, but the dialog is still dismissed.
                if (callback != null) {
                    callback.invoke((String) this.value);
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
