/*
 * Click listener for buttons inside an AlertDialog shown by SettingFragment. It passes the
 * fragment, the dialog and the clicked view to one of two static handlers. Action 0 goes to
 * onClickSdPathChanger$lambda$12$lambda$11, and any other code to onSdcardError$lambda$58.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.app.AlertDialog;
import android.view.View;

public final class SettingDialogButtonListener implements View.OnClickListener {
    public final int action;
    public final SettingFragment fragment;
    /**
     * Held so that the handler receives the same dialog the button belongs to.
     */
    public final AlertDialog dialog;

    public SettingDialogButtonListener(SettingFragment obj, AlertDialog dialog, int id) {
        this.action = id;
        this.fragment = obj;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                SettingFragment.onClickSdPathChanger$lambda$12$lambda$11(this.fragment, this.dialog, view);
                return;
            default:
                SettingFragment.onSdcardError$lambda$58(this.fragment, this.dialog, view);
                return;
        }
    }
}
