/*
 * Sends a click on one of the dialog's arrow buttons to the matching TempUpDownDialog navigation
 * method, chosen by the button type given at construction.
 */
package kr.co.belrolor.epubreader.readonbook.bookrender;

import android.view.View;

public final class TempUpDownClickListener implements View.OnClickListener {
    public final TempUpDownDialog dialog;
    public final int buttonType; // 0: up, 1: down, 2: top, 3: bottom

    public TempUpDownClickListener(TempUpDownDialog dialog, int buttonType) {
        this.dialog     = dialog;
        this.buttonType = buttonType;
    }

    @Override public final void onClick(View v) {
        switch (buttonType) {
            case 0:  dialog.onUp();     break;
            case 1:  dialog.onDown();   break;
            case 2:  dialog.onTop();    break;
            // Every type other than 0, 1 or 2 calls onBottom, not only 3.
            default: dialog.onBottom(); break;
        }
    }
}
