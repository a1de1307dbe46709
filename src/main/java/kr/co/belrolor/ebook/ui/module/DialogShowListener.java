/*
 * Each time a dialog is shown, it passes that dialog to
 * XBaseBottomDialogFragment.expandBottomSheet and keeps no state.
 */
package kr.co.belrolor.ebook.ui.module;

import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        XBaseBottomDialogFragment.expandBottomSheet(dialogInterface);
    }
}
