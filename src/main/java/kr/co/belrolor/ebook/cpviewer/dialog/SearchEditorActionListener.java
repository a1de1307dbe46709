/*
 * Starts a search with the text in the dialog's search field when the keyboard's search action
 * fires. It returns true only for IME_ACTION_SEARCH, consuming it, and returns false otherwise so
 * default handling goes on.
 */
package kr.co.belrolor.ebook.cpviewer.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.binding.ListScreenBinding;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener{
    public final CommonListDialogFragment dialog;
    public SearchEditorActionListener(CommonListDialogFragment dialog){
        this.dialog = dialog;
    }
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            // The cast requires the dialog's binding to be a ListScreenBinding.
            ListScreenBinding screenBinding = (ListScreenBinding)dialog.getBinding();
            dialog.setSearchStart(screenBinding.searchEdit.getText().toString());
            return true;
        }

        return false;
    }
}
