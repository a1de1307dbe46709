/*
 * Click handler for a confirm button in a BottomSheetDialog: it asks the activity to share text
 * for the stored book id and path, then dismisses the sheet.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ConfirmClickListener implements View.OnClickListener {
    public final BottomSheetDialog          dialog;
    public final ReadONBookRenderActivity  activity;
    public final String                    bookId;
    public final String                    path;
    public final int                       type;

    public ConfirmClickListener(ReadONBookRenderActivity activity, String bookId, String path, BottomSheetDialog dialog, int type) {
        this.activity   = activity;
        this.bookId     = bookId;
        this.path       = path;
        this.dialog     = dialog;
        this.type       = type;
    }

    @Override public final void onClick(View clicked) {
        // Only type 0 passes false as the last shareText argument; every other type passes true.
        if(type == 0) activity.shareText(bookId, path, false);
        else activity.shareText(bookId, path, true);

        // The sheet is dismissed only after shareText returns, so an exception from that call
        // would leave the sheet open.
        dialog.dismiss();
    }
}
