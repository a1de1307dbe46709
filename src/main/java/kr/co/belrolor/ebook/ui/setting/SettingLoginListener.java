/*
 * Receives the outcome of a login or confirmation flow for SettingFragment through two interfaces.
 * onConfirmRequired closes the loading dialog and shows an OK/Cancel alert, whose listener is a
 * DialogActionListener with code 11 holding the fragment and this listener. onConfirmed closes the
 * dialog and continues with loginSNSAladinForDeviceCheck mode 6. onSuccess and onFailure branch on
 * the action code given at construction.
 */
package kr.co.belrolor.ebook.ui.setting;

import com.nhn.android.naverlogin.OAuthLogin;

import android.app.Activity;

import app.ui.actions.DialogActionListener;
import app.background.AppConstants;
import kr.co.belrolor.ebook.ui.module.XBaseFragment;
import kr.co.belrolor.lib.ui.Alert;
import app.login.LoginCallback;
import login.LoginResultListener;

public final class SettingLoginListener implements LoginResultListener, LoginCallback {
    public final int action;
    public final SettingFragment fragment;

    public SettingLoginListener(SettingFragment obj, int id) {
        this.action = id;
        this.fragment = obj;
    }

    @Override
    public void onConfirmRequired() {
        XBaseFragment this$0 = this.fragment;
        // The loading dialog is dismissed first, so it is gone before the alert appears.
        this$0.dismissLoadingDialog();
        // Passing this instance along lets the DialogActionListener reach back to this listener.
        Alert.OKCancel(this$0.getMActivity(), 2132017764, new DialogActionListener(11, this$0, this));
    }

    @Override
    public void onConfirmed() {
        int i = AppConstants.BASE_CODE;
        SettingFragment settingFragment = this.fragment;
        // Unlike onSuccess, this path always uses mode 6, whatever the action code.
        settingFragment.dismissLoadingDialog();
        settingFragment.loginSNSAladinForDeviceCheck(6);
    }

    @Override
    public void onSuccess() {
        // Action 0 continues login with mode 5, action 3 (a download folder was picked) shows the
        // new path; other values use mode 2.
        switch (this.action) {
            case 0:
                this.fragment.loginSNSAladinForDeviceCheck(5);
                return;
            case 3:
                this.fragment.setSDRefresh();
                return;
            default:
                this.fragment.loginSNSAladinForDeviceCheck(2);
                return;
        }
    }

    @Override
    public void onFailure(Object additionalData) {
        // additionalData is cast by action: to an Exception for action 0 and to a String for every
        // other code. A value of another type throws ClassCastException.
        XBaseFragment this$0 = this.fragment;
        switch (this.action) {
            case 0: {
                Exception e = (Exception) additionalData;
                // For action 0, the user sees a single OK alert, and the exception's details are
                // not shown in it.
                Alert.OK(this$0.getMActivity(), 2132017749);
                return;
            }
            default: {
                String error = (String) additionalData;
                Activity mActivity = this$0.getMActivity();
                OAuthLogin.getInstance().getLastErrorDesc(mActivity);
                this$0.getMActivity();
                int i = AppConstants.BASE_CODE;
                return;
            }
        }
    }
}
