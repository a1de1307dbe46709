/*
 * Two-argument Kotlin function object that SettingFragment uses as a callback. Action 0, from the
 * one-argument constructor, passes a String and a Bundle to logout$lambda$26 and returns that
 * handler's result. Action 1 reads its arguments as an OAuthToken and a Throwable. Only when there
 * is no error and a token is present does it start loginSNSAladinForDeviceCheck with mode 6.
 */
package kr.co.belrolor.ebook.ui.setting;

import android.os.Bundle;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.jvm.functions.Function2;
import app.background.AppConstants;
import kotlin.Unit;

public final class SettingLoginCallback implements Function2 {
    public final int action;
    public final SettingFragment fragment;

    public SettingLoginCallback(SettingFragment settingFragment) {
        this.action = 0;
        this.fragment = settingFragment;
    }

    public SettingLoginCallback(SettingLoginListener settingLoginListener, SettingFragment settingFragment) {
        this.action = 1;
        this.fragment = settingFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SettingFragment this$0 = this.fragment;
        switch (this.action) {
            case 0:
                return SettingFragment.logout$lambda$26(this$0, (String) obj, (Bundle) obj2);
            default:
                OAuthToken oAuthToken = (OAuthToken) obj;
                Throwable th = (Throwable) obj2;
                // An error takes priority over a token, so a token only leads to login when the
                // Throwable is null. Unit is returned whatever the outcome.
                if (th != null) {
                    th.toString();
                    int i = AppConstants.BASE_CODE;
                } else if (oAuthToken != null) {
                    int i = AppConstants.BASE_CODE;
                    this$0.loginSNSAladinForDeviceCheck(6);
                }
                return Unit.INSTANCE;
        }
    }
}
