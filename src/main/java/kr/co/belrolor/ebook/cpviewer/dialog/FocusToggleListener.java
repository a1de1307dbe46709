/*
 * Mirrors a view's focus onto the list dialog: gaining focus turns the search focus background on,
 * and losing focus turns it off.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.view.View;

public final class FocusToggleListener implements View.OnFocusChangeListener {
    public final CommonListDialogFragment dialog;
    public FocusToggleListener(CommonListDialogFragment dialog){
        this.dialog = dialog;
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if(b) dialog.setSearchFocusBackground(true);
        else dialog.setSearchFocusBackground(false);
    }
}
