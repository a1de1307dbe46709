/*
 * Shared close-button handler for two bottom-sheet dialogs; the mode decides which dialog type the
 * stored fragment is cast to before it is dismissed.
 */
package kr.co.belrolor.ebook.ui.calendar;

import android.view.View;

import kr.co.belrolor.ebook.ui.module.XBaseBottomDialogFragment;

public final class DismissClickListener implements View.OnClickListener {
    // 0: book-of-the-month popup, otherwise: calendar popup.
    public final int mode;
    public final XBaseBottomDialogFragment fragment;

    public DismissClickListener(XBaseBottomDialogFragment xBaseBottomDialogFragment, int mode) {
        this.mode = mode;
        this.fragment = xBaseBottomDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        int currentMode = this.mode;
        XBaseBottomDialogFragment xBaseBottomDialogFragment = this.fragment;
        // The fragment must match the mode, meaning a book-of-the-month popup for 0 and a calendar
        // popup otherwise, or the cast throws ClassCastException.
        switch (currentMode) {
            case 0:
                ((CalendarBookOfTheMonthPopupFragment) xBaseBottomDialogFragment).dismiss();
                return;
            default:
                ((CalendarPopupFragment) xBaseBottomDialogFragment).dismiss();
                return;
        }
    }
}
