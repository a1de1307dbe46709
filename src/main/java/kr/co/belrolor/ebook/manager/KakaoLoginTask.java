/*
 * Drives a login attempt for one activity. startKakaoLogin wraps the stored activity, preferences,
 * login state, tag, listener and completion in a KakaoLoginCallback and hands it to the Kakao SDK,
 * which calls it later with the result. The wait-dialog methods build the same LoginReloadTask
 * directly from those values and differ only in which static flag, if any, they set first. mode
 * chooses the branch in showWaitDialogForMode and onResult.
 */
package kr.co.belrolor.ebook.manager;

import com.nhn.android.naverlogin.OAuthLogin;
import com.kakao.sdk.user.UserApiClient;

import kotlin.NotImplementedError;

import listener.LoginResultListener;
import app.login.LoginCallback;
import login.LoginFlow;
import app.provider.SingletonProvider;
import app.localdata.LoginState;
import ui.AppLockContext;
import app.background.AppConstants;
import kr.co.belrolor.ebook.data.preference.MainPreferences;
import kr.co.belrolor.lib.ui.WaitDialog;

/**
 * Every field is final and set once in the constructor, so each instance serves a single activity
 * and configuration.
 */
public final class KakaoLoginTask implements LoginFlow, LoginCallback {
    public final int mode;
    public final AppLockContext activity;
    public final MainPreferences preferences;
    public final LoginState callback;
    public final String tag;
    public final LoginResultListener listener;
    public final SingletonProvider completion;

    /**
     * mode is the last parameter but is stored first; only the value 0 is handled specially by the
     * switch methods.
     */
    public KakaoLoginTask(final AppLockContext activity, final MainPreferences mainPreferences, final LoginState loginState, final String tag, final LoginResultListener listener, final SingletonProvider completion, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.preferences = mainPreferences;
        this.callback = loginState;
        this.tag = tag;
        this.listener = listener;
        this.completion = completion;
    }

    @Override
    public void startKakaoLogin() {
        final AppLockContext activity = this.activity;
        final LoginResultListener listener = this.listener;
        final SingletonProvider completion = this.completion;
        final MainPreferences mainPreferences = this.preferences;
        final LoginState loginState = this.callback;
        final String tag = this.tag;

        KakaoLoginCallback loginCallback = new KakaoLoginCallback(this, activity, mainPreferences, loginState, tag, listener, completion);
        // getInstance returns the SDK's shared client, and both login calls below report through
        // the same loginCallback.
        UserApiClient userApi = UserApiClient.Companion.getInstance();
        // Log in through the KakaoTalk app when it is available, otherwise with a Kakao account
        if (userApi.isKakaoTalkLoginAvailable(activity)) {
            // Returning here keeps the two login paths exclusive, so the callback is never handed
            // to both calls.
            userApi.loginWithKakaoTalk(activity, 10012, null, null, null, loginCallback);
            return;
        }
        userApi.loginWithKakaoAccount(activity, null, null, null, null, null, loginCallback);
    }

    @Override
    public void showWaitDialog() {
        int baseCode = AppConstants.BASE_CODE;
        com.bumptech.glide.f_2.a = true;
        AppLockContext activity = this.activity;
        WaitDialog dialog = new WaitDialog(activity);
        // Passes the same boolean false as every other LoginReloadTask construction in these
        // files.
        dialog.wait(2132017730, new LoginReloadTask(activity, this.preferences, this.tag, this.callback, false, this.listener, this.completion));
    }

    @Override
    public void showWaitDialogForMode() {
        // Both branches show the same dialog and reload task; the default branch first sets a
        // static flag that the mode 0 branch leaves alone.
        switch (mode) {
            case 0: {
                AppLockContext activity = this.activity;
                WaitDialog dialog = new WaitDialog(activity);
                dialog.wait(2132017730, new LoginReloadTask(activity, this.preferences, this.tag, this.callback, false, this.listener, this.completion));
                return;
            }
            default: {
                com.bumptech.glide.e_2.c = true;
                AppLockContext activity = this.activity;
                WaitDialog dialog = new WaitDialog(activity);
                dialog.wait(2132017730, new LoginReloadTask(activity, this.preferences, this.tag, this.callback, false, this.listener, this.completion));
                return;
            }
        }
    }

    @Override
    public void onResult(Object result) {
        // With mode 0 the result argument is ignored: the call only reads the Naver OAuth
        // library's last error description for the activity and discards it.
        switch (mode) {
            case 0: {
                final AppLockContext activity = this.activity;
                OAuthLogin.getInstance().getLastErrorDesc(activity);
                int baseCode = AppConstants.BASE_CODE;
                return;
            }
            default:
                // Any mode other than 0 throws, so results may reach this method only on mode 0
                // tasks.
                throw new NotImplementedError("An operation is not implemented: Not yet implemented");
        }
    }

}
