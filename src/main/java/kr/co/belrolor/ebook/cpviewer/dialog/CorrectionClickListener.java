/*
 * Handles the correction dialog's buttons by a fixed action code. Code 1 turns correction on and 2
 * turns it off, and both then reset the seek bars.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.view.View;

public final class CorrectionClickListener implements View.OnClickListener {
    public final int action;
    public final CorrectionDialogFragment dialog;
    public CorrectionClickListener(CorrectionDialogFragment dialog,int action){
        this.action=action;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0: // 닫기
            // Code 0 and any unknown code dismiss the dialog.
            default:
                dialog.dismissDialog();
                break;
            case 1: // 보정함
                dialog.isCorrectionOn=true;
                dialog.resetSeekBars();
                break;
            case 2: // 보정안함
                dialog.isCorrectionOn=false;
                dialog.resetSeekBars();
        }

    }
}
