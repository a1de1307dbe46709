/*
 * Dialog button listener for SettingFragment, whose action code picks one of twelve outcomes.
 * Codes 0 to 9 call static fragment handlers, passing the dialog and the pressed button's index.
 * Code 10 and every unmatched code call the instance methods loginNaver and loginGoogle, which
 * drop the dialog arguments. Several codes belong to one flow; for example, codes 4, 5 and 6 all
 * go to showDataResetDialog handlers.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.content.DialogInterface;

public final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final SettingFragment fragment;

    public SettingDialogClickListener(SettingFragment obj, int dialogId) {
        this.action = dialogId;
        this.fragment = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                SettingFragment.logout$lambda$29$lambda$28(this.fragment, dialogInterface, i);
                return;
            case 1:
                SettingFragment.onClickCheckWebsite$lambda$38(this.fragment, dialogInterface, i);
                return;
            case 2:
                SettingFragment.requestNotificationPermission$lambda$44(this.fragment, dialogInterface, i);
                return;
            case 3:
                SettingFragment.fetchLicenseDescription$lambda$31(this.fragment, dialogInterface, i);
                return;
            case 4:
                SettingFragment.showDataResetDialog$lambda$15(this.fragment, dialogInterface, i);
                return;
            case 5:
                SettingFragment.showDataResetDialog$lambda$20$lambda$19(this.fragment, dialogInterface, i);
                return;
            case 6:
                SettingFragment.showDataResetDialog$lambda$17$lambda$16(this.fragment, dialogInterface, i);
                return;
            case 7:
                SettingFragment.doLogout$lambda$36(this.fragment, dialogInterface, i);
                return;
            case 8:
                SettingFragment.onClickSyncSetting$lambda$12(this.fragment, dialogInterface, i);
                return;
            case 9:
                // Unlike the other numbered cases, code 9 calls isRequestTodayRead by its plain
                // name, with the dialog arguments.
                SettingFragment.isRequestTodayRead(this.fragment, dialogInterface, i);
                return;
            case 10:
                this.fragment.loginNaver();
                return;
            // Any code outside 0 to 10, negative codes included, starts loginGoogle.
            default:
                this.fragment.loginGoogle();
                return;
        }
    }
}
